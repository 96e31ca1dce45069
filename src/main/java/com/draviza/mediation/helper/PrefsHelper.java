/*
 * Reads and writes strings, and reads ints, in the default shared preferences of DraviZa's
 * Activity, looked up again on every call, so DraviZa.Init must have set that Activity before any
 * use.
 */
package com.draviza.mediation.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draviza.mediation.DraviZa;

/// The app's preferences, through the Activity DraviZa was started with.
public class PrefsHelper {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(DraviZa.Instance().getActivity());
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply() commits to disk in the background, while the new value is visible to the next
        // read at once.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
