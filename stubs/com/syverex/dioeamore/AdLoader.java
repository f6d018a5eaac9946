package com.syverex.dioeamore;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's loader, which is not part of this project: it loads no ad, so
 * the ad area stays empty.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
    }
}
