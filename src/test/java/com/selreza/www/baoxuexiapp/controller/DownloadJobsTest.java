/*
 * Exercises the courseware downloader and the app-update flow from the DownloadTest screen, with a
 * fresh user logged in for each test. Downloads go through DownLoadConroller, which starts
 * DownloadService by intent; Robolectric does not run started services itself, so deliver() takes
 * each started intent and hands it to one ServiceController. The observer that open() registers
 * appends each status/percent pair to told, and tests compare that list and the rows in the user's
 * download database. Where timing matters the service's executor is swapped for Workers, so
 * connect steps and byte ranges run one at a time on the test thread. The update tests feed
 * UpdateTool replies from the test server or built by hand and read the dialogs and toasts it
 * leaves.
 */
package com.selreza.www.baoxuexiapp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.DownloadDBHelper;
import com.selreza.www.baoxuexiapp.db.Downloads;
import com.selreza.www.baoxuexiapp.download.DownLoadConroller;
import com.selreza.www.baoxuexiapp.download.DownloadService;
import com.selreza.www.baoxuexiapp.model.GetUpdateModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestImpl;
import com.selreza.www.baoxuexiapp.observer.DownloadObserver;
import com.selreza.www.baoxuexiapp.observer.DownloadSubject;
import com.selreza.www.baoxuexiapp.util.SDCardUtils;
import com.selreza.www.baoxuexiapp.util.UpdateTool;
import com.selreza.www.baoxuexiapp.view.DownloadDialog;
import com.selreza.www.baoxuexiapp.view.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/** Courseware download, app download and the update prompt, from the home title's edit word (DownloadTest). */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * Base address of the test server, passed to the JVM as a system property; the courseware and
     * apk addresses are built on it.
     */
    private static final String SERVER = System.getProperty("baoxuexi.server");
    /**
     * Created by deliver() from the first started intent and destroyed after each test; stays null
     * if no intent was ever delivered.
     */
    private ServiceController<DownloadService> service;
    /** What the observers were told, as status/percent at the moment they were told. */
    private final List<String> told = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /** A device with room on its storage; the download singletons as a fresh process has them. */
    @Before
    public void device() throws Exception {
        // Registers the external storage root with 100000 blocks, 50000 of them free and 50000
        // available, so a free-space check during a download sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // Clearing each class's static mInstance makes the next getInstance build a new object, so
        // no controller or subject built in an earlier test of the same JVM is reused.
        for (Class<?> c : new Class<?>[]{DownLoadConroller.class, DownloadSubject.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void stop() {
        // service is still null in a test that never delivered an intent.
        if (service != null) service.destroy();
    }

    /** Logs a new user in and opens DownloadTest from the home tab's edit word, as the app does. */
    private DownloadTest open(String phone) throws Exception {
        // A distinct phone number for each test gives each its own user id, and so its own
        // per-user download database.
        Host.register(phone, "secret1", "8");
        Host.logIn(phone, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The edit word sits in the home fragment's view, found through the fragment's tag tab1.
        Host.click(main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.tv_home_title_edit));
        DownloadTest screen = Host.next(main, DownloadTest.class);
        // Intents started while the screen opens are delivered before the observer is added, so
        // told holds only what the test's own actions cause.
        deliver();
        DownLoadConroller.getInstance(screen).addObserver(new DownloadObserver() {
            @Override
            public void onDataChanged(Downloads d) {
                told.add(d.getStatus() + "/" + d.percent);
            }
        });
        return screen;
    }

    /** Hands the service the intents the app started, as the system would; gives their actions. */
    private List<Integer> deliver() {
        List<Integer> actions = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop ends once every
        // pending start has been handed over.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The first intent creates the service and later ones reuse it, as with a running
            // service.
            if (service == null) service = Robolectric.buildService(DownloadService.class, intent).create();
            // Start ids count from 1 within one call: the second intent in a single delivery gets
            // id 2.
            service.withIntent(intent).startCommand(0, actions.size() + 1);
            // -1 marks an intent that carries no action extra; the tests see 0 after an add and 1
            // after a pause.
            actions.add(intent.getIntExtra("key_download_action", -1));
        }
        Host.idle();
        return actions;
    }

    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected WiFi one; a test that skips this runs without WiFi,
        // where the download word only saves its entry.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static DownloadDBHelper db() {
        // The helper is chosen by the current user's id, so rows come from the logged-in user's
        // database.
        return DBHelperManager.getInstance(RuntimeEnvironment.getApplication(), MyApplication.getmCurrentUserId()).getDownloadDBHelper();
    }

    /** The entry the download word makes, with the server replacement's zip as its address. */
    private static Downloads courseware(DownloadTest screen, String id) {
        // The coursewareId joins the current user's id and the given id, e.g. user 7 with "1111"
        // gives "71111", the key queryEntryById is later called with.
        return new Downloads().setUrl(SERVER + "/download/courseware.zip").setTotalTime("100").setName("课件1")
                .setCoursewareId(MyApplication.getmCurrentUserId() + id)
                .setSavePath(SDCardUtils.getBookDir(screen, "yuwen")).setFileName("lpc.zip");
    }

    /** What the download word does with its entry: saved, then handed to the controller. */
    private void add(DownloadTest screen, Downloads entry) {
        db().newOrUpdate(entry);
        DownLoadConroller.getInstance(screen).add(entry);
        deliver();
    }

    /** The controller drops an action within a second of the last one. */
    private static void later() throws InterruptedException {
        // 1010 ms clears the one-second window with 10 ms to spare; without it the next add,
        // pause, resume or cancel would be dropped.
        Thread.sleep(1010);
    }

    private static String shownUrl(DownloadTest screen) {
        // Null until the screen's WebView has loaded any page.
        return shadowOf((WebView) screen.findViewById(R.id.wv_download)).getLastLoadedUrl();
    }

    private static void assertCoursewareShown(DownloadTest screen, Downloads row) throws Exception {
        File index = new File(SDCardUtils.getBookDir(screen, "yuwen"), "index.html");
        // 8 is the status a finished and unzipped courseware is left with.
        assertEquals(8, row.getStatus());
        assertEquals(index.getPath(), row.getPlayPath());
        assertEquals("file://" + index.getPath(), shownUrl(screen));
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("<h1>课件 1</h1>"));
        // Neither the zip nor its .temp partial file is left beside the unzipped content.
        assertFalse(new File(index.getParent(), "lpc.zip").exists());
        assertFalse(new File(index.getParent(), "lpc.zip.temp").exists());
    }

    @Test
    public void coursewareIsFetchedInRangesUnzippedAndShown() throws Exception {
        DownloadTest screen = open("13800001400");
        wifi();
        Downloads entry = courseware(screen, "1111");
        add(screen, entry);
        // Polls until the shown URL ends in index.html; the row and the files are checked only
        // after that.
        Host.waitFor(() -> shownUrl(screen) != null && shownUrl(screen).endsWith("index.html"));
        Downloads row = db().queryEntryById(entry.getCoursewareId());
        // The test server answers range requests, so the row records range support and its current
        // length reaches the total.
        assertTrue(row.isSupportRange());
        assertEquals(row.getTotalLength(), row.getCurrentLength());
        assertEquals(100, row.percent);
        assertCoursewareShown(screen, row);
    }

    /** The service's worker threads, run by the test one at a time. */
    static final class Workers extends AbstractExecutorService {
        /**
         * Submitted tasks wait here in order; runOne takes the oldest.
         */
        final ArrayDeque<Runnable> queue = new ArrayDeque<>();

        @Override public void execute(Runnable r) { queue.add(r); }
        /**
         * poll returns null on an empty queue, so runOne may only be called with a task queued;
         * Host.idle after each task lets main-thread work the task posted run before the next one.
         */
        void runOne() { queue.poll().run(); Host.idle(); }
        void runAll() { while (!queue.isEmpty()) runOne(); }
        @Override public void shutdown() { }
        /**
         * Nothing is ever stopped: shutdown does nothing, shutdownNow returns a copy of the queue
         * without clearing it, and awaitTermination reports true at once.
         */
        @Override public List<Runnable> shutdownNow() { return new ArrayList<>(queue); }
        @Override public boolean isShutdown() { return false; }
        @Override public boolean isTerminated() { return false; }
        @Override public boolean awaitTermination(long t, TimeUnit u) { return true; }
    }

    @Test
    public void progressPauseResumeFromTheSavedRangesAndCancel() throws Exception {
        DownloadTest screen = open("13800001401");
        wifi();
        Workers workers = new Workers();
        // Relies on open() having created the service by delivering the screen's start intent; the
        // executor is replaced before the entry is added, so its tasks land in workers.
        Field pool = DownloadService.class.getDeclaredField("mExecutor");
        pool.setAccessible(true);
        pool.set(service.get(), workers);

        Downloads entry = courseware(screen, "1111");
        add(screen, entry);
        workers.runOne(); // the connect step: length and range support, then three ranges
        assertEquals(3, workers.queue.size());
        workers.runOne(); // the first range only
        // After the first of three ranges the observers hear status 4 at 33 percent: one third,
        // rounded down.
        assertEquals("[4/33]", told.toString());

        later();
        DownLoadConroller.getInstance(screen).pause(entry);
        // Pausing starts the service with action 1.
        assertEquals("[1]", deliver().toString());
        // The two remaining ranges run after the pause, see it and stop, so the last report is
        // status 5 at 33 percent.
        workers.runAll();
        assertEquals("5/33", told.get(told.size() - 1));
        Downloads saved = db().queryEntryById(entry.getCoursewareId());
        assertEquals(5, saved.getStatus());
        // The first range is a third of the total by integer division, e.g. a 3000-byte zip gives
        // 1000; the current length equals it because only that range was written.
        assertEquals(saved.getTotalLength() / 3, saved.getFirstTask());
        assertEquals(saved.getFirstTask(), saved.getCurrentLength());

        later();
        DownLoadConroller.getInstance(screen).resume(saved);
        deliver();
        assertEquals(2, workers.queue.size()); // the finished range is not fetched again
        workers.runAll();
        assertCoursewareShown(screen, db().queryEntryById(entry.getCoursewareId()));

        later();
        Downloads other = courseware(screen, "2222");
        add(screen, other);
        // Only its connect step runs, so its three ranges are queued but unrun when it is
        // cancelled.
        workers.runOne();
        later();
        DownLoadConroller.getInstance(screen).cancel(other);
        deliver();
        workers.runAll();
        // The cancelled entry reports status 7 at 0 percent and its row is deleted, while the
        // first entry keeps its finished status 8.
        assertEquals("7/0", told.get(told.size() - 1));
        assertNull(db().queryEntryById(other.getCoursewareId()));
        assertEquals(8, db().queryEntryById(entry.getCoursewareId()).getStatus());
    }

    @Test
    public void downloadWordWithoutWifiKeepsTheEntryAndASecondQuickTapIsDropped() throws Exception {
        DownloadTest screen = open("13800001402");
        Host.click(screen.findViewById(R.id.tv_download));
        // The second tap comes within a second of the first, so only one action 0 reaches the
        // service.
        Host.click(screen.findViewById(R.id.tv_download));
        assertEquals("[0]", deliver().toString());
        assertEquals("已添加到缓存列表,连接WIFI后自动开始缓存", ShadowToast.getTextOfLatestToast());
        Downloads row = db().queryEntryById(MyApplication.getmCurrentUserId() + "1111");
        // Without WiFi the entry is saved with status 5, the same status a paused entry gets,
        // under the screen's own name and book folder.
        assertEquals(5, row.getStatus());
        assertEquals("课件1", row.getName());
        assertEquals(new File(SDCardUtils.getBookDir(screen, "yuwen")).getPath(), row.getSavePath());
    }

    @Test
    public void downloadWordsAddressThatCannotBeReachedIsTriedFourTimesThenReported() throws Exception {
        DownloadTest screen = open("13800001403");
        wifi();
        // The screen's own download word uses its own address rather than the test server's; the
        // url prefix checked below is on a host whose name look-ups fail here.
        Host.click(screen.findViewById(R.id.tv_download));
        deliver();
        // four failed name look-ups; a slow resolver may take a while over them
        for (int i = 0; i < 12 && !"课件1下载错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            try {
                Host.waitFor(() -> "课件1下载错误".equals(ShadowToast.getTextOfLatestToast()));
            } catch (AssertionError slow) {
                // not yet
            }
        }
        assertEquals("课件1下载错误", ShadowToast.getTextOfLatestToast());
        Downloads row = db().queryEntryById(MyApplication.getmCurrentUserId() + "1111");
        // Error status 9, with the four failed tries counted on the row.
        assertEquals(9, row.getStatus());
        assertEquals(4, row.getErrorCount());
        assertTrue(row.getUrl().startsWith("https://files.example/"));
        // No page is shown for the failed entry.
        assertNull(shownUrl(screen));
    }

    @Test
    public void appDownloadShowsItsProgressAndWritesTheApkUnderItsFinalName() throws Exception {
        DownloadTest screen = open("13800001404");
        Host.click(screen.findViewById(R.id.tv_download_apk));
        Dialog word = ShadowDialog.getLatestDialog();
        // shown by the tap (its address cannot be reached here, so its failure may already have closed it)
        assertTrue(word instanceof DownloadDialog && ShadowDialog.getShownDialogs().contains(word));
        // The progress dialog cannot be cancelled while it runs.
        assertFalse(shadowOf(word).isCancelable());

        // A second download, this time from the test server's apk address, opens its own dialog,
        // which closes once the file is written.
        new UpdateTool(screen, false).downloadApk(SERVER + "/download/baoxuexi.apk", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != word && dialog.isShowing());
        Host.waitFor(() -> !dialog.isShowing());
        // The progress text still reads 100% after the dialog has closed.
        assertEquals("下载中 100%", ((TextView) dialog.findViewById(R.id.tv_pb_percent)).getText().toString());
        File dir = new File(SDCardUtils.getPrivetAppUpdatePath(screen));
        assertEquals(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "update_cache"), dir);
        // More than 256 KiB, so the whole apk body arrived rather than a short reply.
        assertTrue(new File(dir, "baoxuexi.apk").length() > 256 * 1024);
        // No .temp partial is left beside the final file.
        assertFalse(new File(dir, "baoxuexi.apk.temp").exists());
    }

    /** The update check's reply from the server replacement, as RequestImpl hands it on (checkUpdate's address is blank). */
    private static void askServer(UpdateTool tool, DownloadTest screen) {
        // Posts to checkUpdate on the test server through RequestImpl, with the tool passed to it,
        // so the reply reaches UpdateTool the way the app's own check would.
        new RequestImpl(tool, screen).getNetPost(screen, NetConfig.BASE_URL + "checkUpdate", null, 53, GetUpdateModel.class);
        // Done once an UpdateDialog is the latest dialog.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void updatePromptShowsTheNewVersionAndStartsItsDownload() throws Exception {
        DownloadTest screen = open("13800001405");
        askServer(new UpdateTool(screen, true), screen);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The title and notes come from the server's reply, version 2.2.4.
        assertEquals("发现新版本(2.2.4)", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复已知问题，提升稳定性。", ((TextView) prompt.findViewById(R.id.tv_updateinfo)).getText().toString());
        // A normal update prompt can be cancelled.
        assertTrue(shadowOf(prompt).isCancelable());

        Host.click(prompt.findViewById(R.id.bt_update));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadDialog);
        Host.waitFor(() -> !progress.isShowing());
        assertTrue(new File(SDCardUtils.getPrivetAppUpdatePath(screen), "baoxuexi.apk").exists());
        // Closing a normal prompt dismisses it and leaves the screen running, unlike the forced
        // case.
        Host.click(prompt.findViewById(R.id.bt_close));
        assertFalse(prompt.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeCancelledAndClosingItEndsTheApp() throws Exception {
        DownloadTest screen = open("13800001406");
        JsonObject reply = Host.post("checkUpdate");
        // The server's reply is edited to force the update and passed straight to onSucceed, with
        // no network call.
        reply.getAsJsonObject("data").addProperty("force_update", 1);
        new UpdateTool(screen, false).onSucceed(new Gson().fromJson(reply, GetUpdateModel.class), 53);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof UpdateDialog && prompt.isShowing());
        // A forced prompt cannot be cancelled, and its close view finishes the screen.
        assertFalse(shadowOf(prompt).isCancelable());
        Host.click(prompt.findViewById(R.id.bt_close));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noUpdateIsToldOnlyWhenAskedFromTheSettings() throws Exception {
        DownloadTest screen = open("13800001407");
        Gson gson = new Gson();
        // Hand-built replies: a failed query, and a success whose update_status is 0.
        GetUpdateModel failed = gson.fromJson("{\"code\":\"0\",\"msg\":\"查询失败\"}", GetUpdateModel.class);
        GetUpdateModel latest = gson.fromJson("{\"code\":\"1\",\"data\":{\"update_status\":0}}", GetUpdateModel.class);
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();

        // With the flag false neither reply shows a toast; with true both show the same
        // already-latest toast.
        new UpdateTool(screen, false).onFailured(failed, 53);
        new UpdateTool(screen, false).onSucceed(latest, 53);
        assertNull(ShadowToast.getLatestToast());

        new UpdateTool(screen, true).onFailured(failed, 53);
        assertEquals("已经是最新版了！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        new UpdateTool(screen, true).onSucceed(latest, 53);
        assertEquals("已经是最新版了！", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the one from before, so none of the four calls opened a
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /** The service's worker threads, run by the test (see Workers). */
    private Workers workers() throws Exception {
        // Same swap as in the pause test; it also relies on open() having created the service.
        Workers workers = new Workers();
        Field pool = DownloadService.class.getDeclaredField("mExecutor");
        pool.setAccessible(true);
        pool.set(service.get(), workers);
        return workers;
    }

    /** Another courseware of the same zip under its own address and file name. */
    private static Downloads courseware(DownloadTest screen, String id, String name) {
        // The query string and file name keep the entries apart by address and on disk while the
        // server sends the same zip.
        return courseware(screen, id).setUrl(SERVER + "/download/courseware.zip?" + name).setFileName(name + ".zip");
    }

    @Test
    public void aSlotFreedByPauseOrCancelGoesToTheNextWaitingEntry() throws Exception {
        DownloadTest screen = open("13800001480");
        wifi();
        Workers workers = workers();
        Downloads a = courseware(screen, "1111", "a");
        Downloads b = courseware(screen, "2222", "b");
        add(screen, a);
        for (Downloads entry : new Downloads[]{b, courseware(screen, "3333", "c"),
                courseware(screen, "4444", "d"), courseware(screen, "5555", "e")}) {
            later();
            add(screen, entry);
        }
        // Only three entries get connect steps at once; the two extra ones were told status 2 at 0
        // percent.
        assertEquals(3, workers.queue.size()); // a, b and c connect; d and e wait
        assertEquals("[2/0, 2/0]", told.toString());

        later();
        DownLoadConroller.getInstance(screen).pause(a);
        deliver();
        // Pausing a frees its slot, and d's connect step is queued.
        assertEquals(4, workers.queue.size()); // d connects
        later();
        DownLoadConroller.getInstance(screen).cancel(b);
        deliver();
        // Cancelling b frees another slot, and e's connect step is queued.
        assertEquals(5, workers.queue.size()); // e connects
    }

    @Test
    public void aFinishedDownloadStartsNoEntryThatRunsOrWasPaused() throws Exception {
        DownloadTest screen = open("13800001481");
        wifi();
        Workers workers = workers();
        Downloads paused = courseware(screen, "1111", "p");
        add(screen, paused);
        later();
        add(screen, courseware(screen, "2222", "r"));
        later();
        Downloads finishing = courseware(screen, "3333", "f");
        add(screen, finishing);
        // The three connect steps queue nine range tasks, three per entry, in the order the
        // entries were added.
        for (int i = 0; i < 3; i++) workers.runOne(); // the three connect steps, three ranges each

        later();
        DownLoadConroller.getInstance(screen).pause(paused);
        deliver();
        // The first three queued ranges belong to the paused entry; they stop and the entry is
        // saved with status 5.
        for (int i = 0; i < 3; i++) workers.runOne(); // the paused entry's ranges stop
        assertEquals(5, db().queryEntryById(paused.getCoursewareId()).getStatus());
        List<Runnable> running = new ArrayList<>();
        // The running entry's three ranges are taken off the queue unrun, so it is still running
        // while the third entry finishes.
        for (int i = 0; i < 3; i++) running.add(workers.queue.poll()); // the running entry's ranges, held back
        for (int i = 0; i < 3; i++) workers.runOne(); // the last entry's ranges: it finishes
        assertEquals(8, db().queryEntryById(finishing.getCoursewareId()).getStatus());

        // The finished entry's slot goes to nobody: no task was queued for the held-back entry,
        // and the paused entry is not restarted.
        assertTrue(workers.queue.isEmpty()); // nothing started again
        assertEquals(5, db().queryEntryById(paused.getCoursewareId()).getStatus());
    }

    @Test
    public void updateDownloadedFromThePromptIsHandedToTheSystemInstaller() throws Exception {
        DownloadTest screen = open("13800001482");
        askServer(new UpdateTool(screen, true), screen);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_update));
        Dialog progress = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> !progress.isShowing());

        // The installer is started as a VIEW intent with the apk mime type on a content URI from
        // the app's FileProvider, with read permission granted, pointing at
        // update_cache/baoxuexi.apk.
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.selreza.www.baoxuexiapp.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(install.getData().getPath().endsWith("/update_cache/baoxuexi.apk"));
        assertTrue(new File(SDCardUtils.getPrivetAppUpdatePath(screen), "baoxuexi.apk").exists());
    }

    @Test
    public void forcedUpdateWhoseDownloadFailsClosesTheProgressAndKeepsThePrompt() throws Exception {
        DownloadTest screen = open("13800001483");
        JsonObject reply = Host.post("checkUpdate");
        reply.getAsJsonObject("data").addProperty("force_update", 1);
        // The apk address names a file the test server does not serve, so the download fails.
        reply.getAsJsonObject("data").addProperty("url", SERVER + "/download/gone.apk");
        new UpdateTool(screen, false).onSucceed(new Gson().fromJson(reply, GetUpdateModel.class), 53);
        Dialog prompt = ShadowDialog.getLatestDialog();
        Host.click(prompt.findViewById(R.id.bt_update));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadDialog);
        Host.waitFor(() -> !progress.isShowing());
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // The failure shows the retry toast and closes only the progress dialog; the forced prompt
        // stays and no installer is started.
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
