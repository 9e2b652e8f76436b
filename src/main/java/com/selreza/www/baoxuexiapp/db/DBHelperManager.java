/*
 * Keeps one database helper for the logged-in user. Each user id gets its own file, and asking for
 * a different user replaces the shared instance with one opened on that user's file. The table
 * helpers are reached through the current DBHelper.
 */
package com.selreza.www.baoxuexiapp.db;

import android.content.Context;
import android.text.TextUtils;

import com.selreza.www.baoxuexiapp.util.LogUtil;

public class DBHelperManager {

    private static final String TAG = "DBHelperManager";
    private static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "baoxuexi_";
    private static DBHelperManager mInstance;
    private DBHelper mDBHelper;

    private DBHelperManager(Context context, String userId) {
        //数据库名为：baoxuexi_userId.db
        mDBHelper = new DBHelper(context.getApplicationContext(),
                DATABASE_NAME+userId+".db", DATABASE_VERSION);
    }

    public static DBHelperManager getInstance(Context context,String userId) {
        /**
         * 判断当前登陆的id相同否，不同需要将数据全部重置一下
         * 所以使用单例就不合理了
         */
        if (mInstance!=null){
            // For user id "42" the expected name is "baoxuexi_42.db"; any other name means a
            // different user, so the instance is dropped and rebuilt below.
            if(!TextUtils.equals(mInstance.mDBHelper.getDatabaseName(),DATABASE_NAME+userId+".db")){
                LogUtil.e(TAG,"我要将你置空");
                mInstance=null;
            }
        }
        if (mInstance == null) {
            synchronized (DBHelperManager.class) {
                if (mInstance == null) {
                    LogUtil.e(TAG,"mInstance是空：新的"+userId);
                    mInstance = new DBHelperManager(context,userId);
                }
            }
        }
        LogUtil.e(TAG,"不是空");
        return mInstance;
    }

    public UserInfoDBHelper getUserInfoDBHelper() {
        return mDBHelper.getUserInfoDB();
    }

    public DownloadDBHelper getDownloadDBHelper() {
        return mDBHelper.getDownloadDB();
    }

}
