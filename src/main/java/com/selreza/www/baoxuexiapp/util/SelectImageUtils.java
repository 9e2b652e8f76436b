/*
 * Lets the user take a photo or pick one from the gallery, turns the returned content Uri into a
 * file path, and compresses that file asynchronously with Tiny. doGetFromPaizhao or
 * doGetFromXiangCe starts the activity, and the host's onActivityResult must then call
 * carmeaPicture or selectPicture. The path they return goes to compressImageToFile. The result
 * comes back through CompressListener. Everything runs through the one lazily created instance, so
 * the camera Uri and the listener are shared by every caller.
 */
package com.selreza.www.baoxuexiapp.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;

public class SelectImageUtils {
    private static final String TAG = "SelectImageUtils";
    private CompressListener mCompressListener;
    private Uri mCameraPathUri;
    /**
     * Both mCameraPathUri and mCompressListener live on this shared instance. A later
     * setCompressListener therefore also becomes the receiver for compressions that were started
     * earlier and have not yet called back.
     */
    private static SelectImageUtils mInstance;

    public static SelectImageUtils getInstance() {
        if (null == mInstance) {
            synchronized (SelectImageUtils.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (null == mInstance) {
                    mInstance = new SelectImageUtils();
                }
            }
        }

        return mInstance;
    }


    /**
     * 设置数据监听接口
     *
     * @param compressListener
     * @return
     */
    public SelectImageUtils setCompressListener(CompressListener compressListener) {
        mCompressListener = compressListener;
        LogUtil.e(TAG, "mCompressListener=" + mCompressListener);
        return this;
    }

    /**
     * 从拍照获取图片
     */
    public void doGetFromPaizhao(Activity context) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // Inserting an empty MediaStore row gives the content Uri the camera app writes into
        // through EXTRA_OUTPUT. It is kept on the instance because the photo is found later
        // through this Uri and not through the result Intent.
        mCameraPathUri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPathUri);
        // Request code 1 marks a camera result and 2 marks a gallery result. The host Activity
        // must route them to carmeaPicture and selectPicture respectively.
        context.startActivityForResult(intent, 1);
    }

    /**
     * 用来获取本地相册图片
     */
    public void doGetFromXiangCe(Activity context) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        context.startActivityForResult(intent, 2);
    }


    /**
     * Ignores data and resolves the Uri stored by doGetFromPaizhao, which must therefore have run
     * earlier on this instance. Returns null when resultCode is not RESULT_OK, when storage is not
     * mounted, or when the resolved path is empty.
     */
    public String carmeaPicture(int resultCode, Intent data) {
        String originalPath = null;
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (SDCardUtils.isMounted()) {
                    originalPath = getPathFromUri(mCameraPathUri);
                    if (!TextUtils.isEmpty(originalPath)) {
                        LogUtil.e(TAG, "拍照图片路径====" + originalPath);
                        LogUtil.e(TAG, "拍照大小====" + new File(originalPath).length());
                    } else {
                        // TextUtils.isEmpty is true for both null and "", so callers only ever
                        // need a null check.
                        originalPath = null;
                    }
                }
                break;
        }
        return originalPath;
    }


    private String getPathFromUri(Uri contentUri) {
        LogUtil.e(TAG, "contentUri===" + contentUri.toString());
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(MyApplication.getMyApplicationcontext(), contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread. The path is read
        // from the DATA column of the first row.
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Reads the picked image's path from the DATA column of the Uri the gallery returned. Returns
     * null for any resultCode other than RESULT_OK, and data must be non-null when it is
     * RESULT_OK.
     */
    public String selectPicture(int resultCode, Intent data) {
        String originalPath = null;

        switch (resultCode) {
            case Activity.RESULT_OK:
                Uri uri = data.getData();
                Cursor cursor = MyApplication.getMyApplicationcontext().getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();
                originalPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                LogUtil.e(TAG, "originalPath=" + originalPath);
                cursor.close();
                break;
        }
        return originalPath;
    }

    /**
     * Writes into the app's private image cache with bounds of 1080x1920, quality 50 and size 200.
     * On success the listener set at callback time receives the output path and an empty flag. A
     * failure is only logged.
     */
    public void compressImageToFile(final String originalPath) {
        LogUtil.e(TAG, "开始压缩===" + originalPath);
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.config = Bitmap.Config.ARGB_8888;
        options.isKeepSampling = false;
        options.size = 200;
        options.quality = 50;
        options.width = 1080;
        options.outfile = SDCardUtils.getPrivetImageCachePath(MyApplication.getMyApplicationcontext());
        options.height = 1920;
        Tiny.getInstance().source(originalPath).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
            @Override
            public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                LogUtil.e(TAG, "图片压缩成功==originalPath = " + originalPath + "isSuccess=" + isSuccess + "\n 压缩后路径outfile=" + outfile);
                if (isSuccess && mCompressListener != null) {
                    mCompressListener.finishCompress(outfile, "");
                }
            }
        });
    }

    /**
     * Works like the single-argument overload, except that the caller supplies the width and
     * height bounds instead of 1080 and 1920.
     */
    public void compressImageToFile(final String originalPath,int width,int height) {
        LogUtil.e(TAG, "开始压缩===" + originalPath);
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.config = Bitmap.Config.ARGB_8888;
        options.isKeepSampling = false;
        options.size = 200;
        options.quality = 50;
        options.width = width;
        options.outfile = SDCardUtils.getPrivetImageCachePath(MyApplication.getMyApplicationcontext());
        options.height = height;
        Tiny.getInstance().source(originalPath).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
            @Override
            public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                LogUtil.e(TAG, "图片压缩成功==originalPath = " + originalPath + "isSuccess=" + isSuccess + "\n 压缩后路径outfile=" + outfile);
                if (isSuccess && mCompressListener != null) {
                    mCompressListener.finishCompress(outfile,"");
                }
            }
        });
    }


    /**
     * 压缩图片监听接口
     */
    public interface CompressListener {
        /**
         * 压缩完成后返回数据
         *
         * @param flag 数据标记
         * @param pathFilePname 压缩后的路径
         */
        void finishCompress(String pathFilePname, String flag);
    }

}
