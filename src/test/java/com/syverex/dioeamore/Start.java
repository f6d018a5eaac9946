package com.syverex.dioeamore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Starts the app under Robolectric as a device would: the activity that the manifest names as
 * launcher, created and set going, then prints what its screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The photo of the gallery whose colour the image view shows at its centre. */
    static String photoShownBy(ImageView view) throws IOException {
        return photoShownBy(view.getContext(), ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /** The photo of the gallery whose colour the bitmap has at its centre. */
    static String photoShownBy(Context context, Bitmap bitmap) throws IOException {
        int shown = centreColour(bitmap);
        String nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (String name : context.getResources().getStringArray(R.array.Gallery216694_photo_files)) {
            InputStream in = context.getAssets().open("Gallery216694/gallery_0/" + name);
            int colour = centreColour(BitmapFactory.decodeStream(in));
            in.close();
            int distance = Math.abs(Color.red(colour) - Color.red(shown))
                    + Math.abs(Color.green(colour) - Color.green(shown))
                    + Math.abs(Color.blue(colour) - Color.blue(shown));
            if (distance < nearestDistance) {
                nearest = name;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private static int centreColour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Title: " + activity.getActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            System.out.println("Cell " + (i + 1) + ": " + photoShownBy(thumbnail));
        }
    }
}
