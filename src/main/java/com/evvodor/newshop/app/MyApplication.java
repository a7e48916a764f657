/*
 * Stores itself in a static field when the process starts and initialises the Toaster library with
 * this Application.
 */
package com.evvodor.newshop.app;

import android.app.Application;

import com.hjq.toast.Toaster;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Toaster.init(this);
    }
}
