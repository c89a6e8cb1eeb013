/*
 * Stand-in for the AdMob SDK, which no registry here serves: only the members the app calls.
 * There is no ad service here, so no ad is ever loaded or delivered.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Nothing to start: there is no ad service to reach. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
