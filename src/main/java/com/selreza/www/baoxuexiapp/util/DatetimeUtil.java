/*
 * Turns timestamp strings into Chinese display text and answers month and weekday questions, all
 * through java.util.Calendar in the device's default time zone. The three getShowTime methods
 * share one pattern: parse the string, return it unchanged if parsing fails, then compare it with
 * the current time from FileUtils, treated as seconds. getShowTime expects milliseconds, while the
 * other two expect seconds and multiply by 1000.
 */
package com.selreza.www.baoxuexiapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 说明:日期工具
 */
public class DatetimeUtil {

    /**
     * @param time 时间戳
     * @return
     */
    public static String getShowTime(String time) {

        Date getDate = null;
        try {
            // Input here is milliseconds; a null or non-numeric string makes Long.valueOf throw,
            // and the caller gets the original text back.
            getDate = new Date(Long.valueOf(time));
        } catch (Exception e) {
            return time;
        }
        long unixtimestamp = getDate.getTime() / 1000;

        long nowtime = FileUtils.getCurrentUnixtimestamp();

        Calendar all_calendar = Calendar.getInstance();
        all_calendar.setTimeInMillis(nowtime * 1000);
        Calendar unix_calendar = Calendar.getInstance();
        Date unix_date = new Date(unixtimestamp * 1000);
        unix_calendar.setTimeInMillis(unixtimestamp * 1000);
        // Day and year gaps come from calendar fields, not elapsed time, so 23:50 yesterday seen
        // at 00:10 today gives day 1 but an interval of 1200 seconds.
        int day = all_calendar.get(Calendar.DAY_OF_YEAR)
                - unix_calendar.get(Calendar.DAY_OF_YEAR);
        int year = all_calendar.get(Calendar.YEAR)
                - unix_calendar.get(Calendar.YEAR);
        long interval = nowtime - unixtimestamp;

        // Any earlier calendar year goes to the full date, even a time from the previous evening
        // across New Year; year <= 0 covers the same year and later ones.
        if (year <= 0) {

            if (interval < 3600) {
                time = "刚刚";
            } else if (interval < 86400) {
                // A time between 12 and 24 hours old that falls on an earlier calendar day counts
                // as a day ago; otherwise whole hours are shown, so 5000 seconds gives 5000 / 3600
                // = 1, "1小时前".
                if (interval >= 3600 * 12 && day > 0) {
                    time = "1天前";
                } else {
                    time = (interval / 3600) + "小时前";
                }

            } else {
                if (day == 1) {
                    time = "1天前";
                } else if (day == 2) {
                    time = "2天前";
                } else if (day >= 3 && day < 8) {
                    time = day + "天前";
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
                    time = formatter.format(unix_date);
                }
            }

        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月d日");
            time = formatter.format(unix_date);
        }

        return time;

    }

    /**
     * @param time 时间戳
     * @return
     */
    public static String getShowTimeByAlltime(String time) {

        Date getDate = null;
        try {
            // Input here is seconds, scaled to milliseconds; only unix_date feeds the output.
            getDate = new Date(Long.valueOf(time) * 1000);
        } catch (Exception e) {
            return time;
        }
        long unixtimestamp = getDate.getTime() / 1000;

        long nowtime = FileUtils.getCurrentUnixtimestamp();

        Calendar all_calendar = Calendar.getInstance();
        all_calendar.setTimeInMillis(nowtime * 1000);
        Calendar unix_calendar = Calendar.getInstance();
        Date unix_date = new Date(unixtimestamp * 1000);
        unix_calendar.setTimeInMillis(unixtimestamp * 1000);


        // H is the 24-hour clock, and fields are not zero-padded, so 14:05:09 shows as 14:5:9.
        SimpleDateFormat formatter = new SimpleDateFormat("yy年M月d日  H:m:s");
        time = formatter.format(unix_date);


        return time;

    }

    /**
     * @param time 时间戳
     * @return
     */
    public static String getShowTimeByYearMonthDay(String time) {

        Date getDate = null;
        try {
            getDate = new Date(Long.valueOf(time) * 1000);
        } catch (Exception e) {
            return time;
        }
        long unixtimestamp = getDate.getTime() / 1000;

        long nowtime = FileUtils.getCurrentUnixtimestamp();

        Calendar all_calendar = Calendar.getInstance();
        all_calendar.setTimeInMillis(nowtime * 1000);
        Calendar unix_calendar = Calendar.getInstance();
        Date unix_date = new Date(unixtimestamp * 1000);
        unix_calendar.setTimeInMillis(unixtimestamp * 1000);
        int year = all_calendar.get(Calendar.YEAR)
                - unix_calendar.get(Calendar.YEAR);


        // Times in the current or a later year drop the year; earlier years keep it.
        if (year <= 0) {

            SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
            time = formatter.format(unix_date);

        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月d日");
            time = formatter.format(unix_date);
        }

        return time;

    }


    /**
     * 判断是否是 7天内
     *
     * @param timeMill
     * @return
     */
    public static boolean islensthen7day(long timeMill) {
        boolean isTure = false;

        long nowtime = System.currentTimeMillis();

        Calendar all_calendar = Calendar.getInstance();
        all_calendar.setTimeInMillis(nowtime);
        Calendar unix_calendar = Calendar.getInstance();
        unix_calendar.setTimeInMillis(timeMill);

        int day = all_calendar.get(Calendar.DAY_OF_YEAR)
                - unix_calendar.get(Calendar.DAY_OF_YEAR);
        int year = all_calendar.get(Calendar.YEAR)
                - unix_calendar.get(Calendar.YEAR);
        // True when the year is the same or later and the day-of-year gap is under 8; a later date
        // in the same year gives a negative gap and is also true, while any earlier year gives
        // false even if only one day back.
        if (year <= 0) {
            if (day < 8) {
                isTure = true;
            } else {
                isTure = false;
            }
        } else {
            isTure = false;
        }

        return isTure;
    }

    /**
     * 取指定年月的天数
     *
     * @param year yyyy
     * @param month M
     * @return dd
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // month follows Calendar.MONTH and starts at 0; setting day 1 and rolling the day back by
        // one wraps within that month to its last day, so a leap year with month 1 (February)
        // gives 29.
        a.set(Calendar.MONTH, month);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }


    /**
     * 通过时间戳 取月的天数
     *
     * @param time
     * @return
     */
    public static int getDaysByTime(long time) {

        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);

        int year = a.get(Calendar.YEAR);
        int month = a.get(Calendar.MONTH);

        return getDaysByYearMonth(year, month);


    }

    /**
     * 取当月第一天是星期几
     *
     * @param time
     * @return
     */
    public static int getMonthFirstDayDayofWeek(long time) {

        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);

        int year = a.get(Calendar.YEAR);
        int month = a.get(Calendar.MONTH);

        // A fresh Calendar starts at the current moment and only year, month and day are replaced;
        // the result uses Calendar numbering, 1 for Sunday through 7 for Saturday.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, 1);// 月的第一天
        int week = c.get(Calendar.DAY_OF_WEEK);
        return week;


    }

    /**
     * 取当月最后一天是星期几
     *
     * @param time 时间戳
     * @return
     */
    public static int getMonthLastDayDayofWeek(long time) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);

        int year = a.get(Calendar.YEAR);
        int month = a.get(Calendar.MONTH);

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, 1);// 月的第一天
        c.roll(Calendar.DATE, -1); // 日期减一，变为月的最后一天
        int week = c.get(Calendar.DAY_OF_WEEK);
        return week;
    }


    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getNowTime() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss ");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }
}
