/*
 * Base activity that builds a shared frame (status bar spacer, title bar, content area) around
 * each screen and runs a fixed setup order in onCreate. The layout from getContentViewId is
 * inflated into the content frame and ButterKnife binds it; then initView, initData, setData and
 * setListener run in that order. Each activity owns a RequestImpl whose callbacks come back to the
 * RequestListener methods here. On failure those methods hide the progress dialog and show a
 * network toast; onAgainLogin schedules a login redirect. A static permission helper requests
 * runtime permissions on the top activity and reports through one listener shared by all
 * activities.
 */
package com.selreza.www.baoxuexiapp.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.inter.PermissionListener;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestImpl;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestListener;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.StatusBarUtil;
import com.selreza.www.baoxuexiapp.view.CustomDialog;
import com.selreza.www.baoxuexiapp.view.PromptDialog;
import com.selreza.www.baoxuexiapp.view.TitleViewLinearLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public abstract class AbstractBaseActivity extends AppCompatActivity implements RequestListener {

  private static final String TAG = "AbstractBaseActivity";

  private FrameLayout mContentView;
  private TitleViewLinearLayout mContentTitle;
  private RequestImpl mRequestImpl;
  private View mTopView;
  /**
   * Read only once, in onCreate; to skip the translucent status bar a subclass must set it to
   * false before super.onCreate runs.
   */
  protected boolean mIsStatus = true;
  protected PromptDialog mPromptDialog;
  private CustomDialog mLoginDialog; // 登录提示对话框
  /**
   * Static, so it is shared by every activity. Each requestPermission call replaces the listener
   * and the flag, so only the latest request is reported, through whichever activity receives the
   * result.
   */
  private static PermissionListener mPermissionListener;
  private static int mFlagPermission = 0;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 获取actionbar前调用方法，隐藏标题
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    // 设置基础布局
    super.setContentView(R.layout.activity_base_layout);
    if (mIsStatus) {
      // 透明状态栏
      StatusBarUtil.setStatusBarTans(this);
    }
    // 栈控制添加activity
    ControllerUtils.addActivity(this);

    mRequestImpl = new RequestImpl(this, this);

    mContentView = (FrameLayout) findViewById(R.id.activity_base_content);
    mContentTitle = (TitleViewLinearLayout) findViewById(R.id.acticity_base_title);
    mTopView = findViewById(R.id.v_top);

    ViewGroup.LayoutParams layoutParams = mTopView.getLayoutParams();
    // Gives the spacer view the status bar height so the title bar sits below a translucent status
    // bar; the params object is changed in place before the first layout.
    layoutParams.height = StatusBarUtil.getStatusBarHeight(this);

    // The layout, the dialog and the binding are all set up before the four hooks, so initView can
    // already use bound views and the progress dialog.
    setMyContentView(getContentViewId());
    mPromptDialog = new PromptDialog(AbstractBaseActivity.this, R.style.DialogTheme);
    ButterKnife.bind(this);
    initView();
    initData();
    setData();
    setListener();
  }

  // 设置内容view
  public void setMyContentView(int layoutResID) {
    // A zero resource id means the subclass supplies no content layout.
    if (layoutResID != 0) {
      View contentView = getLayoutInflater().inflate(layoutResID, null);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT, 1);
      mContentView.addView(contentView, lp);
    }
  }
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

  // 设置title背景颜色
  protected void setTitleViewColor(String color) {
    if (null != mContentTitle) {
      mContentTitle.setTitleColor(color);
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

  // 获取标题右边imageview Two
  protected ImageView getTitleRightITwomageView() {
    if (null != mContentTitle) {
      return mContentTitle.getImageRightTwo();
    } else {
      return null;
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

  // 获取标题文本view
  protected TextView getTitleTextView() {
    if (null != mContentTitle) {
      return mContentTitle.getTitleName();
    } else {
      return null;
    }
  }

  // 设置标题
  protected void setTitleName(int nameId) {
    if (null != mContentTitle) {
      mContentTitle.setTitleName(nameId);
    }
  }

  public void setEditResource(int drawable) {
    if (null != mContentTitle) {
      mContentTitle.setEditResource(drawable);
    }
  }

  protected abstract int getContentViewId();

  protected abstract void initView();

  protected abstract void initData();

  protected abstract void setData();

  protected abstract void setListener();

  //显示progressdialog
  protected void showProgressDialog() {
    // mPromptDialog is created in onCreate, so these helpers need onCreate to have run; the
    // isShowing checks make repeated show or dismiss calls do nothing.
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

  // 设置dialog消失时间
  protected void setProgressDialogTime(int time) {
    if (null != mPromptDialog) {
      mPromptDialog.setTime(time);
    }
  }

  // 设置刷新文本
  protected void setDialogMessage(String s) {
    mPromptDialog.setMessage(s);
  }

  // 设置刷新默认文本
  protected void setDialogMessage() {
    mPromptDialog.setMessage("正在加载……");
  }

  // 创建login对话框
  protected void createLoginDialog() {
    // Built once and reused on later calls; the cancel button has no action of its own, and
    // confirm opens LoginActivity.
    if (null == mLoginDialog) {
      mLoginDialog = new CustomDialog(AbstractBaseActivity.this);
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
          LoginActivity.startInstance(AbstractBaseActivity.this);
        }
      });
    }
    mLoginDialog.show();
  }

  // 网络加载失败后刷新页面
  protected void onNetworkViewRefresh() {
  }

  /**
   * Only logs; subclasses override it and tell requests apart by id, which is the flag given to
   * requestPost.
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
    LogUtil.e(TAG, "onNetFailured");
    // 隐藏进度条
    dissmissProgressDialog();
    // Separates the two kinds of failure: with a connection the request itself failed (net_error),
    // and without one the device is offline (no_net_error).
    if (CommonUtils.isNetworkConnected(AbstractBaseActivity.this)) {
      Toast.makeText(AbstractBaseActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(AbstractBaseActivity.this, R.string.no_net_error, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onAgainLogin(int flag) {
    //2秒后跳转至登录界面
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      public void run() {
        LoginActivity.startInstance(AbstractBaseActivity.this);
      }
    }, 2000);
  }

  /**
   * 网络请求
   */
  protected void requestPost(
      String url,
      Object paramsBase,
      int flag,
      Class<? extends IBaseModel> clazz) {
    // The flag travels with the request and comes back as the id in the callbacks; cancle takes
    // the same flag.
    mRequestImpl.getNetPost(this, url, paramsBase, clazz, flag);
  }

  protected void cancle(int flag) {
    mRequestImpl.cancel(flag);
  }

  /**
   * 设置超时时间
   */
  protected void setTimeOut(int time) {
    mRequestImpl.setTimeOut(time);
  }

  @Override
  protected void onDestroy() {
    //移除栈内存储的activity对象控制
    ControllerUtils.removeActivity(this);
    super.onDestroy();
    LogUtil.e(TAG, "name=" + getClass().getSimpleName());
  }

//-------------------------------------- 动态获取权限start --------------------------------------------------

  private static final int CODE_REQUEST_PERMISSION = 1;

  /**
   * android 6.0 以上系统需要动态申请权限<br>
   * 如果已经获取了权限，那么直接执行granted方法 否则申请权限
   */
  public static void requestPermission(String[] permissions, int flag,
      PermissionListener listener) {
    // The flag is stored before the top-activity check, so it is replaced even when the call
    // returns without any callback.
    mFlagPermission = flag;
    Activity topActivity = ControllerUtils.getTopActivity();

    // With no top activity the request is dropped and the listener is never called.
    if (topActivity == null) {
      return;
    }
    mPermissionListener = listener;
    List<String> mPermissionList = new ArrayList<>();
    // Only permissions not yet granted are requested; for example, with CAMERA already granted,
    // [CAMERA, RECORD_AUDIO] requests only RECORD_AUDIO.
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(topActivity, permission)
          != PackageManager.PERMISSION_GRANTED) {
        mPermissionList.add(permission);
      }
    }
    // Also true for an empty permissions array; onGranted then runs synchronously before this
    // method returns.
    if (mPermissionList.isEmpty()) {//只有当选中的权限都已经获取到时 才直接返回成功
      mPermissionListener.onGranted(mFlagPermission);
    } else {
      //非阻塞请求权限
      ActivityCompat.requestPermissions(topActivity,
          mPermissionList.toArray(new String[mPermissionList.size()]),
          CODE_REQUEST_PERMISSION);
    }
  }

  /**
   * The system delivers the result to the activity passed to requestPermissions, so the static
   * listener is called only when that top activity extends this class.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case CODE_REQUEST_PERMISSION:
        // An empty result array means the request was interrupted; in that case neither onGranted
        // nor onDenied is called.
        if (grantResults.length > 0) {
          List<String> deniedPermissions = new ArrayList<>();
          // permissions and grantResults are parallel arrays, so index i pairs a permission with
          // its result.
          for (int i = 0; i < grantResults.length; i++) {
            int grantResult = grantResults[i];
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
              String permission = permissions[i];

              deniedPermissions.add(permission);
            }
          }
          LogUtil.e(TAG, "mFlagPermission=" + mFlagPermission);
          // Example: if two permissions are requested and one is refused, onDenied gets a
          // one-element list; onGranted needs every entry granted.
          if (deniedPermissions.isEmpty()) {
            // 只有全部权限请求成功才回调onGranted()方法
            mPermissionListener.onGranted(mFlagPermission);
          } else {
            mPermissionListener.onDenied(deniedPermissions, mFlagPermission);
          }
        }
        break;
      default:
        break;
    }
  }
//-------------------------------------- 动态获取权限end --------------------------------------------------
}
