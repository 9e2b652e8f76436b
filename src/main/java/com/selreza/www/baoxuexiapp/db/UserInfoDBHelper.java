/*
 * Wraps ORMLite access to the UserInfo table behind synchronized methods, and each method fetches
 * the Dao from the shared open helper on every call. Every SQLException is caught and logged or
 * printed, so on failure the read methods return null and the write methods return quietly. One
 * logged-in user is marked by the isLogin column holding "1". updateIsLogin clears that flag on
 * all rows before setting it on one id, and queryLoginUser and the two-argument updateFiled then
 * pick rows by that flag. onUpgrade only logs the version pair, while upDataTable holds the ALTER
 * TABLE logic for adding columns.
 */
package com.selreza.www.baoxuexiapp.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedStmt;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.support.ConnectionSource;
import com.selreza.www.baoxuexiapp.util.LogUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户信息表的操作类
 */

public class UserInfoDBHelper {
    private static final String TAG = "UserInfoDBHelper";
    /**
     * Supplied by the caller and used here only to look up the Dao; this class never opens or
     * closes it.
     */
    private OrmLiteSqliteOpenHelper mSqliteOpenHelper;

    public UserInfoDBHelper(OrmLiteSqliteOpenHelper sqliteOpenHelper) {
        this.mSqliteOpenHelper = sqliteOpenHelper;
    }

    /**
     * 查询所有的用户信息
     *
     * @return
     */
    public synchronized List<UserInfo> queryAllUser() {
        List<UserInfo> userInfoList = null;
        try {
            Dao<UserInfo, String> userInfoDao = mSqliteOpenHelper.getDao(UserInfo.class);
            userInfoList = userInfoDao.queryForAll();
        } catch (SQLException e) {
            LogUtil.e(TAG, "查询所有用户信息报错");
            LogUtil.e(TAG, "message=" + e.getMessage());
            e.printStackTrace();
        }
        return userInfoList;
    }

    /**
     * 根据传入的id查询用户信息
     *
     * @param id
     * @return
     */
    public synchronized UserInfo queryUserInfo(String id) {
        UserInfo user = null;
        // A null or empty id skips the query and yields null; queryForId also yields null when no
        // row has that primary key.
        if (!TextUtils.isEmpty(id)) {
            // 生成数据库操作对象
            Dao<UserInfo, String> dao = null;
            try {
                dao = mSqliteOpenHelper.getDao(UserInfo.class);
                user = dao.queryForId(id);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * 查询当前正在前台登陆的用户信息
     *
     * @return
     */
    public synchronized UserInfo queryLoginUser() {
        UserInfo user = null;
        try {
            Dao<UserInfo, String> userDao = mSqliteOpenHelper.getDao(UserInfo.class);
            // The flag is matched as the string "1"; if several rows carry it, only the first row
            // returned is used.
            List<UserInfo> login = userDao.queryForEq("isLogin", "1");
            if (login != null && login.size() > 0) {
                user = login.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 更新登录标志位
     */
    public synchronized void updateIsLogin(String userId) {
        LogUtil.e(TAG, "UserDao要开始更新登录状态");
        try {
            Dao<UserInfo, String> userDao = mSqliteOpenHelper.getDao(UserInfo.class);
            //把所有的登录状态改变为未登录状态
            userDao.updateBuilder().updateColumnValue("isLogin", "0").update();
            // Where.prepare() is typed as the general PreparedStmt, so the instanceof check comes
            // before the cast to PreparedUpdate; an id that matches no row leaves every user
            // logged out.
            PreparedStmt<UserInfo> preparedStmt = userDao.updateBuilder().updateColumnValue("isLogin", "1").where().eq("id", userId).prepare();
            if (preparedStmt instanceof PreparedUpdate) {
                userDao.update((PreparedUpdate<UserInfo>) preparedStmt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户
     *
     * @param userInfo
     */
    public synchronized void deleteUser(UserInfo userInfo) {
        try {
            Dao<UserInfo, String> dao = mSqliteOpenHelper.getDao(UserInfo.class);
            dao.delete(userInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新或者新增用户信息
     */
    public synchronized boolean saveOrUpDataUserInfo(UserInfo userInfo) {
        boolean isSuccess = false;
        try {
            Dao<UserInfo, String> dao = mSqliteOpenHelper.getDao(UserInfo.class);
            // createOrUpdate inserts when the object's id is not yet stored and updates that row
            // otherwise; the result is true only when a row was created or changed, and false
            // after an exception.
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(userInfo);
            if (status.isCreated() || status.isUpdated()) {
                isSuccess = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 更新正在登陆的用户的指定字段
     */
    public synchronized void updateFiled(String key, Object value) {
        try {
            Dao<UserInfo, String> dao = mSqliteOpenHelper.getDao(UserInfo.class);
            // Sets key to value on every row whose isLogin is "1"; the logged count is the number
            // of rows changed, which is 0 when nobody is logged in; key has to be a real column
            // name.
            PreparedStmt<UserInfo> preparedStmt = dao.updateBuilder().updateColumnValue(key, value).where().eq("isLogin", "1").prepare();
            if (preparedStmt instanceof PreparedUpdate) {
                int update = dao.update((PreparedUpdate<UserInfo>) preparedStmt);
                LogUtil.e(TAG, "update=" + update);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param key 要修改的字段
     * @param value 要修改的值
     * @param whereKey where 后面的条件
     * @param whereValue where 后面的条件取值
     */
    public synchronized void updateFiled(String key, String value,String whereKey,String whereValue) {
        try {
            // A null or empty value skips the update entirely, so this overload cannot set a
            // column to an empty string.
            if(!TextUtils.isEmpty(value)){
                Dao<UserInfo, String> dao = mSqliteOpenHelper.getDao(UserInfo.class);
                PreparedStmt<UserInfo> preparedStmt = dao.updateBuilder().updateColumnValue(key, value).where().eq(whereKey, whereValue).prepare();
                if (preparedStmt instanceof PreparedUpdate) {
                    dao.update((PreparedUpdate<UserInfo>) preparedStmt);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 数据库升级:目前只记录新旧版本号
     *
     * @param db
     * @param connectionSource
     * @param oldVersion
     * @param newVersion
     */
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Makes no schema change, so the table keeps its current columns after a version bump.
        String tableName = "UserInfo";
        LogUtil.e(TAG, tableName + "----->onUpgrade: 数据库更新:oldVersion=" + oldVersion + ";newVersion=" + newVersion);
    }

    /**
     * @param db            SQLiteDatabase
     * @param tableName     要修改的表名
     * @param newColumnDefine 新增列定义
     */
    private void upDataTable(SQLiteDatabase db, String tableName, String... newColumnDefine) {
        try {
            Dao dao = mSqliteOpenHelper.getDao(UserInfo.class);
            // Existence is checked on the UserInfo Dao's table rather than on tableName, so the
            // two are taken to be the same table.
            if (!dao.isTableExists()) {
                LogUtil.e(TAG, tableName + "表未存在");
            } else {
                for (String columnDefine : newColumnDefine) {
                    // Each argument is a full column definition, for example "age INTEGER", which
                    // gives ALTER TABLE `UserInfo` ADD COLUMN age INTEGER; one statement runs per
                    // column, so a failure ends the loop with the earlier columns already added.
                    String sql = "ALTER TABLE `" + tableName + "` ADD COLUMN " + columnDefine;
                    LogUtil.e(TAG, "执行的sql语句==" + sql);
                    db.execSQL(sql);
                    LogUtil.e(TAG, tableName + "升级了===" + columnDefine + "=====");
                }
            }
        } catch (Exception e) {
            // Any exception, including one for an already existing column, ends the loop here and
            // is only logged.
            LogUtil.e(TAG, "sqlite语句出错" + e.getMessage());
        }
    }
}
