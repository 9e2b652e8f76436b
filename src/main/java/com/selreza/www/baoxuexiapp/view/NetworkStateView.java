/*
 * Draws a white panel whose whole area is a centered grey message. The three show methods only
 * change that message, and a tap on it calls the refresh listener when one is set. Showing or
 * hiding the panel stays with the caller.
 */
package com.selreza.www.baoxuexiapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 网络状态页：盖在内容上，显示空数据、加载失败或无网络的提示。
 * 显示与隐藏由调用方用 setVisibility 控制；点击提示时回调 OnRefreshListener.onRefreshView()。
 */
public class NetworkStateView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefreshView();
    }

    private TextView mMessage;
    private OnRefreshListener mOnRefreshListener;

    public NetworkStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setTextColor(Color.parseColor("#999999"));
        // Sized in sp, so the message scales with the user's font size setting.
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 点击交给内层文本处理，调用方在本view上设置的OnClickListener不会覆盖重试
        mMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefreshView();
                }
            }
        });
        // The text fills the whole panel, so a tap anywhere on it reaches the refresh listener.
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    // 空数据
    public void showEmpty() {
        // Changes only the text. The caller must still make the panel visible for the message to
        // show.
        mMessage.setText("暂无数据，点击刷新");
    }

    // 加载失败
    public void showError() {
        mMessage.setText("加载失败，点击重试");
    }

    // 无网络
    public void showNoNetwork() {
        mMessage.setText("网络不可用，请检查网络后点击重试");
    }
}
