/*
 * Stand-in for the umeng share library (not served by any registry here): the activity WeChat
 * calls back (the app's wxapi.WXEntryActivity extends it). It hands the incoming intent to the
 * WeChat SDK with the app id set by PlatformConfig.setWeixin, which calls onReq/onResp; an intent
 * the SDK does not take closes the activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean taken = false;
        try {
            taken = WXAPIFactory.createWXAPI(this, PlatformConfig.weixinId, false).handleIntent(intent, this);
        } catch (RuntimeException e) {
            // A malformed intent from outside.
        }
        if (!taken) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
