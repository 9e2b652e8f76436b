package com.selreza.www.baoxuexiapp;

import android.os.Environment;

import com.selreza.www.baoxuexiapp.application.MyApplication;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The app's own MyApplication with what a device supplies and Robolectric leaves out: the native
 * library folder, without which Fresco's SoLoader stops; mounted external storage; and a new
 * process for each run, so the preferences that MyApplication keeps in a static are this run's.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(MyApplication.class, "sharedPreferences", null);
        super.onCreate();
    }
}
