/*
 * Finds the guide screen's pager, dot container and image view in the given view tree and stores
 * them in GuideActivity's fields; unbind clears those fields again. Each lookup throws an
 * exception naming the field when the id is missing or the view has another type.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_guide_page_show, "field 'mViewPager'", ViewPager.class);
    target.mLinearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.ll_guide_page_container, "field 'mLinearLayoutContainer'", LinearLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_guide_page_tiyan, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mLinearLayoutContainer = null;
    target.mImageView = null;
  }
}
