/*
 * Static helpers for the app's storage on external media: they report whether it is mounted and
 * how much space is free, find or create the app's files and cache folders and named folders under
 * them, and copy, rename and delete files. The lookups built directly on Environment or Context
 * return null when storage is not mounted. The five cache subfolder getters build on
 * getSDCardPrivateCachePath, the per-book helpers build on getUserFilePath with the current user
 * id from MyApplication, and clearCache removes the whole cache folder along with everything those
 * getters made. The class keeps no state between calls.
 */
package com.selreza.www.baoxuexiapp.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.selreza.www.baoxuexiapp.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述 : SD卡和文件管理
 */

public class SDCardUtils
{

    private final static String TAG = "SDCardUtils";

    /**
     * 判断SD卡是否已挂载
     *
     * @return 是否挂载的标志（false=没有挂载 true=已挂载）
     */
    public static boolean isMounted()
    {
        // Comparing from the constant's side gives false rather than an exception if the state
        // string were ever null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return true;
        }
        else
        {
            return false;

        }
    }

    /**
     * 获取SD卡根目录
     *
     * @return 返回SD卡路径
     */
    public static String getSDCardPath()
    {
        // null is returned when storage is not mounted, so callers must check before building
        // paths on it.
        String basePath = null;

        if (isMounted())
        {
            basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            LogUtil.e(TAG, "basePath=" + basePath);
        }
        return basePath;
    }

    /**
     * 获取SD卡的剩余空间
     *
     * @return 字节大小
     */
    public static long getStorageAvailableSize()
    {

        // No mount check here. Block count and block size are multiplied as long values: 1,000,000
        // free blocks of 4096 bytes give 4,096,000,000 bytes, more than an int can hold.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availSize = availableBlocks * blockSize;
        return availSize;
    }

    /**
     * 得到Application的自定义开发目录
     *
     * @param context 上下文
     * @return 返回 SD卡上其他开发文件目录
     */
    private static String getSDCardPrivateFilePath(Context context, String type)
    {
        String absoluteFilePath = null;
        if (isMounted())
        {
            // getExternalFilesDir(type) gives the app's own files folder, with a subfolder named
            // type when type is not null; mkdir below makes only that last level.
            File externalFilesDir = context.getExternalFilesDir(type);
            if (!externalFilesDir.exists())
            {
                LogUtil.e(TAG, "getSDCardPrivateFilePath，创建");
                externalFilesDir.mkdir();
            }
            absoluteFilePath = externalFilesDir.getAbsolutePath();
            LogUtil.e(TAG, "absoluteFilePath=" + absoluteFilePath);
        }
        return absoluteFilePath;
    }

    /**
     * 得到Application的自定义开发目录
     *
     * @param context 上下文
     * @return 返回 SD卡上其他开发文件目录
     */
    private static File getSDCardPrivateFile(Context context, String type)
    {
        // Same steps as getSDCardPrivateFilePath but returns the File; getUserFile and
        // createUserFile go through it, so both create the folder as a side effect.
        File externalFilesDir=null;
        if (isMounted())
        {
            externalFilesDir = context.getExternalFilesDir(type);
            if (!externalFilesDir.exists())
            {
                LogUtil.e(TAG, "getSDCardPrivateFile，创建");
                externalFilesDir.mkdir();
            }
            LogUtil.e(TAG, "externalFilesDir=" +externalFilesDir);
        }
        return externalFilesDir;
    }

    /**
     * 得到SD卡上Application的Cach缓存目录
     *
     * @param context 上下文
     * @return 返回 SD缓存目录路径
     */
    public static File getSDCardPrivateCache(Context context)
    {
        File externalCacheDir=null;
        if (isMounted())
        {
            // The app's own cache folder on external storage; it is the folder clearCache deletes.
            externalCacheDir = context.getExternalCacheDir();
            if (!externalCacheDir.exists())
            {
                LogUtil.e(TAG, "getSDCardPrivateCache不存在，创建");
                externalCacheDir.mkdir();
            }
            LogUtil.e(TAG, "externalCacheDir=" + externalCacheDir);
        }
        return externalCacheDir;
    }

    /**
     * Looks for a folder named tiny beside the cache folder, inside the cache folder's parent; it
     * never creates it and returns null when storage is not mounted or the folder is absent.
     */
    public static File getSDCardPrivateTiny(Context context)
    {
        File externalCacheDir;
        //判断SD卡是否加载成功了
        if (isMounted())
        {
            externalCacheDir = context.getExternalCacheDir();
            String parent = externalCacheDir.getParent();
            final String childName="tiny";
            File file=new File(parent,childName);
            if (file.exists())
            {
                LogUtil.e(TAG, "CUNZAI");
                return file;
            }
        }
        return null;
    }

    /**
     * Base of the five cache subfolder getters below; it makes sure the cache folder exists so
     * their single-level mkdir calls have a parent.
     */
    private static String getSDCardPrivateCachePath(Context context)
    {
        String absoluteCachePath=null;
        if (isMounted())
        {
            File externalCacheDir = context.getExternalCacheDir();
            if (!externalCacheDir.exists())
            {
                LogUtil.e(TAG, "getSDCardPrivateCachePath，创建");
                externalCacheDir.mkdir();
            }
            absoluteCachePath = externalCacheDir.getAbsolutePath();
            LogUtil.e(TAG, "absoluteCachePath=" +absoluteCachePath);
        }
        return absoluteCachePath;
    }

    /**
     * 创建图片缓存文件夹
     *
     * @param context 上下文
     * @return 创建好的文件
     */
    public static String getPrivetImageCachePath(Context context)
    {
        final String name = "image_cache";
        String privetCachePath = getSDCardPrivateCachePath(context);
        // image_cache sits directly inside the cache folder; the path is returned whether or not
        // mkdir succeeded.
        File file = new File(privetCachePath, name);
        if (!file.exists())
        {
            LogUtil.e(TAG, "getPrivetImageCachePath文件夹不存在，创建");
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    /**
     * 创建视频缓存文件夹
     *
     * @param context 上下文
     * @return 创建好的文件
     */
    public static String getPrivetVideoCachePath(Context context)
    {
        final String name = "video_cache";
        String privetCachePath = getSDCardPrivateCachePath(context);
        File file = new File(privetCachePath, name);
        if (!file.exists())
        {
            LogUtil.e(TAG, "getPrivetVideoCachePath文件夹不存在，创建");
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    /**
     * 创建代理视频缓存文件夹
     *
     * @param context 上下文
     * @return 创建好的文件夹路径
     */
    public static String getPrivetAgentVideoCachePath(Context context)
    {
        final String name = "agent_video_cache";
        String privetCachePath = getSDCardPrivateCachePath(context);
        File file = new File(privetCachePath, name);
        if (!file.exists())
        {
            LogUtil.e(TAG, "getPrivetAgentVideoCachePath文件夹不存在，创建");
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    //创建音频文件夹
    public static String getRecordCachePath(Context context)
    {
        // Like image_cache, video_cache, agent_video_cache and update_cache, this folder sits
        // inside the cache folder, so clearCache removes it too.
        final String name = "record_cache";
        String privetCachePath = getSDCardPrivateCachePath(context);
        File file = new File(privetCachePath, name);
        if (!file.exists())
        {
            LogUtil.e(TAG, "getRecordCachePath文件夹不存在，创建");
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    /**
     * 创建：更新缓存路径文件夹
     * @param context 上下文
     * @return 更新包的缓存目录路径
     */
    public static String getPrivetAppUpdatePath(Context context)
    {
        // Whatever is kept here is also removed by clearCache, since it lives in the same cache
        // folder.
        final String name = "update_cache";
        String privetCachePath = getSDCardPrivateCachePath(context);
        File file = new File(privetCachePath, name);
        if (!file.exists())
        {
            LogUtil.e(TAG, "getPrivetAppUpdatePath文件夹不存在，创建");
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    /**
     * 在当前用户目录下创建目录
     *
     * @param context 上下文
     * @param bookId  要创建的目录名称
     */
    public static void createBookDir(Context context, String bookId)
    {
        // getUserFilePath already creates the user's folder, so the single-level mkdir below has a
        // parent; the book folder is one level inside it.
        String userFilePath = getUserFilePath(context, MyApplication.getmCurrentUserId());
        LogUtil.e(TAG, "userFilePath=" + userFilePath);
        File file = new File(userFilePath, bookId);
        if (!file.exists())
        {
            LogUtil.e(TAG, bookId + "目录不存在");
            file.mkdir();
        }
    }

    /**
     * 获得目录路径
     *
     * @param context 上下文
     * @param bookId  书本的id
     */
    public static String getBookDir(Context context, String bookId)
    {
        // Unlike createBookDir, this never creates anything; it returns an empty string, not null,
        // when the book folder is missing.
        String userFilePath = getUserFilePath(context, MyApplication.getmCurrentUserId());
        LogUtil.e(TAG, "userFilePath=" + userFilePath);
        File file = new File(userFilePath, bookId);
        if (file.exists())
        {
            return file.getPath();
        }
        return "";
    }

    /**
     * 文件重命名
     *
     * @param path    文件目录
     * @param oldname 原来的文件名
     * @param newname 新文件名
     */
    public static void renameFile(String path, String oldname, String newname)
    {
        // Identical names mean there is nothing to do. Otherwise, and only when the old file
        // exists, any file already under the new name is deleted first, then the old one is
        // renamed; the results of delete and renameTo are not reported.
        if (!oldname.equals(newname))
        {//新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile = new File(path + "/" + oldname);
            File newfile = new File(path + "/" + newname);
            if (oldfile.exists())
            {//若在该目录下已经有一个文件和新文件名相同，则先删除该文件
                if (newfile.exists())
                {
                    newfile.delete();
                }
                oldfile.renameTo(newfile);
            }
        }
    }

    /**
     * 查询文件是否存在
     *
     * @param path 文件路径
     */
    public static boolean isFileExist(String path)
    {
        // True for a folder as well as a file at that path.
        File file = new File(path);
        return file != null && file.exists();
    }

    /**
     * 复制文件
     *
     * @param oldFile 原文件
     * @param path    路径
     * @return 是否复制成功
     */
    public static boolean copyFile(File oldFile, String path, String fileName, boolean isCover)
    {
        // A missing source fails at once; otherwise the target is fileName inside path, and the
        // private overload does the work.
        if (!oldFile.exists())
        {
            LogUtil.e(TAG, "旧文件不存在");
            return false;
        }
        LogUtil.e(TAG, "filePath=" + path);
        File newFile = new File(path, fileName);
        return copyFile(oldFile, newFile, isCover);
    }


    /**
     * 复制文件
     *
     * @param oldfile 原文件
     * @param newfile 新文件
     * @return 复制的标志
     */
    private static boolean copyFile(File oldfile, File newfile, boolean isCover)
    {
        // An existing target is deleted first when isCover is true, or left alone with false
        // returned when isCover is false. Missing parent folders are created with mkdirs, which,
        // unlike mkdir elsewhere in this class, makes every level. The result is true only when
        // the copy loop finishes; a FileNotFoundException or IOException turns into false.
        boolean bool = false;
        try
        {
            if (newfile.exists())
            {//文件存在时
                LogUtil.e(TAG, "文件已经存在");
                if (isCover)
                {
                    LogUtil.e(TAG, "删除");
                    newfile.delete();
                }
                else
                {
                    return false;
                }
            }
            File targetdir = newfile.getParentFile();
            // If the parent cannot be made, createNewFile is skipped and opening the output stream
            // below throws FileNotFoundException, so the method returns false.
            if (targetdir.exists() || targetdir.mkdirs())
            {
                LogUtil.e(TAG, "创建新文件");
                newfile.createNewFile();
            }

            FileInputStream fileInputStream = new FileInputStream(oldfile);
            FileOutputStream fileOutputStream = new FileOutputStream(newfile);
            // Copies in chunks of up to 1024 bytes; when each read fills the buffer, a 2500-byte
            // file goes out as 1024, 1024 and 452 bytes before read returns -1.
            byte[] buff = new byte[1024];
            int length = fileInputStream.read(buff);
            while (length != -1)
            {
                fileOutputStream.write(buff, 0, length);
                fileOutputStream.flush();
                length = fileInputStream.read(buff);
            }
            fileInputStream.close();
            fileOutputStream.close();
            bool = true;
        }
        catch (FileNotFoundException e)
        {
            LogUtil.e(TAG, "复制文件出错==" + e.getMessage());
            bool = false;
        }
        catch (IOException e)
        {
            LogUtil.e(TAG, "创建文件出错" + e.getMessage());
            bool = false;
        }
        return bool;
    }


    /**
     * 删除SD卡或者手机的缓存文件和目录
     * 删除该目录下的所有文件
     *
     * @param dir 删除的文件路径
     * @return 删除成功标志
     */
    public static boolean delete(File dir)
    {
        // Recursive: files are deleted, and folders are emptied child by child and then deleted. A
        // null or missing argument counts as success. Children's results are not kept, but
        // File.delete cannot remove a folder that still holds anything, so a failed child makes
        // the final dir.delete() return false.
        boolean bool = true;
        if (dir != null && dir.exists())
        {
            if (dir.isFile())
            {
                LogUtil.e(TAG, "是文件");
                bool = dir.delete();
            }
            else if (dir.isDirectory())
            {
                LogUtil.e(TAG, "是目录");
                // listFiles gives null when the folder cannot be read; that case is treated like
                // an empty folder.
                File[] childFiles = dir.listFiles();
                LogUtil.e(TAG, "childFiles大小=" + (childFiles == null ? 0 : childFiles.length));
                if (childFiles == null || childFiles.length == 0)
                {
                    bool = dir.delete();
                }
                else
                {
                    for (File childFile : childFiles)
                    {
                        LogUtil.e(TAG, "删除childFile=" + childFile);
                        delete(childFile);
                    }
                    bool = dir.delete();
                }
            }
        }
        return bool;
    }

    /**
     * 删除当前目录下的所有文件
     *
     * @param root 指定文件目录
     */
    public static void deleteFiles(File root)
    {
        // Only plain files directly inside root are deleted; subfolders, their contents and root
        // itself stay. If root is a file or cannot be read, listFiles gives null and nothing
        // happens.
        File files[] = root.listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                if (!f.isDirectory() && f.exists())
                { // 判断是否为文件夹
                    try
                    {
                        // File.delete reports failure by returning false; the catch only sees
                        // thrown exceptions such as SecurityException.
                        f.delete();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * 在指定目录下创建目录
     *
     * @param context 上下文
     * @param id      要创建的目录
     */
    public static void createUserFile(Context context, String id)
    {
        if (isMounted())
        {
            // getSDCardPrivateFile already creates the folder when it is missing, so the check
            // below normally finds it existing.
            File fileStreamPath = getSDCardPrivateFile(context, id);
            LogUtil.e(TAG, "fileStreamPath=" + fileStreamPath);
            if (!fileStreamPath.exists())
            {
                LogUtil.e(TAG, "fileStreamPath不存在，创建");
                fileStreamPath.mkdir();
                LogUtil.e(TAG, "fileStreamPath=" + fileStreamPath);
            }
            else
            {
                LogUtil.e(TAG, "fileStreamPath 存在");
            }
        }
    }

    /**
     * 获取指定的目录
     *
     * @param context 上下文
     * @param id      指定的目录名称
     * @return 返回目录的File对象
     */
    public static File getUserFile(Context context, String id)
    {
        // Creates the folder if it is missing, and returns null when storage is not mounted.
        return getSDCardPrivateFile(context, id);
    }

    /**
     * 获取指定目录的路径
     *
     * @param context 上下文
     * @param id      目录名称
     * @return 返回路径String
     */
    public static String getUserFilePath(Context context, String id)
    {

        // Same lookup as getUserFile, returning the absolute path string; createBookDir and
        // getBookDir pass the current user id.
        return getSDCardPrivateFilePath(context, id);
    }

    /**
     * 清空指定的缓存
     * 默认删除整个Cache目录
     *
     * @param context 上下文
     * @return 是否删除成功的标志
     */
    public static boolean clearCache(Context context)
    {
        // Deletes the whole external cache folder with all its subfolders;
        // getSDCardPrivateCachePath recreates the folder on the next subfolder request. Without
        // mounted storage there is nothing to clear, so the result is true.
        boolean bool;
        if (isMounted())
        {
            File excternalCachDir = getSDCardPrivateCache(context);
            bool = delete(excternalCachDir);
        }
        else
        {
            bool = true;
        }
        return bool;
    }

    /**
     * 清空指定的缓存
     *
     * @param context 上下文
     * @return 删除tiny目录的标志
     */
    public static boolean clearTiny(Context context)
    {
        boolean bool;
        // The tiny folder and everything in it is removed, and a missing folder, or storage that
        // is not mounted, counts as success.
        File excternalCachDir = getSDCardPrivateCache(context);
        if (excternalCachDir == null)
        {
            return true;
        }
        // The same place getSDCardPrivateTiny looks, beside the cache folder, so the two methods
        // agree on which folder is meant.
        String parent = excternalCachDir.getParent();
        final String childName="tiny";
        File tinyFile = new File(parent, childName);
        if (tinyFile.exists())
        {
            LogUtil.e(TAG, "tiny存在");
            bool = delete(tinyFile);
        }
        else
        {
            LogUtil.e(TAG, "tiny不存在");
            bool = true;
        }
        return bool;
    }

    /**
     * 这个方法与上面的getSDCardPrivateFilePath类似
     *
     * @param type 存储的自定义文件目录名称
     * @return 返回的路径
     */
    public static String getSDCardPublicPath(String type)
    {
        // getExternalStoragePublicDirectory(type) is the shared public folder of that type, not
        // one owned by the app, and nothing is created here; the result is null when storage is
        // not mounted.
        String publicPath = null;

        if (isMounted())
        {
            publicPath = Environment.getExternalStoragePublicDirectory(type).getAbsolutePath();
            LogUtil.e(TAG, "publicPath=" + publicPath);
        }

        return publicPath;
    }

}
