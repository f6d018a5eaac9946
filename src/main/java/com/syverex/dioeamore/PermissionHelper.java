package com.syverex.dioeamore;

import android.app.ActivityManager;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** True where the device may not have its wallpaper changed, as during a monkey run. */
    public static boolean isRestricted() {
        return ActivityManager.isUserAMonkey();
    }
}
