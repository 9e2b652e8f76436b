/*
 * A title bar that inflates its layout into itself and exposes a left and a right slot, each
 * showing either a text or an image. A slot's getter hides the other view of that slot, makes the
 * requested one visible and returns it for the caller to fill, so the last getter called decides
 * what the slot shows. Tapping the left image finishes the host, which therefore must be an
 * Activity.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;

public class TitleViewFragment extends LinearLayout {


    private static final String TAG = "TitleViewFragment";

    private RelativeLayout mRelativeLayout;

    private TextView mTextLeft;
    private ImageView mImageLeft;

    private TextView mTextRight;

    private ImageView mImageRight;

    private TextView mTitleName;


    public TitleViewFragment(Context context) {
        super(context);
        // initView must run first, because setListener uses the views it looks up.
        initView(context);
        setListener(context);
    }


    public TitleViewFragment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener(context);
    }

    private void initView(Context context) {

        // Attaches the layout to this LinearLayout, so the ids below are found among its children.
        LayoutInflater.from(context).inflate(R.layout.include_title_fragment, this);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.ll_container);
        // 文字
        mTitleName = (TextView) findViewById(R.id.tv_fragment_title_name);

        mTextLeft = (TextView) findViewById(R.id.tv_fragment_title_left);
        mImageLeft = (ImageView) findViewById(R.id.iv_fragment_title_left);

        mTextRight = (TextView) findViewById(R.id.tv_fragment_title_right);
        mImageRight = (ImageView) findViewById(R.id.iv_fragment_title_right);

    }

    private void setListener(final Context context) {
        // The context is cast to Activity on each tap, so a bar created with another kind of
        // context throws ClassCastException when the left image is tapped.
        mImageLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前页面
                ((Activity)context).finish();
            }
        });
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the whole bar container.
     */
    public void justShowTop(int visibility) {
        mRelativeLayout.setVisibility(visibility);
    }

    // 置为可见

    public ImageView getImageRight() {
        // Example: after getTextRight has shown the text, this call hides it and shows the image;
        // calling getTextRight again swaps back.
        if (mTextRight != null && mTextRight.getVisibility() == VISIBLE){
            mTextRight.setVisibility(GONE);
        }
        if (mImageRight.getVisibility() != VISIBLE){
            mImageRight.setVisibility(VISIBLE);
        }

        return mImageRight;
    }

    public TextView getTextRight() {
        if (mImageRight != null && mImageRight.getVisibility() == VISIBLE){
            mImageRight.setVisibility(GONE);
        }
        if (mTextRight.getVisibility() != VISIBLE){
            mTextRight.setVisibility(VISIBLE);
        }
        return mTextRight;
    }

    /**
     * Takes a colour value, as TextView.setTextColor(int) expects, not a colour resource id.
     */
    public void setTextRightColor(int resource) {
        mTextRight.setTextColor(resource);
    }

    public ImageView getImageLeft() {
        if (mTextLeft != null && mTextLeft.getVisibility() == VISIBLE){
            mTextLeft.setVisibility(GONE);
        }

        if (mImageLeft.getVisibility() != VISIBLE){
            mImageLeft.setVisibility(VISIBLE);
        }

        return mImageLeft;
    }

    public TextView getTextLeft() {
        if (mImageLeft != null && mImageLeft.getVisibility() == VISIBLE){
            mImageLeft.setVisibility(GONE);
        }
        if (mTextLeft.getVisibility() != VISIBLE){
            mTextLeft.setVisibility(VISIBLE);
        }

        return mTextLeft;
    }

    public void setTitleName(String content) {
        mTitleName.setText(content);
    }

    /**
     * The int is a string resource id, resolved by TextView.setText(int).
     */
    public void setTitleName(int content){
        mTitleName.setText(content);
    }

    /**
     * Changes the right image's drawable without making it visible; getImageRight does that.
     */
    public void setEditResource(int resourse){
        mImageRight.setImageResource(resourse);
    }

    public TextView getTitleName() {
        return mTitleName;
    }
}
