/*
 * Connects the seven annotated view fields of PerfectInfoActivity to their views by resource id,
 * and clears them again on unbind. Butter Knife's Utils.findRequiredViewAsType looks each id up
 * under the given root and throws if it is missing or has another type. The description string
 * passed to it names the field in that error. unbind works only once, because it nulls the target
 * first and later calls throw.
 */
package com.selreza.www.baoxuexiapp.controller.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
  private PerfectInfoActivity target;

  @UiThread
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target, View source) {
    this.target = target;

    target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_login_input_one, "field 'mNickname'", TextView.class);
    target.mNicknameInput = Utils.findRequiredViewAsType(source, R.id.et_login_input_one, "field 'mNicknameInput'", EditText.class);
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.tv_login_input_two, "field 'mPasswordText'", TextView.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_login_input_two, "field 'mPasswordInput'", EditText.class);
    target.mFinsih = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'mFinsih'", Button.class);
    target.mJuniorhighRecycler = Utils.findRequiredViewAsType(source, R.id.ll_juniorhigh_container, "field 'mJuniorhighRecycler'", RecyclerView.class);
    target.mIdentityRecycler = Utils.findRequiredViewAsType(source, R.id.ll_identity_container, "field 'mIdentityRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectInfoActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickname = null;
    target.mNicknameInput = null;
    target.mPasswordText = null;
    target.mPasswordInput = null;
    target.mFinsih = null;
    target.mJuniorhighRecycler = null;
    target.mIdentityRecycler = null;
  }
}
