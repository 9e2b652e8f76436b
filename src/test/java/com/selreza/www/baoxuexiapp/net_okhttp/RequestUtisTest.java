package com.selreza.www.baoxuexiapp.net_okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selreza.www.baoxuexiapp.params.login.LoginParams;
import com.selreza.www.baoxuexiapp.params.login.SendCodeParams;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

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
        Map<String, String> map = RequestUtis.getParam(new LoginParams().setMobilePhone("13812345678").setPassword("secret1"));

        Map<String, String> expected = new HashMap<>();
        expected.put("mobilePhone", "13812345678");
        expected.put("password", "secret1");
        assertEquals(expected, new HashMap<>(map));
    }

    @Test
    public void nullParamsGiveAnEmptyForm() {
        assertTrue(RequestUtis.getParam(null).isEmpty());
    }
}
