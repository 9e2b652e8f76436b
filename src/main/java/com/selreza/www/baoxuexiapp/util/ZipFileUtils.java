/*
 * Unpacks a downloaded archive into its own save folder, records a play path on the Downloads
 * entry, and then deletes the archive. Every entry's destination is checked against the canonical
 * save folder before it is created or written, and getRealFileName builds any nested directories.
 * After extraction, a depth-first search for a file whose name ends in "index.html" replaces the
 * play path when one is found. upZipFile is synchronized, so concurrent calls on the same instance
 * run one at a time.
 */
package com.selreza.www.baoxuexiapp.util;

import android.text.TextUtils;

import com.selreza.www.baoxuexiapp.db.Downloads;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileUtils {
    private static final String TAG = "ZipFileUtils";

    /*******************************************************
     * 函数原型：upZipFile(Downloads downloads) 功能描述：网络资源压缩包下载完成后，进行解压缩，并设置资源文件的路径
     *******************************************************/

    public synchronized File upZipFile(Downloads downloads) throws IOException {
        // Contents are extracted into the save path itself, next to the archive.
        File zipFile = new File(downloads.getSavePath(), downloads.getFileName());
        String folderPath = downloads.getSavePath();
        LogUtil.e(TAG, "folderPath=" + folderPath);
        ZipFile zfile = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        File realFileName = null;
        while (zList.hasMoreElements()) {
            ze = zList.nextElement();
            LogUtil.e(TAG, "ze=" + ze.toString());
            if (ze.isDirectory()) {
                LogUtil.e(TAG, "dir==>ze.getName() = " + ze.getName());
                String dirstr = folderPath + File.separator + ze.getName();
                // Directory names are re-decoded from ISO-8859-1 bytes as GB2312 before creation;
                // file entry names are used as-is.
                String dirstr1 = new String(dirstr.getBytes("8859_1"), "GB2312");
                LogUtil.e(TAG, "dirstr = " + dirstr1);
                File f = new File(dirstr1);
                // The check runs before mkdir, so a directory entry outside the folder is rejected
                // before anything is created.
                checkInsideFolder(folderPath, f);
                f.mkdir();
                continue;
            }
            LogUtil.e(TAG, "ze.getName() = " + ze.getName());
            // The raw name is checked first because getRealFileName creates intermediate
            // directories before its result can be checked.
            checkInsideFolder(folderPath, new File(folderPath, ze.getName()));
            realFileName = getRealFileName(folderPath, ze.getName());
            checkInsideFolder(folderPath, realFileName);
            // The play path is overwritten for each file entry, so after the loop it points at the
            // last file extracted.
            downloads.setPlayPath(realFileName.getAbsolutePath());
            OutputStream os = new BufferedOutputStream(new FileOutputStream(realFileName));
            InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
            int readLen = 0;
            while ((readLen = is.read(buf, 0, 1024)) !=-1) {
                os.write(buf, 0, readLen);
            }
            is.close();
            os.close();
        }
        // Fallback when no file entry set a play path, such as an archive with only directories:
        // it uses the save path joined with the last entry's name.
        if(TextUtils.isEmpty(downloads.getPlayPath())){
            LogUtil.e(TAG, "ze.getName()=" + ze.getName());
            downloads.setPlayPath(downloads.getSavePath()+File.separator+ze.getName());
        }
        zfile.close();
        // The search covers the whole save folder, so an index.html already there from earlier
        // content can also match.
        File indexFile=getIndexFile(folderPath);
        if(indexFile!=null){
            downloads.setPlayPath(indexFile.getAbsolutePath());
        }
        // The archive is deleted only after the ZipFile is closed.
        if(zipFile.exists()&&zipFile.delete()){
            LogUtil.e(TAG, "原文件删除成功");
        }
        // Returns the last extracted file, or null if the archive had no file entries.
        return realFileName;
    }

    //确认解压目标位于根目录之内
    private static void checkInsideFolder(String baseDir, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links. The target must equal the base or start
        // with the base plus a separator. Example: with base /s, "../t" resolves to /t and is
        // rejected, and /sx is also rejected because it lacks the separator.
        String basePath = new File(baseDir).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target folder: " + target.getPath());
        }
    }

    //给定根目录，返回一个相对路径所对应的文件对象
    private static File getRealFileName(String baseDir, String absFileName) {
        // Zip entry names use "/". Example: "a/b/c.html" under base /s creates /s/a/ and /s/a/b/
        // if needed and returns /s/a/b/c.html. A name with no "/" is placed directly under the
        // base.
        String[] dirs = absFileName.split("/");
        String lastDir = baseDir;
        LogUtil.e(TAG, "dirs大小=" + dirs.length + ";lastDir=" + lastDir);
        File ret;
        if (dirs.length > 1) {
            lastDir = lastDir + "/";
            LogUtil.e(TAG, "lastDir=" + lastDir);
            for (int i = 0; i < dirs.length - 1; i++) {
                lastDir += dirs[i] + "/";
                File dir = new File(lastDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                    LogUtil.e(TAG, "create dir = " + lastDir + (dirs[i]));
                }
            }
            ret = new File(lastDir, dirs[dirs.length - 1]);
            LogUtil.e(TAG, "2ret = " + ret);
        } else {
            ret = new File(baseDir, absFileName);
        }
        return ret;
    }

    /*******************************************************
     * 函数原型：getIndexFile(String folderPth) 功能描述：网络课件解压后，进行递归查询index文件
     *******************************************************/
    private static File getIndexFile(String folderPth) {
        // Depth-first search in listFiles order, which is not sorted; the first match wins. Any
        // name ending in "index.html" matches, including "myindex.html". If the path is a file
        // rather than a directory, only its own name is tested.
        File file = new File(folderPth);
        File tempFile = null;
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File temFile : files) {
                    if (temFile.isDirectory()) {
                        tempFile = getIndexFile(temFile.getAbsolutePath());
                        if (tempFile != null) {
                            break;
                        }
                    } else {
                        if (temFile.getName().endsWith("index.html")) {
                            tempFile = temFile;
                            break;
                        }
                    }
                }
            }
        } else {
            if (file.getName().endsWith("index.html")) {
                tempFile = file;
            }
        }
        return tempFile;
    }
}
