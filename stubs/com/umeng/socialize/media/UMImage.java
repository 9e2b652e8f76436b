/*
 * Stand-in for the umeng share library (not served by any registry here): a picture for a share,
 * from a URL/path or a drawable resource. The share stand-in hands over text and link only.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
