package com.syverex.dioeamore;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void startShowsTitleAndEachPhotoInItsCell() throws Exception {
        Gallery216694 gallery = (Gallery216694) Start.launch();
        assertEquals("Gallery", gallery.getActionBar().getTitle().toString());

        String[] names = gallery.getResources().getStringArray(R.array.Gallery216694_photo_index_files);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(names[i], Start.photoShownBy(thumbnail));
        }
    }
}
