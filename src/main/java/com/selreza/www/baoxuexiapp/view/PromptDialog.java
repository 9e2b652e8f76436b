/*
 * Shows a cancelable loading dialog whose image plays a frame animation and which closes itself
 * after a timeout. The constructor inflates the layout, installs the loading drawable and caches
 * it as an AnimationDrawable. show and dismiss start and stop that cached drawable. show also
 * posts a delayed runnable on the dialog's Handler, and dismiss removes the pending one.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;

public class PromptDialog extends Dialog{
    private ImageView loadingOther;
    private TextView tvTitle;
    private RelativeLayout rlContainer;
    private AnimationDrawable mDrawable;
    private Handler handler=new Handler();
    private Runnable dismissRunnable;
    /**
     * Auto-dismiss delay in milliseconds; 15*1000 gives 15 seconds.
     */
    private int time=15*1000;

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        createDialogNet(context);
    }

    /**
     * 创建带加载动画的Dialog
     */
    private void createDialogNet(Context context){
        View view=View.inflate(context,R.layout.dialog_image_layout,null);
        loadingOther = (ImageView) view.findViewById(R.id.iv_dialog_image_two);
        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_dialog_container);
        tvTitle.setVisibility(View.GONE);
        setImageDrawable(context.getResources().getDrawable(R.drawable.loadingdrawable));
        // Must run after setImageDrawable, because it casts whatever drawable the image currently
        // holds; a drawable that is not an AnimationDrawable would throw ClassCastException here.
        getImageDrawable();
        setContentView(view);
        // Full width, with the height fixed at 500 pixels.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,500);
        setCancelable(true);
        // The back key can close the dialog, but touches outside it cannot.
        setCanceledOnTouchOutside(false);
        loadingOther.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Consumes every touch, so none reach the dialog's default handling.
        return true;
    }

    public RelativeLayout getRlContainer() {
        return rlContainer;
    }

    public PromptDialog setRlContainer(RelativeLayout rlContainer) {
        this.rlContainer = rlContainer;
        return this;
    }

    public void setImageDrawable(Drawable mDrawable){
        loadingOther.setImageDrawable(mDrawable);
    }
    public void getImageDrawable(){
        mDrawable = (AnimationDrawable) loadingOther.getDrawable();
    }
    public void startAnmiation(){
        mDrawable.start();
    }
    public void stopAnination(){
        mDrawable.stop();
    }
    public void setMessage(String string){
    }
    @Override
    public void show() {
        // Exceptions while showing are swallowed, so the caller gets no signal if the dialog
        // failed to appear.
        try {
            super.show();
            mDrawable.start();
            // 超时后自动关闭
            dismissRunnable=new Runnable() {
                @Override
                public void run() {
                    if (isShowing()){
                        dismiss();
                        mDrawable.stop();
                    }
                }
            };
                // The delay is read at posting time, so setTime only affects later calls to show.
                handler.postDelayed(dismissRunnable,time);
        }catch (Exception e){
        }
    }

    @Override
    public void dismiss() {
        try {
            mDrawable.stop();
            if (dismissRunnable!=null){
                // Removing the timeout here stops it from firing after a manual dismiss.
                handler.removeCallbacks(dismissRunnable);
            }
            super.dismiss();
        }catch (Exception e){
        }
    }

    public int getTime() {
        return time;
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public PromptDialog setTime(int time) {
        this.time = time;
        return this;
    }
}
