/*
 * Callbacks for progress, pause, cancel, error and completion of a download, each keyed by an int
 * id.
 */
package com.selreza.www.baoxuexiapp.inter;

/**
 * 下载监听接口
 */
public interface DownloadListener {

    void onProgressChanged(int id,int total,int current);

    void onDownloadPaused(int id);

    void onDownloadCanceled(int id);

    void onDownloadError(int id,String errorMsg);

    void onDownloadCompleted(int id);
}
