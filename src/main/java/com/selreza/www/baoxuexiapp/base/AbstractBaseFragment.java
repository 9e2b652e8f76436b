/*
 * Fragment counterpart of the base activity: it wraps each screen in the same spacer, title bar
 * and content frame and offers the same title, dialog and request helpers. The host activity is
 * captured in onCreate and used as the context for the request object, dialogs, toasts and login
 * navigation. onCreateView inflates the frame, adds the content from initLayoutView, creates the
 * progress dialog, binds ButterKnife and calls initView. initData, setData and setListener follow
 * in onActivityCreated, once the host activity has been created.
 */
package com.selreza.www.baoxuexiapp.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestImpl;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestListener;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.view.CustomDialog;
import com.selreza.www.baoxuexiapp.view.PromptDialog;
import com.selreza.www.baoxuexiapp.view.TitleViewFragment;

import okhttp3.Call;

public abstract class AbstractBaseFragment extends Fragment implements RequestListener {
  /**
   * Taken from the runtime class, so log lines carry the concrete fragment's name.
   */
  private String TAG = getClass().getSimpleName();
  /**
   * Assigned in onCreate only if it is still null, so a value set before onCreate is kept.
   */
  public FragmentActivity mActivity;
  private FrameLayout mContentView;
  private TitleViewFragment mContentTitle;
  private RequestImpl mRequestImpl;
  private View mTopView;
  protected PromptDialog mPromptDialog;
  private CustomDialog mLoginDialog; // 登录提示对话框

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (null == mActivity) {
      mActivity = this.getActivity();
    }
    // The fragment itself is the listener, so responses arrive in the callbacks below.
    mRequestImpl = new RequestImpl(this, mActivity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the root element's own layout attributes are not applied.
    View view = inflater.inflate(R.layout.fragment_base_layout, null);

    mContentView = (FrameLayout) view.findViewById(R.id.fragment_base_content);
    mTopView = view.findViewById(R.id.v_top);
    mContentTitle = (TitleViewFragment) view.findViewById(R.id.fragment_base_title);

    ViewGroup.LayoutParams layoutParams = mTopView.getLayoutParams();
    // Sizes the spacer to the status bar height so the title bar sits below it.
    layoutParams.height = StatusBarUtil.getStatusBarHeight(mActivity);

    View contentView = initLayoutView(inflater);
    // A null content view makes the fragment return no view at all. The progress dialog is then
    // not created and initView is skipped, and the dialog helpers and failure callbacks all call
    // through mPromptDialog.
    if (null == contentView) {
      view = null;
    } else {
      mContentView.addView(contentView);
      mPromptDialog = new PromptDialog(mActivity, R.style.DialogTheme);
      // Binding happens after the content is added to the root, so views from initLayoutView are
      // found.
      ButterKnife.bind(this, view);
      initView(view);
    }
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreateView, so views set up in initView are available here.
    initData();
    setData();
    setListener();
  }

  // 抽象类返回当前fragment布局文件
  protected abstract View initLayoutView(LayoutInflater inflater);

  protected abstract void initView(View view);

  protected abstract void initData();

  protected abstract void setData();

  protected abstract void setListener();

  // 隐藏titile
  protected void hideTitleView() {
    if (null != mContentTitle) {
      mContentTitle.setVisibility(View.GONE);
    }
  }

  // 隐藏titile信息，只显示顶部
  protected void hideTitleInfoView() {
    if (null != mContentTitle) {
      mContentTitle.justShowTop(View.GONE);
    }
  }

  // 获取标题右边文本框
  protected TextView getTitleRightTextView() {
    if (null != mContentTitle) {
      return mContentTitle.getTextRight();
    } else {
      return null;
    }
  }

  // 获取标题右边imageview
  protected ImageView getTitleRightImageView() {
    if (null != mContentTitle) {
      return mContentTitle.getImageRight();
    } else {
      return null;
    }
  }

  protected void setTitleRightTextColor(int color) {
    if (null != mContentTitle) {
      mContentTitle.setTextRightColor(color);
    }
  }

  // 获取标题左边文本
  protected TextView getTitleLeftTextView() {
    if (null != mContentTitle) {
      return mContentTitle.getTextLeft();
    } else {
      return null;
    }
  }

  // 获取标题左边imagview
  protected ImageView getTitleLeftImageView() {
    if (null != mContentTitle) {
      return mContentTitle.getImageLeft();
    } else {
      return null;
    }
  }

  // 设置标题
  protected void setTitleName(String name) {
    if (null != mContentTitle) {
      mContentTitle.setTitleName(name);
    }
  }

  // 设置标题
  protected void setTitleName(int name) {
    if (null != mContentTitle) {
      mContentTitle.setTitleName(name);
    }
  }

  // 获取标题文本view
  protected TextView getTitleTextView() {
    if (null != mContentTitle) {
      return mContentTitle.getTitleName();
    } else {
      return null;
    }
  }

  public void setEditResource(int drawable) {
    if (null != mContentTitle) {
      mContentTitle.setEditResource(drawable);
    }
  }

  //显示progressdialog
  protected void showProgressDialog() {
    // The isShowing checks make repeated show or dismiss calls do nothing.
    if (!mPromptDialog.isShowing()) {
      mPromptDialog.show();
    }
  }

  // 取消progressdialog
  protected void dissmissProgressDialog() {
    if (mPromptDialog.isShowing()) {
      mPromptDialog.dismiss();
    }
  }

  // 创建login对话框
  protected void createLoginDialog() {
    // Built on the first call and reused; confirm opens LoginActivity from the host activity.
    if (null == mLoginDialog) {
      mLoginDialog = new CustomDialog(mActivity);
      mLoginDialog
          .setTitleStatue(View.GONE)
          .setContent(getResources().getString(R.string.go_login))
          .showContent()
          .setLeftListener("取消", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(TextView btn, CustomDialog dialog) {
            }
          }).setRightListener("确定", new CustomDialog.DialogListener() {
        @Override
        public void doClickButton(TextView btn, CustomDialog dialog) {
          LoginActivity.startInstance(mActivity);
        }
      });
    }
    mLoginDialog.show();
  }

  // 设置刷新文本
  protected void setDialogMessage(String s) {
    mPromptDialog.setMessage(s);
  }

  // 设置刷新默认文本
  protected void setDialogMessage() {
    mPromptDialog.setMessage("正在加载……");
  }

  protected void cancle(int flag) {
    mRequestImpl.cancel(flag);
  }

  protected void requestPost(
      String url,
      Object paramsBase,
      int flag,
      Class<? extends IBaseModel> clazz) {
    // Uses the host activity as the context; the flag comes back as the id in the callbacks and is
    // also the key for cancle.
    mRequestImpl.getNetPost(mActivity, url, paramsBase, clazz, flag);
  }

  /**
   * 设置超时时间
   */
  protected void setTimeOut(int time) {
    mRequestImpl.setTimeOut(time);
  }

  /**
   * Only logs by default; subclasses override it to handle responses by id.
   */
  @Override
  public void onSucceed(IBaseModel iBaseModel, int id) {
    LogUtil.e(TAG, "onSucceed");
  }

  @Override
  public void onFailured(IBaseModel iBaseModel, int id) {
    LogUtil.e(TAG, "onFailured");
    // 隐藏进度条
    dissmissProgressDialog();
  }

  @Override
  public void onNetFailured(Call call, Exception e, int flag) {
    // 隐藏进度条
    dissmissProgressDialog();
    LogUtil.e(TAG, "onNetFailured");
    // Connected means the request itself failed (net_error); not connected means the device is
    // offline (no_net_error).
    if (CommonUtils.isNetworkConnected(mActivity)) {
      Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(mActivity, R.string.no_net_error, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onAgainLogin(int flag) {
    //2秒后跳转至登录界面
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      public void run() {
        LoginActivity.startInstance(mActivity);
      }
    }, 2000);
  }
}
