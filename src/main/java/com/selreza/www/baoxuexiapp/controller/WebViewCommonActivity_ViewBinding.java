/*
 * Binds the four views of WebViewCommonActivity from its layout and clears them again, as the
 * ButterKnife binding for that activity. The one-argument constructor looks the views up in the
 * activity's decor view. unbind nulls every bound field and the stored target.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;
import com.selreza.www.baoxuexiapp.view.NetworkStateView;

public class WebViewCommonActivity_ViewBinding implements Unbinder {
  private WebViewCommonActivity target;

  @UiThread
  public WebViewCommonActivity_ViewBinding(WebViewCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewCommonActivity_ViewBinding(WebViewCommonActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.customActionWebView, "field 'mWebView'", CustomActionWebView.class);
    target.mLadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLadingView'", ProgressBar.class);
    target.mNetworkStateView = Utils.findRequiredViewAsType(source, R.id.nsv_state_view, "field 'mNetworkStateView'", NetworkStateView.class);
    target.iv_question_ask = Utils.findRequiredViewAsType(source, R.id.iv_question_ask, "field 'iv_question_ask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewCommonActivity target = this.target;
    // Because target is cleared below, a second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLadingView = null;
    target.mNetworkStateView = null;
    target.iv_question_ask = null;
  }
}
