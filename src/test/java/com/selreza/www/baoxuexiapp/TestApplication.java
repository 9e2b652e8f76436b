package com.selreza.www.baoxuexiapp;

import com.selreza.www.baoxuexiapp.application.MyApplication;

import java.io.File;

/**
 * The app's own MyApplication with what a device supplies and Robolectric leaves out: the native
 * library folder, without which Fresco's SoLoader stops.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        super.onCreate();
    }
}
