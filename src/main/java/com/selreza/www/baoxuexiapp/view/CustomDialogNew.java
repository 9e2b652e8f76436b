/*
 * A centered input dialog with a title, an optional remaining-character label, a lock toggle, and
 * image buttons for close and confirm, all configured through chained setters. The count set by
 * setMaxCount drives both the label and the edit listener, which trims any text beyond it. The
 * dialog cannot be cancelled with back or an outside tap, so it closes only through the close
 * image or a confirm handler. Confirm either reports directly or, in the input variant, first
 * requires non-empty text. The lock toggle reports its state as a string code.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

public class CustomDialogNew extends Dialog {

    private static final String TAG = "CustomDialogNew";

    private Context mContext;
    private EditText mInfoInput;
    private TextView mTitle,mLimit,mLock;
    private ImageView mIvClose;
    private ImageView mIvEnsure;
    /**
     * Stays 0 until setMaxCount is called. setEditText reads it once, at call time, while the edit
     * listener reads it on every change.
     */
    private int mMaxCount;

    public CustomDialogNew(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        setContentView(R.layout.dialog_custom_layout_new);
        Window window = getWindow();
        window.getAttributes().gravity = (Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        setCancelable(false);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_dialog_title_new);
        mLimit = (TextView) findViewById(R.id.tv_dialog_limit_new);
        mInfoInput = (EditText) findViewById(R.id.ev_dialog_info_new);
        mIvClose = (ImageView) findViewById(R.id.iv_dialog_close_new);
        mIvEnsure = (ImageView) findViewById(R.id.iv_dialog_ensure_new);
        mLock = (TextView) findViewById(R.id.tv_dialog_lock_new);
    }

    /**
     * 设置输入最大数
     */
    public CustomDialogNew setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
        return this;

    }

    public CustomDialogNew setTitleStatue(int statue){
        mTitle.setVisibility(statue);
        return this;
    }
    public CustomDialogNew setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public CustomDialogNew setTitleSize(int size) {
        mTitle.setTextSize(size);
        return this;
    }

    public CustomDialogNew setTitleColor(int colorId) {
        mTitle.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    /**
     * The limit label becomes visible only when isLimit is true; false leaves it as the layout set
     * it.
     */
    public CustomDialogNew showEdit(boolean isLimit) {
        mInfoInput.setVisibility(View.VISIBLE);
        if(isLimit){
            mLimit.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * A null or empty string leaves the field as it is. With a max of 20, "abc" puts the caret at
     * 3 and shows "还可以输入17个字". Caret and count follow the field, which the edit listener may
     * have cut to the max.
     */
    public CustomDialogNew setEditText(String contentText) {
        if(!TextUtils.isEmpty(contentText)){
            mInfoInput.setText(contentText);
            mInfoInput.setSelection(mInfoInput.length());
            mLimit.setText("还可以输入"+(this.mMaxCount - mInfoInput.length())+"个字");
        }

        return this;
    }

    /**
     * Each call adds another watcher, so two calls mean two trims per change. Text put in by
     * setEditText before this call is not checked against the max.
     */
    public CustomDialogNew setEditListener() {
        mInfoInput.addTextChangedListener(new TextWatcher() {
            // Where the text just put in ends; text set in code leaves the caret at the start, so
            // the caret cannot tell it.
            private int mAddedEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For a paste of 3 characters at index 2, mAddedEnd becomes 5.
                mAddedEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                int editStart = mAddedEnd;
                int editEnd = mAddedEnd;
                // Within the limit only the label changes: with a max of 10 and 7 characters, it
                // shows 3 left.
                if (s.length() <= mMaxCount){
                    mLimit.setText("还可以输入"+(mMaxCount - editable.length())+"个字");
                }else{
                    // 超出上限时从新输入文字的末尾向前删除多余字符
                    while (s.length() > mMaxCount) {
                        // Each pass removes the last character put in. With a max of 5, typing a
                        // sixth character at the end removes that same character.
                        s.delete(editStart - 1, editEnd);
                        editStart -= 1;
                        editEnd -= 1;
                    }
                    // Setting the text again runs this watcher once more. That pass is within the
                    // limit, so it refreshes the label; the selection then moves the caret to the
                    // end.
                    mInfoInput.setText(s);
                    mInfoInput.setSelection(s.length());
                }
            }
        });
        return this;
    }

    /**
     * Starts in the locked state, selected with the locked wording, which the toggle then flips.
     */
    public CustomDialogNew showLock() {
        mLock.setText("已锁定励志语，关闭更新");
        mLock.setSelected(true);
        mLock.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Each tap flips the selected state, updates the wording to match, and sends "1" when now
     * locked or "-1" when now open. The listener must not be null, because it is called without a
     * check.
     */
    public CustomDialogNew setLockListener(final DialogLockListener lockListener) {
        mLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = mLock.isSelected();
                mLock.setSelected(!selected);
                mLock.setText(mLock.isSelected()?"已锁定励志语，关闭更新":"已打开励志语，开启更新");
                String lockStatus = mLock.isSelected()? "1":"-1";
                lockListener.doLock(lockStatus);
            }
        });
        return this;
    }

    public CustomDialogNew showCloseImage() {
        mIvClose.setVisibility(View.VISIBLE);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }


    /**
     * Confirm without any input check: the listener receives the dialog, then the dialog closes. A
     * null listener only closes it.
     */
    public CustomDialogNew setEnsureistener(final DialogListener listener) {
        mIvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doClickButton(CustomDialogNew.this);
                }
                dismiss();
            }
        });
        return this;
    }
    /**
     * Shares the confirm image with setEnsureistener, so whichever is set last wins. Empty text
     * shows hint as a toast and leaves the dialog open; otherwise the text goes to the listener
     * and the dialog closes.
     */
    public CustomDialogNew setInputEnsureListener(final DialogInputListener listener,final  String hint) {
        mIvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = mInfoInput.getText().toString();
                if (TextUtils.isEmpty(info)){
                    ToastHelper.shortshow(hint);
                }else{
                    if (listener != null) {
                        listener.doClickButton(CustomDialogNew.this,info);
                    }
                    dismiss();
                }
            }
        });
        return this;
    }


    public interface DialogListener {
        void doClickButton(CustomDialogNew dialog);
    }
    public interface DialogInputListener {
        void doClickButton(CustomDialogNew dialog, String info);
    }
    public interface DialogLockListener {
        void doLock(String lockStatus);
    }
}
