package com.syverex.dioeamore;

import android.content.Context;
import android.content.Intent;

/**
 * What the wallpaper action does where no app takes the "Set as" chooser. Both settings are off:
 * the wallpaper is then set straight through WallpaperManager.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    public static boolean isAvailable() {
        return false;
    }

    public static boolean useChooser() {
        return false;
    }

    /** Opens the system's own wallpaper picker. */
    public static void start(Context context) {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
