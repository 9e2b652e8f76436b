/*
 * An app update dialog created only through build, which inflates the layout, sets it as content
 * and binds the title, info text and two button handlers with ButterKnife. Close and update taps
 * go to the callback set by setListener and are ignored while it is null; neither tap dismisses
 * the dialog here.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selreza.www.baoxuexiapp.R;

/**
 * Description: APP升级对话框
 */

public class UpdateDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_updateinfo)
    TextView tvUpdateInfo;

    public UpdateCallback callback;

    private UpdateDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    public static UpdateDialog build(Context context){
        UpdateDialog dialog = new UpdateDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        dialog.setContentView(view);
        // Binding must follow setContentView and precede setTitle or setContent, which write to
        // the bound views.
        ButterKnife.bind(dialog,view);
        return dialog;
    }

    @OnClick({R.id.bt_close,R.id.bt_update})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_close:
                if (callback != null) {
                    callback.onCloseClick();
                }
                break;
            case R.id.bt_update:
                if (callback != null) {
                    callback.onUpdateClick();
                }
                break;
        }
    }

    /**
     * Overrides Dialog's window title so the text goes into the layout's own title view instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(CharSequence content){
        tvUpdateInfo.setText(content);
    }

    public void setListener(UpdateCallback callback){
        this.callback = callback;
    }

    public interface UpdateCallback {
        void onCloseClick();

        void onUpdateClick();
    }
}
