/*
 * A singleton observable that sends a token string to registered observers; the Context from the
 * first getInstance call is kept, and contexts passed later are ignored.
 */
package com.selreza.www.baoxuexiapp.observer;

import android.content.Context;

import com.selreza.www.baoxuexiapp.download.DownloadConfig;

import java.util.Observable;

public class TokenSubject extends Observable {

    private static TokenSubject mInstance;

    private final Context mContext;

    private TokenSubject(Context context) {

        mContext = context;
    }

    public static synchronized TokenSubject getInstance(Context context) {

        if (null == mInstance) {
            synchronized (DownloadConfig.class) {
                if (mInstance == null) {
                    mInstance = new TokenSubject(context);
                }
            }
        }
        return mInstance;
    }

    public void updateStatus(String token) {
        // setChanged must come before notifyObservers, or no observer is called.
        setChanged();
        notifyObservers(token);
    }
}
