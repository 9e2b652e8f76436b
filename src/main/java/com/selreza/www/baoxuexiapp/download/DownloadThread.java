/*
 * Downloads one part of a file on a worker thread. With range support it requests bytes startPos
 * to endPos and writes them at the same offset of the shared temp file; otherwise it fetches the
 * whole body and truncates the file first. The volatile flags set by pause, cancel and
 * cancelByError are polled between buffer reads, so a stop takes effect once the current read
 * returns. When the transfer ends, run reports one outcome to the listener, ranked completed,
 * paused, cancelled, error from another part, then its own error, and only after that clears
 * isRunning.
 */
package com.selreza.www.baoxuexiapp.download;

import com.selreza.www.baoxuexiapp.db.Downloads;
import com.selreza.www.baoxuexiapp.inter.DownloadGlobalConstant;
import com.selreza.www.baoxuexiapp.inter.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/*****************************
 * 功能描述：下载子线程。
 * 支持断点（entry.isSupportRange()）时下载[startPos, endPos]这一段，写入临时文件的对应位置；
 * 不支持时从头下载整个文件。临时文件为 savePath/fileName.temp，完成后由调用方改名。
 * 进度回调：onProgressChanged(index, 本次读取的字节数, 文件总长度)
 *****************************/
public class DownloadThread implements Runnable {
    /**
     * 8 KB per read, with one progress callback per read, so a 1 MB part produces at least 128
     * callbacks because a read may return fewer bytes.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    private final Downloads entry;
    private final int index;
    /**
     * Inclusive bounds, as in an HTTP Range header: startPos 0 and endPos 1023 request 1024 bytes.
     */
    private final long startPos;
    private final long endPos;
    private final DownloadListener listener;
    /**
     * Counts as running from creation until the result is reported, so a pause or cancel that
     * comes before the executor starts the thread is still honoured.
     */
    private volatile boolean isRunning = true;
    private volatile boolean isPaused = false;
    private volatile boolean isCancelled = false;
    private volatile boolean isError = false;

    public DownloadThread(Downloads entry, int index, long startPos, long endPos, DownloadListener listener) {
        this.entry = entry;
        this.index = index;
        this.startPos = startPos;
        this.endPos = endPos;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        boolean completed = false;
        String error = null;
        try {
            // Checked before any connection is opened, so a part stopped before the executor runs
            // it skips the network and goes straight to reporting.
            if (!isStopped()) {
                boolean range = entry.isSupportRange();
                File dir = new File(entry.getSavePath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                connection = (HttpURLConnection) new URL(entry.getUrl()).openConnection();
                connection.setRequestMethod(DownloadGlobalConstant.REQUEST_TYPE_GET);
                connection.setConnectTimeout(DownloadGlobalConstant.CONNECT_TIME);
                connection.setReadTimeout(DownloadGlobalConstant.READ_TIME);
                if (range) {
                    connection.setRequestProperty(DownloadGlobalConstant.KEY_DOWNLOAD_RANGE,
                            DownloadGlobalConstant.KEY_DOWNLOAD_TYPE_BYTES + "=" + startPos + "-" + endPos);
                }
                int code = connection.getResponseCode();
                // A ranged request must get 206; a 200 would mean the server ignored Range and
                // sent the whole file, which must not be written at startPos.
                int expected = range ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK;
                if (code != expected) {
                    error = "server response code " + code;
                } else {
                    // The total passed with every progress callback: the entry's known length, or
                    // the response's content length when the entry has none.
                    int fileSize = entry.getTotalLength() > 0 ? (int) entry.getTotalLength() : connection.getContentLength();
                    // "rw" opens or creates the file without truncating it, so several parts can
                    // share one file and each writes only its own region.
                    raf = new RandomAccessFile(new File(dir, entry.getFileName() + ".temp"), "rw");
                    if (range) {
                        raf.seek(startPos);
                    } else {
                        // The whole file is fetched again, so old bytes are dropped.
                        raf.setLength(0);
                    }
                    is = connection.getInputStream();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len;
                    // The stop flags are tested before each read; a read that is blocking ends
                    // only on data, end of stream, or the read timeout.
                    while (!isStopped() && (len = is.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                        listener.onProgressChanged(index, len, fileSize);
                    }
                    // Counts as complete only if no flag was set when the stream ended, so a pause
                    // that arrives after the last read is still reported as a pause.
                    completed = !isStopped();
                }
            }
        } catch (IOException e) {
            error = e.toString();
        } finally {
            close(is);
            close(raf);
            if (connection != null) {
                connection.disconnect();
            }
        }

        // A stop set by the user outranks an error, so a connection failure after pause or cancel
        // is reported as paused or cancelled.
        if (completed) {
            listener.onDownloadCompleted(index);
        } else if (isPaused) {
            listener.onDownloadPaused(index);
        } else if (isCancelled) {
            listener.onDownloadCanceled(index);
        } else if (isError) {
            listener.onDownloadError(index, "cancelled because another part failed");
        } else {
            listener.onDownloadError(index, error);
        }
        isRunning = false;
    }

    private boolean isStopped() {
        return isPaused || isCancelled || isError;
    }

    /**
     * Close errors are ignored so that a failure on one stream does not keep the other from
     * closing or the connection from disconnecting.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void pause() {
        isPaused = true;
    }

    public void cancel() {
        isCancelled = true;
    }

    /**
     * 其他子线程出错时调用：停止本线程并报告错误。已结束的线程立即报告，使DownloadTask能等到所有分段都结束
     */
    public void cancelByError() {
        // A thread that was created but never started still counts as running, so it reports from
        // run and not from here.
        isError = true;
        if (!isRunning) {
            listener.onDownloadError(index, "cancelled because another part failed");
        }
    }
}
