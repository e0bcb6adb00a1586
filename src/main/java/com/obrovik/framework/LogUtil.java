package com.obrovik.framework;

import android.util.Log;

/**
 * The facade's logging, through android.util.Log under one tag.
 */
public class LogUtil {
    private static final String TAG = "DeviceManagerPlus";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
