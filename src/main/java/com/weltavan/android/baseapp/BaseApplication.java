package com.weltavan.android.baseapp;

import android.app.Application;

import androidx.multidex.MultiDex;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // MultiDex is installed in onCreate, after the base setup has already run.
        MultiDex.install(this);
    }
}
