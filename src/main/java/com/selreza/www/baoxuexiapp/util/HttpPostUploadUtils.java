/*
 * Uploads local files to one configured URL as multipart/form-data POST requests, one request per
 * file, run on a shared thread pool. A caller configures the singleton through the chained setters
 * (request path, file field name, timeouts) and sets the listener before uploading, since every
 * outcome, the file size and each progress step go to it without a null check. uploadFile queues
 * the work, toUploadFile writes the form fields, the file part and the closing boundary, then
 * reads the response, and sendMessage forwards each result with the file's path.
 */
package com.selreza.www.baoxuexiapp.util;

import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 说明:上传文件request
 */
public class HttpPostUploadUtils {

    private static final String TAG = "HttpPostUploadUtils";
    private static final String CHARSET = "utf-8"; // 设置编码
    /**
     * Codes passed to onUploadDone: 1 for success, 2 when a file is missing or could not be
     * scheduled, 3 for network or server failures.
     */
    public static final int UPLOAD_SUCCESS_CODE = 1; // 上传成功码
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2; // 文件不存在
    public static final int UPLOAD_SERVER_ERROR_CODE = 3; // 服务器出错

    /**
     * 数据流形式提交
     */
    public static final String FILE_TYPE_FILE = "multipart/form-data";
    /**
     * 图片格式提交
     */
    public static final String FILE_TYPE_IMAGE = "image/jpeg";

    /**
     * 下面两句是设置请求头要用的
     */
    private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
    /**
     * The boundary above is generated once per class load and shared by all requests; it is
     * appended to this type in the Content-Type header and must match the separators written into
     * each body.
     */
    private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型

    /**
     * mRequestPath and mFileKey have no defaults and must be set before a task runs; each task
     * reads them when it executes, not when it is queued.
     */
    private String mRequestPath; // 请求地址
    private String mFileKey; // 文件表单字段名
    private int mReadTimeOut;
    private int mConnectTimeout;

    /**
     * Instance field initializers run before the constructor body, so these values and mTaskQueue
     * are ready when init() builds the pool.
     */
    private final int DEFAULT_THREAD_COUNT = Runtime.getRuntime()
            .availableProcessors(); // 当前CPU处理器个数
    private final int DEFAULT_THREAD_MAX_COUNT = DEFAULT_THREAD_COUNT * 2;
    private final int KEEP_ALIVE_TIME = 1; // 线程生存时间
    private final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS; // 时间单位

    /**
     * 线程池任务队列
     */
    BlockingQueue<Runnable> mTaskQueue = new LinkedBlockingQueue<>();

    /**
     * 线程池对象
     */
    private ThreadPoolExecutor mThreadPool;

    private OnUploadProcessListener onUploadProcessListener; // 接口回调

    private static volatile HttpPostUploadUtils mInstance;

    /**
     * 构造方法
     */
    public HttpPostUploadUtils() {
        // Both timeouts are in milliseconds, 10 seconds by default, and each task reads them when
        // it opens its connection.
        mReadTimeOut = 10 * 1000;
        // 超时
        mConnectTimeout = 10 * 1000;
        init();
    }

    /**
     * 获取单例
     */
    public static HttpPostUploadUtils getInstance() {
        // Double-checked locking; the volatile field makes another thread see a fully built
        // instance. The constructor is public, so separate instances with their own pool and
        // settings can also exist.
        if (mInstance == null) {
            synchronized (HttpPostUploadUtils.class) {
                if (mInstance == null) {
                    mInstance = new HttpPostUploadUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    private void init() {
        LogUtil.e(TAG, "DEFAULT_THREAD_COUNT=" + DEFAULT_THREAD_COUNT);
        // With an unbounded LinkedBlockingQueue the pool never starts threads beyond the core
        // count, so at most one upload per processor runs at once and the rest wait in arrival
        // order.
        mThreadPool = new ThreadPoolExecutor(DEFAULT_THREAD_COUNT,
                DEFAULT_THREAD_MAX_COUNT, KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT, mTaskQueue,
                new FifoPriorityThreadPoolExecutor.DefaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
        // Idle threads, core ones included, exit after one second, so the pool holds no threads
        // between batches.
        mThreadPool.allowCoreThreadTimeOut(true);

    }

    /**
     * 上传文件
     */
    public void uploadFile(final String fileType, List<String> filePaths, Map<String, String> params) {
        // Files are scheduled one by one and upload concurrently; the loop stops at the first null
        // path or exception while scheduling, so paths already queued still upload and later ones
        // are neither uploaded nor reported.
        for (int i = 0 ;i<filePaths.size();i++){
            String filePath = filePaths.get(i);
            if (filePath == null) {
                sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", filePath);
                break;
            }else{
                try {
                    File file = new File(filePath);
                    uploadFile(fileType, file, params, filePath);
                } catch (Exception e) {
                    sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", filePath);
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * 上传文件
     */
    public void uploadFile(final String fileType, final File file,
                           final Map<String, String> params, final String filePath) {
        // A missing file is reported at once on the caller's thread; an existing file's outcome
        // arrives later from a pool thread.
        if (file != null && file.exists()) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "thread_name=" + Thread.currentThread().getName());
                    toUploadFile(fileType, file, params, filePath);
                }
            });
        } else {
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", filePath);
        }
    }

    private void toUploadFile(String fileType, File file, Map<String, String> params, String filePath) {
        String result = "";

        DataOutputStream dos = null;
        DataInputStream dis = null;
        BufferedReader reader = null;
        try {
            LogUtil.e(TAG, "mRequestPath=" + mRequestPath);
            URL url = new URL(mRequestPath); // 设置URL
            // 获取HttpURLConnection对象
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setReadTimeout(mReadTimeOut);
            conn.setConnectTimeout(mConnectTimeout);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 设置请求方式
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Charset", CHARSET); // 设置编码格式

            // 模拟浏览器
            conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
            conn.setRequestProperty("connection", "keep-alive");

            // 设置请求头 Content-Type 为multipart/form-data
            conn.setRequestProperty("Content-Type",
                    CONTENT_TYPE + ";" + "boundary=" + BOUNDARY);

            dos = new DataOutputStream(conn.getOutputStream());

            // 添加输入框
            if (params != null && params.size() > 0) {
                // Each field with a non-null value becomes a part opened by CRLF, two dashes and
                // the boundary, then its Content-Disposition header and a blank line; fields with
                // null values are left out.
                StringBuffer sb = new StringBuffer();
                for (Iterator<Map.Entry<String, String>> iter = params
                        .entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry<String, String> clientParamsEntry = iter.next();
                    String inputName = clientParamsEntry.getKey(); // key是输入框name
                    String inputValue = clientParamsEntry.getValue(); // value是输入框的值
                    LogUtil.e(TAG, "inputName=" + inputName);
                    LogUtil.e(TAG, "inputValue=" + inputValue);

                    if (inputValue == null) {
                        continue;
                    }

                    sb.append("\r\n").append("--").append(BOUNDARY)
                            .append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\""
                            + inputName + "\"" + "\r\n\r\n");
                    sb.append(inputValue);
                }
                // getBytes() uses the platform default charset, whatever the Charset header says.
                dos.write(sb.toString().getBytes());

                LogUtil.e(TAG, "sb=" + sb.toString());
            }

            StringBuffer strBuf = new StringBuffer();
            strBuf.append("\r\n").append("--").append(BOUNDARY)
                    .append("\r\n");
            // The file part follows the fields with the same separator; its field name is
            // mFileKey, its filename is the file's own name, and fileType becomes the part's
            // Content-Type.
            strBuf.append("Content-Disposition: form-data; name=\"" + mFileKey + "\"; filename=\""
                    + file.getName() + "\"" + "\r\n");
            strBuf.append("Content-Type:" + fileType + "\r\n\r\n"); // 文件类型

            LogUtil.e(TAG, "strBuf=" + strBuf.toString());

            dos.write(strBuf.toString().getBytes());

            dis = new DataInputStream(new FileInputStream(file));

            // file.length() is cast to int, so the reported size is exact only up to
            // Integer.MAX_VALUE bytes.
            onUploadProcessListener.initUpload((int) file.length());

            int curLen = 0;
            int len = 0;
            byte[] bytes = new byte[1024];
            // Progress is cumulative: a 2500-byte file reports 1024, 2048, then 2500.
            while ((len = dis.read(bytes)) != -1) {
                curLen += len;
                dos.write(bytes, 0, len);

                // 回调传递参数
                onUploadProcessListener.onUploadProcess(curLen);

            }

            // Two trailing dashes after the boundary mark the closing delimiter that ends the
            // multipart body.
            byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
            dos.write(end_data);
            dos.flush();

            // getResponseCode sends the buffered request and waits for the status line, bounded by
            // the read timeout.
            int resultCode = conn.getResponseCode(); // 发送请求并获取响应码

            LogUtil.e(TAG, "response code:" + resultCode);
            if (resultCode != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "request error code =" + resultCode);

                // result is still empty at this point, so the message carries only the prefix.
                sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败=" + result, filePath);
            } else {
                LogUtil.e(TAG, "request success");

                StringBuffer sb = new StringBuffer();
                reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()
                ));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Every line, the last one included, gets a newline appended, so a one-line
                    // body comes back with a trailing newline.
                    sb.append(line).append("\n");
                }

                result = sb.toString();
                LogUtil.e(TAG, "result : " + result);

                sendMessage(UPLOAD_SUCCESS_CODE, result, filePath);

            }
        } catch (MalformedURLException e) {
            sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败=" + e.getMessage(), filePath);

            e.printStackTrace();
        } catch (IOException e) {
            // Timeouts and write or read failures arrive here as IOException subclasses and, like
            // a bad URL above, report code 3.
            sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage(), filePath);

            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not keep the
            // others open.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on whichever thread reached the outcome: the caller's for files found missing before
     * scheduling, a pool thread otherwise.
     */
    private void sendMessage(int responseCode, String result, String path) {
        onUploadProcessListener.onUploadDone(responseCode, result, path);
    }

    public interface OnUploadProcessListener {

        /**
         * 上传响应
         *
         * @param responseCode 响应码
         * @param message      响应信息
         * @param path         上传路径
         */
        void onUploadDone(int responseCode, String message, String path);

        /**
         * 上传进度
         *
         * @param uploadSize
         */
        void onUploadProcess(int uploadSize);

        /**
         * 准备上传
         *
         * @param fileSize
         */
        void initUpload(int fileSize);
    }

    /**
     * Unlike the other setters this does not return the instance; running tasks read the field at
     * each callback, so replacing the listener mid-upload redirects their later callbacks.
     */
    public void setOnUploadProcessListener(
            OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    public HttpPostUploadUtils setReadTimeOut(int readTimeOut) {
        this.mReadTimeOut = readTimeOut;
        return this;
    }

    public HttpPostUploadUtils setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
        return this;
    }

    public HttpPostUploadUtils setRequestPath(String path) {
        this.mRequestPath = path;
        return this;
    }

    public HttpPostUploadUtils setFileKey(String fileKey) {
        this.mFileKey = fileKey;
        LogUtil.e(TAG, "mFileKey=" + mFileKey);
        return this;
    }

}
