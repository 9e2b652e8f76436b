/*
 * Looks up the fragment's header container and state view in the inflated layout and assigns them
 * to its fields, casting each to its type. unbind clears both fields and drops the target, and a
 * second unbind throws IllegalStateException.
 */
package com.selreza.www.baoxuexiapp.controller.learninfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;

public class LearnInfoFragment_ViewBinding implements Unbinder {
  private LearnInfoFragment target;

  @UiThread
  public LearnInfoFragment_ViewBinding(LearnInfoFragment target, View source) {
    this.target = target;

    target.mHeadContainer = Utils.findRequiredViewAsType(source, R.id.mvg_learn_info_head_container, "field 'mHeadContainer'", LinearLayout.class);
    target.mNetworkStateView = Utils.findRequiredViewAsType(source, R.id.nsv_state_view, "field 'mNetworkStateView'", NetworkStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnInfoFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadContainer = null;
    target.mNetworkStateView = null;
  }
}
