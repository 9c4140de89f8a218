/*
 * Keeps the application Context in a static field once the app is created, so code without a
 * Context of its own, such as DALUtils, can reach resources.
 */
package com.s.plugin.platform;

import android.app.Application;
import android.content.Context;

/**
 * 平台 Application: 保存应用 Context.
 */
public class SPlatformApplication extends Application {

    /**
     * Stays null until onCreate runs, so any caller that runs before then gets null.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application Context lives as long as the process, so holding it statically keeps no
        // Activity alive.
        sContext = getApplicationContext();
    }
}
