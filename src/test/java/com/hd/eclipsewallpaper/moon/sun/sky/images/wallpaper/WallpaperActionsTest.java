/*
 * Selects the last wallpaper in the gallery before each test and checks four actions on it.
 * Preview shows it, and set applies it through WallpaperManager and opens czech. Save writes its
 * raw bytes to Downloads and registers the file with MediaStore. Share writes a PNG to the cache
 * and sends a content URI. Async tasks run inline, so each click completes before the asserts run.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Jobs 3 to 6: preview, set, save and share the selected wallpaper. */
public class WallpaperActionsTest extends AppTest {
    private hubbard app;
    private String name;
    private int wallpaper;

    @Before
    public void selectLastWallpaper() {
        // Running async tasks on the calling thread lets each action finish inside performClick.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = launch();
        String[] names = app.getResources().getStringArray(R.array.sales);
        Gallery gallery = app.findViewById(R.id.scarface);
        // Idling the main looper lets the selection reach the app before the preview is read.
        gallery.setSelection(names.length - 1);
        ShadowLooper.idleMainLooper();
        name = names[names.length - 1];
        // The wallpaper's resource id is found by name, with the resource type read from "evelyn".
        wallpaper = app.getResources().getIdentifier(name, pref("evelyn"), app.getPackageName());
    }

    /**
     * Samples one pixel at the centre, so bitmaps of different sizes are compared by that point
     * alone.
     */
    private int colour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private byte[] wallpaperBytes() throws Exception {
        // try-with-resources closes the raw stream once all its bytes are read for the
        // byte-for-byte comparison.
        try (InputStream in = app.getResources().openRawResource(wallpaper)) {
            return in.readAllBytes();
        }
    }

    /** The name the app gives the selected wallpaper in Downloads. */
    private String savedFileName() {
        // Four preferences wrap the resource name; both save tests rely on this matching the app's
        // file name.
        return pref("outer") + pref("ruined") + name + pref("tolerant") + pref("bars");
    }

    @Test
    public void selectingAThumbnailPreviewsItsWallpaper() {
        // The cast holds only while the preview ImageView holds a BitmapDrawable.
        Bitmap preview = ((BitmapDrawable) ((ImageView) app.findViewById(R.id.dante)).getDrawable()).getBitmap();
        assertEquals(colour(BitmapFactory.decodeResource(app.getResources(), wallpaper)), colour(preview));
    }

    @Test
    public void setWallpaperSetsItCountsAndOpensTheAfterScreen() {
        app.findViewById(R.id.attitude).performClick();
        // The shadow WallpaperManager keeps the bitmap set for the system screen.
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colour(BitmapFactory.decodeResource(app.getResources(), wallpaper)), colour(set));
        assertEquals(1, prefs().getLong("stern", 0));
        assertEquals(1, prefs().getLong("aghat", 0));
        assertEquals(czech.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAsksForStorageThenWritesToDownloadsAndRegistersTheFile() throws Exception {
        app.findViewById(R.id.contracts).performClick();
        // The click only requests storage permission; granting it and replaying the result with
        // three granted codes drives the save.
        String[] asked = shadowOf(app).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        app.onRequestPermissionsResult(shadowOf(app).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});

        String fileName = savedFileName();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        assertArrayEquals(wallpaperBytes(), Files.readAllBytes(saved.toPath()));
        // The first insert registers the saved path under an image MIME type.
        ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        ContentValues values = row.getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.Images.Media.DATA));
        assertTrue(values.getAsString(MediaStore.Images.Media.MIME_TYPE).startsWith("image/"));
        assertEquals(1, prefs().getLong("packaged", 0));
        assertEquals(1, prefs().getLong("spires", 0));

        // The after screen is built from the intent the save started, which carries the file name
        // shown after the "mahtab" text.
        Intent next = shadowOf(app).getNextStartedActivity();
        czech after = Robolectric.buildActivity(czech.class, next).setup().get();
        assertEquals(pref("mahtab") + fileName, ((TextView) after.findViewById(R.id.canceled)).getText().toString());
    }

    @Test
    public void aSaveThatCannotBeWrittenCountsNothingAndStaysOnTheGallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A folder already stands under the file's name, so the file cannot be written.
        String fileName = savedFileName();
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).mkdirs());
        // With permission already granted, the click tries to save at once without asking.
        app.findViewById(R.id.contracts).performClick();
        assertEquals(0, prefs().getLong("packaged", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareWritesAPngToTheCacheAndSendsItsContentUri() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.findViewById(R.id.trivid).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name, and its last segment names the PNG in the cache
        // subfolder read from "rated".
        assertEquals(app.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());
        File png = new File(new File(app.getCacheDir(), pref("rated")), uri.getLastPathSegment());
        Bitmap written = BitmapFactory.decodeFile(png.getPath());
        assertEquals(colour(BitmapFactory.decodeResource(app.getResources(), wallpaper)), colour(written));
    }
}
