/*
 * Shows the settings menu and routes each row tap. System settings and about-us open their screens
 * directly. Account security opens the phone/password screen only when the shared preference
 * "isLogin" is true, and otherwise shows a login dialog. The fourth row starts an image crop
 * through CropUtil. The crop comes back in onActivityResult, which reads the cropped PNG, logs its
 * pixel size and shows it in iv_bitmap. The overrides getContentViewId, initView, initData and
 * setListener supply the base activity's layout, row titles, display width and click listeners.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.util.CropUtil;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.view.GoToNextLayout;

import java.io.File;

public class SettingActivity extends AbstractBaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    @BindView(R.id.ll_system_setting)
    GoToNextLayout mLL_setting;
    @BindView(R.id.ll_account_security)
    GoToNextLayout mLL_security;
    @BindView(R.id.ll_about_us)
    GoToNextLayout mLL_about_us;
    @BindView(R.id.ll_talk_package)
    GoToNextLayout mLL_talk_package;

    @BindView(R.id.iv_bitmap)
    ImageView iv_bitmap;
    private int width;

    /**
     * The intent is resolved with MATCH_DEFAULT_ONLY before starting, so nothing happens when no
     * activity matches. A start that still fails with ActivityNotFoundException is logged rather
     * than thrown to the caller.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", "SettingActivity not found because of ActivityNotFoundException");
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Each GoToNextLayout row gets its label from a string resource here, and the screen title
        // is set through the base class.
        setTitleName(R.string.setting);
        mLL_security.setTitleName(R.string.setting_account_security);
        mLL_setting.setTitleName(R.string.setting_system_setting);
        mLL_about_us.setTitleName(R.string.setting_about_us);
        mLL_talk_package.setTitleName(R.string.setting_talk_package);
    }

    @Override
    protected void initData() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mLL_security.setOnClickListener(this);
        mLL_setting.setOnClickListener(this);
        mLL_about_us.setOnClickListener(this);
        mLL_talk_package.setOnClickListener(this);
    }

    /**
     * All four rows share this listener, and the view id picks the action.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.ll_system_setting:
                    SystemSettingActivity.startInstance(this);
                    break;
                case R.id.ll_account_security:
                    // "isLogin" defaults to false, so a missing preference counts as logged out.
                    // SettingPhonePasswordActivity writes false to the same key on logout, so
                    // after logging out this row shows the login dialog again.
                    SharedPreferences sharedPreferences = MyApplication.getSharedPreferences();
                    if (sharedPreferences.getBoolean("isLogin", false)) {
                        SettingPhonePasswordActivity.startInstance(SettingActivity.this);
                    } else {
                        createLoginDialog();
                    }
                    break;
                case R.id.ll_about_us:
                    AboutUsActivity.startInstance(this);
                    break;
                case R.id.ll_talk_package:
                    CropUtil.cropImage(this);
                    break;

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4: request code of the crop started by CropUtil.cropImage
        if (4 == requestCode) {
            // Any other result code, for example a cancelled crop, is only logged and leaves
            // iv_bitmap unchanged.
            if (resultCode == RESULT_OK) {
                // The crop output is read from the fixed file name screenshot_cut.png under
                // CropUtil.sdCardPath.
                String path = CropUtil.sdCardPath + File.separator + "screenshot_cut.png";
                BitmapFactory.Options options=new BitmapFactory.Options();
                // With inJustDecodeBounds set, this first decode fills only outWidth and outHeight
                // without allocating pixels; those values feed the log line below. The second
                // decodeFile call loads the real bitmap. If the file cannot be decoded, decodeFile
                // returns null and setImageBitmap(null) leaves the view empty.
                options.inJustDecodeBounds =true;
                BitmapFactory.decodeFile(path, options);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                ToastHelper.shortshow("截图成功");
                LogUtil.e(TAG, "宽：" + options.outWidth+"------高："+options.outHeight);
                iv_bitmap.setImageBitmap(bitmap);
            } else {
                LogUtil.e(TAG, "结果：" + resultCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
