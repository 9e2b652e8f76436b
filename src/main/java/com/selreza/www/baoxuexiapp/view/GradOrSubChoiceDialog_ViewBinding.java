/*
 * ButterKnife binding for GradOrSubChoiceDialog: it looks up the six bound views under a given
 * root and assigns them to the dialog's fields, and unbind clears them. ButterKnife.bind(dialog,
 * view) in the dialog's constructor uses the two-argument constructor with the inflated content
 * view.
 */
package com.selreza.www.baoxuexiapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class GradOrSubChoiceDialog_ViewBinding implements Unbinder {
    /**
     * The dialog being bound; it becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private GradOrSubChoiceDialog target;

    @UiThread
    public GradOrSubChoiceDialog_ViewBinding(GradOrSubChoiceDialog target) {
        // Without an explicit root, the dialog window's decor view is searched, so the content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GradOrSubChoiceDialog_ViewBinding(GradOrSubChoiceDialog target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws instead of
        // leaving the field null.
        target.mTitleOne = Utils.findRequiredViewAsType(source, R.id.tv_choice_title_one, "field 'mTitleOne'", TextView.class);
        target.mTitleOneContainer = Utils.findRequiredViewAsType(source, R.id.tv_choice_title_one_container, "field 'mTitleOneContainer'", GridView.class);
        target.mTitleTwo = Utils.findRequiredViewAsType(source, R.id.tv_choice_title_two, "field 'mTitleTwo'", TextView.class);
        target.mTitleTwoContainer = Utils.findRequiredViewAsType(source, R.id.tv_choice_title_two_container, "field 'mTitleTwoContainer'", GridView.class);
        target.bt_submit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'bt_submit'", TextView.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GradOrSubChoiceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the exception above.
        this.target = null;

        // Dropping the view references lets the views be released along with the dialog's window.
        target.mTitleOne = null;
        target.mTitleOneContainer = null;
        target.mTitleTwo = null;
        target.mTitleTwoContainer = null;
        target.bt_submit = null;
        target.iv_close = null;
    }
}
