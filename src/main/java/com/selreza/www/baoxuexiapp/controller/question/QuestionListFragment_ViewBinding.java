/*
 * Binds the fragment's refresh layout, RecyclerView and state view fields to views found by id in
 * the given layout, and sets them back to null in unbind. Each lookup fails if its id is missing
 * or the view has another type. unbind clears the target reference before nulling the fields, so a
 * second call throws.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

public class QuestionListFragment_ViewBinding implements Unbinder {
  private QuestionListFragment target;

  @UiThread
  public QuestionListFragment_ViewBinding(QuestionListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_list_refresh, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerViewShow = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'mRecyclerViewShow'", RecyclerView.class);
    target.mNetworkStateView = Utils.findRequiredViewAsType(source, R.id.nsv_state_view, "field 'mNetworkStateView'", NetworkStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionListFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerViewShow = null;
    target.mNetworkStateView = null;
  }
}
