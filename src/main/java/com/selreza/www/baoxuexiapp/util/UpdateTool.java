/*
 * Checks the server for a newer app version, shows an update prompt, downloads the APK on a
 * background thread with a progress dialog, and then opens the system installer. The constructor
 * registers this object as the listener of a RequestImpl, so checkUpdate's reply comes back
 * through onSucceed or onFailured, tagged with FLAG_POST_CHECK_UPDATE. A successful reply with
 * data goes to alertToDownload, whose update button calls downloadApk. The download callbacks cast
 * the stored context to Activity to post work to the UI thread, so the context must be an
 * Activity. The two static helpers, which open an app-store page or a link, do not use any
 * instance state.
 */
package com.selreza.www.baoxuexiapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.Downloads;
import com.selreza.www.baoxuexiapp.download.DownloadThread;
import com.selreza.www.baoxuexiapp.inter.DownloadListener;
import com.selreza.www.baoxuexiapp.model.GetUpdateModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestImpl;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestListener;
import com.selreza.www.baoxuexiapp.view.DownloadDialog;
import com.selreza.www.baoxuexiapp.view.UpdateDialog;

import java.io.File;

import okhttp3.Call;

/**
 * 版本更新的封装工具类
 * 传入context和是否是设置界面点进来的
 * 如果是设置点进来的，则需要用户更新提示
 */

public class UpdateTool implements RequestListener {

    private static final String TAG = "UpdateTool";
    /**
     * Server update payload from the latest successful check; it is replaced on each onSucceed for
     * the check flag.
     */
    private GetUpdateModel.Data data;

    private Context mContext;
    /**
     * When true, the user gets an "already latest" toast if there is no data, the check fails, or
     * the update status is not 1. When false, those cases stay silent.
     */
    private boolean isSetting;
    private RequestImpl mRequestImpl;

    public UpdateTool(Context context, boolean isSetting) {
        mContext = context;
        this.isSetting = isSetting;
        // Passing this as the listener is what routes request results back into the callbacks
        // below.
        mRequestImpl=new RequestImpl(this,mContext);
    }

    public void checkUpdate() {
        // Posts without parameters and asks for the reply to be parsed as GetUpdateModel. The flag
        // lets the callbacks' switch tell this request apart from others.
        mRequestImpl.getNetPost(mContext,NetConfig.POST_CHECK_UPDATE,null,RequestFlag.FLAG_POST_CHECK_UPDATE, GetUpdateModel.class);
    }

    @Override
    public void onSucceed(IBaseModel json, int flag) {
        switch (flag){
            case RequestFlag.FLAG_POST_CHECK_UPDATE:
                data=((GetUpdateModel) json).getData();
                // A reply with null data is treated as "no update".
                if(data!=null){
                    alertToDownload(data);
                }else{
                    if (isSetting) {
                        ToastHelper.longshow("已经是最新版了！");
                    }
                }
                break;
        }
    }

    @Override
    public void onFailured(IBaseModel json, int flag) {
        switch (flag){
            case RequestFlag.FLAG_POST_CHECK_UPDATE:
                // A failed check is reported to settings users the same way as "already latest".
                if (isSetting) {
                    ToastHelper.longshow("已经是最新版了！");
                }
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {

    }

    @Override
    public void onAgainLogin(int flag) {

    }

    /**
     * 更新状态为1时弹出更新提示，强制更新时不可取消，关闭则退出应用
     *
     * @param data
     */
    private void alertToDownload(GetUpdateModel.Data data) {
        // Only status 1 shows the dialog; any other status counts as up to date.
        if (data.getUpdate_status() == 1) {
            // 需要更新：
            final UpdateDialog dialog = UpdateDialog.build(mContext);
            dialog.setTitle("发现新版本(" + data.getVer() + ")");
            dialog.setContent(data.getDesc());
            // In forced mode the dialog cannot be dismissed with back, and the close button ends
            // every activity through ControllerUtils.finishAll instead of just closing the dialog.
            if (data.getForce_update() == 1) {
                dialog.setCancelable(false);
            }
            dialog.setListener(new UpdateDialog.UpdateCallback() {
                @Override
                public void onCloseClick() {
                    if (data.getForce_update() == 1) {
                        ControllerUtils.finishAll();
                    } else {
                        dialog.dismiss();
                    }

                }

                @Override
                public void onUpdateClick() {
                    // The update dialog is not dismissed here; the download dialog opens on top of
                    // it.
                    downloadApk(data.getUrl(), data.getVer());
                }
            });
            dialog.show();
        } else if (isSetting) {
            ToastHelper.longshow("已经是最新版了！");
        }
    }

    /**
     * Saves to a fixed file name under the app's private update path and runs DownloadThread on a
     * new plain thread. Progress, completion and error are all pushed back to the UI thread
     * through the cast Activity.
     */
    public void downloadApk(String url, String versionName) {
        final DownloadDialog dialog = DownloadDialog.build(mContext);
        dialog.show();
        final String path = SDCardUtils.getPrivetAppUpdatePath(mContext);
        final Downloads entry = new Downloads();
        entry.setSavePath(path).setFileName("baoxuexi.apk").setUrl(url).setCoursewareId("110");
        DownloadThread downloadThread = new DownloadThread(entry, 0, 0, 0, new DownloadListener() {
            @Override
            public void onProgressChanged(int threadId, final int readSize, final int fileSize) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // readSize is added to currentLength on each callback, so it is treated as
                        // the amount read since the last call. Doing this inside the UI runnable
                        // keeps the running total updated on one thread. Example: 2,500,000 read
                        // of 5,000,000 gives 2,500,000*100/5,000,000 = 50 percent.
                        entry.currentLength += readSize;
                        dialog.setPercent((int) (entry.currentLength * 100 / fileSize));
                    }
                });
            }

            @Override
            public void onDownloadPaused(int threadId) {

            }

            @Override
            public void onDownloadCanceled(int threadId) {

            }

            @Override
            public void onDownloadCompleted(int threadId) {
                // The download is renamed from "baoxuexi.apk.temp" to "baoxuexi.apk" before
                // installing, so the installer gets the final name.
                SDCardUtils.renameFile(path, entry.getFileName() + ".temp", entry.getFileName());
                dialog.dismiss();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The installer is started on the UI thread, pointed at the renamed file
                        // in the same folder.
                        installApk(mContext, new File(path, entry.getFileName()));
                    }
                });
            }

            @Override
            public void onDownloadError(int threadId, String message) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastHelper.shortshow("下载失败，请重试");
                    }
                });
            }
        });
        new Thread(downloadThread).start();
    }

    /**
     * Reads package metadata straight from an APK file on disk; it yields null when the package
     * manager cannot parse the archive.
     */
    private PackageInfo getApkInfo(Context context, String apkpath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);

        LogUtil.e(TAG, "info=" + info);
        if (info != null) {
            return info;
        }
        return null;
    }

    /**
     * Returns true only when the APK's package name equals this app's and isEqual reports its
     * version name as higher than the installed one. A null APK info or a missing installed
     * package gives false.
     */
    private boolean compare(PackageInfo apkInfo, Context mContext) {
        boolean needupdate = false;
        if (apkInfo == null) {
            LogUtil.e(TAG, "apkInfo是空的");
        } else {
            String localPackage = mContext.getPackageName();
            if (apkInfo.packageName.equals(localPackage)) {
                try {
                    PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(localPackage, 0);
                    LogUtil.e(TAG, "apkInfo.versionName=" + apkInfo.versionName);
                    LogUtil.e(TAG, "packageInfo.versionName=" + packageInfo.versionName);
                    String apkInfoName = apkInfo.versionName;
                    String packageInfoName = packageInfo.versionName;
                    boolean equal = isEqual(apkInfoName, packageInfoName);
                    LogUtil.e(TAG, "equal=" + equal);
                    if (equal) {
                        needupdate = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return needupdate;
    }

    /**
     * Splits both version names on dots and walks the APK's segments. It returns true at the first
     * index where the APK segment parses to a larger integer; otherwise it returns false. Example:
     * "1.3.0" against "1.2.5" gives 1 = 1 at index 0, then 3 > 2 at index 1, so true.
     */
    private boolean isEqual(String apkInfoName, String packageInfoName) {
        LogUtil.e(TAG, "apkInfoName=" + apkInfoName);
        LogUtil.e(TAG, "packageInfoName=" + packageInfoName);
        LogUtil.e(TAG, "apkInfoName.length()=" + apkInfoName.length());
        LogUtil.e(TAG, " packageInfoName.length()=" + packageInfoName.length());
        String[] apkInfoSplit = apkInfoName.split("\\.");
        String[] packageInfoSplit = packageInfoName.split("\\.");

        boolean equal = false;
        for (int i = 0; i < apkInfoSplit.length; i++) {
            LogUtil.e("TAG", "apkInfoSplit[i]=" + apkInfoSplit[i]);
            LogUtil.e("TAG", "packageInfoSplit[i]=" + packageInfoSplit[i]);
            // Integer.parseInt throws NumberFormatException if a segment is not a plain integer,
            // such as "2-beta".
            if (Integer.parseInt(apkInfoSplit[i]) > Integer.parseInt(packageInfoSplit[i])) {
                return true;
            }
        }
        return equal;

    }

    private void installApk(Context mContext, File apkFile) {
        LogUtil.e(TAG, "我要开始安装");
        final Intent it = new Intent();
        // The file is exposed through a content URI built by CropUtil rather than a file path. The
        // read-permission flag below lets the installer open it.
        Uri fileUri = CropUtil.getUriForFile(mContext, apkFile);
        it.setAction(Intent.ACTION_VIEW);
        it.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting the installer from a context outside an activity task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(it);
    }

    /**
     * Opens the store's details page for appPkg. A non-empty marketPkg limits the intent to that
     * one store app. Any exception, such as no store app installed, shows a toast and falls back
     * to opening a fixed web details page.
     */
    public static void openApplicationMarket(String appPkg, String marketPkg, Context mContext) {
        try {
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                localIntent.setPackage(marketPkg);
            }
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext.getApplicationContext(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
            String url = "http://app.mi.com/detail/" + 163525 + "?ref=search";
            openLinkBySystem(url, mContext);
        }
    }

    /**
     * Opens the link with whatever app handles ACTION_VIEW for it. Unlike the other intents here,
     * no NEW_TASK flag is added.
     */
    public static void openLinkBySystem(String link, Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        mContext.startActivity(intent);
    }
}
