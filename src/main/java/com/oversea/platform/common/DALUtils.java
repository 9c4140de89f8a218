/*
 * Looks up one of the app's string resources by its name, using the Context that
 * SPlatformApplication stores when the app is created.
 */
package com.oversea.platform.common;

import android.content.Context;

import com.s.plugin.platform.SPlatformApplication;

public final class DALUtils {

    /**
     * 按名称取应用的字符串资源.
     */
    public static String getStringByR(String name) {
        Context context = SPlatformApplication.getContext();
        // An unknown name gives identifier 0, and getString then throws
        // Resources.NotFoundException, so callers must pass a name that exists.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
