/*
 * Drives one download entry from connecting through completion by running a connect job and then
 * one or more segment download jobs on the shared executor, and by receiving their callbacks.
 * start() either connects first to learn the length and range support or goes straight to
 * startDownload(), which picks a multi-segment or single-thread download. Segment callbacks update
 * the entry's per-segment offsets and a per-slot status array, and the entry moves to paused,
 * cancelled, done or error only once every slot agrees. Each state change is sent to the handler
 * with the entry as the message object, so the handler side sees the same mutable entry.
 */
package com.selreza.www.baoxuexiapp.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.selreza.www.baoxuexiapp.db.Downloads;
import com.selreza.www.baoxuexiapp.inter.DownloadConnectListener;
import com.selreza.www.baoxuexiapp.inter.DownloadListener;
import com.selreza.www.baoxuexiapp.inter.DownloadStatus;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.SDCardUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;

/*****************************
 * 功能描述：下载控制管理器，管理子下载任务线程
 *****************************/
@SuppressLint("UseSparseArrays")
public class DownloadTask implements DownloadConnectListener, DownloadListener {
    private static final String TAG = "DownloadTask";
    private final Downloads entry;
    private final ExecutorService mExecutor;
    /**
     * Receives every status notification; each message carries the shared entry object rather than
     * a snapshot of it.
     */
    private final Handler mHandler;
    private DownloadConnectThread mDownloadConnectThread;
    /**
     * Per-slot status, indexed like downloadThreads; the aggregate callbacks scan it to decide
     * when the whole entry has reached one state.
     */
    private int[] downloadStatus;
    /**
     * Volatile because pause() and cancel() set these from the caller's thread while
     * onConnectFaile reads them from the connect job's thread.
     */
    private volatile boolean isPaused = false;
    private volatile boolean isCancelled = false;
    private DownloadThread[] downloadThreads;
    private long lastStamp = 0;
    /**
     * Ten seconds by default; startMultiThreadDownload replaces it with a value the config derives
     * from the total length, and a segment counts as stalled after three times this value.
     */
    private long subThreadRefreshInterval = 10 * 1000l;
    /**
     * Last time each segment slot was seen progressing or was restarted, in milliseconds; used
     * only by checkAndRefreshSubThread.
     */
    private Long[] lastModifiedTime;

    public DownloadTask(Downloads entry, Handler handler, ExecutorService executor) {
        this.entry = entry;
        this.mHandler = handler;
        this.mExecutor = executor;
    }

    public void start() {
        // A known length means the connect step already ran in an earlier session, so range
        // support is taken from the stored entry.
        if (entry.getTotalLength() > 0) {
            LogUtil.e(TAG, "DownloadTask===>start()#####no need to request content length!");
            startDownload();
        } else {
            // 文件大小未知，先连接获取文件信息
            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_CONNECTING);
            LogUtil.e(TAG, "DownloadTask===>start()#####first start download*****" + entry.toString());
            notifyUpdate(entry, DownloadService.NOTIFY_CONNECTING);
            // The connect job reports back through onConnectSuccess or onConnectFaile, and the
            // download itself starts from there on that job's thread.
            mDownloadConnectThread = new DownloadConnectThread(entry.getUrl(), this);
            mExecutor.execute(mDownloadConnectThread);
        }
    }


    /**
     * 开始下载
     *
     */
    private void startDownload() {
        // The comparison is inclusive, so free space exactly equal to the file size still pauses
        // the entry instead of starting.
        if (SDCardUtils.getStorageAvailableSize() <= entry.getTotalLength()) {
            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_PAUSE);
            LogUtil.e(TAG, "DownloadTask==>连接成功#####" +
                    " sd卡空间不足!!!");
            notifyUpdate(entry, DownloadService.NOTIFY_NOT_ENOUGH_SIZE);
        } else if (entry.isSupportRange()) {
            LogUtil.e(TAG, "DownloadTask()==>开始下载,使用多线程!!!!");
            startMultiThreadDownload();
        } else {
            LogUtil.e(TAG, "DownloadTask()==>开始下载,使用单线程!!!!");
            startSingleThreadDownload();
        }
    }

    private void notifyUpdate(Downloads entry, int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = entry;
        mHandler.sendMessage(msg);
    }

    /**
     * 开启多线程下载
     *
     */
    private void startMultiThreadDownload() {
        subThreadRefreshInterval = DownloadConfig.getSubThreadRefrashInterval(entry.getTotalLength());
        LogUtil.e(TAG, "startMultiThreadDownload------>subThreadRefreshInterval=" + subThreadRefreshInterval);
        entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING);
        notifyUpdate(entry, DownloadService.NOTIFY_DOWNLOADING);
        long startPos = 0;
        // Integer division: with a length of 1000 and three segments, block is 333, giving ranges
        // 0-332, 333-665 and 666-999, since the last segment absorbs the remainder.
        long block = entry.getTotalLength() / DownloadConfig.getInstance().getDownloadMultiThreadCount();
        LogUtil.e(TAG, "startMultiThreadDownload------>block=" + block);

        downloadThreads = new DownloadThread[DownloadConfig.getInstance().getDownloadMultiThreadCount()];
        downloadStatus = new int[DownloadConfig.getInstance().getDownloadMultiThreadCount()];
        lastModifiedTime = new Long[DownloadConfig.getInstance().getDownloadMultiThreadCount()];
        // Every slot starts with a fresh timestamp so that no segment counts as stalled before it
        // has had a chance to report.
        for (int i = 0; i < DownloadConfig.getInstance().getDownloadMultiThreadCount(); i++) {
            lastModifiedTime[i] = System.currentTimeMillis();
        }

        for (int i = 0; i < DownloadConfig.getInstance().getDownloadMultiThreadCount(); i++) {
            // The entry keeps saved progress for slots 0 to 2 only; adding it to the segment base
            // resumes where the previous run stopped, so slot 1 with 100 saved bytes restarts at
            // 433 in the example above.
            switch (i) {
                case 0:
                    startPos = i * block + entry.getFirstTask();
                    break;
                case 1:
                    startPos = i * block + entry.getSecondTask();
                    break;
                case 2:
                    startPos = i * block + entry.getThirdTask();
                    break;
            }
            LogUtil.e(TAG, i + "线程startPos==" + startPos);
            long endPos;
            if (i == DownloadConfig.getInstance().getDownloadMultiThreadCount() - 1) {
                endPos = entry.getTotalLength() - 1;
            } else {
                endPos = (i + 1) * block - 1;
            }
            LogUtil.e(TAG, i + "线程endPos==" + endPos);
            // A segment whose start has passed its end starts no thread and is marked 8, the same
            // value onDownloadCompleted records.
            if (startPos <= endPos) {
                downloadThreads[i] = new DownloadThread(entry, i, startPos, endPos, this);
                downloadStatus[i] = DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
                mExecutor.execute(downloadThreads[i]);
            } else {
                downloadStatus[i] = DownloadStatus.DOWNLOAD_STATUS_DONE;
            }
        }
        // When every segment was already finished, no job was started and no completion callback
        // will come, so completion is reported here.
        boolean flag = true;
        for (int i = 0; i < downloadStatus.length; i++) {
            if (downloadStatus[i] != DownloadStatus.DOWNLOAD_STATUS_DONE) {
                flag = false;
            }
        }
        if (flag) {
            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_DONE);
            notifyUpdate(entry, DownloadService.NOTIFY_COMPLETED);
            LogUtil.e(TAG, "DownloadTask==>开始使用多线程下载#####" + entry.getName() + " is already done");
        }
    }

    /**
     * 开启单线程下载
     *
     */
    private void startSingleThreadDownload() {

        entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING);
        LogUtil.e(TAG,entry.toString());
        notifyUpdate(entry, DownloadService.NOTIFY_DOWNLOADING);
        downloadThreads = new DownloadThread[1];
        // Zero start and end positions are passed for a whole-file download without ranges.
        downloadThreads[0] = new DownloadThread(entry, 0, 0, 0,
                this);
        // The single slot keeps the array's default value until a callback writes to it.
        downloadStatus = new int[1];
        mExecutor.execute(downloadThreads[0]);
    }

    /**
     * 暂停子任务
     */
    public void pause() {
        LogUtil.e(TAG, "DownloadTask==>pause()");
        isPaused = true;
        if (mDownloadConnectThread != null) {
            if (mDownloadConnectThread.isRunning()) {
                mDownloadConnectThread.cancel();
            }
        }
        if (downloadThreads != null && downloadThreads.length > 0) {
            for (DownloadThread thread : downloadThreads) {
                if (thread != null) {
                    if (thread.isRunning()) {
                        // Only range-capable segments are paused; a whole-file thread is cancelled
                        // instead, because its saved offset cannot be used to resume.
                        if (entry.isSupportRange()) {
                            thread.pause();
                        } else {
                            thread.cancel();
                        }
                    }
                }
            }
        }

    }

    /**
     * 取消子任务
     */
    public void cancel() {
        LogUtil.e(TAG, "DownloadTask==>cancel!!!!!");
        isCancelled = true;
        if (mDownloadConnectThread != null) {
            if (mDownloadConnectThread.isRunning()) {
                mDownloadConnectThread.cancel();
            }
        }
        if (downloadThreads != null && downloadThreads.length > 0) {
            for (DownloadThread thread : downloadThreads) {
                if (thread != null) {
                    if (thread.isRunning()) {
                        thread.cancel();
                    }
                }
            }
        }
        // Sent right away, independent of the per-slot aggregate that onDownloadCanceled reports
        // once every segment has stopped.
        notifyUpdate(entry, DownloadService.NOTIFY_CANCEL);
    }

    /**
     * 检查子线程运行情况
     */
    private void checkAndRefreshSubThread(int index) {
        // Called only from the synchronized onProgressChanged, so restarts here are serialized
        // with progress accounting.
        long stamp = System.currentTimeMillis();
        long startPos = 0;
        long block = entry.getTotalLength() / DownloadConfig.getInstance().getDownloadMultiThreadCount();
        for (int ii = 0; ii < downloadThreads.length; ii++) {
            // A slot with no refresh for over three intervals (30 s with the default) is paused
            // and replaced by a new job starting from its saved offset, computed as in
            // startMultiThreadDownload.
            if (stamp - lastModifiedTime[ii] > 3 * subThreadRefreshInterval) {
                switch (ii) {
                    case 0:
                        startPos = ii * block + entry.getFirstTask();
                        break;
                    case 1:
                        startPos = ii * block + entry.getSecondTask();
                        break;
                    case 2:
                        startPos = ii * block + entry.getThirdTask();
                        break;
                }
                long endPos;
                if (ii == DownloadConfig.getInstance().getDownloadMultiThreadCount() - 1) {
                    endPos = entry.getTotalLength() - 1;
                } else {
                    endPos = (ii + 1) * block - 1;
                }
                if (startPos <= endPos) {
                    LogUtil.e(TAG, "DownloadTask==>更新进度### restart sub-thread " + ii);
                    downloadThreads[ii].pause();
                    // The old job is only asked to pause; the slot now refers to the new job, so
                    // later calls through downloadThreads reach the replacement.
                    downloadThreads[ii] = null;
                    downloadThreads[ii] = new DownloadThread(entry, ii, startPos, endPos, this);
                    downloadStatus[ii] = DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
                    mExecutor.execute(downloadThreads[ii]);
                } else {
                    downloadStatus[ii] = DownloadStatus.DOWNLOAD_STATUS_DONE;
                }
                // Stamped whether or not a job was restarted, so a finished slot is not rechecked
                // for another three intervals.
                lastModifiedTime[ii] = System.currentTimeMillis();
            }
        }
        // The reporting slot's stamp advances at most once per interval, which is enough to keep
        // it below the three-interval stall limit while it keeps reporting.
        if (stamp - lastModifiedTime[index] > subThreadRefreshInterval) {
            lastModifiedTime[index] = stamp;
            LogUtil.e(TAG, "DownloadTask==>刷新的线程##### index: " + index + " 刷新的时间***" + stamp);
        }
    }


    /**
     * 连接成功
     *
     * @param isSupportRange true标示支持多线程
     * @param totalLength    文件大小
     */
    @Override
    public void onConnectSuccess(boolean isSupportRange, int totalLength) {
        // The connect result is stored on the entry, so a later start() with a known length reuses
        // it without reconnecting.
        entry.setSupportRange(isSupportRange);
        entry.setTotalLength(totalLength);
        LogUtil.e(TAG, "DownloadTask==>连接成功#####" + entry.toString());
        startDownload();
    }

    /**
     * 连接失败
     *
     * @param message 错误信息
     */
    @Override
    public void onConnectFaile(String message) {

        // A connect failure after pause() or cancel() is the expected result of cancelling the
        // connect job, not an error; pause wins when both flags are set.
        if (isPaused || isCancelled) {
            entry.setStatus(isPaused ? DownloadStatus.DOWNLOAD_STATUS_PAUSE : DownloadStatus.DOWNLOAD_STATUS_CANCLE);
            notifyUpdate(entry, DownloadService.NOTIFY_PAUSED_OR_CANCELLED);
            LogUtil.e(TAG, "DownloadTask==>连接失败#####" + "状态暂停/取消 is " + "true" + "*****" + entry.toString());

        } else {
            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_ERROR);
            notifyUpdate(entry, DownloadService.NOTIFY_ERROR);
            LogUtil.e(TAG, "DownloadTask==>连接失败#####" + "错误的下载对象是*****" + entry.toString());
        }
    }

    /**
     * 下载进度监听（单线程或多线程均有回调此方法）
     *
     * @param index    子线程序号
     * @param progress 本次下载的长度
     * @param length
     */
    @Override
    public synchronized void onProgressChanged(int index, int progress, int length) {
        // Per-segment offsets are tracked only for range downloads, because they are what a
        // restart or resume adds to the segment base.
        if (entry.isSupportRange()) {
            long currentPress = 0;
            switch (index) {
                case 0:
                    currentPress = entry.getFirstTask() + progress;
                    entry.setFirstTask(currentPress);
                    break;
                case 1:
                    currentPress = entry.getSecondTask() + progress;
                    entry.setSecondTask(currentPress);
                    break;
                case 2:
                    currentPress = entry.getThirdTask() + progress;
                    entry.setThirdTask(currentPress);
                    break;
            }
            // With a single segment there is nothing to compare against, so stall checking is
            // skipped.
            if (DownloadConfig.getInstance().getDownloadMultiThreadCount() > 1) {//多线程并且执行检查刷新子线程状态
                checkAndRefreshSubThread(index);
            }
        }
        // The total is updated on every callback, while notifications are throttled to at most one
        // per second; lastStamp starts at 0, so the first callback always notifies.
        entry.currentLength += progress;
        long stamp = System.currentTimeMillis();
        if (stamp - lastStamp > 1000) {
            lastStamp = stamp;
            int percent = 0;
            if (entry.getTotalLength() != 0) {
                // Multiplies before dividing to keep precision: 512 of 2048 bytes gives 25; a zero
                // length leaves the percentage at 0.
                percent = (int) (entry.currentLength * 100 / entry.getTotalLength());
            }
            entry.percent = percent;
            LogUtil.e(TAG, "DownloadTask==>index==>" + index + " " + entry.toString());
            notifyUpdate(entry, DownloadService.NOTIFY_UPDATING);
        }

    }

    /**
     * 下载暂停
     *
     * @param index 子线程序号
     */
    @Override
    public void onDownloadPaused(int index) {
        // The entry reports paused only when every slot is paused or already done; any slot still
        // running or in another state makes this return early.
        downloadStatus[index] = DownloadStatus.DOWNLOAD_STATUS_PAUSE;
        for (int ii = 0; ii < downloadStatus.length; ii++) {
            if (downloadStatus[ii] != DownloadStatus.DOWNLOAD_STATUS_DONE && downloadStatus[ii] != DownloadStatus.DOWNLOAD_STATUS_PAUSE) {
                return;
            }
        }
        entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_PAUSE);
        LogUtil.e(TAG, entry.toString());
        notifyUpdate(entry, DownloadService.NOTIFY_PAUSED_OR_CANCELLED);
    }

    /**
     * 取消下载
     *
     * @param index 子线程序号
     */
    @Override
    public void onDownloadCanceled(int index) {
        // Same all-slots rule as pausing; the entry's progress is reset only after the last
        // running segment has stopped.
        downloadStatus[index] = DownloadStatus.DOWNLOAD_STATUS_CANCLE;
        for (int ii = 0; ii < downloadStatus.length; ii++) {
            if (downloadStatus[ii] != DownloadStatus.DOWNLOAD_STATUS_DONE && downloadStatus[ii] != DownloadStatus.DOWNLOAD_STATUS_CANCLE) {
                return;
            }
        }
        entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_CANCLE);
        LogUtil.e(TAG, entry.toString());
        //重置进度
        entry.reset();
        notifyUpdate(entry, DownloadService.NOTIFY_CANCEL);
    }

    /**
     * 下载完成
     *
     * @param index 子线程序号
     */
    @Override
    public void onDownloadCompleted(int index) {
        LogUtil.e(TAG, "DownloadTask==>下载完成的线程:index==>"+index);
        // Completion is processed only by the callback for the last slot to finish; earlier calls
        // return at the first slot that is not done.
        downloadStatus[index] = DownloadStatus.DOWNLOAD_STATUS_DONE;
        for (int ii = 0; ii < downloadStatus.length; ii++) {
            if (downloadStatus[ii] != DownloadStatus.DOWNLOAD_STATUS_DONE) {
                return;
            }
        }

        //判断文件完整性
        if (entry.getTotalLength() > 0 && entry.currentLength != entry.getTotalLength()) {
            entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_ERROR);
            //重置进度
            entry.reset();
            notifyUpdate(entry, DownloadService.NOTIFY_ERROR);
            LogUtil.e(TAG, "DownloadTask==>下载完成#####" + "文件异常,重置 reset it!!!!!");
            return;
        }
        entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_DONE);
        entry.percent = 100;
        //将临时文件名改成正式文件名称
        String fileName = entry.getFileName();
        // Segments write to a file with a .temp suffix, which is given its final name only after
        // the length check passes.
        if (SDCardUtils.isFileExist(entry.getSavePath() + File.separator + fileName + ".temp")) {//临时文件存在
            SDCardUtils.renameFile(entry.getSavePath(), fileName + ".temp", fileName);
        }

        LogUtil.e(TAG, "DownloadTask==>下载完成#####" + "文件正常!!!!!");
        notifyUpdate(entry, DownloadService.NOTIFY_COMPLETED);

    }

    /**
     * 下载出现异常
     *
     * @param index   子线程序号
     * @param message 错误信息
     */
    @Override
    public void onDownloadError(int index, String message) {
        LogUtil.e(TAG, "下载错误,错误信息:" + message);
        // Each error callback cancels at most one still-active sibling and returns; the entry is
        // marked as failed only when every slot is done or in error.
        downloadStatus[index] = DownloadStatus.DOWNLOAD_STATUS_ERROR;
        for (int ii = 0; ii < downloadStatus.length; ii++) {
            if (downloadStatus[ii] != DownloadStatus.DOWNLOAD_STATUS_DONE && downloadStatus[ii] != DownloadStatus.DOWNLOAD_STATUS_ERROR) {
                downloadThreads[ii].cancelByError();
                return;
            }
        }
        entry.setStatus(DownloadStatus.DOWNLOAD_STATUS_ERROR);
        notifyUpdate(entry, DownloadService.NOTIFY_ERROR);
    }

}
