package com.selreza.www.baoxuexiapp.download;

import com.selreza.www.baoxuexiapp.inter.DownloadConnectListener;
import com.selreza.www.baoxuexiapp.inter.DownloadGlobalConstant;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/*****************************
 * 功能描述：连接服务器，取得文件长度和是否支持断点续传（Accept-Ranges: bytes）
 *****************************/
public class DownloadConnectThread implements Runnable {
    private final String url;
    private final DownloadConnectListener listener;
    /**
     * Counts as running from creation until the result is reported, so a cancel that comes before
     * the executor starts the thread is still honoured.
     */
    private volatile boolean isRunning = true;
    private volatile boolean isCancelled = false;

    public DownloadConnectThread(String url, DownloadConnectListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        boolean acceptRanges = false;
        int length = -1;
        String error = null;
        try {
            if (!isCancelled) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(DownloadGlobalConstant.REQUEST_TYPE_GET);
                connection.setConnectTimeout(DownloadGlobalConstant.CONNECT_TIME);
                connection.setReadTimeout(DownloadGlobalConstant.READ_TIME);
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    length = connection.getContentLength();
                    // Ranges are only usable when the length is known, since the file is split by it.
                    acceptRanges = length > 0 && DownloadGlobalConstant.KEY_DOWNLOAD_TYPE_BYTES.equals(
                            connection.getHeaderField(DownloadGlobalConstant.KEY_DOWNLOAD_ACCEPT_RANGES));
                } else {
                    error = "server response code " + code;
                }
            }
        } catch (IOException e) {
            error = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // DownloadTask turns a failure after pause/cancel into the paused or cancelled state.
        if (isCancelled) {
            listener.onConnectFaile("connect cancelled");
        } else if (error != null) {
            listener.onConnectFaile(error);
        } else {
            listener.onConnectSuccess(acceptRanges, length);
        }
        isRunning = false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void cancel() {
        isCancelled = true;
    }
}
