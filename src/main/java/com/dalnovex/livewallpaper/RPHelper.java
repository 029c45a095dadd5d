/*
 * Holds the settings preference file name and a font asset path as shared static strings.
 */
package com.dalnovex.livewallpaper;

import android.app.Application;

public class RPHelper extends Application {
    public static String share_pref_key = "dev.andro.photoedge.lwp";
    public static String roboto_font_path = "Roboto-Regular.ttf";
}
