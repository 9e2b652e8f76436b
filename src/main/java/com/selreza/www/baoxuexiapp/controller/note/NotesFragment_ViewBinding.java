/*
 * Binds NotesFragment's web view, progress bar and network state view by id through ButterKnife,
 * and clears them again in unbind.
 */
package com.selreza.www.baoxuexiapp.controller.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;

public class NotesFragment_ViewBinding implements Unbinder {
  private NotesFragment target;

  @UiThread
  public NotesFragment_ViewBinding(NotesFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.customActionWebView, "field 'mWebView'", CustomActionWebView.class);
    target.mLadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLadingView'", ProgressBar.class);
    target.mNetworkStateView = Utils.findRequiredViewAsType(source, R.id.nsv_state_view, "field 'mNetworkStateView'", NetworkStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotesFragment target = this.target;
    // unbind may run only once; nulling target first makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLadingView = null;
    target.mNetworkStateView = null;
  }
}
