/*
 * Connects SettingPhonePasswordActivity's four view fields to their views by id and later releases
 * them. The one-argument constructor searches the window's decor view. unbind clears the target
 * reference and all four fields, and a second call throws IllegalStateException because the target
 * is already null.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class SettingPhonePasswordActivity_ViewBinding implements Unbinder {
  private SettingPhonePasswordActivity target;

  @UiThread
  public SettingPhonePasswordActivity_ViewBinding(SettingPhonePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPhonePasswordActivity_ViewBinding(SettingPhonePasswordActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id and casts the view to the field's type. The quoted
    // field name appears in the error raised when a view is missing or has the wrong type.
    target.mLL_edit_phone = Utils.findRequiredViewAsType(source, R.id.ll_edit_phone, "field 'mLL_edit_phone'", LinearLayout.class);
    target.mLL_edit_password = Utils.findRequiredViewAsType(source, R.id.ll_edit_password, "field 'mLL_edit_password'", LinearLayout.class);
    target.mTextView_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTextView_phone'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPhonePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLL_edit_phone = null;
    target.mLL_edit_password = null;
    target.mTextView_phone = null;
    target.mButton = null;
  }
}
