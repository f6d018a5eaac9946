package com.syverex.dioeamore;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /** The colorPrimary of the context's theme. */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
