/*
 * Connects nine fields of LearnInfoDetailsActivity to views from its layout and clears them on
 * unbind. Six lookups also check the view's class. mCommentCountContainer, mChildOfContent and
 * mBottomContainer are taken as plain View instances. Any missing view stops binding with an error
 * that names the field. unbind nulls the target before the fields, so calling it twice throws
 * IllegalStateException.
 */
package com.selreza.www.baoxuexiapp.controller.learninfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

public class LearnInfoDetailsActivity_ViewBinding implements Unbinder {
    private LearnInfoDetailsActivity target;

    @UiThread
    public LearnInfoDetailsActivity_ViewBinding(LearnInfoDetailsActivity target) {
        // The decor view contains the whole window, so ids from the activity layout and
        // android.R.id.content can all be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LearnInfoDetailsActivity_ViewBinding(LearnInfoDetailsActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_list_refresh, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRecyclerViewShow = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'mRecyclerViewShow'", RecyclerView.class);
        target.mNetworkStateView = Utils.findRequiredViewAsType(source, R.id.nsv_state_view, "field 'mNetworkStateView'", NetworkStateView.class);
        target.mCommentCountContainer = Utils.findRequiredView(source, R.id.include_count, "field 'mCommentCountContainer'");
        target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_im_comment_count, "field 'mCommentCount'", TextView.class);
        target.mInputContent = Utils.findRequiredViewAsType(source, R.id.et_im_item_content, "field 'mInputContent'", EditText.class);
        target.mContentSend = Utils.findRequiredViewAsType(source, R.id.tv_im_item_send, "field 'mContentSend'", TextView.class);
        // android.R.id.content is the platform's content frame, so this field holds the container
        // of the activity's layout rather than a view inside it.
        target.mChildOfContent = Utils.findRequiredView(source, android.R.id.content, "field 'mChildOfContent'");
        target.mBottomContainer = Utils.findRequiredView(source, R.id.include_input, "field 'mBottomContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LearnInfoDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so a later unbind finds null and
        // throws instead of clearing again.
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerViewShow = null;
        target.mNetworkStateView = null;
        target.mCommentCountContainer = null;
        target.mCommentCount = null;
        target.mInputContent = null;
        target.mContentSend = null;
        target.mChildOfContent = null;
        target.mBottomContainer = null;
    }
}
