/*
 * Writes lines of the form class.method: message value to the Android log under one tag, DEV at
 * debug level and anything else at info level; one shared instance holds the flag, which stays off
 * until setEnabled(true).
 */
package com.draviza.mediation;

import android.util.Log;

/// The SDK's log; it writes only while DraviZa has turned it on.
public class CALogManager {

    public enum LogType {
        INFO,
        DEV
    }

    private static final String TAG = "DraviZa";
    private static CALogManager instance;
    private boolean enabled = false;

    public static CALogManager Instance() {
        if (instance == null) {
            instance = new CALogManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void Log(LogType logType, String className, String methodName, String message, String value) {
        if (!enabled) {
            return;
        }
        // A null message or value prints as the text null.
        String line = className + "." + methodName + ": " + message + " " + value;
        if (logType == LogType.DEV) {
            Log.d(TAG, line);
        } else {
            Log.i(TAG, line);
        }
    }
}
