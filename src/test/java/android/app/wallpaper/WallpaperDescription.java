package android.app.wallpaper;

/**
 * Test-only shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * methods, and the SDK 35 runtime has none, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
