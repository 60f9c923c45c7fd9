/*
 * Checks the gallery screen on pictures saved through FileUtil the way the filter screen saves
 * them: newest-first order, opening a picture through the file provider, and the select-and-delete
 * flow. Each test saves three pictures first, then reaches the gallery through the start screen's
 * button.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.util.FileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class GalleryTest extends AppHarness {

    /** Three pictures saved as the filter screen saves them, the last one newest. */
    static File[] saveThree() throws InterruptedException {
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            // The short pause keeps the three saves apart in time.
            Thread.sleep(2);
            files[i] = new File(FileUtil.saveBitmap(ToolType.GALLERY, solid(10, 10, Color.BLUE), RuntimeEnvironment.getApplication()));
            // Modification times of 1,000,000, 2,000,000 and 3,000,000 ms fix the order, so
            // files[2] is the newest.
            files[i].setLastModified(1_000_000L * (i + 1));
        }
        return files;
    }

    static GalleryActivity openGallery() {
        StartActivity startActivity = start(StartActivity.class, new Intent());
        startActivity.findViewById(R.id.iv_my_creation).performClick();
        return follow(startActivity, GalleryActivity.class);
    }

    @Test
    public void picturesShowNewestFirstAndATapOpensOne() throws Exception {
        File[] files = saveThree();
        GalleryActivity gallery = openGallery();
        assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Row 0 is the newest picture, so the view intent must point at files[2] and grant read
        // permission on the provider's URI.
        clickItem(gallery, 0, R.id.ivGallery);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(gallery.getPackageName() + ".fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith(files[2].getName()));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void checkedPicturesAreDeletedAndACheckTakenBackIsNot() throws Exception {
        File[] files = saveThree();
        GalleryActivity gallery = openGallery();
        // Check boxes stay hidden until select mode is turned on.
        assertEquals(View.GONE, item(gallery, 0, R.id.acCheckBoxDelete).getVisibility());
        gallery.findViewById(R.id.btn_select).performClick();
        idle();
        assertEquals(View.VISIBLE, item(gallery, 0, R.id.acCheckBoxDelete).getVisibility());
        item(gallery, 0, R.id.acCheckBoxDelete).performClick();
        item(gallery, 1, R.id.acCheckBoxDelete).performClick();
        item(gallery, 2, R.id.acCheckBoxDelete).performClick();
        // Row 2 is checked and then unchecked, so only rows 0 and 1, that is files[2] and
        // files[1], are deleted.
        item(gallery, 2, R.id.acCheckBoxDelete).performClick();
        gallery.findViewById(R.id.btn_delete).performClick();
        idle();

        assertFalse(files[2].exists());
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Deleting also leaves select mode, and when select mode returns the remaining box is not
        // checked.
        assertEquals(View.GONE, item(gallery, 0, R.id.acCheckBoxDelete).getVisibility());
        gallery.findViewById(R.id.btn_select).performClick();
        idle();
        assertFalse(((CheckBox) item(gallery, 0, R.id.acCheckBoxDelete)).isChecked());
    }
}
