/*
 * Groups string keys, HTTP header names, action codes and timeouts as interface constants, which
 * Java makes implicitly public static final.
 */
package com.selreza.www.baoxuexiapp.inter;

public interface DownloadGlobalConstant {

    String COURSEWARE_TYPE = "courseware";
    String DATA_TYPE = "data";
    String REQUEST_TYPE_GET = "GET";
    String KEY_DOWNLOAD_ID = "key_download_id";
    String KEY_DOWNLOAD_ENTRY = "key_download_entry";
    String KEY_DOWNLOAD_ACTION = "key_download_action";
    /**
     * In HTTP, a Range request header asks for part of a resource, and an Accept-Ranges: bytes
     * response header says byte ranges are supported.
     */
    String KEY_DOWNLOAD_RANGE = "Range";
    String KEY_DOWNLOAD_ACCEPT_RANGES  = "Accept-Ranges";
    String KEY_DOWNLOAD_TYPE_BYTES = "bytes";

    /**
     * Action codes run 0 to 6 with no gaps and no repeats, so each can serve as a distinct switch
     * label.
     */
    int KEY_DOWNLOAD_ACTION_ADD = 0;
    int KEY_DOWNLOAD_ACTION_PAUSE = 1;
    int KEY_DOWNLOAD_ACTION_RESUME = 2;
    int KEY_DOWNLOAD_ACTION_CANCEL = 3;
    int KEY_DOWNLOAD_ACTION_PAUSE_ALL = 4;
    int KEY_DOWNLOAD_ACTION_RECOVER_ALL = 5;
    int KEY_DOWNLOAD_ACTION_CANCEL_ID = 6;

    /**
     * 10 * 1000 = 10000 and 30 * 1000 = 30000, i.e. 10 and 30 seconds when read as milliseconds.
     */
    int CONNECT_TIME = 10 * 1000;
    int READ_TIME = 30 * 1000;
}
