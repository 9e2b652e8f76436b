package com.selreza.www.baoxuexiapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

/** The host's part: the server replacement, the launcher, the main looper and the screen. */
public final class Host {

    private Host() {
    }

    /** Starts the server replacement on the port that the build reserved (the setting points there). */
    public static void startServer() throws java.io.IOException {
        StubServer.start(Integer.getInteger("baoxuexi.port"));
    }

    /** A form post straight to the server (what another device or the server's own data does). */
    public static JsonObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(NetConfig.BASE_URL + path).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Registers a user on the server (the code comes from the server's SMS stand-in); gives the token. */
    public static String register(String phone, String password, String grade) throws Exception {
        post("sendCode", "mobilePhone", phone, "codeType", "1");
        return post("register/completeInfo", "nickname", "同学" + phone.substring(7), "password", password,
                "identity", "1", "grade", grade, "mobilePhone", phone,
                "validationCode", StubServer.lastCode(phone)).get("token").getAsString();
    }

    /** Logs in through the app's LoginActivity as a user would, and waits until it has closed. */
    public static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, phone, password);
        return login;
    }

    /** Fills in and sends a LoginActivity the app has opened, and waits until it has closed. */
    public static void logIn(LoginActivity login, String phone, String password) {
        ((android.widget.EditText) login.findViewById(R.id.et_login_input_one)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.et_login_input_two)).setText(password);
        click(login.findViewById(R.id.bt_login));
        waitFor(login::isFinishing);
    }

    /** Clears the field and types the text into it a character at a time, as a keyboard does. */
    public static void type(android.widget.EditText field, String text) {
        field.selectAll();
        field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), "");
        for (char c : text.toCharArray()) {
            field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), String.valueOf(c));
        }
        idle();
    }

    /** Resolves the launcher Activity from the manifest and starts it as a device would. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        idle();
        return activity;
    }

    /** Starts the Activity that the given one asked for last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Taps a view as a user would and lets the main looper run; ButterKnife's click debouncing
     * re-enables itself there, so a tap left without this would swallow the next test's taps.
     */
    public static void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the tap on " + view);
        }
        idle();
    }

    /** Taps the main screen's tab indicator at this place in the tab bar (0 home, 1 learn info, 2 notes, 3 mine). */
    public static void tab(Activity main, int place) {
        click(((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(place));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock moving on 10 ms a round, until the condition holds (replies
     * from the server arrive on it; delayed steps come due).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits until no request is under way and its reply has been handed to the screen. */
    public static void settle() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
    }

    /**
     * Runs the step with the network gone, as when the phone loses its connection: while it runs,
     * every new connection to the server is refused (through a proxy address that nothing answers).
     */
    public static void offline(Step step) throws Exception {
        int refused;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            refused = socket.getLocalPort();
        }
        settle();
        com.zhy.http.okhttp.OkHttpUtils.getInstance().getClient().connectionPool().evictAll();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(refused));
        System.setProperty("http.nonProxyHosts", "");
        try {
            step.run();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** A step of a test, which may throw as the test does. */
    public interface Step {
        void run() throws Exception;
    }

    /** Writes a PNG of the Activity's window to target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
