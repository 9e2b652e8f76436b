/*
 * Tests RequestUtis.getParam, which turns a params object into the string map sent as a form, and
 * one RequestImpl POST whose reply cannot be read as the expected model. The map tests pin which
 * fields go out: set ones from the class and from IBaseParams, keyed by field name, int fields
 * even at 0, and no unset object fields. The last test posts to a server whose address comes from
 * the baoxuexi.server system property. It records every listener callback, so it can assert that
 * exactly one outcome was reported.
 */
package com.selreza.www.baoxuexiapp.net_okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selreza.www.baoxuexiapp.params.login.LoginParams;
import com.selreza.www.baoxuexiapp.params.login.SendCodeParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestUtisTest {

    @Test
    public void sendsOwnAndInheritedFieldsByNameAndLeavesOutUnsetOnes() {
        SendCodeParams params = new SendCodeParams();
        params.setMobilePhone("13812345678").setCodeType(0).setToken("tok");

        Map<String, String> expected = new HashMap<>();
        expected.put("mobilePhone", "13812345678");
        expected.put("codeType", "0"); // int 字段未设也是 0，照样发送
        expected.put("token", "tok"); // 父类 IBaseParams 的字段
        // 父类的 id 未设置，不发送
        assertEquals(expected, new HashMap<>(RequestUtis.getParam(params)));
    }

    @Test
    public void loginFormCarriesPhoneAndPasswordOnly() {
        // The chained setters return the params object, so the form is built inline; only the two
        // set fields may appear.
        Map<String, String> map = RequestUtis.getParam(new LoginParams().setMobilePhone("13812345678").setPassword("secret1"));

        Map<String, String> expected = new HashMap<>();
        expected.put("mobilePhone", "13812345678");
        expected.put("password", "secret1");
        assertEquals(expected, new HashMap<>(map));
    }

    @Test
    public void nullParamsGiveAnEmptyForm() {
        // A null params object yields an empty map rather than an exception.
        assertTrue(RequestUtis.getParam(null).isEmpty());
    }

    @Test
    public void replyThatIsNoModelEndsTheRequestAsFailed() throws Exception {
        com.selreza.www.baoxuexiapp.Host.startServer();
        // Each callback is recorded as "kind flag", so the assertion sees which callback ran and
        // that the request's flag, 53, was passed through.
        java.util.List<String> told = new java.util.ArrayList<>();
        RequestListener listener = new RequestListener() {
            @Override public void onSucceed(com.selreza.www.baoxuexiapp.base.IBaseModel m, int flag) { told.add("succeed " + flag); }
            @Override public void onFailured(com.selreza.www.baoxuexiapp.base.IBaseModel m, int flag) { told.add("failured " + flag); }
            @Override public void onNetFailured(okhttp3.Call call, Exception e, int flag) { told.add("netFailured " + flag); }
            @Override public void onAgainLogin(int flag) { told.add("againLogin " + flag); }
        };
        // the notes site's page, an HTML page where a JSON reply was expected
        new RequestImpl(listener, org.robolectric.RuntimeEnvironment.getApplication()).getNetPost(null,
                System.getProperty("baoxuexi.server") + "/subject.html", null, 53,
                com.selreza.www.baoxuexiapp.model.GetUpdateModel.class);
        com.selreza.www.baoxuexiapp.Host.settle();
        // A reply that cannot be parsed is reported once, through onNetFailured, and never through
        // onSucceed or onFailured.
        assertEquals("[netFailured 53]", told.toString());
    }
}
