/*
 * Fills the activity's @BindView fields from its view hierarchy and clears them again through
 * unbind. The one-argument constructor looks views up under the window's decor view, so every id
 * in the content layout can be found. After unbind, every bound field is null, which the
 * activity's handler checks before it touches the cache label.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.CheckButtonLayout;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mReadLockCheck = Utils.findRequiredViewAsType(source, R.id.cb_read_lock, "field 'mReadLockCheck'", CheckButtonLayout.class);
    target.mWifiUpdate = Utils.findRequiredViewAsType(source, R.id.cb_wifi_update, "field 'mWifiUpdate'", CheckButtonLayout.class);
    target.mAppUpdate = Utils.findRequiredViewAsType(source, R.id.cb_app_update, "field 'mAppUpdate'", CheckButtonLayout.class);
    target.mStudyUpdate = Utils.findRequiredViewAsType(source, R.id.cb_study_update, "field 'mStudyUpdate'", CheckButtonLayout.class);
    target.mQuestionNotice = Utils.findRequiredViewAsType(source, R.id.cb_question_notice, "field 'mQuestionNotice'", CheckButtonLayout.class);
    target.mAnswerVotice = Utils.findRequiredViewAsType(source, R.id.cb_answer_notice, "field 'mAnswerVotice'", CheckButtonLayout.class);
    target.mActivityNotice = Utils.findRequiredViewAsType(source, R.id.cb_activity_notice, "field 'mActivityNotice'", CheckButtonLayout.class);
    target.mSwipCache = Utils.findRequiredViewAsType(source, R.id.ll_wipeCache, "field 'mSwipCache'", LinearLayout.class);
    target.mTv_cachesize = Utils.findRequiredViewAsType(source, R.id.wipecachesize, "field 'mTv_cachesize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReadLockCheck = null;
    target.mWifiUpdate = null;
    target.mAppUpdate = null;
    target.mStudyUpdate = null;
    target.mQuestionNotice = null;
    target.mAnswerVotice = null;
    target.mActivityNotice = null;
    target.mSwipCache = null;
    target.mTv_cachesize = null;
  }
}
