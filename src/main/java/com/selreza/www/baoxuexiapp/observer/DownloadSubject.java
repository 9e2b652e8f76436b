/*
 * A single observable for the whole process that saves each changed download entry and then passes
 * that entry to registered observers. getInstance creates the instance on first use and binds it
 * to the first Context passed. updateStatus writes to the current user's download database before
 * notifying, so observers read state that is already stored.
 */
package com.selreza.www.baoxuexiapp.observer;

import android.content.Context;

import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.DownloadDBHelper;
import com.selreza.www.baoxuexiapp.db.Downloads;
import com.selreza.www.baoxuexiapp.download.DownloadConfig;
import com.selreza.www.baoxuexiapp.inter.DownloadStatus;

import java.util.Observable;

public class DownloadSubject extends Observable {

    private static DownloadSubject mInstance;
    private final Context mContext;

    private DownloadSubject(Context context) {

        mContext = context;

    }

    public static synchronized DownloadSubject getInstance(Context context) {
        if(mInstance == null) {
            synchronized (DownloadConfig.class) {
                if(mInstance == null) {
                    mInstance = new DownloadSubject(context);
                }
            }
        }

        return mInstance;
    }

    public void updateStatus(Downloads entry) {

        DownloadDBHelper downloadDBHelper = DBHelperManager.getInstance(mContext, MyApplication.getmCurrentUserId()).getDownloadDBHelper();
        // A cancelled entry is deleted by its courseware ID instead of being saved; any other
        // status is inserted or updated.
        if(entry.getStatus() == DownloadStatus.DOWNLOAD_STATUS_CANCLE) {
            downloadDBHelper.deleteEntryById(entry.getCoursewareId());
        } else {
            downloadDBHelper.newOrUpdate(entry);
        }
        // Without setChanged, notifyObservers returns without calling anyone.
        setChanged();
        notifyObservers(entry);
    }

}
