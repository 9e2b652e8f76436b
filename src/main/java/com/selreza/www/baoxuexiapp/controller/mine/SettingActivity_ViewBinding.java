/*
 * Binds SettingActivity's four GoToNextLayout rows (ids ll_system_setting, ll_account_security,
 * ll_about_us, ll_talk_package) and one image view into its fields, and nulls them all on unbind.
 * A lookup throws naming the field when the id is missing or the view is not of the declared
 * class.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.GoToNextLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binding through the activity alone searches its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mLL_setting = Utils.findRequiredViewAsType(source, R.id.ll_system_setting, "field 'mLL_setting'", GoToNextLayout.class);
    target.mLL_security = Utils.findRequiredViewAsType(source, R.id.ll_account_security, "field 'mLL_security'", GoToNextLayout.class);
    target.mLL_about_us = Utils.findRequiredViewAsType(source, R.id.ll_about_us, "field 'mLL_about_us'", GoToNextLayout.class);
    target.mLL_talk_package = Utils.findRequiredViewAsType(source, R.id.ll_talk_package, "field 'mLL_talk_package'", GoToNextLayout.class);
    target.iv_bitmap = Utils.findRequiredViewAsType(source, R.id.iv_bitmap, "field 'iv_bitmap'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing twice throws; the fields are cleared only after the target is detached.
    this.target = null;

    target.mLL_setting = null;
    target.mLL_security = null;
    target.mLL_about_us = null;
    target.mLL_talk_package = null;
    target.iv_bitmap = null;
  }
}
