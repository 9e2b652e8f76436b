/*
 * Process-wide setup and shared state: onCreate stores the Application as a static context, opens
 * the private "userPersional" preferences, configures StrictMode, starts Fresco with downsampling,
 * turns on request logging and configures the share and analytics SDKs. The static accessors then
 * serve any class that has no Context of its own. The current user id is kept in those
 * preferences, while the tourists grade and theme color live only in static fields. Every accessor
 * depends on onCreate having run first, because the context and preferences fields are null until
 * then.
 */
package com.selreza.www.baoxuexiapp.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestImpl;
import com.selreza.www.baoxuexiapp.util.ChannelUtil;
import com.selreza.www.baoxuexiapp.util.LogUtil;

public class MyApplication extends Application {

  /**
   * Set in onCreate and never cleared, so it lasts as long as the process.
   */
  private static Context mApplicationcontext;
  private static SharedPreferences sharedPreferences;
  private static final String TAG = "MyApplication";
  /**
   * Held only in a static field, so it is null again after each process restart.
   */
  private static String mTouristsGrade;
  /**
   * Hex color string; it is public, so it can be changed directly as well as through
   * setThemeColor.
   */
  public static String mThemeColor = "#30C17C";

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  public void onCreate() {
    super.onCreate();
    //全局对象
    mApplicationcontext = this;
    //全局变量 当前用户ID
    if (null == sharedPreferences) {
      sharedPreferences = getSharedPreferences("userPersional", Context.MODE_PRIVATE);
    }
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    builder.detectFileUriExposure();
    // 在initialize前调用此配置即可
    ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
        .setDownsampleEnabled(true)//开启图片降采样
        .build();
    Fresco.initialize(this, config);
    // 可以设置网络请求，是否打印log
    RequestImpl.setIsLog(true);
    // 获取分享客户端唯一标示
    UMShareAPI.get(this);
    // 友盟相关配置 start
    // 配置分享开关debug，上线注意要改
    Config.DEBUG = true;
    // 未安装客户端时跳转应用商店
    Config.isJumptoAppStore = true;
    // 友盟初始化
    UMConfigure.init(this, "", ChannelUtil.getChannel(this),
        UMConfigure.DEVICE_TYPE_PHONE, "");
    // 开启日志
    UMConfigure.setLogEnabled(true);
    // 日志加密
    UMConfigure.setEncryptEnabled(true);
    // 各平台appKey及appSecret配置
    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
        "http://sns.whalecloud.com");
    // 友盟相关配置 end

  }

  // multiDex分包方法 必须最先初始化
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // This runs before onCreate, so classes in secondary dex files can be loaded by the time
    // onCreate touches the libraries.
    MultiDex.install(this);
  }

  /**
   * 获取全局上下文
   */
  public static Context getMyApplicationcontext() {
    return mApplicationcontext;
  }

  /**
   * 获取全局SahredPreferences
   */
  public static SharedPreferences getSharedPreferences() {
    return sharedPreferences;
  }

  /**
   * 获取当前登录用户id
   */
  public static String getmCurrentUserId() {
    // Returns null when no id was ever stored, or when null was stored.
    String currentUserId = sharedPreferences.getString("currentUserId", null);
    LogUtil.e(TAG, "getmCurrentUserId----->currentUserId=" + currentUserId);
    return currentUserId;
  }

  /**
   * 存放当前登录用户id到SharedPreferences
   */
  public static void setmCurrentUserId(String currentUserId) {
    LogUtil.e(TAG, "setmCurrentUserId------>currentUserId=" + currentUserId);
    // commit writes synchronously before returning; storing null removes the key, so the getter
    // then returns null.
    sharedPreferences.edit().putString("currentUserId", currentUserId).commit();
  }


  public static String getTouristsGrade() {
    LogUtil.e(TAG, "getTouristsGrade------>mTouristsGrade=" + mTouristsGrade);
    return mTouristsGrade;
  }


  public static void setTouristsGrade(String TouristsGrade) {
    LogUtil.e(TAG, "setTouristsGrade------>mTouristsGrade=" + mTouristsGrade);
    mTouristsGrade = TouristsGrade;
  }

  public static String getThemeColor() {
    return mThemeColor;
  }

  public static void setThemeColor(String themeColor) {
    mThemeColor = themeColor;
  }

}
