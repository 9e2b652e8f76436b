/*
 * Binds OneDayPicActivity's pager and six text view fields to views found by id under a root view,
 * and clears them all on unbind. The one-argument constructor takes the activity's decor view as
 * that root, so the activity's content must already be set. Every lookup is required, and a
 * missing or wrongly typed view throws at bind time.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class OneDayPicActivity_ViewBinding implements Unbinder {
  private OneDayPicActivity target;

  @UiThread
  public OneDayPicActivity_ViewBinding(OneDayPicActivity target) {
    // getWindow().getDecorView() is the whole window, so ids anywhere in the activity layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneDayPicActivity_ViewBinding(OneDayPicActivity target, View source) {
    this.target = target;

    // Each message string names the field, so a failed lookup reports which field is missing its
    // view.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_one_pic_show, "field 'mViewPager'", ViewPager.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.tv_one_pic_text, "field 'mText'", TextView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.tv_one_pic_day, "field 'mDay'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_one_pic_date, "field 'mDate'", TextView.class);
    target.mLanguage = Utils.findRequiredViewAsType(source, R.id.tv_one_pic_language, "field 'mLanguage'", TextView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.tv_one_pic_share, "field 'mShare'", TextView.class);
    target.mThumb = Utils.findRequiredViewAsType(source, R.id.tv_one_pic_thumb, "field 'mThumb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneDayPicActivity target = this.target;
    // Guards against double unbinding. The first call clears target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops references to the views, so the activity no longer holds the
    // destroyed view tree.
    target.mViewPager = null;
    target.mText = null;
    target.mDay = null;
    target.mDate = null;
    target.mLanguage = null;
    target.mShare = null;
    target.mThumb = null;
  }
}
