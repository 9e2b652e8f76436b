package com.selreza.www.baoxuexiapp;

import android.os.Environment;

import android.support.v4.content.FileProvider;

import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.util.CropUtil;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The app's own MyApplication with what a device supplies and Robolectric leaves out: the native
 * library folder, without which Fresco's SoLoader stops; mounted external storage; and a new
 * process for each run, so the statics that hold preferences and storage paths are this run's.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(MyApplication.class, "sharedPreferences", null);
        ReflectionHelpers.setStaticField(CropUtil.class, "sdCardPath", Environment.getExternalStorageDirectory().getPath());
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        super.onCreate();
    }
}
