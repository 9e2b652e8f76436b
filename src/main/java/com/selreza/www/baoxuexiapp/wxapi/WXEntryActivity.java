/*
 * Receives WeChat SDK callbacks through the Umeng WXCallbackActivity base and logs each one. For a
 * login (SendAuth) or share (SendMessageToWX) response, it shows a long toast whose Chinese
 * message matches the error code, then closes the activity.
 */
package com.selreza.www.baoxuexiapp.wxapi;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.selreza.www.baoxuexiapp.util.LogUtil;

public class WXEntryActivity extends WXCallbackActivity {
    private static final String TAG = "WXEntryActivity";

    @Override
    public void onReq(BaseReq baseReq) {
   // Incoming requests are only logged; the superclass onReq is not called.
   LogUtil.e(TAG,"onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e(TAG,"onResp");
        String result = null;
        if (resp instanceof SendAuth.Resp) {
            // Maps the login result code to a message. For example, ERR_USER_CANCEL selects the
            // "authorization cancelled" text, and any code other than the four listed falls to
            // default.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "授权成功！";
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    result = "微信版本过低，授权失败！";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "已取消授权！";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "授权出现认证错误！";
                    break;
                default:
                    result = "授权出现未知错误！";
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Uses the same code mapping as the login branch, with share wording.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "分享已成功！";
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    result = "微信版本过低，分享失败！";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "已取消分享！";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "分享出现认证错误！";
                    break;
                default:
                    result = "分享出现未知错误！";
            }
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // Finishing ends this callback screen right away, while the long toast stays visible over
        // the next screen.
        finish();
    }
}
