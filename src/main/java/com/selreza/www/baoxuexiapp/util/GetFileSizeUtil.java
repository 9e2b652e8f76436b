/*
 * A lazily created singleton that sums file or directory sizes recursively and formats byte counts
 * with binary units.
 */
package com.selreza.www.baoxuexiapp.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算文件（夹）大小并格式化
 */
public class GetFileSizeUtil {

    private static GetFileSizeUtil mInstance;

    private GetFileSizeUtil() {
    }

    public static synchronized GetFileSizeUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GetFileSizeUtil();
        }
        return mInstance;
    }

    /**
     * 文件的字节数；目录则递归累加其中所有文件。null 或不存在为 0。
     */
    public long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a directory that cannot be read, so that directory counts as
        // 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转为 B/KB/MB/GB，保留两位小数，如 1536 → "1.50KB"
     */
    public String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Each step divides by 1024: 1536 gives "1.50KB", and 1048576 gives "1.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
