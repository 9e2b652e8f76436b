/*
 * Looks up the two views HomePageWebActivity needs by id under a root view and assigns them to its
 * fields, then nulls those fields on unbind. The one-argument constructor uses the activity's
 * decor view as that root. A missing view or one of the wrong type makes the lookup throw rather
 * than leave a field null.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;

public class HomePageWebActivity_ViewBinding implements Unbinder {
  private HomePageWebActivity target;

  @UiThread
  public HomePageWebActivity_ViewBinding(HomePageWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageWebActivity_ViewBinding(HomePageWebActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.customActionWebView, "field 'mWebView'", CustomActionWebView.class);
    target.mLadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageWebActivity target = this.target;
    // unbind works once. A second call finds target already cleared and throws instead of silently
    // nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLadingView = null;
  }
}
