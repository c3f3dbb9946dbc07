/*
 * Application subclass whose onCreate just runs the base Application startup.
 */
package com.eldatia.lite;

import android.app.Application;

/**
 * 自定义 Application 可实现自定义的一些功能
 */
public class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
