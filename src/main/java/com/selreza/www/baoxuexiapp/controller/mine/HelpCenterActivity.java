/*
 * Help screen with a title and a right-hand title action labelled from help_right; tapping that
 * action opens the feedback screen. No data is loaded, and the base-class hooks for data and
 * listeners are empty.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.util.LogUtil;

public class HelpCenterActivity extends AbstractBaseActivity {

    private static final String TAG = "HelpCenterActivity";

    /**
     * Starts the screen only when the intent resolves to a component. A failed start is logged
     * instead of thrown.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, HelpCenterActivity.class);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", "HelpCenterActivity not found because of ActivityNotFoundException");
            }
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.help_title);
        getTitleRightTextView().setText(R.string.help_right);
        // The listener is attached here in initView because setListener stays empty. It launches
        // FeedbackActivity through that class's own resolve-and-start helper.
        getTitleRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.startInstance(HelpCenterActivity.this);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {

    }
}
