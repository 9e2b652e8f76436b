/*
 * Fills QuestionListActivity's four view fields from a root view, by default the window's decor
 * view, and sets them back to null on unbind. Each lookup passes the field's name so a missing or
 * mistyped view reports which field failed. unbind works only once, because the target reference
 * is cleared on the first call.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;

public class QuestionListActivity_ViewBinding implements Unbinder {
  private QuestionListActivity target;

  @UiThread
  public QuestionListActivity_ViewBinding(QuestionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionListActivity_ViewBinding(QuestionListActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_question_list_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_question_list_content, "field 'mViewPager'", ViewPager.class);
    target.mAsk = Utils.findRequiredViewAsType(source, R.id.iv_question_list_ask, "field 'mAsk'", ImageView.class);
    target.mNetworkStateView = Utils.findRequiredViewAsType(source, R.id.nsv_state_view, "field 'mNetworkStateView'", NetworkStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionListActivity target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mAsk = null;
    target.mNetworkStateView = null;
  }
}
