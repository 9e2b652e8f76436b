/*
 * Stand-in for the umeng share library (not served by any registry here): one share. share()
 * hands the text and link to the platform's own app with an ordinary ACTION_SEND intent and tells
 * the listener (onStart, then onResult, or onError when that app is missing); open() first lets
 * the user pick one of the display list. Written from the app's calls in ShareUtil and ShareUtils.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMWeb mWeb;
    private UMShareListener mListener;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private AlertDialog mChooser;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    /**
     * Shows a list of the display-list platforms; the one picked gets the share.
     */
    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDisplayList[i].getShowName();
        }
        mChooser = new AlertDialog.Builder(mActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPlatform(mDisplayList[which]).share();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mListener != null) {
                            mListener.onCancel(null);
                        }
                    }
                })
                .show();
    }

    public void share() {
        SHARE_MEDIA platform = mPlatform;
        if (mListener != null) {
            mListener.onStart(platform);
        }
        if (platform == null) {
            fail(null, new IllegalStateException("no platform set"));
            return;
        }
        if (!UMShareAPI.isInstalled(mActivity, platform)) {
            if (Config.isJumptoAppStore) {
                openStore(platform);
            }
            fail(platform, new ActivityNotFoundException(platform.getShowName() + " is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getPackageName());
        if (mWeb != null && mWeb.getTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(platform, e);
            return;
        }
        if (mListener != null) {
            mListener.onResult(platform);
        }
    }

    public void close() {
        if (mChooser != null && mChooser.isShowing()) {
            mChooser.dismiss();
        }
    }

    /** The text, or else the link's title and description, followed by the link. */
    private String shareText() {
        StringBuilder text = new StringBuilder();
        if (mText != null && mText.length() > 0) {
            text.append(mText);
        } else if (mWeb != null) {
            if (mWeb.getTitle() != null) {
                text.append(mWeb.getTitle());
            }
            if (mWeb.getDescription() != null) {
                text.append(text.length() > 0 ? "\n" : "").append(mWeb.getDescription());
            }
        }
        if (mWeb != null && mWeb.getUrl() != null) {
            text.append(text.length() > 0 ? "\n" : "").append(mWeb.getUrl());
        }
        return text.toString();
    }

    private void openStore(SHARE_MEDIA platform) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + platform.getPackageName()));
        try {
            mActivity.startActivity(store);
        } catch (ActivityNotFoundException ignored) {
            // No app store on the device.
        }
    }

    private void fail(SHARE_MEDIA platform, Throwable t) {
        if (mListener != null) {
            mListener.onError(platform, t);
        }
    }
}
