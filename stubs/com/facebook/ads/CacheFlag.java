/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads), which is not served.
 */
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
