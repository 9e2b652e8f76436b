/*
 * Binds the save text view and the nickname input into the activity's fields, looking them up
 * under the decor view by default. unbind clears both and makes the binding unusable, so a second
 * call throws.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class UpdateNicknameActivity_ViewBinding implements Unbinder {
  private UpdateNicknameActivity target;

  @UiThread
  public UpdateNicknameActivity_ViewBinding(UpdateNicknameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNicknameActivity_ViewBinding(UpdateNicknameActivity target, View source) {
    this.target = target;

    target.mSave = Utils.findRequiredViewAsType(source, R.id.tv_update_nickname_save, "field 'mSave'", TextView.class);
    // Throws if the input id is missing or is not an EditText, naming the field in the message.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.et_update_nickname_input, "field 'mInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSave = null;
    target.mInput = null;
  }
}
