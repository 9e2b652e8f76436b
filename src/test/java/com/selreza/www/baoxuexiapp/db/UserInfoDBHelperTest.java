/*
 * Checks the user table behind DBHelper against login replies parsed with Gson, run on Robolectric
 * so the SQLite database works on the JVM. Each test opens a new helper on a test database file in
 * open() and closes it in close(). close() also clears the ORMLite DAO cache, so the next test's
 * helper builds its DAOs anew instead of reusing ones cached for the closed connection. Rows are
 * keyed by user id: updateIsLogin marks one row as logged in, and queryLoginUser and updateFiled
 * act on that row.
 */
package com.selreza.www.baoxuexiapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.j256.ormlite.dao.DaoManager;
import com.selreza.www.baoxuexiapp.model.login.UserInfomationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserInfoDBHelperTest {

    private DBHelper dbHelper;
    private UserInfoDBHelper users;

    @Before
    public void open() {
        // The row count of 2 asserted in the second test assumes this file holds no rows left by
        // an earlier test.
        dbHelper = new DBHelper(RuntimeEnvironment.getApplication(), "baoxuexi_test.db", 1);
        users = dbHelper.getUserInfoDB();
    }

    @After
    public void close() {
        dbHelper.close();
        DaoManager.clearCache();
    }

    /**
     * 登录接口的回复：用户在 data 中，token 在顶层
     */
    private static UserInfo loginReply(String id, String nickname, String grade) {
        // The id is spliced into the token, so "42" gives "tok-42", which lets a test tell whose
        // token a row holds.
        String json = "{\"code\":\"1\",\"msg\":\"ok\",\"token\":\"tok-" + id + "\",\"data\":{\"id\":\"" + id
                + "\",\"nickname\":\"" + nickname + "\",\"mobilePhone\":\"13812345678\",\"sex\":\"1\","
                + "\"identity\":\"2\",\"grade\":\"" + grade + "\",\"avatar\":\"http://img/a.jpg\"}}";
        UserInfomationModel model = new Gson().fromJson(json, UserInfomationModel.class);
        // data carries no token, so the top-level one is copied onto the user before saving;
        // setToken returns a UserInfo, and that result is what gets saved.
        return model.getData().setToken(model.getToken());
    }

    @Test
    public void savedUserMarkedAsLoggedInIsFoundWithServerFieldsAndToken() {
        // Saving and marking the login are separate steps; saveOrUpDataUserInfo reports success as
        // a boolean.
        assertTrue(users.saveOrUpDataUserInfo(loginReply("42", "小明", "8")));
        users.updateIsLogin("42");

        // Every field from the JSON must survive the round trip, and isLogin reads "1" once
        // updateIsLogin has run for that id.
        UserInfo login = users.queryLoginUser();
        assertEquals("42", login.getId());
        assertEquals("1", login.getIsLogin());
        assertEquals("tok-42", login.getToken());
        assertEquals("小明", login.getNickname());
        assertEquals("8", login.getGrade());
        assertEquals("13812345678", login.getMobilePhone());
        assertEquals("http://img/a.jpg", login.getAvatar());
    }

    @Test
    public void loggingInAnotherUserLogsOutTheFirstAndSavingAgainUpdatesTheRow() {
        users.saveOrUpDataUserInfo(loginReply("42", "小明", "8"));
        users.updateIsLogin("42");
        users.saveOrUpDataUserInfo(loginReply("43", "小红", "10"));
        users.updateIsLogin("43");

        // Logging in 43 must turn 42's flag to "0", so only one row counts as logged in.
        assertEquals("43", users.queryLoginUser().getId());
        assertEquals("0", users.queryUserInfo("42").getIsLogin());

        // 退出登录：同一 id 再次保存是更新，不是新增
        UserInfo user = users.queryLoginUser();
        // Saving the same id with isLogin "0" changes the existing row instead of adding one:
        // afterwards no user is logged in and the table still holds exactly two rows.
        assertTrue(users.saveOrUpDataUserInfo(user.setIsLogin("0")));
        assertNull(users.queryLoginUser());
        assertEquals(2, users.queryAllUser().size());
    }

    @Test
    public void fieldUpdateChangesOnlyTheLoggedInUser() {
        users.saveOrUpDataUserInfo(loginReply("42", "小明", "8"));
        users.saveOrUpDataUserInfo(loginReply("43", "小红", "10"));
        users.updateIsLogin("43");

        // updateFiled takes a column name and a string value; only 43, the logged-in row, may
        // change, while 42 keeps its nickname.
        users.updateFiled("nickname", "新名字");
        users.updateFiled("grade", "12");

        assertEquals("新名字", users.queryLoginUser().getNickname());
        assertEquals("12", users.queryLoginUser().getGrade());
        assertEquals("小明", users.queryUserInfo("42").getNickname());
    }
}
