package com.dataeye.c;

import android.util.Log;

class u_2 {

    private static final String TAG = "DataEye";

    static void a(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
