/*
 * Binds ClassFormActivity's five annotated view fields by looking up each id in a source view and
 * assigning the result, and clears them again in unbind. The one-argument constructor uses the
 * activity window's decor view as the source, so it must run after the content view is set.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;

public class ClassFormActivity_ViewBinding implements Unbinder {
  private ClassFormActivity target;

  @UiThread
  public ClassFormActivity_ViewBinding(ClassFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassFormActivity_ViewBinding(ClassFormActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent or the view
    // has another type.
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_home_container, "field 'mTopContainer'", RelativeLayout.class);
    target.mTopView = Utils.findRequiredView(source, R.id.v_home_top, "field 'mTopView'");
    target.gv_form = Utils.findRequiredViewAsType(source, R.id.gv_form, "field 'gv_form'", GridView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_header_pagehome_show = Utils.findRequiredViewAsType(source, R.id.iv_header_pagehome_show, "field 'iv_header_pagehome_show'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassFormActivity target = this.target;
    // unbind works only once: the target reference is dropped first, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopContainer = null;
    target.mTopView = null;
    target.gv_form = null;
    target.iv_back = null;
    target.iv_header_pagehome_show = null;
  }
}
