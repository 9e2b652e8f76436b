/*
 * Finds the views of the question-creation screen by id and stores each one in a field of the
 * given activity, then clears those fields again on unbind. The one-argument constructor uses the
 * window's decor view as the search root and delegates to the two-argument one, which does every
 * lookup. Binding must happen once before unbind, and unbind can succeed only once per binding.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.HorizontalListView;

public class CreateQuestionActivity_ViewBinding implements Unbinder {
  private CreateQuestionActivity target;

  @UiThread
  public CreateQuestionActivity_ViewBinding(CreateQuestionActivity target) {
    // The decor view is the window's top-level view, so the activity's layout must already be set
    // when this runs, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateQuestionActivity_ViewBinding(CreateQuestionActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookup fails with an error naming the quoted field if the id is
    // absent from the tree or the view is not of the given type.
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_content_length = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tv_content_length'", TextView.class);
    target.iv_from_photo = Utils.findRequiredViewAsType(source, R.id.iv_from_photo, "field 'iv_from_photo'", ImageView.class);
    target.iv_from_shoot = Utils.findRequiredViewAsType(source, R.id.iv_from_shoot, "field 'iv_from_shoot'", ImageView.class);
    target.iv_from_crop = Utils.findRequiredViewAsType(source, R.id.iv_from_crop, "field 'iv_from_crop'", ImageView.class);
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tv_grade'", TextView.class);
    target.bt_submit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'bt_submit'", Button.class);
    target.mTipIndex = Utils.findRequiredViewAsType(source, R.id.rv_ask_process_one_index, "field 'mTipIndex'", RecyclerView.class);
    target.hl_images = Utils.findRequiredViewAsType(source, R.id.hl_images, "field 'hl_images'", HorizontalListView.class);
    target.rl_parent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
    target.tv_bao_from = Utils.findRequiredViewAsType(source, R.id.tv_bao_from, "field 'tv_bao_from'", TextView.class);
    // This one is kept as a plain View, so only its presence is checked and no type check is made.
    target.v_five_line = Utils.findRequiredView(source, R.id.v_five_line, "field 'v_five_line'");
    target.mAsk = Utils.findRequiredViewAsType(source, R.id.iv_question_list_ask, "field 'mAsk'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateQuestionActivity target = this.target;
    // A null target means unbind already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes the check above trip on any later call.
    this.target = null;

    // Nulling every bound field drops the activity's references to the views once the bindings are
    // released.
    target.et_title = null;
    target.et_content = null;
    target.tv_content_length = null;
    target.iv_from_photo = null;
    target.iv_from_shoot = null;
    target.iv_from_crop = null;
    target.tv_grade = null;
    target.bt_submit = null;
    target.mTipIndex = null;
    target.hl_images = null;
    target.rl_parent = null;
    target.tv_bao_from = null;
    target.v_five_line = null;
    target.mAsk = null;
  }
}
