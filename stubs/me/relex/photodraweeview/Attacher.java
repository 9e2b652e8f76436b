/*
 * Stand-in for the PhotoDraweeView library (not served by any registry here): holds what a
 * PhotoDraweeView was given, its tap listener and the size of the image it shows. No zoom: no
 * caller of the app uses it.
 */
package me.relex.photodraweeview;

public class Attacher {
    OnPhotoTapListener photoTapListener;
    int imageWidth;
    int imageHeight;

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * The size of the loaded image, in pixels.
     */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }
}
