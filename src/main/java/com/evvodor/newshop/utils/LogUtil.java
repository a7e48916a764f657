/*
 * Writes error-level log lines under a fixed tag unless a tag is given; a null message logs as
 * "null".
 */
package com.evvodor.newshop.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "newshop";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
