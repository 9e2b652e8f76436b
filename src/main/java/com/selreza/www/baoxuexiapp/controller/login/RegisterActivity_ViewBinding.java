/*
 * Binds the register screen's views to the fields of a RegisterActivity and clears them again. The
 * one-argument constructor searches the activity's window decor view. The two-argument form
 * searches any given root, looks up each view by id, checks its type and assigns it to the
 * matching field. unbind may succeed only once, after which the activity holds no references to
 * those views.
 */
package com.selreza.www.baoxuexiapp.controller.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the decor view as the lookup root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup needs the view to exist under source with the given type; the quoted field name
    // identifies which binding failed.
    target.mTvInputTimeTwo = Utils.findRequiredViewAsType(source, R.id.tv_input_time_two, "field 'mTvInputTimeTwo'", TextView.class);
    target.mTvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'mTvLink'", TextView.class);
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_login_input_one, "field 'mPhoneText'", TextView.class);
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.tv_login_input_two, "field 'mPasswordText'", TextView.class);
    target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_login_input_one, "field 'mPhoneInput'", EditText.class);
    target.mCodeInput = Utils.findRequiredViewAsType(source, R.id.et_login_input_two, "field 'mCodeInput'", EditText.class);
    target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'mBtNext'", Button.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_input_container_two, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInputTimeTwo = null;
    target.mTvLink = null;
    target.mPhoneText = null;
    target.mPasswordText = null;
    target.mPhoneInput = null;
    target.mCodeInput = null;
    target.mBtNext = null;
    target.mLinearLayout = null;
  }
}
