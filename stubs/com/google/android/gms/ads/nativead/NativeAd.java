/*
 * Stand-in for the AdMob SDK, which no registry here serves: only the members the app calls.
 * There is no ad service here, so no ad is ever loaded or delivered.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
