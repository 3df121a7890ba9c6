/*
 * Sends error messages with their throwable to Android's log under one tag.
 */
package com.dataeye.c;

import android.util.Log;

class DataEyeLog {

    private static final String TAG = "DataEye";

    static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
