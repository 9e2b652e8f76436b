/*
 * Same title bar pattern as the fragment variant, over its own layout: the left and right slots
 * switch between text and image through their getters, and the left image finishes the host
 * Activity. It adds a second right image, whose getter only turns it visible without hiding
 * anything, and setTitleColor, which paints the bar container from a colour string.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;

public class TitleViewLinearLayout extends LinearLayout {


    private static final String TAG = "TitleViewLinearLayout";

    private RelativeLayout mRelativeLayout;

    private TextView mTextLeft;
    private ImageView mImageLeft;

    private TextView mTextRight;

    private ImageView mImageRight;

    private ImageView mImageRightTwo;

    private TextView mTitleName;


    public TitleViewLinearLayout(Context context) {
        super(context);
        // initView runs before setListener, which needs mImageLeft already found.
        initView(context);
        setListener(context);
    }


    public TitleViewLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.include_title, this);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.ll_container);
        // 文字
        mTitleName = (TextView) findViewById(R.id.tv_title_name);

        mTextLeft = (TextView) findViewById(R.id.tv_title_left);
        mImageLeft = (ImageView) findViewById(R.id.iv_title_left);

        mTextRight = (TextView) findViewById(R.id.tv_title_right);
        mImageRight = (ImageView) findViewById(R.id.iv_title_right);

        // Second right image, outside the text-or-image switching of the right slot.
        mImageRightTwo = (ImageView) findViewById(R.id.iv_title_right_two);

    }

    private void setListener(final Context context) {
        // The host must be an Activity: the cast happens on each tap.
        mImageLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前页面
                ((Activity)context).finish();
            }
        });
    }

    // 置为可见

    public ImageView getImageRight() {
        // Hides the right text only when it is showing and then shows the image, so the slot holds
        // one view at a time.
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
    public ImageView getImageRightTwo() {
        // Visible from the first call on; nothing here hides it again, and it sits alongside
        // whichever right view is showing.
        mImageRightTwo.setVisibility(VISIBLE);
        return mImageRightTwo;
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

    public void setTitleName(int content){
        mTitleName.setText(content);
    }

    /**
     * Accepts View visibility constants for the whole bar container.
     */
    public void justShowTop(int visibility) {
        mRelativeLayout.setVisibility(visibility);
    }

    public void setTitleColor(String color) {

        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name like red, and
        // throws IllegalArgumentException for anything else.
        mRelativeLayout.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Only swaps the drawable; call getImageRight to make it visible.
     */
    public void setEditResource(int resourse){
        mImageRight.setImageResource(resourse);
    }

    public TextView getTitleName() {
        return mTitleName;
    }
}
