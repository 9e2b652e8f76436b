/*
 * A row layout that inflates a check image and a title text into itself. Callers set the title by
 * string or by resource id, and swap the image between two icons for the checked and unchecked
 * states.
 */
package com.selreza.www.baoxuexiapp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;

public class GoToNextLayout extends LinearLayout {
    private static final String TAG = "GoToNextLayout";

    /**
     * Image that setChecked and setUnChecked swap; getImageView also makes it visible.
     */
    private ImageView mCheckImage;

    private TextView mTitleText;


    /**
     * Both constructors inflate the same content, so creating the view from XML or from code gives
     * the same children.
     */
    public GoToNextLayout(Context context) {
        super(context);

        initView(context);
    }

    public GoToNextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views directly into this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.include_gotonext, this);

        mCheckImage = (ImageView) findViewById(R.id.iv_check);
        mTitleText = (TextView) findViewById(R.id.tv_text);
    }

    public ImageView getImageView() {
        // Forces the image visible before handing it out, so a caller always receives a shown
        // view.
        if (mCheckImage.getVisibility() != View.VISIBLE) {
            mCheckImage.setVisibility(View.VISIBLE);
        }
        return mCheckImage;
    }

    public void setChecked() {
        if (mCheckImage != null) {
            mCheckImage.setImageResource(R.mipmap.ic_launcher);
        }
    }


    public void setUnChecked() {
        if (mCheckImage != null) {
            mCheckImage.setImageResource(R.mipmap.back);
        }
    }

    public void setItemName(String name) {
        mTitleText.setText(name);
    }

    public void setTitleName(int nameId) {
        mTitleText.setText(nameId);
    }
}
