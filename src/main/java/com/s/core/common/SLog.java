/*
 * Writes debug and error messages to logcat, all under the one fixed tag "SLog".
 */
package com.s.core.common;

import android.util.Log;

/**
 * SDK 日志输出.
 */
public final class SLog {

    private static final String TAG = "SLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
