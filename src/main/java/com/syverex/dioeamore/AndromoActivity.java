package com.syverex.dioeamore;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: it sets the content view, shows the action bar with the screen's
 * title and, where the screen has a parent, Up to that parent.
 */
public abstract class AndromoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(getParentClass() != null);
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parentClass = getParentClass();
        if (item.getItemId() == android.R.id.home && parentClass != null) {
            Intent intent = new Intent(this, parentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The first class of getParentClassNamesArray that is not this screen, where Up is on. */
    private Class<?> getParentClass() {
        if (isParentReachable()) {
            for (String className : getParentClassNamesArray()) {
                if (!className.equals(getClass().getName())) {
                    try {
                        return Class.forName(className);
                    } catch (ClassNotFoundException e) {
                    }
                }
            }
        }
        return null;
    }

    /** Called by the ad loader when an ad that waited for the screen may load. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class FeatureChecker {
        /** "material" is on where the platform has Material design; other features are off. */
        public boolean isEnabled(Context context, String feature) {
            return "material".equals(feature)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }
}
