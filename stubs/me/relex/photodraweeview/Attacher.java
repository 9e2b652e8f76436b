/*
 * Stand-in for the PhotoDraweeView library (not served by any registry here): holds a
 * PhotoDraweeView's tap listener. No zoom, so the image size it is given is not needed: no caller of
 * the app zooms.
 */
package me.relex.photodraweeview;

public class Attacher {
    OnPhotoTapListener photoTapListener;

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void update(int imageWidth, int imageHeight) {
    }
}
