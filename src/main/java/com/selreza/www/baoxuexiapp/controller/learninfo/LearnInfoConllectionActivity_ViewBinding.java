/*
 * Connects the six @BindView fields of LearnInfoConllectionActivity to their views and later
 * clears them. The constructor looks up each id under a root view and assigns it to the activity's
 * field. A lookup fails with an error naming the field when the view is missing or has the wrong
 * class. unbind nulls the target before clearing the fields, so a second call throws.
 */
package com.selreza.www.baoxuexiapp.controller.learninfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

public class LearnInfoConllectionActivity_ViewBinding implements Unbinder {
    private LearnInfoConllectionActivity target;

    @UiThread
    public LearnInfoConllectionActivity_ViewBinding(LearnInfoConllectionActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // for the lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LearnInfoConllectionActivity_ViewBinding(LearnInfoConllectionActivity target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_learn_info_collection_back, "field 'mBack'", ImageView.class);
        target.mSelect = Utils.findRequiredViewAsType(source, R.id.iv_learn_info_collection_select, "field 'mSelect'", ImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_list_refresh, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRecyclerViewShow = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'mRecyclerViewShow'", RecyclerView.class);
        target.mNetworkStateView = Utils.findRequiredViewAsType(source, R.id.nsv_state_view, "field 'mNetworkStateView'", NetworkStateView.class);
        target.mCollectionSelect = Utils.findRequiredViewAsType(source, R.id.ll_learn_info_collection_select, "field 'mCollectionSelect'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LearnInfoConllectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first is what makes a repeated unbind detectable by the null
        // check above.
        this.target = null;

        target.mBack = null;
        target.mSelect = null;
        target.mRefreshLayout = null;
        target.mRecyclerViewShow = null;
        target.mNetworkStateView = null;
        target.mCollectionSelect = null;
    }
}
