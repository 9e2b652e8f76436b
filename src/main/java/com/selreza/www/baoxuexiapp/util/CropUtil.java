/*
 * Draws the activity's decor view into a bitmap, saves it as a PNG in the external storage root,
 * and hands it to the system crop activity, which writes its result to a fixed file beside it.
 * getUriForFile and crop are also used by CropImageUtil for camera and gallery images. Both
 * screenshot files have fixed names, so each capture overwrites the previous one.
 */
package com.selreza.www.baoxuexiapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图提问：截取当前页面存为 sdCardPath/screenshot.png，裁剪结果存为 sdCardPath/screenshot_cut.png
 */
public class CropUtil {

    private static final String TAG = "CropUtil";

    /**
     * 外部存储根目录
     */
    public static String sdCardPath = Environment.getExternalStorageDirectory().getPath();

    /**
     * cropImage 发起裁剪的请求码，调用方在 onActivityResult 中按 4 取结果
     */
    private static final int REQUEST_CROP_SCREENSHOT = 4;
    private static final String SCREENSHOT = "screenshot.png";
    private static final String SCREENSHOT_CUT = "screenshot_cut.png";

    /**
     * 截取当前页面并裁剪
     */
    public static void cropImage(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so this needs a laid-out view; a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        File file = new File(sdCardPath, SCREENSHOT);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "截图保存失败:" + e.getMessage());
            Toast.makeText(activity, "截图保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // The bitmap is recycled on both the success and the failure path, since only the
            // saved file is used afterward.
            bitmap.recycle();
        }
        // Reached only after a successful save, because the catch block returns.
        cropXiangceImage(activity, getUriForFile(activity, file), REQUEST_CROP_SCREENSHOT);
    }

    /**
     * 裁剪 uri 指向的图片，结果存为 sdCardPath/screenshot_cut.png
     */
    public static void cropXiangceImage(Activity activity, Uri uri, int requestCode) {
        crop(activity, uri, new File(sdCardPath, SCREENSHOT_CUT), Bitmap.CompressFormat.PNG, requestCode);
    }

    /**
     * 给其他应用用的文件 Uri：7.0 起经 FileProvider（authority 为 包名.fileprovider），以前为 file://
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 发起系统裁剪，结果写入 out
     */
    static void crop(Activity activity, Uri source, File out, Bitmap.CompressFormat format, int requestCode) {
        // The crop action is not part of the public platform API, so some devices have no handler;
        // that case is caught below.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false, the cropper writes to the EXTRA_OUTPUT file instead of returning
        // the bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        // toString on the enum gives "JPEG" or "PNG".
        intent.putExtra("outputFormat", format.toString());
        intent.putExtra("noFaceDetection", true);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的图片裁剪程序", Toast.LENGTH_SHORT).show();
        }
    }
}
