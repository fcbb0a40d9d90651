/*
 * Wraps one private SharedPreferences file, named from the package name plus "_pref" and opened
 * from the application Context. Every setter uses apply(), so the value is visible in memory at
 * once and is written to disk in the background.
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. BaseApplication calls init before any screen runs, so callers
 * need no Context; both getInstance() and the field instance give the same object.
 */
public final class AppPref {
    public static AppPref instance;

    private final SharedPreferences sharedPreferences;

    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_pref", Context.MODE_PRIVATE);
    }

    /**
     * Calling init again replaces the instance. getInstance() returns null until init has run.
     */
    public static void init(Context context) {
        instance = new AppPref(context.getApplicationContext());
    }

    public static AppPref getInstance() {
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void setValue(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
