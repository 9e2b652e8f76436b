/*
 * OrmLite SQLite open helper that holds one database file and the two table helpers built on it.
 * On construction it checks that the UserInfo and Downloads tables exist and creates any that are
 * missing; the same creation runs in onCreate when the file is new. UserInfoDBHelper and
 * DownloadDBHelper are created on first request and share this helper, and a version change is
 * passed to both of them.
 */
package com.selreza.www.baoxuexiapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DBHelper";

    private UserInfoDBHelper mUserInfoDB;
    private DownloadDBHelper mDownloadDB;

    public DBHelper(Context context, String dateBaseName, int dateBaseVersion) {
        super(context, dateBaseName, null, dateBaseVersion);
        LogUtil.e(TAG, "DBHelper");
        initDB();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        LogUtil.e(TAG, "onCreate");
        try {
            LogUtil.e(TAG, getDatabaseName() + ":数据库：onCreate:创建表 ");
            // createTableIfNotExists lets this run more than once without error, which matters
            // because initDB may call onCreate once for each missing table.
            TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, Downloads.class);
        } catch (SQLException e) {
            LogUtil.e(TAG, "onCreate: 创建数据库失败==" + e.getMessage());
        }
    }


    /**
     * Runs from the constructor, so the tables are checked every time a helper is built, not only
     * when the file is first created; an SQL error is logged and no table is created.
     */
    private void initDB() {
        LogUtil.e(TAG, "initDB");
        try {
            Dao<UserInfo, String> userInfoDBDao = getDao(UserInfo.class);
            LogUtil.e(TAG, "JIEXIALA");
            Dao<Downloads, String> downInfoDao = getDao(Downloads.class);
            LogUtil.e(TAG, "JIEXIALASSSS");
            // 根据对应的DAO判断相应的表是否存在
            if (!userInfoDBDao.isTableExists()) {
                LogUtil.e(TAG, "UserInfo表不存在，开始创建");
                onCreate(getWritableDatabase(), getConnectionSource());
            }
            if (!downInfoDao.isTableExists()) {
                LogUtil.e(TAG, "Downloads表不存在，开始创建");
                onCreate(getWritableDatabase(), getConnectionSource());
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "获取DAO失败" + e.getMessage() + ";  e.getErrorCode()=" + e.getErrorCode());
        }
    }

    private void initDownloadDB() {
        mDownloadDB = new DownloadDBHelper(this);
    }

    private void initUserInfoDB() {
        mUserInfoDB = new UserInfoDBHelper(this);
    }

    /**
     * Created on the first call and returned on later ones, so every caller shares one
     * DownloadDBHelper over this open helper.
     */
    public DownloadDBHelper getDownloadDB() {
        if (mDownloadDB == null) {
            initDownloadDB();
        }
        return mDownloadDB;
    }

    public UserInfoDBHelper getUserInfoDB() {
        if (mUserInfoDB == null) {
            initUserInfoDB();
        }
        return mUserInfoDB;
    }

    /**
     * Each table helper handles its own upgrade, and the user info helper runs first.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        getUserInfoDB().onUpgrade(database, connectionSource, oldVersion, newVersion);
        getDownloadDB().onUpgrade(database, connectionSource, oldVersion, newVersion);
    }
}
