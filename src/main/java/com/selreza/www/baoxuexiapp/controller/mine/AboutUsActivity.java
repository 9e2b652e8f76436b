/*
 * Shows the about-us screen with a title and one tappable row. Tapping the row opens the in-app
 * web view on the service base address with its "/bxxApis/" segment removed. The base class drives
 * the lifecycle hooks, and the row's click listener is attached in setListener.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.WebViewActivity;
import com.selreza.www.baoxuexiapp.util.LogUtil;

public class AboutUsActivity extends AbstractBaseActivity implements View.OnClickListener {
    private static final String TAG = "AboutUsActivity";
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        // resolveActivity returning null means no component answers the intent, so nothing is
        // started. The catch still covers a start that fails after the check passed.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", "AboutUsActivity not found because of ActivityNotFoundException");
            }
        }
    }
    @BindView(R.id.ll_link)
    LinearLayout mLL_link;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.setting_about_us);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {

        mLL_link.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                case R.id.ll_link:
                    // String.replace removes every occurrence of "/bxxApis/", so an API base that
                    // ends in that segment is cut back to the address before it, with no trailing
                    // slash.
                    WebViewActivity.startInstance(AboutUsActivity.this,NetConfig.BASE_URL.replace("/bxxApis/", ""));
                    break;

            }
        }
    }
}
