/*
 * Stand-in for the PhotoDraweeView library (not served by any registry here): told of a tap on a
 * PhotoDraweeView.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * @param x where the tap was, as a fraction (0..1) of the view's width
     * @param y the same for the height
     */
    void onPhotoTap(View view, float x, float y);
}
