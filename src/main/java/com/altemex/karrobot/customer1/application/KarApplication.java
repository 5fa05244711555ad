/*
 * Keeps the running Application in a static field for code that has no Context, such as
 * FileConstant, and starts the Easemob helper when the process starts.
 */
package com.altemex.karrobot.customer1.application;

import android.app.Application;

import com.altemex.karrobot.customer1.util.EasemobHelper;

public class KarApplication extends Application {
    private static KarApplication instance;

    public static KarApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EasemobHelper.getInstance().initEasemob(this);
    }
}
