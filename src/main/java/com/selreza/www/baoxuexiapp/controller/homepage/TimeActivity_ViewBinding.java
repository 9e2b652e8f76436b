/*
 * Binds TimeActivity's root content view, progress ring, three labels and the goal edit box to
 * views found by id under a root view, and nulls them all on unbind. The one-argument constructor
 * takes the activity's decor view as that root. Each lookup is required, so a missing or wrongly
 * typed view throws when binding.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.RoundProgressBarTwo;

public class TimeActivity_ViewBinding implements Unbinder {
  private TimeActivity target;

  @UiThread
  public TimeActivity_ViewBinding(TimeActivity target) {
    // The decor view contains the framework content frame, so android.R.id.content can be found
    // under it as well as the layout's own ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeActivity_ViewBinding(TimeActivity target, View source) {
    this.target = target;

    // findRequiredView is used without a type because the field is a plain View. The id belongs to
    // the platform's content frame, not the app layout.
    target.mChildOfContent = Utils.findRequiredView(source, android.R.id.content, "field 'mChildOfContent'");
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.id_time_round_progressbar, "field 'roundProgressBar'", RoundProgressBarTwo.class);
    target.mTarget = Utils.findRequiredViewAsType(source, R.id.tv_time_target, "field 'mTarget'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_time_date, "field 'mDate'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time_time, "field 'mTime'", TextView.class);
    target.mInputTarget = Utils.findRequiredViewAsType(source, R.id.et_time_target, "field 'mInputTarget'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChildOfContent = null;
    target.roundProgressBar = null;
    target.mTarget = null;
    target.mDate = null;
    target.mTime = null;
    target.mInputTarget = null;
  }
}
