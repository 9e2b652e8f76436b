/*
 * Nine distinct status codes numbered 1 to 9 with no gaps; none is 0, so an int field left at its
 * default matches no status.
 */
package com.selreza.www.baoxuexiapp.inter;

public interface DownloadStatus {

    int DOWNLOAD_STATUS_IDLE = 1;
    int DOWNLOAD_STATUS_WAITING = 2;
    int DOWNLOAD_STATUS_CONNECTING = 3;
    int DOWNLOAD_STATUS_DOWNLOADING = 4;
    int DOWNLOAD_STATUS_PAUSE = 5;
    int DOWNLOAD_STATUS_RESUME = 6;
    int DOWNLOAD_STATUS_CANCLE = 7;
    int DOWNLOAD_STATUS_DONE = 8;
    int DOWNLOAD_STATUS_ERROR = 9;


}
