/*
 * Looks up the list, the refresh layout, the bottom action bar and the title bar views of
 * QuestionDetaislActivity by id and stores them in its fields. unbind nulls every one of them and
 * clears the target, so a second call throws. Every lookup is required: a missing or mistyped id
 * fails at bind time and names the field.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

public class QuestionDetaislActivity_ViewBinding implements Unbinder {
  private QuestionDetaislActivity target;

  @UiThread
  public QuestionDetaislActivity_ViewBinding(QuestionDetaislActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetaislActivity_ViewBinding(QuestionDetaislActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_list_refresh, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerViewShow = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'mRecyclerViewShow'", RecyclerView.class);
    target.mDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'mDialog'", LinearLayout.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_question_details_bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    target.mSameAsk = Utils.findRequiredViewAsType(source, R.id.tv_question_details_same_ask, "field 'mSameAsk'", TextView.class);
    target.mAnswer = Utils.findRequiredViewAsType(source, R.id.tv_question_details_ansewr, "field 'mAnswer'", TextView.class);
    // The bottom line is bound as a plain View with no type check, so any view type at that id is
    // accepted.
    target.mBottomLine = Utils.findRequiredView(source, R.id.v_question_details_bottom_line, "field 'mBottomLine'");
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mEdit'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_learn_info_collection_title_name, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDetaislActivity target = this.target;
    // A cleared target means unbind already ran, and the second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerViewShow = null;
    target.mDialog = null;
    target.mBottomContainer = null;
    target.mSameAsk = null;
    target.mAnswer = null;
    target.mBottomLine = null;
    target.mEdit = null;
    target.mBack = null;
    target.mTitle = null;
  }
}
