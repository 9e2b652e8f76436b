/*
 * A LinearLayout wrapper around an inflated loading layout whose image plays a frame animation.
 * The constructor inflates and attaches the layout and keeps the image's AnimationDrawable. show
 * and showWidthNoBackground make the view visible on an opaque white or a fully transparent
 * background and start the animation; hide removes the view from layout and stops the animation.
 */
package com.selreza.www.baoxuexiapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selreza.www.baoxuexiapp.R;

/**
 * Description:自定义loading
 */

public class CustomLoadingView extends LinearLayout {

    /**
     * Frame animation taken from the inflated image in the constructor, so show and hide can use
     * it on any instance.
     */
    private AnimationDrawable animationDrawable;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so every creation path inflates the
     * layout.
     */
    public CustomLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化布局
        addView(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void addView(Context context) {
        // Inflated without a parent, so the layout's own root params are ignored and replaced by
        // MATCH_PARENT in the next call.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_layout_loading, null);
        //将loading总布局添加进当前LinearLayout中
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView progressImageView = (ImageView) findViewById(R.id.myloading_image_id);
        // The image's drawable must be an AnimationDrawable, or this cast fails during
        // construction.
        animationDrawable = (AnimationDrawable) progressImageView.getDrawable();
    }

    /**
     * 当前loading是否在显示中
     *
     * @return true 显示  false 没显示
     */
    public boolean isShowing() {
        // Visibility is the only state tracked; INVISIBLE also counts as not showing.
        return getVisibility() == VISIBLE;
    }

    /**
     * 显示loading
     */
    public void show() {
        setBackgroundColor(Color.argb(255, 255, 255, 255));
        setVisibility(VISIBLE);
        animationDrawable.start();
    }
    /**
     * 显示loading
     */
    public void showWidthNoBackground() {
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        setVisibility(VISIBLE);
        animationDrawable.start();
    }

    /**
     * 隐藏loading
     */
    public void hide() {
        // GONE also frees the space the view took in its parent.
        setVisibility(GONE);
        animationDrawable.stop();
    }

}
