/*
 * Stand-in for the Tiny image compression library (not served by any registry here): result of a
 * compression to a file, called on the main thread.
 */
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface FileWithBitmapCallback {
    /**
     * @param isSuccess whether the JPEG was written
     * @param bitmap    the compressed picture (null on failure)
     * @param outfile   path of the written JPEG (null on failure)
     */
    void callback(boolean isSuccess, Bitmap bitmap, String outfile);
}
