/*
 * Stand-in for the AdMob ad SDK (com.google.android.gms.ads), which is not served.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
