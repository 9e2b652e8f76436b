/*
 * Shows a settings screen with seven on/off rows and a row that reports and clears cached files.
 * Each toggle's state lives only in a boolean field, which the click listener on that row's image
 * view flips together with the row's checked look. Measuring and deleting the cache run on
 * background threads, which post message codes to mHandler so the cache label is only changed on
 * the thread that created the handler. initView sets the row titles, starts the size calculation
 * and wires the toggles, and setListener wires the cache row to onClick.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.util.GetFileSizeUtil;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.SDCardUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;
import com.selreza.www.baoxuexiapp.view.CheckButtonLayout;

import java.io.File;

public class SystemSettingActivity extends AbstractBaseActivity implements View.OnClickListener {
    private static final String TAG = "SystemSettingActivity";
    @BindView(R.id.cb_read_lock)
    CheckButtonLayout mReadLockCheck;//阅读锁屏
    /**
     * Starts false and is not loaded from anywhere in this class, so initData draws the read-lock
     * row unchecked.
     */
    private boolean isReadLockOn;

    @BindView(R.id.cb_wifi_update)
    CheckButtonLayout mWifiUpdate;//wifi下自动更新
    private boolean isWifiUpdateOn;

    @BindView(R.id.cb_app_update)
    CheckButtonLayout mAppUpdate;//软件更新
    private boolean isAppUpdateOn;

    @BindView(R.id.cb_study_update)
    CheckButtonLayout mStudyUpdate;//课程更新
    private boolean isStudyUpdateOn;

    @BindView(R.id.cb_question_notice)
    CheckButtonLayout mQuestionNotice;//问题提醒
    private boolean isQuestionNoticeOn;

    @BindView(R.id.cb_answer_notice)
    CheckButtonLayout mAnswerVotice;//回答提醒
    private boolean isAnswerVoticeOn;

    @BindView(R.id.cb_activity_notice)
    CheckButtonLayout mActivityNotice;//活动提醒
    private boolean isActivityNoticeOn;

    @BindView(R.id.wipecachesize)
    TextView mTv_cachesize;//缓存大小
    @BindView(R.id.ll_wipeCache)
    LinearLayout mSwipCache;//清除缓存的点击区域

    /**
     * Message codes: 0 shows the string in obj, 1 blanks the label, 2 toasts that the SD card is
     * missing, 3 toasts success and shows the no-cache text. The outer null check drops any
     * message that arrives after the view binding has set the label field to null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mTv_cachesize != null) {
                if (msg.what == 0) {
                    String showstr = (String) msg.obj;
                    mTv_cachesize.setText(showstr);
                } else if (msg.what == 1) {
                    if (mTv_cachesize != null) {
                        mTv_cachesize.setText("");
                    }
                } else if (msg.what == 2) {
                    Toast.makeText(SystemSettingActivity.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 3) {
                    Toast.makeText(SystemSettingActivity.this, "清理缓存成功", Toast.LENGTH_SHORT).show();
                    mTv_cachesize.setText("无缓存");
                }
            }
        }
    };

    /**
     * Starts the screen only if the package manager resolves the intent; otherwise it does
     * nothing, and a failed start is logged instead of thrown.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, SystemSettingActivity.class);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("ActivityNotFoundException", TAG + " not found because of ActivityNotFoundException");
            }
        }
    }

    /**
     * 加载布局文件
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_setting;
    }

    /**
     * 初始化布局文件绑定上数据
     */
    @Override
    protected void initView() {
        setTitleName(R.string.setting_system);
        // Returns at once; the size appears later, when the worker thread posts code 0 or 1.
        setCacheSize();
        mReadLockCheck.setTitleName(R.string.setting_read_lock);
        mWifiUpdate.setTitleName(R.string.setting_wifi_update);
        mAppUpdate.setTitleName(R.string.setting_app_update);
        mStudyUpdate.setTitleName(R.string.setting_study_update);
        mQuestionNotice.setTitleName(R.string.setting_question_notice);
        mAnswerVotice.setTitleName(R.string.setting_answer_notice);
        mActivityNotice.setTitleName(R.string.setting_activity_notice);

        // Runs after the titles are set, so each listener is attached to a row that is already
        // configured.
        setViewClick();

    }

    /**
     * 处理设置的控件点击事件
     */
    private void setViewClick(){
        // Only a tap on the row's image view toggles it. The boolean and the checked look are
        // always changed together, so the field stays in step with what is drawn.
        mReadLockCheck.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReadLockOn) {
                    mReadLockCheck.setUnChecked();
                    isReadLockOn = false;
                } else {
                    mReadLockCheck.setChecked();
                    isReadLockOn = true;
                }
            }
        });

        mWifiUpdate.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWifiUpdateOn) {
                    mWifiUpdate.setUnChecked();
                    isWifiUpdateOn = false;
                } else {
                    mWifiUpdate.setChecked();
                    isWifiUpdateOn = true;
                }
            }
        });

        mAppUpdate.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAppUpdateOn) {
                    mAppUpdate.setUnChecked();
                    isAppUpdateOn = false;
                } else {
                    mAppUpdate.setChecked();
                    isAppUpdateOn = true;
                }
            }
        });

        mStudyUpdate.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStudyUpdateOn) {
                    mStudyUpdate.setUnChecked();
                    isStudyUpdateOn = false;
                } else {
                    mStudyUpdate.setChecked();
                    isStudyUpdateOn = true;
                }
            }
        });

        mQuestionNotice.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isQuestionNoticeOn) {
                    mQuestionNotice.setUnChecked();
                    isQuestionNoticeOn = false;
                } else {
                    mQuestionNotice.setChecked();
                    isQuestionNoticeOn = true;
                }
            }
        });

        mAnswerVotice.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnswerVoticeOn) {
                    mAnswerVotice.setUnChecked();
                    isAnswerVoticeOn = false;
                } else {
                    mAnswerVotice.setChecked();
                    isAnswerVoticeOn = true;
                }
            }
        });

        mActivityNotice.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActivityNoticeOn) {
                    mActivityNotice.setUnChecked();
                    isActivityNoticeOn = false;
                } else {
                    mActivityNotice.setChecked();
                    isActivityNoticeOn = true;
                }
            }
        });
    }

    /**
     *初始化数据
     */
    @Override
    protected void initData() {
        // Only the read-lock row is drawn from its field here; the other six rows are left as the
        // layout draws them until their first tap.
        if (isReadLockOn) {
            mReadLockCheck.setChecked();
        } else {
            mReadLockCheck.setUnChecked();
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {
        mSwipCache.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.ll_wipeCache:
                    // Deletion touches the file system, so it runs off the main thread and reports
                    // back only through mHandler or ToastHelper.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With no mounted card, nothing is deleted and code 2 shows the toast.
                            if (!SDCardUtils.isMounted()) {
                                mHandler.sendEmptyMessage(2);
                            } else {
                                // Both clear calls are separate statements, so both always run
                                // even if the first fails. Example: tiny cleared true, cache
                                // cleared false, so the retry toast is shown and the size label
                                // keeps its old value.
                                boolean iscTinyGone = SDCardUtils.clearTiny(MyApplication.getMyApplicationcontext());
                                boolean iscCacheGone = SDCardUtils.clearCache(MyApplication.getMyApplicationcontext());
                                if (iscCacheGone && iscTinyGone) {//删除成功了
                                    mHandler.sendEmptyMessage(3);
                                } else {
                                    ToastHelper.shortshow("请重新清理");
                                }
                            }
                        }
                    }).start();
                    break;
                default:break;
            }
        }
    }

    /**
     * 计算缓存目录的大小并显示
     */
    private void setCacheSize() {
        // The directory walk can be slow, so the size is summed on a worker thread. Example: 1024
        // bytes in the cache directory plus 2048 in the tiny directory gives 3072, which
        // FormetFileSize turns into the label text; a total of 0 shows the no-cache text instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When external storage is not in the MEDIA_MOUNTED state, the label reads
                    // no-cache and neither directory is touched.
                    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "无缓存";
                        mHandler.sendMessage(message);
                    }else {
                        File fileListCache = SDCardUtils.getSDCardPrivateCache(MyApplication.getMyApplicationcontext());
                        File fileListTiny = SDCardUtils.getSDCardPrivateTiny(MyApplication.getMyApplicationcontext());
                        long fileSizeCache = GetFileSizeUtil.getInstance().getFileSize(fileListCache);
                        // The tiny directory is added only when it is non-null; the cache
                        // directory's size is taken without such a check.
                        if (fileListTiny != null) {
                            long fileSizetiny = GetFileSizeUtil.getInstance().getFileSize(fileListTiny);
                            fileSizeCache = fileSizeCache + fileSizetiny;
                        }
                        // A failure while formatting or posting sends code 1, which blanks the
                        // label. The outer catch only prints the error, so a failure while sizing
                        // leaves the label unchanged.
                        try {
                            if (fileSizeCache == 0) {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = "无缓存";
                                mHandler.sendMessage(message);
                            } else {
                                String formatFileSize = GetFileSizeUtil.getInstance().FormetFileSize(fileSizeCache);
                                Message message = new Message();
                                message.what = 0;
                                message.obj = formatFileSize;
                                mHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
