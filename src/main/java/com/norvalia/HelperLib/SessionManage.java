/*
 * Opens the app-private SharedPreferences file named "session" and keeps it in a package-visible
 * field.
 */
package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved session preferences.
 */
public class SessionManage {

    SharedPreferences preferences;

    public SessionManage(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }
}
