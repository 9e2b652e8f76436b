/*
 * Builds a centered, full-width dialog from one fixed layout and configures it through chained
 * setters that each return the dialog. setModel chooses which bottom buttons and divider lines
 * appear. showContent and showEdit switch between a message text and an input field. The listener
 * setters bind the left and right buttons. Button handlers close the dialog after calling the
 * listener, except the input variant, which stays open and shows a toast while the field is empty.
 * Views are looked up in the constructor, so every setter can be used before show.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

/**
 * description: 自定义对话框
 */

public class CustomDialog extends Dialog {
    private static final String TAG = "CustomDialog";

    //左右两侧按钮都显示
    public static final int BOTH = 2;
    /**
     * LEFT shows only the cancel text, RIGHT only the ensure text, BOTH shows both, and NONE hides
     * the whole button bar. These values are passed to setModel.
     */
    public static final int LEFT  = 0;
    public static final int RIGHT  = 1;
    public static final int NONE = 3;

    private Context mContext;
    private EditText mInfoInput;
    private TextView mTitle, tv_dialog_info;
    private TextView mCancle;
    private TextView mEnsure;
    private View vLine;
    private View oLine;
    private View etLine;
    private ImageView ivClose;
    private LinearLayout mBottomContainer;

    /**
     * setContentView must come before initView because the lookups need the inflated layout. The
     * window is then made to fill the width and wrap the height.
     */
    public CustomDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        setContentView(R.layout.dialog_custom_layout);
        Window window = getWindow();
        window.getAttributes().gravity = (Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        setCancelable(true);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_dialog_title);
        mInfoInput = (EditText) findViewById(R.id.ev_dialog_info);
        mCancle = (TextView) findViewById(R.id.tv_dialog_cancle);
        mEnsure = (TextView) findViewById(R.id.tv_dialog_ensure);
        vLine = findViewById(R.id.v_dialog_vline);
        oLine = findViewById(R.id.v_dialog_oline);
        etLine = findViewById(R.id.v_dialog_evline);
        ivClose = (ImageView) findViewById(R.id.iv_dialog_close);
        mBottomContainer = (LinearLayout) findViewById(R.id.dialog_btn_layout);
        tv_dialog_info = (TextView) findViewById(R.id.tv_dialog_info);
    }

    /**
     * Each mode sets every bottom view explicitly, so repeated calls don't interfere and the last
     * call wins. vLine shows in every button mode; oLine shows only when both buttons do. Any
     * other value leaves the current visibility untouched.
     */
    public CustomDialog setModel(int model) {
        switch (model) {
            case LEFT:
                mEnsure.setVisibility(View.GONE);
                mCancle.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                oLine.setVisibility(View.GONE);
                mBottomContainer.setVisibility(View.VISIBLE);
                break;
            case RIGHT:
                mCancle.setVisibility(View.GONE);
                mEnsure.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                oLine.setVisibility(View.GONE);
                mBottomContainer.setVisibility(View.VISIBLE);
                break;
            case BOTH:
                mCancle.setVisibility(View.VISIBLE);
                mEnsure.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                oLine.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.VISIBLE);
                break;
            case NONE:
                mCancle.setVisibility(View.GONE);
                mEnsure.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
                oLine.setVisibility(View.GONE);
                mBottomContainer.setVisibility(View.GONE);
                break;
        }
        return this;
    }

    /**
     * Takes a View visibility constant such as View.GONE, not a boolean.
     */
    public CustomDialog setTitleStatue(int statue){
        mTitle.setVisibility(statue);
        return this;
    }
    public CustomDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Size is in scaled pixels, which is the unit TextView.setTextSize uses with one argument.
     */
    public CustomDialog setTitleSize(int size) {
        mTitle.setTextSize(size);
        return this;
    }

    /**
     * Takes a color resource id and resolves it. setLeftColor and setRightColor instead take an
     * already resolved color value.
     */
    public CustomDialog setTitleColor(int colorId) {
        mTitle.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    public CustomDialog setContent(String content) {
        tv_dialog_info.setText(content);
        return this;
    }

    public CustomDialog setContentSize(int size) {
        tv_dialog_info.setTextSize(size);
        return this;
    }

    public CustomDialog setContentColor(int colorId) {
        tv_dialog_info.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    public CustomDialog setLeftSize(int size) {
        mCancle.setTextSize(size);
        return this;
    }

    public CustomDialog setLeftColor(int color) {
        mCancle.setTextColor(color);
        return this;
    }

    public CustomDialog setRightSize(int size) {
        mEnsure.setTextSize(size);
        return this;
    }

    public CustomDialog setRightColor(int color) {
        mEnsure.setTextColor(color);
        return this;
    }

    public CustomDialog showContent() {
        mInfoInput.setVisibility(View.GONE);
        tv_dialog_info.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog showEdit() {
        // INVISIBLE rather than GONE keeps the message's space in the layout while the input is
        // shown.
        tv_dialog_info.setVisibility(View.INVISIBLE);
        mInfoInput.setVisibility(View.VISIBLE);
        etLine.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog showCloseImage() {
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * The button closes the dialog after the listener returns. A null listener just closes it.
     */
    public CustomDialog setLeftListener(String text, final DialogListener listener) {
        mCancle.setText(text);
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doClickButton(mCancle, CustomDialog.this);
                }
                dismiss();
            }
        });
        return this;
    }

    public CustomDialog setRightListener(String text, final DialogListener listener) {
        mEnsure.setText(text);
        mEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doClickButton(mEnsure, CustomDialog.this);
                }
                dismiss();
            }
        });
        return this;
    }
    /**
     * Binds to the same ensure view as the other setRightListener, so whichever is called last
     * replaces the other. Text that TextUtils.isEmpty rejects shows hint as a toast and keeps the
     * dialog open. Otherwise the text goes to the listener and the dialog closes. Whitespace-only
     * text counts as non-empty.
     */
    public CustomDialog setRightListener(String text, final DialogInputListener listener,final  String hint) {
        mEnsure.setText(text);
        mEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = mInfoInput.getText().toString();
                if (TextUtils.isEmpty(info)){
                    ToastHelper.shortshow(hint);
                }else{
                    if (listener != null) {
                        listener.doClickButton(mEnsure, CustomDialog.this,info);
                    }
                    dismiss();
                }

            }
        });
        return this;
    }


    /**
     * Receives the tapped button and the dialog, so one listener can tell the buttons apart.
     */
    public interface DialogListener {
        void doClickButton(TextView button, CustomDialog dialog);
    }
    public interface DialogInputListener {
        void doClickButton(TextView button, CustomDialog dialog, String info);
    }
}
