/*
 * Reuses WebViewActivity's page display but is always started on the fixed start page, so callers
 * pass only a context.
 */
package com.selreza.www.baoxuexiapp.controller;

import android.content.Context;
import android.content.Intent;

/**
 * 笔记页选词菜单“搜索”打开的搜索页。调用方不传地址也不传选中的词，
 * 所以打开搜索引擎首页，由用户输入要搜的内容；显示方式与WebViewActivity相同。
 */
public class APIWebViewActivity extends WebViewActivity {

    private static final String SEARCH_URL = "https://www.baidu.com/";

    public static void startInstance(Context context) {
        Intent intent = new Intent(context, APIWebViewActivity.class);
        intent.putExtra(EXTRA_URL, SEARCH_URL);
        context.startActivity(intent);
    }
}
