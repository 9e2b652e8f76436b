/*
 * Starts camera capture or a gallery pick, then the system crop screen. The static mCurrentFile
 * carries the image between these steps: it is set to a new photo file before capture and replaced
 * by a new crop file before cropping. cropCameraImage must follow doGetFromPaizhao, since it crops
 * whatever mCurrentFile holds. Being static, the field is shared by all callers and is lost if the
 * process is recreated.
 */
package com.selreza.www.baoxuexiapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照或从相册选图后裁剪。拍照后 mCurrentFile 为照片，裁剪后为裁剪结果。
 */
public class CropImageUtil {

    public static File mCurrentFile;

    /**
     * 拍照，照片存到新的 mCurrentFile
     */
    public static void doGetFromPaizhao(Activity activity, int requestCode) {
        mCurrentFile = newImageFile(activity, "IMG_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CropUtil.getUriForFile(activity, mCurrentFile));
        // The grant flags let the camera app write the photo through the content Uri returned for
        // 7.0 and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册选图，结果的 data.getData() 为图片 Uri
     */
    public static void doGetFromXiangce(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪刚拍的照片（mCurrentFile）
     */
    public static void cropCameraImage(Activity activity, int requestCode) {
        cropXiangceImage(activity, CropUtil.getUriForFile(activity, mCurrentFile), requestCode);
    }

    /**
     * 裁剪 uri 指向的图片，结果存到新的 mCurrentFile
     */
    public static void cropXiangceImage(Activity activity, Uri uri, int requestCode) {
        mCurrentFile = newImageFile(activity, "CUT_");
        // Crops to JPEG, unlike the screenshot flow in CropUtil, which writes PNG.
        CropUtil.crop(activity, uri, mCurrentFile, Bitmap.CompressFormat.JPEG, requestCode);
    }

    private static File newImageFile(Context context, String prefix) {
        File dir = new File(SDCardUtils.getPrivetImageCachePath(context));
        // The millisecond timestamp gives each call its own name, e.g. "CUT_" plus the current
        // millis plus ".jpg".
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
