/*
 * Connects the tvTitle field of QuestionSelectGradeApdater.ViewHolder to the tv_item_subject_title
 * view inside a row, and clears it again. The constructor looks the view up in source and casts it
 * to TextView, failing when it is absent. unbind nulls the field and throws IllegalStateException
 * if called a second time.
 */
package com.selreza.www.baoxuexiapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;

public class QuestionSelectGradeApdater$ViewHolder_ViewBinding implements Unbinder {
  private QuestionSelectGradeApdater.ViewHolder target;

  @UiThread
  public QuestionSelectGradeApdater$ViewHolder_ViewBinding(QuestionSelectGradeApdater.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_subject_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSelectGradeApdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
