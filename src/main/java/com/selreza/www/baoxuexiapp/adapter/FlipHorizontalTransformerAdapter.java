/*
 * Page transform for a horizontal flip. Each page is moved back by its own offset so it stays in
 * place, and it is rotated about its centre on the Y axis by 180 degrees per page of offset. A
 * page is shown only while it is within half a page of the centre.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.selreza.www.baoxuexiapp.util.LogUtil;

/**
 * 水平翻转
 *
 */
public class FlipHorizontalTransformerAdapter extends TransformAdapter {
    private static final String TAG = "FlipHorizontalTransform";

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onTransform(View view, float position) {
        LogUtil.e(TAG, "position=" + position);
        // For example, position 0.25 gives 45 degrees and stays opaque, while position 0.6 gives
        // 108 degrees, so alpha is 0 and the page is also made invisible.
        float rotation = 180 * position;
        // Cancels the page's horizontal offset, so each page turns in place instead of sliding.
        view.setTranslationX(view.getWidth() * -position);
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(rotation);

        if (position > -0.5f && position < 0.5f) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
