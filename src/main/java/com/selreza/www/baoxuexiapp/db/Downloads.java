/*
 * Describes one courseware download, saved as a row of the "download" table by OrmLite and passed
 * between Android components as a Parcelable. The row is keyed by coursewareId and records the
 * source URL, where the file is stored, byte progress, a percent, a status code, an error count
 * and three per-task counters. Setters return this, so a record can be built in one chained
 * expression. reset clears progress and deletes the partly written file so the download can start
 * over.
 */
package com.selreza.www.baoxuexiapp.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selreza.www.baoxuexiapp.util.LogUtil;

import java.io.File;

@DatabaseTable(tableName = "download")
public class Downloads implements Parcelable {

    private static final String TAG = "Downloads";

    private static final long serialVersionUID = 1L;


     @DatabaseField
    private String url;
    @DatabaseField
    private String name;
    @DatabaseField
    private String savePath;
    /**
     * Primary key: DownloadDBHelper's createOrUpdate and queryForId both go through this field, so
     * two records with the same courseware id share one row.
     */
    @DatabaseField(id = true)
    private String coursewareId;
    @DatabaseField
    public long currentLength;
    @DatabaseField
    private long totalLength;
    @DatabaseField
    private String totalTime;
    /**
     * New records start at status 1 until a setter changes it; DownloadDBHelper treats any value
     * other than DOWNLOAD_STATUS_DONE as unfinished.
     */
    @DatabaseField
    private int status = 1;
    @DatabaseField
    private boolean supportRange;

    @DatabaseField
    private String fileName;
    @DatabaseField
    private String playPath = "";
    @DatabaseField
    public int percent;//下载进度
    @DatabaseField
    private int errorCount;//错误次数
    /**
     * 文件总大小，用于显示
     */
    @DatabaseField
    private long size;

    /**
     * firstTask, secondTask and thirdTask are set to zero together with currentLength and percent
     * in reset, and travel in the parcel in this order.
     */
    @DatabaseField
    private long firstTask;

    @DatabaseField
    private long secondTask;

    @DatabaseField
    private long thirdTask;

    /**
     * OrmLite builds rows through this no-argument constructor, so it must stay.
     */
    public Downloads() {
        //必要的
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getUrl() {
        return url;
    }

    public Downloads setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getName() {
        return name;
    }

    public Downloads setName(String name) {
        this.name = name;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public Downloads setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public Downloads setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
        return this;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public Downloads setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
        return this;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public Downloads setTotalLength(long totalLength) {
        this.totalLength = totalLength;
        return this;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public Downloads setTotalTime(String totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public Downloads setStatus(int status) {
        this.status = status;
        return this;
    }

    public boolean isSupportRange() {
        return supportRange;
    }

    public Downloads setSupportRange(boolean supportRange) {
        this.supportRange = supportRange;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public Downloads setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getPlayPath() {
        return playPath;
    }

    public Downloads setPlayPath(String playPath) {
        this.playPath = playPath;
        return this;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public Downloads setErrorCount(int errorCount) {
        this.errorCount = errorCount;
        return this;
    }

    public long getSize() {
        return size;
    }

    public Downloads setSize(long size) {
        this.size = size;
        return this;
    }

    public long getFirstTask() {
        return firstTask;
    }

    public Downloads setFirstTask(long firstTask) {
        this.firstTask = firstTask;
        return this;
    }

    public long getSecondTask() {
        return secondTask;
    }

    public Downloads setSecondTask(long secondTask) {
        this.secondTask = secondTask;
        return this;
    }

    public long getThirdTask() {
        return thirdTask;
    }

    public Downloads setThirdTask(long thirdTask) {
        this.thirdTask = thirdTask;
        return this;
    }

    /**
     * Progress fields go to zero and the file at savePath + separator + fileName is deleted; for
     * example, savePath "/sdcard/dl" and fileName "a.mp4" give "/sdcard/dl/a.mp4". status,
     * errorCount and totalLength keep their values, and the change reaches the database only when
     * the record is saved again.
     */
    public void reset() {
        LogUtil.e(TAG, "Downloads==>reset()");
        currentLength = 0;
        percent = 0;
        firstTask = 0;
        secondTask = 0;
        thirdTask = 0;
        String pathName = savePath + File.separator + fileName;
        File file = new File(pathName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public String toString() {
        return name + " is " + status + " with " + currentLength + "/" + totalLength + "    " + percent + "%;保存路径" + savePath + ";文件名" + fileName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later value.
     */
    protected Downloads(Parcel in) {
        url = in.readString();
        name = in.readString();
        savePath = in.readString();
        coursewareId = in.readString();
        currentLength = in.readLong();
        totalLength = in.readLong();
        totalTime = in.readString();
        status = in.readInt();
        // supportRange is stored as one byte, 1 for true and 0 for false, to match the writeByte
        // call in writeToParcel.
        supportRange = in.readByte() != 0;
        fileName = in.readString();
        playPath = in.readString();
        percent = in.readInt();
        errorCount = in.readInt();
        size = in.readLong();
        firstTask = in.readLong();
        secondTask = in.readLong();
        thirdTask = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(savePath);
        dest.writeString(coursewareId);
        dest.writeLong(currentLength);
        dest.writeLong(totalLength);
        dest.writeString(totalTime);
        dest.writeInt(status);
        dest.writeByte((byte) (supportRange ? 1 : 0));
        dest.writeString(fileName);
        dest.writeString(playPath);
        dest.writeInt(percent);
        dest.writeInt(errorCount);
        dest.writeLong(size);
        dest.writeLong(firstTask);
        dest.writeLong(secondTask);
        dest.writeLong(thirdTask);
    }


    /**
     * Android uses CREATOR to rebuild Downloads objects and arrays from a parcel.
     */
    public static final Creator<Downloads> CREATOR = new Creator<Downloads>() {
        @Override
        public Downloads createFromParcel(Parcel in) {
            return new Downloads(in);
        }

        @Override
        public Downloads[] newArray(int size) {
            return new Downloads[size];
        }
    };

}
