/*
 * Mutable static ad unit IDs and an app key, read by BgSetting.loadAds when requesting ads.
 */
package com.dalnovex.livewallpaper;

public class Ads {

    public static String admobBanner ="";
    public static String admobInt ="";
    public static String fbBanner ="";
    public static String fbInt ="";
    public static String IrnSrc = "";

}
