/*
 * Exercises the mine tab and the screens behind it (profile, nickname, settings, feedback and
 * messages), starting from MainActivity, against a server the class starts once. Before each test,
 * Media is registered as the content provider for the media store authority and camera and storage
 * permissions are granted. The camera, gallery and crop intents are then answered by writing PNG
 * files with image() and handing results back through receiveResult. Popups and pickers are driven
 * through helpers: popupItem taps the newest window's list, and pick turns NumberPickers through
 * reflection and then taps finish. Results are checked in the views, in the local user record read
 * by user(), and in StubServer.lastFeedback.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.controller.MainActivity;
import com.selreza.www.baoxuexiapp.controller.WebViewActivity;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The mine tab and the screens it opens, from the main screen, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class. Host.register, Host.logIn, Host.post and every screen request
        // need this server.
        Host.startServer();
    }

    @Before
    public void device() {
        // rows is static, so it is emptied before each test. Ids come from row positions, so rows
        // left from an earlier test would shift every id.
        Media.rows.clear();
        // Media is registered under MediaStore.AUTHORITY, so the app's inserts and queries on
        // image URIs go to it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Both permissions are granted up front. The refusal test denies the camera again
        // afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void mineTabFollowsTheLogin() throws Exception {
        MainActivity main = mineTab();
        TextView nickname = main.findViewById(R.id.tv_nickname);
        assertEquals(main.getString(R.string.mine_userinfo_please), nickname.getText().toString());
        Host.click(main.findViewById(R.id.rl_edit));
        // A visitor who taps the profile row is sent to LoginActivity.
        Host.next(main, LoginActivity.class);

        Host.register("13800001300", "secret1", "8");
        // The nickname view captured before the login changes to "同学1300" without MainActivity
        // being rebuilt.
        Host.logIn("13800001300", "secret1");
        assertEquals("同学1300", nickname.getText().toString());
        Host.click(main.findViewById(R.id.ll_gold_task));
        // The gold-task entry only shows a toast.
        assertEquals("跳转金币任务", ShadowToast.getTextOfLatestToast());
        Host.click(main.findViewById(R.id.rl_edit));
        // Once logged in, the same row opens UserInfoActivity instead of LoginActivity.
        Host.next(main, UserInfoActivity.class);
    }

    @Test
    public void profileTakesAvatarFromCameraAndBackgroundFromGallery() throws Exception {
        MainActivity main = loggedIn("13800001301");
        Host.click(main.findViewById(R.id.rl_edit));
        UserInfoActivity info = Host.next(main, UserInfoActivity.class);

        Host.click(info.findViewById(R.id.iv_userinfo_camera));
        // Popup item 0 is the camera and item 1 the gallery, as the intent actions checked in
        // these tests show.
        popupItem(0);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The EXTRA_OUTPUT URI comes from Media.insert, so Media.path finds the file that the
        // camera result should leave behind.
        image(Media.path(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 640, 480);
        // The result intent is empty because the picture is already at EXTRA_OUTPUT.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The upload runs in the background, so the test waits until the local record holds an
        // avatar.
        Host.waitFor(() -> !user().getAvatar().isEmpty());
        // The saved avatar is an address containing "/files/", not the local path of the picture.
        assertTrue(user().getAvatar().contains("/files/"));
        // The mine tab and the profile screen both show the uploaded avatar.
        assertTrue(shows(main.findViewById(R.id.personicon), user().getAvatar()));
        assertTrue(shows(info.findViewById(R.id.iv_userinfo_userhead), user().getAvatar()));

        Host.click(info.findViewById(R.id.iv_userinfo_backgroud));
        popupItem(1);
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bg.png");
        image(picked.getPath(), 800, 600);
        // The result carries the content URI from Media.add. The app can resolve it to the file
        // through the _data column that Media.query returns.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Media.add(picked.getPath())));
        Host.waitFor(() -> !user().getBackground().isEmpty());
        assertTrue(shows(main.findViewById(R.id.iv_background), user().getBackground()));
    }

    @Test
    public void profileTakesSexGradeIdentityAndBirthdayFromThePickers() throws Exception {
        MainActivity main = loggedIn("13800001302");
        Host.click(main.findViewById(R.id.rl_edit));
        UserInfoActivity info = Host.next(main, UserInfoActivity.class);

        Host.click(info.findViewById(R.id.iv_mine_userinfo_sex));
        // Wheel value 1 for sex is stored as "0" and shown as "女".
        pick(R.id.tv_finish, 1);
        Host.waitFor(() -> "0".equals(user().getSex()));
        assertEquals("女", text(info, R.id.tv_mine_userinfo_sex));

        Host.click(info.findViewById(R.id.iv_mine_userinfo_grade));
        // Grade wheel value 3 is stored as "10" and shown as "高一".
        pick(R.id.tv_finish, 3);
        Host.waitFor(() -> "10".equals(user().getGrade()));
        assertEquals("高一", text(info, R.id.tv_mine_userinfo_grade));

        Host.click(info.findViewById(R.id.iv_mine_userinfo_identity));
        // Identity wheel value 1 is stored as "1" and shown as "老师".
        pick(R.id.tv_finish, 1);
        Host.waitFor(() -> "1".equals(user().getIdentity()));
        assertEquals("老师", text(info, R.id.tv_mine_userinfo_identity));

        Host.click(info.findViewById(R.id.iv_mine_userinfo_birthday));
        // The values 2015, 6 and 1 give a birthday starting "2015-06-01-", so the month is written
        // with two digits.
        pick(R.id.tv_time_finish, 2015, 6, 1);
        Host.waitFor(() -> user().getBirthday().startsWith("2015-06-01-"));
        // The label shows the whole stored string, including whatever follows the last dash.
        assertEquals(user().getBirthday(), text(info, R.id.tv_mine_userinfo_birthday));
    }

    @Test
    public void nicknameIsSavedAndTheMineTabTold() throws Exception {
        MainActivity main = loggedIn("13800001303");
        Host.click(main.findViewById(R.id.rl_edit));
        UserInfoActivity info = Host.next(main, UserInfoActivity.class);
        Host.click(info.findViewById(R.id.iv_mine_userinfo_nickname));
        UpdateNicknameActivity edit = Host.next(info, UpdateNicknameActivity.class);
        EditText input = edit.findViewById(R.id.et_update_nickname_input);
        // The editor opens filled with the current nickname.
        assertEquals("同学1303", input.getText().toString());

        Host.type(input, "学习小能手");
        Host.click(edit.findViewById(R.id.tv_update_nickname_save));
        Host.waitFor(edit::isFinishing);
        assertEquals("学习小能手", user().getNickname());
        assertEquals("学习小能手", text(info, R.id.tv_mine_userinfo_nickname));
        // The profile screen and the mine tab both show the new name after the editor closes.
        assertEquals("学习小能手", text(main, R.id.tv_nickname));
    }

    @Test
    public void settingsOpenSystemSettingsAccountAboutUsAndCrop() throws Exception {
        MainActivity main = loggedIn("13800001304");
        Host.click(title(main, R.id.iv_fragment_title_right));
        SettingActivity setting = Host.next(main, SettingActivity.class);

        Host.click(setting.findViewById(R.id.ll_account_security));
        Host.next(setting, SettingPhonePasswordActivity.class);

        Host.click(setting.findViewById(R.id.ll_about_us));
        AboutUsActivity about = Host.next(setting, AboutUsActivity.class);
        Host.click(about.findViewById(R.id.ll_link));
        WebViewActivity web = Host.next(about, WebViewActivity.class);
        // The about-us link points at the local server's port, read from the baoxuexi.port system
        // property.
        assertEquals("http://127.0.0.1:" + Integer.getInteger("baoxuexi.port"), web.getIntent().getStringExtra("url"));

        Host.click(setting.findViewById(R.id.ll_talk_package));
        // The talk-package entry starts a crop for a result. A 300×200 picture is written at its
        // output path before the result is delivered.
        Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(out.getPath(), 300, 200);
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        ImageView shown = setting.findViewById(R.id.iv_bitmap);
        // The bitmap shown has the picture's width of 300, so the screen decoded the file the crop
        // produced.
        assertEquals(300, ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        File cache = new File(setting.getExternalCacheDir(), "image_cache/a.jpg");
        cache.getParentFile().mkdirs();
        // A 2048-byte file in image_cache should be shown as 2048 / 1024 = "2.00KB".
        java.nio.file.Files.write(cache.toPath(), new byte[2048]);
        Host.click(setting.findViewById(R.id.ll_system_setting));
        SystemSettingActivity system = Host.next(setting, SystemSettingActivity.class);
        Host.waitFor(() -> "2.00KB".equals(text(system, R.id.wipecachesize)));
        Host.click(system.findViewById(R.id.ll_wipeCache));
        // After the wipe, the size label reads "无缓存" and the file has been deleted.
        Host.waitFor(() -> "无缓存".equals(text(system, R.id.wipecachesize)));
        assertFalse(cache.exists());
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());

        ImageView lock = ((com.selreza.www.baoxuexiapp.view.CheckButtonLayout) system.findViewById(R.id.cb_read_lock)).getImageView();
        Host.click(lock);
        // The drawable's resource id is checked, and it flips between back and rightarrow on
        // successive taps.
        assertEquals(R.mipmap.back, shadowOf(lock.getDrawable()).getCreatedFromResId());
        Host.click(lock);
        assertEquals(R.mipmap.rightarrow, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedbackIsSentWithAPicture() throws Exception {
        MainActivity main = mineTab();
        FeedbackActivity feedback = feedbackForm(main);

        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800001305");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("打开题目很慢");
        Host.click(feedback.findViewById(R.id.iv_upload));
        // The uploaded picture must show in the form before it is submitted.
        popupItem(1);
        Intent gallery = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "slow.png");
        image(picked.getPath(), 320, 240);
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Media.add(picked.getPath())));
        assertNotNull(((ImageView) feedback.findViewById(R.id.iv_upload)).getDrawable());

        Host.click(feedback.findViewById(R.id.bt_login));
        // Popup position 1 is sent as type "2". The other feedback test picks position 0 and sends
        // type "1".
        popupItem(1);
        Host.waitFor(feedback::isFinishing);
        String sent = server.StubServer.lastFeedback();
        // The message names the failing check together with the whole sent body. "/files/" shows
        // the picture was uploaded before the feedback was sent.
        assertTrue(sent, sent.contains("\"content\":\"打开题目很慢\"") && sent.contains("\"type\":\"2\"") && sent.contains("/files/"));
    }

    @Test
    public void messagesListTheTasks() throws Exception {
        MainActivity main = loggedIn("13800001306");
        Host.click(title(main, R.id.iv_fragment_title_left));
        MessageActivity messages = Host.next(main, MessageActivity.class);
        ListView list = messages.findViewById(R.id.listview);
        // The server answers with three tasks, and the first is "完善个人资料".
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("完善个人资料", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_system_message_task)).getText().toString());
        Host.click(messages.findViewById(R.id.tv_message_activity));
        // The activity tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.vp_message)).getCurrentItem());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void visitorIsSentToLogInByTheEntriesThatNeedIt() {
        MainActivity main = mineTab();
        Host.click(title(main, R.id.iv_fragment_title_left));
        Host.next(main, LoginActivity.class);
        Host.click(main.findViewById(R.id.ll_my_wealth));
        Host.next(main, LoginActivity.class);
        // No toast explains the redirect: the visitor is just sent to LoginActivity.
        assertNull(ShadowToast.getTextOfLatestToast());

        Host.click(title(main, R.id.iv_fragment_title_right));
        SettingActivity setting = Host.next(main, SettingActivity.class);
        Host.click(setting.findViewById(R.id.ll_account_security));
        // Account security does not redirect at once. It shows a go_login dialog, and only its
        // ensure button opens LoginActivity.
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.go_login), ((TextView) login.findViewById(R.id.tv_dialog_info)).getText().toString());
        Host.click(login.findViewById(R.id.tv_dialog_ensure));
        Host.next(setting, LoginActivity.class);
    }

    @Test
    public void logOutAndALostSessionEndTheLoggedInMineTab() throws Exception {
        MainActivity main = loggedIn("13800001310");
        Host.click(title(main, R.id.iv_fragment_title_right));
        SettingActivity setting = Host.next(main, SettingActivity.class);
        Host.click(setting.findViewById(R.id.ll_account_security));
        // The account screen's button logs out, and the mine tab goes back to the placeholder.
        Host.click(Host.next(setting, SettingPhonePasswordActivity.class).findViewById(R.id.bt_login));
        assertEquals(main.getString(R.string.mine_userinfo_please), text(main, R.id.tv_nickname));

        main = loggedIn("13800001311");
        // loggedIn always uses "secret1", so this second login makes the token held here stale.
        Host.post("login", "mobilePhone", "13800001311", "password", "secret1"); // on another phone
        Host.click(title(main, R.id.iv_fragment_title_left));
        MessageActivity messages = Host.next(main, MessageActivity.class);
        // Opening messages sends the stale token, and the refusal shows the lost-login toast,
        // clears "isLogin" and then opens LoginActivity.
        Host.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApplication.getSharedPreferences().getBoolean("isLogin", true));
        Host.waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Host.next(messages, LoginActivity.class);
    }

    @Test
    public void nicknameSaveFollowsItsLengthRule() throws Exception {
        MainActivity main = loggedIn("13800001312");
        Host.click(main.findViewById(R.id.rl_edit));
        UserInfoActivity info = Host.next(main, UserInfoActivity.class);
        Host.click(info.findViewById(R.id.iv_mine_userinfo_nickname));
        UpdateNicknameActivity edit = Host.next(info, UpdateNicknameActivity.class);
        EditText input = edit.findViewById(R.id.et_update_nickname_input);
        // The name is refused at 0, 3 and 16 characters. The 15-character name below is taken.
        for (String refused : new String[]{"", "小明呀", "一二三四五六七八九十一二三四五六"}) {
            Host.type(input, refused);
            Host.click(edit.findViewById(R.id.tv_update_nickname_save));
            assertFalse(refused, edit.isFinishing());
        }
        // The rule is the name's length, wherever the cursor stands: a sixteenth character typed
        // in the middle is refused, a first one typed in front of fourteen is taken.
        Host.type(input, "一二三四五六七八九十一二三四五");
        input.setSelection(3);
        typeHere(input, "六");
        Host.click(edit.findViewById(R.id.tv_update_nickname_save));
        assertFalse(edit.isFinishing());
        Host.type(input, "二三四五六七八九十一二三四五");
        input.setSelection(0);
        typeHere(input, "一");
        Host.click(edit.findViewById(R.id.tv_update_nickname_save));
        Host.waitFor(edit::isFinishing);
        // The saved name starts with "一", so the text went in at the cursor and not at the end.
        assertEquals("一二三四五六七八九十一二三四五", user().getNickname());
    }

    @Test
    public void feedbackNeedsContactAndContentAndGoesWithoutAPicture() throws Exception {
        MainActivity main = mineTab();
        FeedbackActivity feedback = feedbackForm(main);
        String before = server.StubServer.lastFeedback();

        Host.click(feedback.findViewById(R.id.bt_login));
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("qq 12345");
        Host.click(feedback.findViewById(R.id.bt_login));
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.StubServer.lastFeedback());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("题目有错字");
        Host.click(feedback.findViewById(R.id.bt_login));
        popupItem(0);
        Host.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String sent = server.StubServer.lastFeedback();
        assertTrue(sent, sent.contains("\"contactWay\":\"qq 12345\"") && sent.contains("\"type\":\"1\"")
                && sent.contains("\"feedbackPic\":\"\""));
    }

    @Test
    public void withTheNetworkGoneTheMessagesStopLoadingAndTheUploadsSayTheyFailed() throws Exception {
        MainActivity main = loggedIn("13800001314");
        // While Host.offline is in effect, the messages request fails with the net_error toast.
        Host.offline(() -> {
            Host.click(title(main, R.id.iv_fragment_title_left));
            MessageActivity messages = Host.next(main, MessageActivity.class);
            Host.waitFor(() -> main.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
            // The refresh spinner must stop after the failure and not keep spinning.
            assertFalse(((android.support.v4.widget.SwipeRefreshLayout) messages.findViewById(R.id.refreshlayout)).isRefreshing());
        });

        Host.click(main.findViewById(R.id.rl_edit));
        UserInfoActivity info = Host.next(main, UserInfoActivity.class);
        Host.click(info.findViewById(R.id.iv_userinfo_userhead));
        popupItem(1);
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        image(picked.getPath(), 320, 240);
        // The toast count is taken before and compared after, because only the start of the
        // failure text is known.
        int toasts = ShadowToast.shownToastCount();
        Host.offline(() -> {
            shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Media.add(picked.getPath())));
            Host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("上传失败"));
        // The progress dialog is dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The avatar stays empty after the failed upload.
        assertEquals("", user().getAvatar());

        // The feedback form stays open after a failed picture upload, and a second try is sent.
        FeedbackActivity feedback = feedbackForm(main);
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800001314");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("上传图片失败了");
        Host.click(feedback.findViewById(R.id.iv_upload));
        popupItem(1);
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // The picture written earlier is added again as a new Media row and handed to the form.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Media.add(picked.getPath())));
        int feedbackToasts = ShadowToast.shownToastCount();
        Host.offline(() -> {
            Host.click(feedback.findViewById(R.id.bt_login));
            popupItem(0);
            Host.waitFor(() -> ShadowToast.shownToastCount() > feedbackToasts);
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("上传失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
        // This second tap, made outside Host.offline, is not followed by a popupItem call, and the
        // feedback is sent.
        Host.click(feedback.findViewById(R.id.bt_login));
        Host.waitFor(feedback::isFinishing);
        assertTrue(server.StubServer.lastFeedback().contains("\"content\":\"上传图片失败了\""));
    }

    @Test
    public void refusedCameraAndCancelledGalleryLeaveTheAvatar() throws Exception {
        MainActivity main = loggedIn("13800001313");
        Host.click(main.findViewById(R.id.rl_edit));
        UserInfoActivity info = Host.next(main, UserInfoActivity.class);
        // The camera is denied only now, after the login, so the earlier steps keep their
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);

        Host.click(info.findViewById(R.id.iv_userinfo_userhead));
        popupItem(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The denial is delivered by hand with the code and permissions the activity requested.
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(info.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // The only activity started is the permission request. The null below shows no camera
        // intent followed it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(info).getNextStartedActivity().getAction());
        assertNull(shadowOf(info).getNextStartedActivity());

        Host.click(info.findViewById(R.id.iv_userinfo_userhead));
        popupItem(1);
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        // A cancelled gallery result carries no data at all.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        // Background work gets time to run, then the looper is idled, before checking that the
        // avatar was left as it was.
        Thread.sleep(500);
        Host.idle();
        assertEquals("", user().getAvatar());
    }

    // ------------------------------------------------------------------ the device and the user

    /**
     * The device's media store as the camera and the gallery use it: rows of _id, the display name
     * and _data, the path coming after the name as in a real media store.
     */
    public static class Media extends ContentProvider {
        /**
         * Row i is served under id i + 1. Nothing is removed from rows except by the per-test
         * clear.
         */
        static final List<String> rows = new ArrayList<>();

        /**
         * The id is the list size after adding, so the first path gets id 1 and the second id 2.
         */
        static Uri add(String path) {
            rows.add(path);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
        }

        /**
         * Reverses add: id 1 reads row 0. An id outside the list throws.
         */
        static String path(Uri uri) {
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Places the new row in the public Pictures directory under the DISPLAY_NAME the
            // caller passed, and returns its URI.
            return add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).getPath());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every URI with one row, ignoring projection, selection and order. The id,
            // name and path are all taken from the URI.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{ContentUris.parseId(uri), new File(path(uri)).getName(), path(uri)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as image/png.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted, and the count 0 is returned.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is changed, and the count 0 is returned.
            return 0;
        }
    }

    /** A picture as a camera, a gallery or a crop app leaves it. */
    static void image(String path, int width, int height) throws Exception {
        // Missing parent directories are created first. ImageIO writes PNG whatever extension the
        // path has.
        File file = new File(path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Draws a filled oval in the default graphics colour over the whole width and height.
        image.getGraphics().fillOval(0, 0, width, height);
        ImageIO.write(image, "png", file);
    }

    /** Types the text where the cursor stands, as a keyboard does. */
    static void typeHere(EditText field, String text) {
        // Replaces the selected range. When start equals end, the text is inserted at the cursor,
        // and the cursor moves past it.
        field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), text);
        Host.idle();
    }

    static UserInfo user() {
        // Reads the current user from the local database. Gives null once the login is cleared.
        return UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication());
    }

    /** The main screen on the mine tab; a visitor first picks a grade. */
    static MainActivity mineTab() {
        // Read before MainActivity is built. When true, the grade dialog shown at start is
        // answered before the tab is used.
        boolean visitor = !MyApplication.getSharedPreferences().getBoolean("isLogin", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (visitor) {
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_eight));
        }
        // Index 3 opens the fragment tagged "tab4", which title() looks up.
        Host.tab(main, 3);
        return main;
    }

    static MainActivity loggedIn(String phone) throws Exception {
        // Every loggedIn user has the password "secret1", which the lost-session test uses to log
        // in again.
        Host.register(phone, "secret1", "8");
        Host.logIn(phone, "secret1");
        MainActivity main = mineTab();
        // The main screen's own requests (the user's refresh from the server among them) are
        // answered before the user acts: a late refresh would write back what it read before.
        Host.settle();
        return main;
    }

    /** A view of the mine tab's title bar. */
    static View title(MainActivity main, int id) {
        // The title bar's views are looked up in the fragment's own view, through its "tab4" tag.
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("tab4");
        return mine.getView().findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the drawee was handed the address. */
    static boolean shows(View drawee, String url) {
        // Compares against the string form of the drawee's controller, which must contain the
        // address the view was given.
        return String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) drawee).getController()).contains(url);
    }

    /** The feedback form, reached from the help center of the mine tab. */
    private static FeedbackActivity feedbackForm(MainActivity main) {
        Host.click(main.findViewById(R.id.ll_help_center));
        HelpCenterActivity help = Host.next(main, HelpCenterActivity.class);
        Host.click(help.findViewById(R.id.tv_title_right));
        return Host.next(help, FeedbackActivity.class);
    }

    /** Taps an item of the bottom popup that is showing. */
    static void popupItem(int position) {
        // The popup is taken to be the newest root view, the last name WindowManagerGlobal lists.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        ListView list = windows.getRootView(names[names.length - 1]).findViewById(R.id.listView);
        // The item view is built from the adapter, and the click passes the position as both the
        // position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.idle();
    }

    /** Turns the picker's wheels to the values, as a finger would, and taps the finish text. */
    static void pick(int finish, int... values) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth-first, so values[0] turns the first wheel in layout order,
        // values[1] the second, and so on.
        collect(dialog.getWindow().getDecorView(), wheels);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        for (int i = 0; i < values.length; i++) {
            // setValueInternal with notify set to true fires the picker's change listener, the way
            // a swipe would.
            turn.invoke(wheels.get(i), values[i], true);
        }
        // With no values, no wheel moves, and finish takes what the picker opened on.
        Host.click(dialog.findViewById(finish));
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        // Recursion stops at a NumberPicker and does not look inside it.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    @Test
    public void profilePickersOpenOnTodayAndKeepAListGivenAgain() throws Exception {
        MainActivity main = loggedIn("13800001390");
        Host.click(main.findViewById(R.id.rl_edit));
        UserInfoActivity info = Host.next(main, UserInfoActivity.class);

        Host.click(info.findViewById(R.id.iv_mine_userinfo_birthday));
        pick(R.id.tv_time_finish); // taken as it opens
        // The expected prefix uses the same yyyy-MM-dd- form as the stored birthday.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd-").format(new java.util.Date());
        Host.waitFor(() -> user().getBirthday().startsWith(today));
        assertEquals(user().getBirthday(), text(info, R.id.tv_mine_userinfo_birthday));

        List<String> sexes = new ArrayList<>(java.util.Arrays.asList(com.selreza.www.baoxuexiapp.config.ConfigUser.USER_SEX));
        List<String> chosen = new ArrayList<>();
        // The same list is passed twice, to check that the second setList neither doubles the
        // items nor changes the list.
        com.selreza.www.baoxuexiapp.util.PickViewUtils picker = new com.selreza.www.baoxuexiapp.util.PickViewUtils(info).setList(sexes).setList(sexes)
                .setPickViewTimeListener((flag, result) -> chosen.add(result));
        picker.initPickViewCoustom();
        pick(R.id.tv_finish, 1);
        // Exactly one result, "女", comes from wheel value 1, so the listener fired once.
        assertEquals("[女]", chosen.toString());
        // The list handed to the picker still matches ConfigUser.USER_SEX.
        assertEquals(java.util.Arrays.asList(com.selreza.www.baoxuexiapp.config.ConfigUser.USER_SEX), sexes);
    }
}
