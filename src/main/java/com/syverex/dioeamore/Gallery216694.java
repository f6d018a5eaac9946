/*
 * Shows the app's packaged photo assets as a grid of square thumbnails and lets the user open,
 * share or set a photo as wallpaper. A tap sends the adapter position to onItemClick, which opens
 * a detail activity. A long-press menu sends the position to onContextItemSelected. The wallpaper
 * action checks the storage permission and then calls setAsWallpaper. On newer builds that leads
 * to setAsImage, which copies the asset into public Pictures, resolves a MediaStore uri and offers
 * an ACTION_ATTACH_DATA chooser. The wallpaperSetPending flag links each direct WallpaperManager
 * call to the broadcast receiver, which shows the success toast.
 */
package com.syverex.dioeamore;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own ItemClickListener: onCreate passes it to PhotoAdapter, so taps on any
 * holder end up in onItemClick.
 */
public class Gallery216694 extends AndromoActivity
        implements ItemClickListener {
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    int themeColor = Color.WHITE;
    /**
     * Evaluated once, when the class loads. PhotoViewHolder reads it too, to decide whether the
     * context menu gets a wallpaper entry.
     */
    private static boolean wallpaperEnabled = !PermissionHelper.isRestricted();
    private static boolean shareEnabled = true;
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request so the rationale dialog's listener asks with the same
     * code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Position remembered while the permission request is open, then used by
     * onRequestPermissionsResult once the permission is granted.
     */
    private int pendingPosition;
    private int lastPosition = -1;
    /**
     * Set true just before WallpaperManager.setStream and reset on IOException or by
     * WallpaperChangeReceiver after its toast, so only wallpaper changes made here produce the
     * success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
     * lifetime.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Pixel width of one grid column, computed in onCreate and also used as the thumbnail's side
     * length.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration, and 0 or any other value a
     * LinearLayoutManager.
     */
    private int layoutType = 1;

    /**
     * Copies the asset for a position into the public Pictures album and returns its file uri. It
     * returns null when the asset path is empty or the copy fails.
     */
    private Uri savePhotoToGallery(int position, boolean forWallpaper) {
        Uri resultUri = null;
        // Gives an asset-relative path such as "Gallery216694/gallery_0/sunset.jpg", or "" when
        // the array entry is empty.
        String photoPath = getPhotoPath(position);

        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            File targetFile = null;

            if (assetUri != null) {
                // For the example path, the last segment is "sunset.jpg" and fileType becomes
                // ".jpg", taken from the last dot.
                String fileName = assetUri.getLastPathSegment();
                String fileType = fileName.substring(fileName.lastIndexOf("."));

                // For a wallpaper, the base name is replaced but the extension kept, so
                // "sunset.png" is saved as "wallpaper.png", or "wallpaper1.png" if that file
                // exists.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileType = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileType = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        // Go on
                    } else {
                        fileName = "image";
                        fileType = ".jpg";
                    }
                }

                File picturePath;

                // Both branches name the same "DIO E AMORE" folder under Pictures, but FROYO and
                // later ask the platform for the public Pictures directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturePath = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "DIO E AMORE");
                } else {
                    picturePath = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "DIO E AMORE");
                }

                if (!picturePath.exists()) {
                    picturePath.mkdirs();
                }

                String newPhotoUriString = picturePath.getAbsolutePath();

                if (newPhotoUriString != null) {
                    newPhotoUriString = buildUniqueFileUri(newPhotoUriString, fileName, fileType);
                }

                if (newPhotoUriString != null) {
                    resultUri = Uri.parse(newPhotoUriString);
                }

                if (resultUri != null) {
                    targetFile = new File(resultUri.getPath());
                }

                if (targetFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK. Otherwise
                        // it throws an IOException, which is logged here and gives null.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), targetFile);
                        // The media scan runs asynchronously, so findMediaStoreUri may not find a
                        // row yet and then inserts one itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result makes setAsImage skip the MediaStore lookup and show the
                        // failure toast.
                        resultUri = null;
                    }
                }
            }
        }
        return resultUri;
    }

    /**
     * Finds the MediaStore images row whose DATA column equals the file's absolute path and
     * returns its content uri. If there is no row but the file exists, it inserts a row holding
     * only DATA and returns the uri of that insert. If the file is missing it returns null. The
     * cursor is closed on both branches before returning.
     */
    private static Uri findMediaStoreUri(Context context, File targetFile) {
        String path = targetFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] {path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // For row id 42 the result is EXTERNAL_CONTENT_URI with "/42" appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (targetFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String buildUniqueFileUri(String path, String newFileName, String fileType) {
        int i = 0;

        String candidateFileName;

        candidateFileName = newFileName + fileType;
        File candidateFile = new File(path, candidateFileName);

        while (candidateFile.exists()) {
            i++;
            candidateFileName = newFileName + i + fileType;
            candidateFile = new File(path, candidateFileName);
        }

        return "file://" + path + File.separator + candidateFileName;
    }

    /**
     * Streams the asset into targetFile in 8 KB chunks, replacing any content already there.
     * Errors are logged and rethrown so savePhotoToGallery can report failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            int len;
            // read returns -1 at end of stream. Only len bytes are written because the last chunk
            // is usually shorter than the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Reads the photo_files array on every call and indexes it with an adapter position. The
     * adapter counts items from photo_index_files, so both arrays must list the same photos in the
     * same order and be at least as long. An entry "x.jpg" gives "Gallery216694/gallery_0/x.jpg",
     * and an empty entry gives "".
     */
    private String getPhotoPath(int position) {
        String[] photoFileNames = getResources().getStringArray(R.array.Gallery216694_photo_files);

        if (!"".equals(photoFileNames[position])) {
            return "Gallery216694" + "/gallery_" + "0" + "/" + photoFileNames[position];
        } else {
            return "";
        }
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // GINGERBREAD and later, or a fallback that asks for the chooser, take the
            // copy-and-chooser path. Older builds set the wallpaper straight from the asset
            // stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.useChooser()) {
                setAsImage(position);
            } else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try (InputStream in = this.getResources().getAssets().open(photoPath)) {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast caused by this
                        // call finds it true and shows the success toast.
                        wallpaperSetPending = true;
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(in);
                    } catch (IOException ex) {
                        // Cleared on failure so a later wallpaper change from elsewhere does not
                        // show the success toast.
                        wallpaperSetPending = false;
                        Toast
                                .makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to public storage, resolves a MediaStore content uri and offers the
     * ACTION_ATTACH_DATA chooser. If no activity handles it, it uses WallpaperFallback, or else
     * sets the wallpaper directly. If the copy fails, it shows the failure toast.
     */
    private void setAsImage(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // wallpaperEnabled is true here because of the check above, so the copy is always
                // named "wallpaper" plus the asset's extension.
                Uri savedUri = savePhotoToGallery(position, wallpaperEnabled);
                Uri targetUri = savedUri != null
                        ? findMediaStoreUri(this, new File(savedUri.getPath())) : null;
                if (targetUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(targetUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the MediaStore uri.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAsIntent,
                            getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.start(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try (InputStream in = this.getResources().getAssets().open(photoPath)) {
                                        // Same direct path as in setAsWallpaper: the flag is set
                                        // first so the receiver can confirm success.
                                        wallpaperSetPending = true;
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(in);
                                    } catch (IOException ex1) {
                                        wallpaperSetPending = false;
                                        Toast
                                                .makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            } catch (NullPointerException ex1) {
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Loads the detail activity by name at run time and passes the tapped position as
     * "index_position". CLEAR_TOP reuses an existing instance in the task. If the class cannot be
     * found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        Intent intent;
        try {
            Class<?> contentActivityClass = Class.forName("com.syverex.dioeamore.Gallery216694_Content");
            intent = new Intent(this, contentActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery216694_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Parent activity class names come from a string resource array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation to the parent is offered only when the "material" feature is enabled.
        return featureChecker.isEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item's id holds the adapter position and its group holds the action, both set by
     * PhotoViewHolder.onCreateContextMenu: group 1 is wallpaper and group 3 is share. Group 2 is
     * consumed with no action, and other groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();

        // getAdapterPosition returns RecyclerView.NO_POSITION for a holder that is not bound.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        int groupId = item.getGroupId();

        switch (groupId) {
            case 1:
                if (wallpaperEnabled) {
                    // The position is stored before any dialog or permission request, because both
                    // finish asynchronously and onRequestPermissionsResult needs it.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    if (ContextCompat
                            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog appears when the user denied the permission before.
                        // Only OK requests it again, and Cancel does nothing because the listener
                        // acts only on BUTTON_POSITIVE.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String permissionMessage = getString(R.string.file_save_permission_request);

                            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery216694.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                permissionRequestCode);
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(permissionMessage)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();

                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    } else {
                        // The permission is already held, so the wallpaper is set at once without
                        // a round trip.
                        setAsWallpaper(position);
                    }
                }
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled) {
                    Intent intent;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        final String photoPath = getPhotoPath(position);
                        if (photoPath != "") {
                            // The provider authority is followed by the asset path, for example
                            // ".../FileAssetProvider/Gallery216694/gallery_0/x.jpg". The type is
                            // always image/jpeg, whatever the file's extension.
                            Uri attachmentUri = Uri.parse(
                                    "content://com.syverex.dioeamore.provider.FileAssetProvider/" + photoPath);
                            intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            // With an empty asset path nothing is shared, and no activity is
                            // started below.
                            intent = null;
                        }
                    } else {
                        intent = null;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }
        // Groups 1 to 3 count as handled even when nothing is started.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the views are built, and matched by unregisterReceiver in onDestroy.
        registerReceiver(wallpaperChangeReceiver, filter);

        // themeColor starts as WHITE, so a fresh activity always takes the theme's color.
        if (themeColor == Color.WHITE) {
            themeColor = ThemeHelper.getThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery216694_activity_title);

        // Wire up the RecycleView

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The column count and width make the columns fill the screen width exactly. On
            // 1080x1920 it is min(360, 640) = 360 and 1080/360 = 3, with no remainder, so 3
            // columns of 360 px. On 1000x1800 it is min(333, 600) = 333 and 1000/333 = 3, which is
            // below 3.003, so the count rises to 4 and each column is 1000/4 = 250 px.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;
            int columnPadding = 0;

            recyclerView.setHasFixedSize(true);

            layoutManager = null;
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }

                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    // The 4 px padding is used only by the grid's spacing decoration, which is
                    // added further down for layoutType 1 alone.
                    columnPadding = 4;
                    break;
                }

                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity is both the context and the click listener, and columnWidth sets the
            // size of each square thumbnail.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this,
                        columnPadding);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // An ad is loaded into contentAdLayout on create, and again when onDelayedAdLoad fires.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only code 2, the storage request made for the wallpaper action, is handled here. It
        // checks only the first result because that request asks for one permission. On denial
        // nothing happens.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(pendingPosition);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperSetPending. Wallpaper changes
     * made while the flag is false are ignored.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, final Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Static nested adapter that reads the thumbnail file names once, in its constructor. The item
     * count is the length of that array, and the same positions are used for the full-size
     * photo_files array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private Resources resources;
        private ImageCache imageCache = null;
        private int columnWidth;
        private ItemClickListener clickListener;
        private final LayoutInflater inflater;
        String[] photoFiles;
        int photoIndexArrayRes = R.array.Gallery216694_photo_index_files;

        /**
         * Every holder forwards taps. The context menu listener is attached only when at least one
         * of the wallpaper or share actions is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, final int columnWidth, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square with sides of columnWidth pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Reports the holder's current adapter position, so the detail screen receives
                    // the index of the photo as it is now in the list.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // menu.add takes (group, itemId, order, title): the group encodes the action and
                // the item id the position, which onContextItemSelected reads back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int columnWidth,
                            ItemClickListener clickListener) {
            super();
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayRes);
            // The column width in pixels. onCreateViewHolder passes it on as the thumbnail size.
            this.columnWidth = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Builds the same "Gallery216694/gallery_0/<name>" path as getPhotoPath, but from the
            // index array. The view is tagged with the path before the cache lookup. If loadBitmap
            // returns a drawable at once, it is shown and the tag cleared. Otherwise the view
            // keeps its tag and is left to the task given to loadBitmap.
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {
                String basePath = "Gallery216694";
                String photoPath = basePath + "/gallery_" + "0" + "/" + photoFiles[position];

                ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, photoPath);
                viewHolder.thumbnail.setTag(photoPath);
                BitmapDrawable bitmapDrawable = imageCache.loadBitmap(photoPath, task);
                if (bitmapDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent so layout params resolve, but without attaching, because
            // RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, columnWidth, clickListener);
        }
    }
}
