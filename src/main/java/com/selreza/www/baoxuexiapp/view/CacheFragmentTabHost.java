/*
 * Keeps one fragment per tab and switches tabs by hiding the old fragment and showing or adding
 * the new one in a single transaction, so each fragment keeps its view and state. setup must run
 * before addTab: addTab reads the FragmentManager, and the first addTab makes TabHost call
 * onTabChanged, which adds into the container id. Each TabInfo keeps its fragment once created,
 * and mLastTab marks the one on screen. The host registers itself as TabHost's listener and calls
 * the caller's listener after each switch.
 */
package com.selreza.www.baoxuexiapp.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 与support包FragmentTabHost用法相同的TabHost，但切换tab时只hide/show，
 * 每个tab的fragment及其view只创建一次，切回来时保持原样（笔记网页不重新加载）。
 * 布局中需有id为android:id/tabs的TabWidget和android:id/tabcontent的FrameLayout。
 * fragment以tab的tag作为fragment tag加入，可用findFragmentByTag(tag)取回。
 */
public class CacheFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Holds the tag, fragment class and arguments a tab was added with. fragment stays null until
     * the tab is first shown or a restored fragment with that tag is found.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabInfo mLastTab;
    private OnTabChangeListener mOnTabChangeListener;

    public CacheFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // 找到tabs和tabcontent
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // Goes to the super method directly because the override below only stores the caller's
        // listener.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        // Stored rather than passed to TabHost, so this host stays TabHost's listener and the
        // caller is called from onTabChanged after the fragments have switched.
        mOnTabChangeListener = listener;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // tab自身的内容是空view，真正的内容是fragment
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = new View(mContext);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // 界面重建后fragment已由FragmentManager恢复，沿用并先隐藏
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        // A restored fragment may come back visible; hiding it leaves only the selected tab's
        // fragment shown once onTabChanged runs show on it.
        if (info.fragment != null && !info.fragment.isHidden()) {
            mFragmentManager.beginTransaction().hide(info.fragment).commit();
        }
        mTabs.add(info);
        // 第一个tab加入时TabHost会选中它，进而回调onTabChanged
        super.addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // The loop does not stop at the first match, so with duplicate tags the last added tab
        // wins.
        for (TabInfo info : mTabs) {
            if (info.tag.equals(tabId)) {
                newTab = info;
            }
        }
        // Reselecting the shown tab or an unknown tag commits nothing, but the caller's listener
        // below is still called.
        if (newTab != null && newTab != mLastTab) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mLastTab != null && mLastTab.fragment != null) {
                ft.hide(mLastTab.fragment);
            }
            if (newTab.fragment == null) {
                // Added under the tab's tag so that, after the screen is rebuilt, addTab finds it
                // again with findFragmentByTag instead of creating a second copy.
                newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
                ft.add(mContainerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            ft.commit();
            mLastTab = newTab;
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }
}
