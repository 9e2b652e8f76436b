/*
 * Binds the welcome screen's title, register and go text views into WelcomeActivity's fields by
 * id, and nulls them on unbind. A missing id, or a view that is not a TextView, makes the
 * constructor throw with the field name.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches the activity's whole window, so binding must come after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_welcome_title, "field 'mTitle'", TextView.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.tv_welcome_register, "field 'mRegister'", TextView.class);
    target.mGo = Utils.findRequiredViewAsType(source, R.id.tv_welcome_go, "field 'mGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // The binding can be released only once; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRegister = null;
    target.mGo = null;
  }
}
