/*
 * Stand-in for the AdMob native templates, which were never published to a registry: only the
 * members the app calls. No ad is ever delivered here, so the template stays empty.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        setBackground(styles.mainBackgroundColor);
    }

    /** An ad would be shown here; none exists without the ad service. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
