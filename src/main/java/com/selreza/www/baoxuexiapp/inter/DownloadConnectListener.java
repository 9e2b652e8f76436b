/*
 * Reports connection success with range support and size, or failure with a message.
 */
package com.selreza.www.baoxuexiapp.inter;

/**
 * 下载任务连接服务器监听接口
 */
public interface DownloadConnectListener {
    void onConnectSuccess(boolean acceptRanges, int fileSize);
    void onConnectFaile(String msg);
}
