/*
 * Runs a started Android service that queues, starts, pauses, cancels and retries file downloads
 * kept in a per-user download database. onStartCommand turns each intent action into a call on the
 * add, pause, resume or cancel paths. Running tasks live in a map keyed by URL, up to the
 * configured task count, and further entries wait in a FIFO queue. Each DownloadTask reports back
 * through MyHandler messages, which publish status through DownloadSubject, retry failed
 * downloads, unzip finished zip files and free the slot through checkNext. MyHandler is built in
 * onCreate with the no-argument Handler constructor, so it and the service callbacks all run on
 * the main thread and share the map and queue without locking.
 */
package com.selreza.www.baoxuexiapp.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.DownloadDBHelper;
import com.selreza.www.baoxuexiapp.db.Downloads;
import com.selreza.www.baoxuexiapp.inter.DownloadGlobalConstant;
import com.selreza.www.baoxuexiapp.inter.DownloadStatus;
import com.selreza.www.baoxuexiapp.observer.DownloadSubject;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.ZipFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadService extends Service {

    /**
     * 以下为DownloadTask回传给Service的常量
     */
    public static final int NOTIFY_DOWNLOADING = 1;  //开始下载
    /**
     * These are the msg.what codes MyHandler switches on. Only COMPLETED and ERROR change
     * mDownloadingTasks there, while DOWNLOADING and CONNECTING are ignored.
     */
    public static final int NOTIFY_UPDATING = 2;
    public static final int NOTIFY_PAUSED_OR_CANCELLED = 3;//暂停取消
    public static final int NOTIFY_COMPLETED = 4;
    public static final int NOTIFY_ERROR = 5;
    public static final int NOTIFY_CONNECTING = 6;
    public static final int NOTIFY_NOT_ENOUGH_SIZE = 7;
    public static final int NOTIFY_CANCEL = 8;

    private static final String TAG = "DownloadService";

    /**
     * Maps each entry's URL to its running task. Its size is the count of busy slots that
     * addDownload compares with the configured limit, so every path that ends a task must remove
     * the task from here.
     */
    private HashMap<String, DownloadTask> mDownloadingTasks;
    /**
     * isDownloadEntryRepeted and the remove calls find entries through Downloads.equals, because
     * LinkedBlockingQueue.contains and remove compare with equals.
     */
    private LinkedBlockingQueue<Downloads> mWaitingQueue;  //等待队列
    /**
     * Shared by every DownloadTask. A cached pool adds threads as needed, so the number of
     * downloads running at once is limited by the map size, not by the pool.
     */
    private ExecutorService mExecutor;  //线程池
    private MyHandler mMyHandler;
    private DownloadDBHelper mDownloadDBHelper;
    /**
     * When this is false, addDownload refuses to start anything without Wi-Fi and only marks the
     * entry paused. Any code can set it to true to allow downloads on other networks.
     */
    public static boolean isCanDownload=false;

    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is driven only through startService
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadingTasks = new HashMap<>();
        mWaitingQueue = new LinkedBlockingQueue<>();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired or
        // Android reports a leaked receiver.
        registerReceiver(connectionReceiver, intentFilter);
        mExecutor = Executors.newCachedThreadPool();
        // The download database is chosen by the current user id at creation. All later queries
        // and deletes in this service use that user's rows.
        DBHelperManager helperManager = DBHelperManager.getInstance(MyApplication.getMyApplicationcontext(), MyApplication.getmCurrentUserId());
        mDownloadDBHelper = helperManager.getDownloadDBHelper();
        mMyHandler = new MyHandler(MyApplication.getMyApplicationcontext());

        // Must run last, because addDownload uses the map, queue, handler and executor created
        // above.
        intializeDownload();
    }

    /**
     * 初始化下载任务
     */
    private void intializeDownload() {
        // Finds rows left in the downloading or waiting state, which no task in this new service
        // instance owns. Each becomes paused if it supports ranges and idle if it does not.
        List<Downloads> mDownloadsEtries = mDownloadDBHelper.queryAllEntry();
        if (mDownloadsEtries != null) {
            for (Downloads entry : mDownloadsEtries) {
                if (entry.getStatus()== DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING || entry.getStatus()== DownloadStatus.DOWNLOAD_STATUS_WAITING) {
                    entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_PAUSE); //恢复初始化下载,都设置为未下载
                    if (DownloadConfig.getInstance().isRecoverDownloadWhenStart()) { //开始自动下载
                        // In this branch the new status is not written here. addDownload either
                        // publishes it or starts a task, and that task then reports later statuses
                        // itself.
                        if (entry.isSupportRange()) {
                            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_PAUSE);
                        } else {
                            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_IDLE);
                        }
                        // This still passes through the Wi-Fi check, the repeat check and the
                        // limit check, so at start-up an entry may end up paused, waiting or
                        // running.
                        addDownload(entry);
                    } else {
                        if (entry.isSupportRange()) {
                            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_PAUSE);
                        } else {
                            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_IDLE);
                        }
                        //只更新状态
                        mDownloadDBHelper.newOrUpdate(entry);
                    }
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The default of -1 matches no case, so an intent without an action is ignored.
            int downloadAction = intent.getIntExtra(DownloadGlobalConstant.KEY_DOWNLOAD_ACTION, -1); //动作
            Downloads downloads = intent.getParcelableExtra(DownloadGlobalConstant.KEY_DOWNLOAD_ENTRY); //key-value
            // The id extra is read only when no entry was sent. It is used only by the
            // cancel-by-id action.
            String id = "";
            if (downloads == null) {
                id = intent.getStringExtra(DownloadGlobalConstant.KEY_DOWNLOAD_ID);
            }

            switch (downloadAction) {
                case DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_ADD: //添加
                    this.addDownload(downloads);
                    break;
                case DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_PAUSE://暂停
                    this.pauseDownload(downloads);
                    break;
                case DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_RESUME://继续
                    this.resumeDownload(downloads);
                    break;
                case DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_CANCEL://取消
                    this.cancelDownload(downloads);
                    break;
                case DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_PAUSE_ALL://暂停全部
                    this.pauseAllDownload();
                    break;
                case DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_RECOVER_ALL://恢复全部
                    this.recoverAllDownload();
                    break;
                case DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_CANCEL_ID://ID取消
                    this.cancelDownload(id);
                    break;
            }
        }
        // Service's default start mode is START_STICKY, so after the process is killed the system
        // may restart the service with a null intent, which the check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 添加下载任务
     * 此处应判断是否是WiFi，并给出相应提示
     *
     * @param entry
     */
    private void addDownload(Downloads entry) {

        // A null entry only pulls the next waiting or unfinished entry. This is how a bare add
        // request resumes work.
        if (entry == null) {
            this.startNext();
        } else {
            // Without Wi-Fi the entry is neither queued nor started here. It is only shown as
            // paused with a toast, and a later add or resume must send it again.
            if (!CommonUtils.isWifiConnected(this) && !isCanDownload) {
                entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_PAUSE);
                DownloadSubject.getInstance(getApplication()).updateStatus(entry);
                Toast.makeText(getApplicationContext(), "已添加到缓存列表,连接WIFI后自动开始缓存", Toast.LENGTH_SHORT).show();
                return;
            }

            // An entry already marked done is dropped silently.
            if (entry.getStatus() == DownloadStatus.DOWNLOAD_STATUS_DONE) return;

            // This runs before the repeat check, so a missing temp file resets the entry even when
            // that URL is already running or waiting.
            this.checkDownloadPath(entry);

            if (isDownloadEntryRepeted(entry)) {
                return;
            }

            // Example: with a limit of 2, a third add while two tasks are in the map goes to the
            // queue as waiting, but it starts at once if only one task is running.
            if (mDownloadingTasks.size() >= DownloadConfig.getInstance().getDownloadMultiThreadCount()) {
                mWaitingQueue.offer(entry);
                entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_WAITING);
                DownloadSubject.getInstance(getApplication()).updateStatus(entry);
                LogUtil.e(TAG, "DownloadService==>addDownload#####bigger than max_tasks"
                        + "***Task Size:" + mDownloadingTasks.size()
                        + "***Waiting Queue:" + mWaitingQueue.size());
            } else {
                LogUtil.e(TAG, "DownloadService==>addDownload#####start tasks"
                        + "***Task Size:" + mDownloadingTasks.size()
                        + "***Waiting Queue:" + mWaitingQueue.size());
                this.startDownload(entry);
            }
        }
    }

    /**
     * 暂停下载任务
     *
     * @param entry
     */
    private void pauseDownload(Downloads entry) {
        // The task is removed from the map before it is paused, so the slot is free at once and
        // the next waiting entry, if any, takes it.
        DownloadTask task = mDownloadingTasks.remove(entry.getUrl());
        if (task != null) {
            LogUtil.e(TAG, "DownloadService==>pauseDownload#####pause downloading task"
                    + "***Task Size:" + mDownloadingTasks.size()
                    + "***Waiting Queue:" + mWaitingQueue.size());
            task.pause();
            if (!mWaitingQueue.isEmpty()) startNext();
        } else {
            // This branch also covers an entry that is neither running nor queued. Removing it
            // from the queue then does nothing, but it is still published as paused. No slot is
            // freed, so nothing new starts.
            mWaitingQueue.remove(entry);
            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_PAUSE);
            DownloadSubject.getInstance(getApplication()).updateStatus(entry);
            LogUtil.e(TAG, "DownloadService==>pauseDownload#####pause waiting queue!" + "***Task Size:" + mDownloadingTasks.size()
                    + "***Waiting Queue:" + mWaitingQueue.size());
        }
    }

    /**
     * 继续下载任务
     *
     * @param entry
     */
    private void resumeDownload(Downloads entry) {
        // Resume is a plain add, so a resumed entry can still be blocked by Wi-Fi, skipped as a
        // repeat or put in the queue when all slots are busy.
        addDownload(entry);
        LogUtil.e(TAG, "DownloadService==>resumeDownload" + "***Task Size:" + mDownloadingTasks.size()
                + "***Waiting Queue:" + mWaitingQueue.size());
    }

    /**
     * 取消下载任务
     *
     * @param entry
     */
    private void cancelDownload(Downloads entry) {
        if (entry != null) {
            DownloadTask mDownloadTask = mDownloadingTasks.remove(entry.getUrl());
            if (mDownloadTask != null) {
                mDownloadTask.cancel();
                LogUtil.e(TAG, "取消正在下载的任务");
                LogUtil.e(TAG, "DownloadService==>pauseDownload#####cancel downloading task" +
                        "***Task Size:" + mDownloadingTasks.size() + "***Waiting Queue:" + mWaitingQueue.size());
                if (!mWaitingQueue.isEmpty()) startNext();
            } else {
                mWaitingQueue.remove(entry);//从队列中移除,并没有取消请求
                entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_CANCLE);
                // A waiting entry is deleted here at once by its courseware id. A running one is
                // deleted later, when its task sends NOTIFY_PAUSED_OR_CANCELLED with the cancel
                // status.
                mDownloadDBHelper.deleteEntryById(entry.getCoursewareId());
                LogUtil.e(TAG, "DownloadService==>pauseDownload#####cancel waiting queue!"
                        + "***Task Size:" + mDownloadingTasks.size() + "***Waiting Queue:" + mWaitingQueue.size());
            }
        }
    }

    /**
     * 取消下载任务，按Id
     *
     * @param id
     */
    private void cancelDownload(String id) {
        // The map is keyed by URL, so this finds a task only when id is the URL it was stored
        // under in startDownload. Waiting entries are not looked up, so they stay queued.
        DownloadTask mDownloadTask = mDownloadingTasks.remove(id);
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
            LogUtil.e(TAG, "取消正在下载的任务");
            // Only a freed slot starts the next waiting entry.
            if (!mWaitingQueue.isEmpty()) startNext();
        }
    }

    /**
     * 暂停所有的下载任务
     */
    private void pauseAllDownload() {
        // Drains the queue head by head, and each waiting entry is published as paused.
        while (mWaitingQueue.iterator().hasNext()) {
            Downloads entry = mWaitingQueue.poll();
            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_PAUSE);
            DownloadSubject.getInstance(getApplication()).updateStatus(entry);
        }
        for (Map.Entry<String, DownloadTask> entry : mDownloadingTasks.entrySet()) {
            DownloadTask task = entry.getValue();
            task.pause();
        }
        // Clearing after the loop rather than removing inside it avoids a
        // ConcurrentModificationException from the HashMap iterator. startNext is not called,
        // since the queue is already empty.
        mDownloadingTasks.clear();
        LogUtil.e(TAG, "DownloadService==>pauseAllDownload");
    }

    /**
     * 继续所有下载任务
     */
    private void recoverAllDownload() {
        List<Downloads> mRecoverableEntries = mDownloadDBHelper.queryAllUnDownLoad();
        if (mRecoverableEntries != null) {
            for (Downloads mRecoverableEntry : mRecoverableEntries) {
                // Each row goes through the same checks as a single add. Rows already running or
                // queued are skipped, the first free slots start, and the rest wait. Without
                // Wi-Fi, each row shows its own toast.
                addDownload(mRecoverableEntry);
            }
            LogUtil.e(TAG, "DownloadService==>recoverAllDownload" + "***Task Size:" + mDownloadingTasks.size()
                    + "***Waiting Queue:" + mWaitingQueue.size());
        }
    }


    /**
     * 移除已结束的任务并开始下一个
     */
    private void checkNext(Downloads entry){
        // A missing URL makes this remove do nothing. startNext then still starts one entry, which
        // takes the slot that was just freed.
        mDownloadingTasks.remove(entry.getUrl());
        startNext();
    }
    /**
     * 开始下一个下载任务
     */
    private void startNext() {
        Downloads entry = mWaitingQueue.poll();
        if (entry == null) {
            // When the queue is empty, it is refilled with every unfinished entry from the
            // database except those with status 9, those paused (5) and those already running.
            // Only one entry is started per call.
            List<Downloads> downLoads=mDownloadDBHelper.queryAllUnDownLoad();
            if(downLoads!=null&&downLoads.size()>0){
                for (Downloads downs : downLoads) {
                    if(downs.getStatus()!=DownloadStatus.DOWNLOAD_STATUS_ERROR&&downs.getStatus()!=DownloadStatus.DOWNLOAD_STATUS_PAUSE&&!isDownloadEntryRepeted(downs)) mWaitingQueue.add(downs);
                }
                // If every row was filtered out, entry stays null and nothing starts. Refilled
                // rows that were not started stay in the queue with their stored status, not
                // marked as waiting.
                entry=mWaitingQueue.poll();
                LogUtil.e(TAG, "继续下载未完成的===查询数量为=="+downLoads.size()+"mWaitingQueue =="+mWaitingQueue.size()+"mDownloadingTasks=="+mDownloadingTasks.size());
            }
        }
        if (entry != null) {
            // Entries started here skip the Wi-Fi, status 8 and limit checks that addDownload
            // makes; those refilled from the database pass the repeat check above.
            this.startDownload(entry);
        }
    }

    /**
     * 开始下载
     *
     * @param entry
     */
    private void startDownload(Downloads entry) {
        DownloadTask downloadTask = new DownloadTask(entry, mMyHandler, mExecutor);
        // put replaces any task already stored under the same URL. That lets the error retry in
        // MyHandler swap the failed task for a new one without changing the slot count.
        mDownloadingTasks.put(entry.getUrl(), downloadTask);
        LogUtil.e(TAG, "DownloadService==>startDownload" + "***Task Size:" + mDownloadingTasks.size()
                + "***Waiting Queue:" + mWaitingQueue.size());
        // The task is put in the map before it starts, so any message it sends finds it there.
        downloadTask.start();
    }

    /**
     * 检查缓存文件是否被删除，不存在则从零开始下载
     *
     * @param entry
     */
    private void checkDownloadPath(Downloads entry) {
        LogUtil.e(TAG, "DownloadService==>checkDownloadPath()");
        // The partial file is the save path plus the file name plus ".temp". For example, dir and
        // a.zip give dir/a.zip.temp. Progress kept in the entry is dropped when that file is gone.
        File file = new File(entry.getSavePath() + File.separator + entry.getFileName() + ".temp");
        if (file != null && !file.exists()) {
            entry.reset();//文件不存在的情况下从零开始缓存
            LogUtil.e(TAG, "DownloadService==>checkDownloadPath()#####"
                    + entry.getName() + "'s cache is not exist, restart download!");
        }
    }

    /**
     * 检查该任务是否正在下载或已在等待队列中
     *
     * @param entry
     * @return
     */
    private boolean isDownloadEntryRepeted(Downloads entry) {
        // The running check is by URL, but the waiting check is by Downloads.equals, so the two
        // checks can disagree for entries with the same URL.
        if (mDownloadingTasks.get(entry.getUrl()) != null) {
            LogUtil.e(TAG, "DownlaodService==>isDownloadEntryRepeted()#####" +
                    " The downloadEntry is in downloading tasks!!");
            return true;
        } else if (mWaitingQueue.contains(entry)) {
            LogUtil.e(TAG, "DownlaodService==>isDownloadEntryRepeted()#####" +
                    " The downloadEntry is in waiting queue!!");
            return true;
        }
        return false;
    }

    /**
     * 此类继承于Handler，负责接收DownloadTask发过来的消息
     * <p/>
     * 当DownloadTask下载完成，根据设计的下载架构和他的状态通知Service类
     */
    private class MyHandler extends Handler {

        private final Context mContext;

        public MyHandler(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is expected to carry the task's Downloads entry in obj.
            Downloads entry = (Downloads) msg.obj;
            switch (msg.what) {
                case NOTIFY_DOWNLOADING:
                    break;
                case NOTIFY_UPDATING:
                    DownloadSubject.getInstance(mContext).updateStatus(entry);
                    break;
                case NOTIFY_ERROR:
                    // Losing the network turns one task's error into a pause of every running and
                    // waiting entry, and the map is cleared without any retry.
                    if (!CommonUtils.isNetworkConnected(mContext)) {
                        DownloadService.this.pauseAllDownload();
                        DownloadSubject.getInstance(mContext).updateStatus(entry);
                    } else if (entry.getStatus() == DownloadStatus.DOWNLOAD_STATUS_ERROR) {
                        LogUtil.e(TAG, "下载失败====" + entry.toString());
                        // The count is kept on the entry and never reset here. Starting from 0,
                        // failures 1 to 3 restart the task, and failure 4 makes the count 4, which
                        // gives up, shows a toast and frees the slot. An entry that arrives with
                        // an earlier count gets fewer retries.
                        int count = entry.getErrorCount();
                        count++;
                        entry.setErrorCount(count);
                        DownloadSubject.getInstance(mContext).updateStatus(entry);
                        if(count>3){//重复尝试4次还是失败
                            Toast.makeText(mContext, entry.getName()+"下载错误", Toast.LENGTH_SHORT).show();
                            checkNext(entry);
                        }else{
                            // The retry bypasses addDownload, so it skips the Wi-Fi, repeat and
                            // limit checks and reuses the same slot under the same URL.
                            startDownload(entry);
                        }
                    }
                    break;
                case NOTIFY_COMPLETED:
                    LogUtil.e(TAG, entry.getName() + "下载完成" + entry.toString());
                    if (entry.getFileName().endsWith(".zip")) {
                        // Created on the first finished zip and then reused for the handler's
                        // lifetime.
                        if (mZipUtil == null) {
                            mZipUtil = new ZipFileUtils();
                        }
                        try {
                            mZipUtil.upZipFile(entry);
                        } catch (IOException e) {
                            LogUtil.e(TAG, entry.toString()+"解压失败");
                        }finally {
                            // finally runs on success and on failure, but a second unzip is tried
                            // only while the play path is still empty. A failure there is only
                            // printed, and the completion is published anyway.
                            if(TextUtils.isEmpty(entry.getPlayPath())){
                                try {
                                    mZipUtil.upZipFile(entry);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    DownloadSubject.getInstance(mContext).updateStatus(entry);
                    // Publishes first, then frees the slot, so observers see the finished status
                    // before the next task starts.
                    checkNext(entry);
                    break;
                case NOTIFY_PAUSED_OR_CANCELLED:
                    // A cancelled entry's row is deleted and no status is published. A paused one
                    // is published instead. Either way no slot is freed here, because
                    // pauseDownload and cancelDownload already removed the task and started the
                    // next one.
                    if (entry.getStatus() == DownloadStatus.DOWNLOAD_STATUS_CANCLE) {
                        DBHelperManager.getInstance(mContext,MyApplication.getmCurrentUserId()).getDownloadDBHelper()
                                .deleteEntryById(entry.getCoursewareId());
                    } else {
                        DownloadSubject.getInstance(mContext).updateStatus(entry);
                    }
                    // Removes any copy that was queued again while the task was stopping, so it
                    // does not start later.
                    mWaitingQueue.remove(entry);
                    break;
                case NOTIFY_CANCEL:
                    DownloadSubject.getInstance(mContext).updateStatus(entry);
                    break;
                case NOTIFY_CONNECTING:
                    break;
                // The entry is published, but its task stays in mDownloadingTasks, so it keeps a
                // slot until some other path removes it.
                case NOTIFY_NOT_ENOUGH_SIZE:
                    //提示存储卡空间不足
                    Toast.makeText(mContext, "存储卡空间不足，请清理！", Toast.LENGTH_SHORT).show();
                    DownloadSubject.getInstance(mContext).updateStatus(entry);
                    break;
            }
        }

        private ZipFileUtils mZipUtil;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the receiver is released here. The map, queue and executor are dropped with the
        // service instance.
        unregisterReceiver(connectionReceiver);
    }
}
