/*
 * Binds the views of CreateReplyActivity's layout to its fields, and unbind clears them again. The
 * constructor looks up each view by resource id and casts it to the field's widget type. A view
 * that is missing or has another type makes the lookup throw, and the message names the quoted
 * field. unbind can run once; a second call throws because the stored target is already null.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.HorizontalListView;

public class CreateReplyActivity_ViewBinding implements Unbinder {
  private CreateReplyActivity target;

  @UiThread
  public CreateReplyActivity_ViewBinding(CreateReplyActivity target) {
    // Uses the window's decor view as the search root, so every id in the whole window can be
    // found. The activity's content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateReplyActivity_ViewBinding(CreateReplyActivity target, View source) {
    // The target is kept so that unbind can null out the same fields later.
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not the given class, so the
    // layout and the field types must stay in step.
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_content_length = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tv_content_length'", TextView.class);
    target.iv_from_photo = Utils.findRequiredViewAsType(source, R.id.iv_from_photo, "field 'iv_from_photo'", ImageView.class);
    target.iv_from_shoot = Utils.findRequiredViewAsType(source, R.id.iv_from_shoot, "field 'iv_from_shoot'", ImageView.class);
    target.bt_submit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'bt_submit'", Button.class);
    target.hl_images = Utils.findRequiredViewAsType(source, R.id.hl_images, "field 'hl_images'", HorizontalListView.class);
    target.bt_question = Utils.findRequiredViewAsType(source, R.id.bt_question, "field 'bt_question'", Button.class);
    // ll_bottom is looked up as a RelativeLayout, so the activity's field must have a compatible
    // type.
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.ll_reply_image_container = Utils.findRequiredViewAsType(source, R.id.ll_reply_image_container, "field 'll_reply_image_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets this.target be cleared first, so a repeated call sees null and
    // throws instead of clearing twice.
    CreateReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its old view tree.
    target.et_content = null;
    target.tv_content_length = null;
    target.iv_from_photo = null;
    target.iv_from_shoot = null;
    target.bt_submit = null;
    target.hl_images = null;
    target.bt_question = null;
    target.ll_bottom = null;
    target.tv_title = null;
    target.tv_content = null;
    target.ll_reply_image_container = null;
  }
}
