/*
 * Keeps a process-wide stack of activities that callers push and pop themselves, so any code can
 * reach the most recently added one or finish groups of them. finishAll and finishFromActivity
 * call finish on entries and drop them through the iterator in the same step, so finished
 * activities leave the stack.
 */
package com.selreza.www.baoxuexiapp.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 说明:Activity管理类
 */
public class ControllerUtils {

    /**
     * Activity栈
     */
    private static Stack<Activity> mActivityList = new Stack<>();

    /**
     * 添加Activity
     */
    public static void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * 获取Activity列表
     */
    public static List<Activity> getActivitys() {
        // Returns the live stack, not a copy, so changes made through this list alter the shared
        // state.
        return mActivityList;
    }

    /**
     * 移除Activity
     */
    public static void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 销毁所有Activity
     */
    public static void finishAll() {
        Iterator<Activity> iterator = mActivityList.iterator();

        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            activity.finish();
            iterator.remove();
        }
    }

    /**
     * 关闭指定Activity下的所有Activity
     *
     * @param cls
     */
    public static void finishFromActivity(Class<?> cls, Activity activity) {

        boolean isMeet = false;// 是否找到该Activity

        Iterator<Activity> iterator = mActivityList.iterator();

        while (iterator.hasNext()) {

            Activity next = iterator.next();

            // The sweep starts at the first activity whose class is exactly cls; it and everything
            // added after it are finished, except the passed activity, which stays in the stack.
            if (!isMeet && next.getClass().equals(cls)) {
                isMeet = true;
            }

            if (isMeet) {
                if (null != activity
                        && next.equals(activity)) {
                    continue;
                }
                next.finish();
                iterator.remove();
            }
        }
    }

    /**
     * 获取栈顶的Activity
     *
     * @return 栈顶的Activity
     */
    public static Activity getTopActivity() {
        // The last element is the one added most recently.
        return mActivityList.isEmpty() ? null : mActivityList
                .get(mActivityList.size() - 1);
    }

}
