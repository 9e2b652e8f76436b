/*
 * Binds the title and update-info text views to the dialog's fields and sends clicks on both the
 * close and update buttons to the dialog's single onClick, which must tell them apart by view id.
 * The buttons are not stored on the dialog; this binding keeps them itself so unbind can remove
 * their listeners.
 */
package com.selreza.www.baoxuexiapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    private View viewBtClose;

    private View viewBtUpdate;

    @UiThread
    public UpdateDialog_ViewBinding(UpdateDialog target) {
        // Searches the dialog window's decor view, so the dialog's content must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_updateinfo, "field 'tvUpdateInfo'", TextView.class);
        // Only a listener is bound here, so the description text, used only in the exception for a
        // missing id, names the method and no field.
        view = Utils.findRequiredView(source, R.id.bt_close, "method 'onClick'");
        viewBtClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_update, "method 'onClick'");
        viewBtUpdate = view;
        // Both buttons go through ButterKnife's debouncing listener, whose block is shared across
        // views, so a tap on update right after close, before the main thread runs again, is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDialog target = this.target;
        // A second unbind throws because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvUpdateInfo = null;

        // Removing the listeners stops a late tap from reaching a dialog whose text fields are
        // already null.
        viewBtClose.setOnClickListener(null);
        viewBtClose = null;
        viewBtUpdate.setOnClickListener(null);
        viewBtUpdate = null;
    }
}
