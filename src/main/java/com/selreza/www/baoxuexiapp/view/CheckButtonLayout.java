/*
 * A LinearLayout that inflates a check image and a title text into itself. Callers can swap the
 * image between two mipmap icons and set the title from a string or a resource id.
 */
package com.selreza.www.baoxuexiapp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;

/**
 * description: 带勾选图标和标题的布局
 */

public class CheckButtonLayout extends LinearLayout {
    private static final String TAG = "CheckButtonLayout";
    private ImageView mCheckImage;
    private TextView mTitleText;

    public CheckButtonLayout(Context context) {
        super(context);
        initView(context);
    }

    public CheckButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the children directly, so the following
     * findViewById calls can find them. Both constructors go through here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_checkbox, this);
        mCheckImage = (ImageView) findViewById(R.id.iv_check);
        mTitleText = (TextView) findViewById(R.id.tv_text);
    }

    /**
     * Calling this also makes the check image visible if it was hidden or gone.
     */
    public ImageView getImageView(){
        if (mCheckImage.getVisibility()!=VISIBLE){
            mCheckImage.setVisibility(VISIBLE);
        }
        return mCheckImage;
    }

    /**
     * Checked and unchecked differ only in which mipmap the image shows. The null checks make both
     * calls do nothing if the layout has no iv_check.
     */
    public void setChecked(){
        if (mCheckImage!=null){
            mCheckImage.setImageResource(R.mipmap.back);
        }
    }

    public void setUnChecked(){
        if (mCheckImage!=null){
            mCheckImage.setImageResource(R.mipmap.rightarrow);
        }
    }

    public void setItemName(String name){
        mTitleText.setText(name);
    }

    public void setTitleName(int nameId){
        mTitleText.setText(nameId);
    }
}
