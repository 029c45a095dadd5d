/*
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
 * signatures, and Android 15 (sdk 35) has none, so WallpaperManager cannot load there. This empty
 * class on the test class path only lets the shadow's methods resolve; nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
