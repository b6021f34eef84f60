/*
 * Writes debug, error and info messages to the Android log, all under one shared tag so they can
 * be filtered together.
 */
package com.talnora.core.tools;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class EfunLogUtil {

    private static final String TAG = "efun";

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }
}
