package com.syverex.dioeamore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void startShowsTitleAndEachPhotoInItsCell() throws Exception {
        Gallery216694 gallery = (Gallery216694) Start.launch();
        assertEquals("Gallery", gallery.getActionBar().getTitle().toString());

        String[] names = gallery.getResources().getStringArray(R.array.Gallery216694_photo_index_files);
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(names[i], Start.photoShownBy(thumbnail));
        }
    }

    @Test
    public void tapOpensThatPhotoAndUpReturnsToTheGrid() throws Exception {
        Gallery216694 gallery = (Gallery216694) Start.launch();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.getChildAt(2).performClick();

        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery216694_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));

        Gallery216694_Content content =
                Robolectric.buildActivity(Gallery216694_Content.class, opened).setup().get();
        assertEquals("Gallery", content.getActionBar().getTitle().toString());
        assertTrue((content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(gallery.getResources().getStringArray(R.array.Gallery216694_photo_files)[2],
                Start.photoShownBy(photo));

        assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(content.isFinishing());
        assertEquals(Gallery216694.class.getName(),
                shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }
}
