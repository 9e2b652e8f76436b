/*
 * Binds FeedbackActivity's upload image, button, and the contact and content input fields by id,
 * and sets all four back to null on unbind. Each view must exist with the declared type, or the
 * constructor throws naming the field.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The root is the window decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.mUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'mUpload'", ImageView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'mButton'", Button.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mContact'", EditText.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detaching the target first makes any later unbind call fail at once.
    this.target = null;

    target.mUpload = null;
    target.mButton = null;
    target.mContact = null;
    target.mContent = null;
  }
}
