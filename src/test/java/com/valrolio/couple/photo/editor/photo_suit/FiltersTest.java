/*
 * Checks the filter screen that the editor opens on save: the snapshot it receives through
 * BitmapHolder, the filtered thumbnails built on another thread, applying a filter and saving it
 * to the gallery, and reporting a failed save. Thumbnail loading is made predictable by holding
 * the application's assets lock while the screen starts, so the loading thread stalls until the
 * main looper is idle. awaitThumbnails then lets the work that thread hands on run.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.imagefilters.FilterMainActivity;
import com.valrolio.couple.photo.editor.photo_suit.util.BitmapHolder;
import com.valrolio.couple.photo.editor.photo_suit.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class FiltersTest extends AppHarness {
    /**
     * Expected colour at the sampled points once the second filter is applied to the first frame.
     */
    static final int GREY_BG1 = Color.rgb(208, 208, 208);

    static FilterMainActivity saveFromEditor() throws Exception {
        MainActivityC editor = openEditor(0);
        // The snapshot then holds a green photo and the first female sticker, which
        // theSavedPictureIsFilteredAndKeptInTheGallery looks for.
        editor.addImageSticker(solid(20, 20, Color.GREEN));
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("image_path", "file:///android_asset/stickers/female/sticker_1.png"));
        idle();
        editor.findViewById(R.id.ibSave).performClick();
        // Saving shows a dialog that closes only after the queued main-thread work has run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        FilterMainActivity filters;
        // Holding the lock while the filter screen starts keeps its loading thread from finishing
        // before awaitThumbnails polls.
        synchronized (RuntimeEnvironment.getApplication().getAssets()) {
            filters = follow(editor, FilterMainActivity.class);
        }
        awaitThumbnails(filters.findViewById(R.id.recycler_view));
        return filters;
    }

    /**
     * The thumbnails reach the list on the screen's thread, once the loading thread hands them on.
     * That thread reads a string, which waits for the assets' lock: callers hold it until the screen is idle.
     */
    static void awaitThumbnails(RecyclerView thumbnails) throws Exception {
        // Polls at most 200 times 25 ms, about 5 seconds, until the main looper has something
        // queued; on timeout the loop just ends and the checks go on.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        // The list must still be empty here, so the thumbnails can arrive only through the queued
        // work that idle then runs.
        assertEquals(0, thumbnails.getAdapter().getItemCount());
        idle();
    }

    @Test
    public void theSnapshotIsNotDrawnInTheBackground() {
        MainActivityC editor = openEditor(0);
        BitmapHolder.bitmap = null;
        // Background tasks are dropped, so a snapshot found after the click can only have been
        // drawn on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork -> { });
        editor.findViewById(R.id.ibSave).performClick();
        assertNotNull(BitmapHolder.bitmap);
    }

    @Test
    public void thumbnailsStillLoadWhenTheScreenIsLeftFirst() throws Exception {
        BitmapHolder.bitmap = solid(40, 40, Color.RED);
        RecyclerView thumbnails;
        synchronized (RuntimeEnvironment.getApplication().getAssets()) {
            ActivityController<FilterMainActivity> filters = Robolectric.buildActivity(FilterMainActivity.class).setup();
            thumbnails = filters.get().findViewById(R.id.recycler_view);
            // The screen is destroyed while its loading thread is still blocked on the lock, yet
            // six thumbnails must still arrive afterwards.
            filters.pause().stop().destroy();
            idle();
        }
        awaitThumbnails(thumbnails);
        assertEquals(6, thumbnails.getAdapter().getItemCount());
    }

    @Test
    public void theSavedPictureIsFilteredAndKeptInTheGallery() throws Exception {
        FilterMainActivity filters = saveFromEditor();
        Bitmap snapshot = BitmapHolder.bitmap;
        ImageView image = filters.findViewById(R.id.iv_filter_image);
        // Normal shows the very snapshot object, not a copy.
        assertSame(snapshot, shown(image));
        assertNotNull(find(snapshot, Color.GREEN));
        assertNotNull(find(snapshot, StickersTest.FEMALE_1));
        assertNull(find(snapshot, Color.RED));
        // Neither red nor the delete handle's colour may reach the snapshot, so sticker handles
        // stay out of the saved picture.
        assertNull(find(snapshot, StickersTest.DELETE_HANDLE));

        RecyclerView thumbnails = filters.findViewById(R.id.recycler_view);
        assertEquals(6, thumbnails.getAdapter().getItemCount());
        assertEquals("Normal", ((TextView) item(filters, 0, R.id.filter_name)).getText().toString());
        Bitmap greyThumbnail = shown((ImageView) item(filters, 1, R.id.thumbnail));
        // A sample near the top-right corner of the second thumbnail shows the grey filter's
        // result.
        assertEquals(GREY_BG1, greyThumbnail.getPixel(greyThumbnail.getWidth() - 2, 1));

        item(filters, 1, R.id.thumbnail).performClick();
        idle();
        assertEquals(GREY_BG1, shown(image).getPixel(300, 10));
        int selected = ContextCompat.getColor(filters, R.color.filter_label_selected);
        assertEquals(selected, ((TextView) item(filters, 1, R.id.filter_name)).getCurrentTextColor());
        // Only the selected entry's label takes the selected colour.
        assertTrue(selected != ((TextView) item(filters, 0, R.id.filter_name)).getCurrentTextColor());

        File gallery = new File(FileUtil.getInstance(filters).getAlbumDir(ToolType.GALLERY));
        int saved = gallery.list().length;
        filters.findViewById(R.id.btn_save).performClick();
        File[] files = gallery.listFiles();
        // Saving adds exactly one file, and the last file listed is decoded to check that it kept
        // the filter.
        assertEquals(saved + 1, files.length);
        assertEquals(GREY_BG1, BitmapFactory.decodeFile(files[files.length - 1].getPath()).getPixel(300, 10));

        item(filters, 0, R.id.thumbnail).performClick();
        // Choosing Normal again restores the unfiltered snapshot object.
        assertSame(snapshot, shown(image));
    }

    @Test
    public void aFailedSaveIsReported() throws Exception {
        FilterMainActivity filters = saveFromEditor();
        File gallery = new File(FileUtil.getInstance(filters).getRootDir(), "Gallery Dir");
        // A plain file takes the place of "Gallery Dir" under the root directory, so the save
        // cannot write there and must report this with a toast.
        gallery.delete();
        gallery.createNewFile();
        filters.findViewById(R.id.btn_save).performClick();
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
    }
}
