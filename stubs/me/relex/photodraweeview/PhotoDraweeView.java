/*
 * Stand-in for the PhotoDraweeView library (not served by any registry here): a Fresco
 * SimpleDraweeView that reports single taps to its Attacher's OnPhotoTapListener and takes the
 * loaded image's size. Written from the app's calls in ShowImageActivity.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private final Attacher mAttacher = new Attacher();
    private GestureDetector mGestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                OnPhotoTapListener listener = mAttacher.photoTapListener;
                if (listener == null || getWidth() == 0 || getHeight() == 0) {
                    return false;
                }
                listener.onPhotoTap(PhotoDraweeView.this, e.getX() / getWidth(), e.getY() / getHeight());
                return true;
            }
        });
    }

    public Attacher getAttacher() {
        return mAttacher;
    }

    /**
     * The size of the loaded image, in pixels.
     */
    public void update(int imageWidth, int imageHeight) {
        mAttacher.update(imageWidth, imageHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
