/*
 * Stand-in for the AdMob ad SDK (com.google.android.gms.ads), which is not served: a request
 * that asks for nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
