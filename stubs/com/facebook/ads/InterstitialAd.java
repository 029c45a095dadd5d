/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads), which is not served: no
 * ad is ever served, so it never reports loaded and show does nothing.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public final class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd(EnumSet<CacheFlag> flags) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
