/*
 * Stand-in for the AdMob SDK, which no registry here serves: only the members the app calls.
 * There is no ad service here, so no ad is ever loaded or delivered.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
