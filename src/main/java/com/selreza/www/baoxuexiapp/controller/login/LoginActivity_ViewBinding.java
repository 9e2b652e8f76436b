/*
 * Binds the seven view fields of LoginActivity to their layout ids and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument constructor looks up
 * each id with Utils.findRequiredViewAsType, which fails if a view is missing or has another type.
 * unbind may run once; a second call throws IllegalStateException.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks bindings that are already cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_login_input_one, "field 'mPhoneText'", TextView.class);
    target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_login_input_one, "field 'mPhoneInput'", EditText.class);
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.tv_login_input_two, "field 'mPasswordText'", TextView.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_login_input_two, "field 'mPasswordInput'", EditText.class);
    target.mFindPass = Utils.findRequiredViewAsType(source, R.id.tv_findpass, "field 'mFindPass'", TextView.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mRegister'", TextView.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'mLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call to unbind fails at the check above.
    this.target = null;

    target.mPhoneText = null;
    target.mPhoneInput = null;
    target.mPasswordText = null;
    target.mPasswordInput = null;
    target.mFindPass = null;
    target.mRegister = null;
    target.mLogin = null;
  }
}
