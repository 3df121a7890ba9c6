/*
 * Holds one shared instance carrying the game's Activity and parameters, set by init and read by
 * plug-ins.
 */
package com.u8.sdk;

import android.app.Activity;

import java.util.Properties;

/**
 * Keeps the game's Activity and its global SDK parameters, handed over once at start-up.
 */
public class U8SDK {

    private static U8SDK instance;

    private Activity context;
    private Properties sdkParams;

    private U8SDK() {
    }

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void init(Activity context, Properties params) {
        this.context = context;
        this.sdkParams = params;
    }

    /**
     * Null until init has run.
     */
    public Activity getContext() {
        return context;
    }

    public Properties getSDKParams() {
        return sdkParams;
    }
}
