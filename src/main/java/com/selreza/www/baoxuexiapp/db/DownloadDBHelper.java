/*
 * Reads and writes Downloads rows through the DAO of a shared OrmLite open helper, looking the DAO
 * up on each call. Most methods are synchronized on this object, so calls from several threads run
 * one at a time. SQL errors are caught inside each method: writes only log them, and queries
 * return null rather than throwing, so callers must handle a null result.
 */
package com.selreza.www.baoxuexiapp.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selreza.www.baoxuexiapp.inter.DownloadStatus;
import com.selreza.www.baoxuexiapp.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadDBHelper {

    private static final String TAG = "DownloadDBHelper";

    private OrmLiteSqliteOpenHelper mSqliteOpenHelper;

    public DownloadDBHelper(OrmLiteSqliteOpenHelper sqliteOpenHelper) {
        this.mSqliteOpenHelper = sqliteOpenHelper;
    }

    public synchronized void newOrUpdate(Downloads info) {
        try {
            Dao<Downloads, String> downInfoDao = mSqliteOpenHelper.getDao(Downloads.class);
            // Insert or update is decided by the id field, coursewareId, so saving the same
            // courseware again overwrites its row instead of adding a second one.
            Dao.CreateOrUpdateStatus createOrUpdateStatus = downInfoDao.createOrUpdate(info);
            LogUtil.e(TAG, info.getName() + (createOrUpdateStatus.isCreated() ? "创建成功" : createOrUpdateStatus.isUpdated() ? "更新成功" : "更新或创建失败"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得所有的条目
     *
     * @return
     */
    public synchronized ArrayList<Downloads> queryAllEntry() {
        ArrayList<Downloads> list = null;
        try {
            Dao<Downloads, String> downInfoDao = mSqliteOpenHelper.getDao(Downloads.class);
            QueryBuilder<Downloads, String> downInfoQueBui = downInfoDao.queryBuilder();
            PreparedQuery<Downloads> prepare = downInfoQueBui.prepare();
            List<Downloads> query = downInfoDao.query(prepare);
            // On an SQL error the method returns null, not an empty list.
            list = (ArrayList<Downloads>) query;
        } catch (SQLException e) {
            LogUtil.d(TAG, e.getMessage());
        }
        return list;
    }

    public synchronized Downloads queryEntryById(String id) {
        // An empty or null id returns null without touching the database, the same result as an id
        // with no row or a failed query.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Downloads downInfo = null;
        try {
            Dao<Downloads, String> downInfoDao = mSqliteOpenHelper.getDao(Downloads.class);
            downInfo = downInfoDao.queryForId(id);
        } catch (SQLException e) {
        }
        return downInfo;
    }

    public synchronized void clearEntryTable() {
        try {
            // Removes every row but keeps the table, so later inserts need no table creation.
            TableUtils.clearTable(mSqliteOpenHelper.getConnectionSource(),
                    Downloads.class);
        } catch (SQLException e) {
            LogUtil.e(TAG, "entry表清除表失败");
        }
    }

    public synchronized void deleteEntryById(String id) {
        Dao<Downloads, String> downInfoDao;
        try {
            downInfoDao = mSqliteOpenHelper.getDao(Downloads.class);
            int delete = downInfoDao.deleteById(id);
            LogUtil.e(TAG, "删除数量===" + delete);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public synchronized List<Downloads> queryAllUnDownLoad() {
        List<Downloads> result = null;
        try {
            Dao<Downloads, String> downInfoDao = mSqliteOpenHelper.getDao(Downloads.class);
            // Returns the rows whose status column differs from DOWNLOAD_STATUS_DONE, so any
            // unfinished state is included.
            result = downInfoDao.queryBuilder().where().not().eq("status", DownloadStatus.DOWNLOAD_STATUS_DONE).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<Downloads> queryEntryByCourseId(String courseId) {
        List<Downloads> result = null;
        try {
            Dao<Downloads, String> downInfoDao = mSqliteOpenHelper.getDao(Downloads.class);
            // The column names passed to eq must match the Downloads field names, because OrmLite
            // names columns after fields unless told otherwise.
            result = downInfoDao.queryBuilder().where().eq("courseId", courseId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public synchronized List<Downloads> queryEntryByType(String type) {
        List<Downloads> result = null;
        try {
            Dao<Downloads, String> downInfoDao = mSqliteOpenHelper.getDao(Downloads.class);
            result = downInfoDao.queryBuilder().where().eq("downloadType", type).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only logs the version change; no schema change is made for Downloads.
     */
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.e(TAG, Downloads.class.getSimpleName() + "----->onUpgrade: 数据库更新:oldVersion=" + oldVersion + "newVersion=" + newVersion);
    }

    /**
     * 更新表添加字段
     */
    private void upDataTable(SQLiteDatabase sqLiteDatabase, String simpleName, String... sqlStrForColumn) {
        try {
            Dao dao = mSqliteOpenHelper.getDao(Downloads.class);
            // Only the Downloads table's existence is checked, whatever table simpleName names; if
            // that table is absent, nothing is altered.
            if (!dao.isTableExists()) {
                LogUtil.e(TAG, Downloads.class.getSimpleName() + "表未存在");
                return;
            }
            for (String str : sqlStrForColumn) {
                // Each entry is a column definition appended to ALTER TABLE ... ADD COLUMN; for
                // example, "percent INTEGER" on table "download" gives ALTER TABLE `download` ADD
                // COLUMN percent INTEGER. The catch sits outside the loop, so the first failing
                // column stops the rest.
                String sql = "ALTER TABLE `" + simpleName + "` ADD COLUMN " + str;
                LogUtil.e(TAG, "执行的sql语句==" + sql);
                sqLiteDatabase.execSQL(sql);
                LogUtil.e(TAG, simpleName + "升级了===" + str + "=====");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "sqlite语句出错" + e.getMessage());
        }
    }
}
