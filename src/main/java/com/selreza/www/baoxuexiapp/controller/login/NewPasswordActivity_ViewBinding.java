/*
 * Binds the five view fields of NewPasswordActivity to their layout ids and releases them in
 * unbind. Each lookup uses Utils.findRequiredViewAsType, which fails on a missing or wrongly typed
 * view. The et_login_input_one and et_login_input_two ids hold the new and repeated password here,
 * not a phone number.
 */
package com.selreza.www.baoxuexiapp.controller.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class NewPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  private NewPasswordActivity target;

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target, View source) {
    this.target = target;

    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_login_input_one, "field 'mPhoneText'", TextView.class);
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.tv_login_input_two, "field 'mPasswordText'", TextView.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_login_input_one, "field 'mPasswordInput'", EditText.class);
    target.mPasswordResetInput = Utils.findRequiredViewAsType(source, R.id.et_login_input_two, "field 'mPasswordResetInput'", EditText.class);
    target.mBtDetermine = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'mBtDetermine'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws at the check above instead of nulling
    // fields again.
    this.target = null;

    target.mPhoneText = null;
    target.mPasswordText = null;
    target.mPasswordInput = null;
    target.mPasswordResetInput = null;
    target.mBtDetermine = null;
  }
}
