/*
 * A non-cancelable progress dialog created through build, which inflates the layout and binds the
 * label and the bar; setPercent updates both with the same value.
 */
package com.selreza.www.baoxuexiapp.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreza.www.baoxuexiapp.R;

/**
 * 描述：下载进度dialog
 */
public class DownloadDialog extends Dialog {
    @BindView(R.id.tv_pb_percent)
    TextView tvPercent;
    @BindView(R.id.pb_progress)
    ProgressBar progressBar;

    /**
     * Private, so instances only come from build, which binds the views that setPercent needs.
     */
    private DownloadDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    public static DownloadDialog build(Context context) {
        DownloadDialog dialog = new DownloadDialog(context);

        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_download, null);
        dialog.setContentView(contentView);
        // Back presses and outside taps do not close it; the caller must dismiss it.
        dialog.setCancelable(false);
        ButterKnife.bind(dialog, contentView);
        return dialog;
    }


    public void setPercent(int percent) {
        // Example: 42 shows "下载中 42%" and sets the bar to 42.
        tvPercent.setText("下载中 " + percent + "%");
        progressBar.setProgress(percent);
    }

}
