/*
 * Forwards the UI's download requests to DownloadService as Intents that carry the entry and an
 * integer action code, and registers observers on DownloadSubject. One instance is kept, and it
 * starts the service when it is first created. Each request first passes checkIfExecutable, which
 * drops any call that arrives within the configured minimum interval of the last accepted one, so
 * rapid repeated taps are ignored rather than queued.
 */
package com.selreza.www.baoxuexiapp.download;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.selreza.www.baoxuexiapp.db.Downloads;
import com.selreza.www.baoxuexiapp.inter.DownloadGlobalConstant;
import com.selreza.www.baoxuexiapp.observer.DownloadObserver;
import com.selreza.www.baoxuexiapp.observer.DownloadSubject;
import com.selreza.www.baoxuexiapp.util.LogUtil;

/**
 * 下载控制类：把UI的下载请求通过Intent转交给DownloadService
 */
public class DownLoadConroller {

    /**
     * Holds the Context from the first getInstance call; later calls with another Context get this
     * same instance back.
     */
    private static DownLoadConroller mInstance;
    private final Context                      mContext;
    private final static String TAG = "DownLoadConroller";

    public static synchronized DownLoadConroller getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DownloadConfig.class) {
                if (mInstance == null) {
                    mInstance = new DownLoadConroller(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Time in ms of the last accepted request; starting at 0 lets the first call pass, because the
     * current time minus 0 is far above the interval.
     */
    private long mLastOperateTime = 0;

    private DownLoadConroller(Context context) {
        mContext = context;
        // Starting the service up front lets it run before the first request; each later
        // startService hands a new Intent to the same running service.
        context.startService(new Intent(context, DownloadService.class));
    }

    // 加入下载
    public void add(Downloads entry) {
        // A rejected call is dropped with no log or callback, so the caller cannot tell the
        // request was ignored.
        if ( checkIfExecutable() ) {
            LogUtil.e(TAG, "DownLoadConroller==>add()");
            mContext.startService(getIntent(entry, DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_ADD));
        }
    }

    // 暂停
    public void pause(Downloads entry) {
        if ( checkIfExecutable() ) {
            LogUtil.e(TAG, "DownLoadConroller==>pause()");
            mContext.startService(getIntent(entry,
                                            DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_PAUSE
            ));
        }
    }

    // 继续下载
    public void resume(Downloads entry) {
        if ( checkIfExecutable() ) {
            LogUtil.e(TAG, "DownLoadConroller==>resume()");
            mContext.startService(getIntent(entry,
                                            DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_RESUME
            ));
        }
    }

    // 取消下载
    public void cancel(Downloads entry) {
        if ( checkIfExecutable() ) {
            LogUtil.e(TAG, "DownLoadConroller==>cancel()");
            mContext.startService(getIntent(entry,
                                            DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_CANCEL
            ));
        }
    }

    // 按id取消下载
    public void cancel(@NonNull String id) {
        if ( checkIfExecutable() ) {
            LogUtil.e(TAG, "DownLoadConroller for id==>cancel()");
            Intent intent = new Intent(mContext, DownloadService.class);
            // Sends only the id with its own action code, so a download can be cancelled without a
            // Downloads object.
            intent.putExtra(DownloadGlobalConstant.KEY_DOWNLOAD_ID,id);
            intent.putExtra(DownloadGlobalConstant.KEY_DOWNLOAD_ACTION, DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_CANCEL_ID);
            mContext.startService(intent);
        }
    }

    // 暂停所有下载
    public void pauseAll() {
        if ( checkIfExecutable() ) {
            LogUtil.e(TAG, "DownLoadConroller==>pauseAll()");
            // No entry is attached; the action code alone covers every download.
            mContext.startService(getIntent(null, DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_PAUSE_ALL));
        }
    }
    // 批量开始下载
    public void recoverAll() {
        if ( checkIfExecutable() ) {
            LogUtil.e(TAG, "DownLoadConroller==>recoverAll()");
            mContext.startService(getIntent(null, DownloadGlobalConstant.KEY_DOWNLOAD_ACTION_RECOVER_ALL));
        }
    }
    // action: 0加入 1暂停 2继续 3取消 4全部暂停 5全部恢复
    private Intent getIntent(Downloads entry,
                             int action) {
        Intent intent = new Intent(mContext, DownloadService.class);
        // The entry extra is null for pause-all and recover-all, so the service reads only the
        // action in those cases.
        intent.putExtra(DownloadGlobalConstant.KEY_DOWNLOAD_ENTRY, entry);
        intent.putExtra(DownloadGlobalConstant.KEY_DOWNLOAD_ACTION, action);
        return intent;
    }

    // ---------------------------私有方法---------------------------

    /**
     * 检查距上次操作的时间是否超过最小操作间隔
     */
    private boolean checkIfExecutable() {
        long now = System.currentTimeMillis();
        boolean executable;
        // The test is strictly greater than: with the 1000 ms interval, a call exactly 1000 ms
        // after the last accepted one is rejected and one at 1001 ms passes; rejected calls do not
        // move the timer.
        if ( (now - mLastOperateTime) > DownloadConfig.getInstance()
                .geDownloadMinOperateInterval() ) {
            mLastOperateTime = now;
            executable = true;
        } else {
            executable = false;
        }
        return executable;
    }

    public void addObserver(DownloadObserver downloadObserver) {
        // Observers are held by the DownloadSubject instance, not by this controller, and stay
        // attached until they are removed.
        DownloadSubject.getInstance(mContext).addObserver(downloadObserver);
    }

    public void removeObserver(DownloadObserver downloadObserver) {
        DownloadSubject.getInstance(mContext).deleteObserver(downloadObserver);
    }

    public void removeObservers() {
        DownloadSubject.getInstance(mContext).deleteObservers();
    }
}
