/*
 * Only writes the throwable to the Android error log; nothing is sent anywhere.
 */
package com.reporting.crash;

import android.util.Log;

/**
 * Stand-in for a crash-reporting service's SDK, which is not served: it only logs the exception.
 */
public class CrashReporter {

    public static void logException(Throwable throwable) {
        Log.e("CrashReporter", "logged exception", throwable);
    }
}
