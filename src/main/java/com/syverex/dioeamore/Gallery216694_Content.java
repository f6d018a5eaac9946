package com.syverex.dioeamore;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/** Shows the gallery's photo at the position that the intent's "index_position" gives. */
public class Gallery216694_Content extends AndromoActivity {
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery216694_activity_title);

        int position = getIntent().getIntExtra("index_position", 0);
        String fileName = getResources().getStringArray(R.array.Gallery216694_photo_files)[position];
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        photoView.setImageBitmap(ThumbnailLoadTask.decodeAsset(this,
                "Gallery216694" + "/gallery_" + "0" + "/" + fileName,
                metrics.widthPixels, metrics.heightPixels));
    }

    @Override
    protected void setContentView() {
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery216694_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
