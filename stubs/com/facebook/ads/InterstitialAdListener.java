/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads), which is not served.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
