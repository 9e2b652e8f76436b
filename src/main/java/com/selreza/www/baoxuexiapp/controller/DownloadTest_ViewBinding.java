/*
 * Connects the four views declared with @BindView in DownloadTest to their layout ids, checking
 * each view's type. unbind clears those fields and this binding's reference to the activity.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;

public class DownloadTest_ViewBinding implements Unbinder {
  private DownloadTest target;

  @UiThread
  public DownloadTest_ViewBinding(DownloadTest target) {
    // Looks up views under the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadTest_ViewBinding(DownloadTest target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTextView'", Button.class);
    target.mTextViewApk = Utils.findRequiredViewAsType(source, R.id.tv_download_apk, "field 'mTextViewApk'", Button.class);
    target.mQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mQuestion'", Button.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_download, "field 'mWebView'", CustomActionWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadTest target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mTextViewApk = null;
    target.mQuestion = null;
    target.mWebView = null;
  }
}
