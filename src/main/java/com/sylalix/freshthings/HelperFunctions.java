/*
 * Wraps a context and reports whether the app is upgraded, reading a string flag from default
 * shared preferences.
 */
package com.sylalix.freshthings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class HelperFunctions {
    private Context mContext;

    public HelperFunctions(Context context){
        mContext = context;
        ClientDatabaseHelper.Initialize(mContext);
    }

    public boolean isPro(Activity activity){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key defaults to "false"; only the exact string "true" yields true.
        String checkUpgrade = prefs.getString("Upgrade", "false");

        if (checkUpgrade.equals("true")) return true;

        return false;
    }
}
