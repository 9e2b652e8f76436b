/*
 * Finds the dialog's percent text and progress bar and stores them in the dialog's fields; unbind
 * sets those fields to null again. The one-argument constructor searches the window's decor view,
 * so the dialog's content must already be set. Each lookup throws if the id is missing or the view
 * has the wrong type.
 */
package com.selreza.www.baoxuexiapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class DownloadDialog_ViewBinding implements Unbinder {
    private DownloadDialog target;

    @UiThread
    public DownloadDialog_ViewBinding(DownloadDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadDialog_ViewBinding(DownloadDialog target, View source) {
        this.target = target;

        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_pb_percent, "field 'tvPercent'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadDialog target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPercent = null;
        target.progressBar = null;
    }
}
