/*
 * Stand-in for the AdMob SDK, which no registry here serves: only the members the app calls.
 * There is no ad service here, so no ad is ever loaded or delivered.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    /** Never loading: a request is answered at once, with no ad. */
    public boolean isLoading() {
        return false;
    }

    /** No ad service answers, so the listener is never called. */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
