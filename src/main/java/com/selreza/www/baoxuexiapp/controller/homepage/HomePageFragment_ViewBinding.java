/*
 * Binds HomePageFragment's seven annotated fields from a source view, the fragment's root, and
 * clears them again in unbind. Views the fragment reaches through mHeadView, such as the pager and
 * the time container, are not bound here; the fragment looks those up itself.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Has no single-argument form: the caller must pass the fragment's inflated root as the source.
   */
  @UiThread
  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    // mTopView is bound as a plain View with no type check; each other lookup throws when its id
    // is absent or the view has another type.
    target.mTopView = Utils.findRequiredView(source, R.id.v_home_top, "field 'mTopView'");
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_home_title_edit, "field 'mEdit'", TextView.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.tv_home_title_name, "field 'mTitleName'", TextView.class);
    target.mGrade = Utils.findRequiredViewAsType(source, R.id.tv_home_title_grade, "field 'mGrade'", TextView.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_home_container, "field 'mTopContainer'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_list_refresh, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerViewShow = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'mRecyclerViewShow'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mEdit = null;
    target.mTitleName = null;
    target.mGrade = null;
    target.mTopContainer = null;
    target.mRefreshLayout = null;
    target.mRecyclerViewShow = null;
  }
}
