/*
 * Checks how the editor fills its two photo slots: picking from the gallery through the
 * multi-photo picker and the cropper, taking camera photos, the storage permission request, and
 * touch, flip, front and delete on the selected photo. Each slot exists in two parallel holders, a
 * photo holder and an overlay holder, and the slot, photo and overlay helpers reach their children
 * by index. The overlay's StickerTag carries the selected flag. Child screens are answered by
 * request code through the harness's answer.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nileshp.multiphotopicker.photopicker.activity.PickImageActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valrolio.couple.photo.editor.photo_suit.util.StickerTag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class PhotosTest extends AppHarness {

    static void grantStorage() {
        // Without this grant the editor asks for permission first, as
        // withoutPermissionTheGalleryAsksAndHonoursTheAnswer shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Slot index 0 or 1 picks the child group of the given holder, and photo and overlay take that
     * group's first child.
     */
    static ViewGroup slot(MainActivityC editor, int holderId, int slot) {
        return (ViewGroup) ((LinearLayout) editor.findViewById(holderId)).getChildAt(slot);
    }

    static ImageView photo(MainActivityC editor, int slot) {
        return (ImageView) slot(editor, R.id.llIconContainerHolder, slot).getChildAt(0);
    }

    static ImageView overlay(MainActivityC editor, int slot) {
        return (ImageView) slot(editor, R.id.llIconContainerHolderOverlay, slot).getChildAt(0);
    }

    @Test
    public void aGalleryPhotoIsCroppedSquareIntoTheLeftSlotSelected() throws Exception {
        grantStorage();
        // A 60 × 40 picture in the public Pictures directory gives the picker something to list.
        save(solid(60, 40, Color.BLUE), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "face.png"));
        MainActivityC editor = openEditor(0);
        editor.findViewById(R.id.ibMale).performClick();

        // The picker answers request 1001: its first list item is chosen, then the layout's first
        // child is clicked to finish the choice.
        answer(editor, PickImageActivity.class, 1001, picker -> {
            LinearLayout layout = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            ListView list = (ListView) layout.getChildAt(1);
            list.performItemClick(list.getChildAt(0), 0, 0);
            layout.getChildAt(0).performClick();
        });
        // The cropper answers request 203 without any change.
        answer(editor, CropImageActivity.class, 203, crop -> { });

        Bitmap face = ((android.graphics.drawable.BitmapDrawable) photo(editor, 0).getDrawable()).getBitmap();
        // The 60 × 40 picture ends up 40 × 40, a square on its shorter side.
        assertEquals(40, face.getWidth());
        assertEquals(40, face.getHeight());
        // A new photo lands in the left slot already selected, and selecting it shows the options
        // bar.
        assertTrue(((StickerTag) overlay(editor, 0).getTag()).selected);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llOptionsBar).getVisibility());
    }

    @Test
    public void cameraPhotosFillTheFreeSlotsAndThenHideTheButtons() throws Exception {
        grantStorage();
        MainActivityC editor = openEditor(0);
        for (int slot = 0; slot < 2; slot++) {
            editor.findViewById(R.id.ibFemale).performClick();
            Intent capture = shadowOf(editor).peekNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals(editor.getPackageName() + ".fileprovider", output.getAuthority());
            // The capture writes into a file under "Camera Dir", which is handed to the camera as
            // a file-provider URI.
            assertTrue(editor.cameraFile.getParent().endsWith("Camera Dir"));
            save(solid(30, 50, Color.RED), editor.cameraFile);
            // The test writes the picture itself and returns the capture result with -1, which is
            // Activity.RESULT_OK, and no data.
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, -1, null);
            answer(editor, CropImageActivity.class, 203, crop -> { });
            // A 30 × 50 shot is cropped to 30 × 30, filling slot 0 and then slot 1.
            assertEquals(30, shown(photo(editor, slot)).getHeight());
        }
        // With both slots filled, the take-picture buttons are hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_take_pic_button).getVisibility());
    }

    @Test
    public void withoutPermissionTheGalleryAsksAndHonoursTheAnswer() {
        MainActivityC editor = openEditor(0);
        editor.findViewById(R.id.ibMale).performClick();
        // Without the grant, the gallery button asks for storage with request code 1.
        assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial is answered with a toast, and a later grant opens the picker.
        editor.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
        editor.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PickImageActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapSelectsAPhotoAndADragMovesItWithItsOverlay() {
        MainActivityC editor = openEditor(0);
        editor.addImageSticker(solid(20, 20, Color.RED));
        editor.addImageSticker(solid(20, 20, Color.GREEN));
        assertFalse(((StickerTag) overlay(editor, 0).getTag()).selected);

        // A tap on an overlay selects that slot and clears the other slot's selection.
        tap(overlay(editor, 0), 5, 5);
        assertTrue(((StickerTag) overlay(editor, 0).getTag()).selected);
        assertFalse(((StickerTag) overlay(editor, 1).getTag()).selected);

        touch(overlay(editor, 0), MotionEvent.ACTION_DOWN, 10, 10);
        // Dragging from (10, 10) to (40, 30) moves by 30 and 20, and the photo under the overlay
        // shares the move, so its Y shift is 20 too.
        touch(overlay(editor, 0), MotionEvent.ACTION_MOVE, 40, 30);
        touch(overlay(editor, 0), MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30, overlay(editor, 0).getTranslationX(), 0);
        assertEquals(20, photo(editor, 0).getTranslationY(), 0);
    }

    @Test
    public void flipFrontAndDeleteActOnTheSelectedPhoto() {
        MainActivityC editor = openEditor(0);
        Bitmap halves = solid(20, 20, Color.RED);
        // The left half is red and the right half blue, so a horizontal flip turns pixel (0, 0)
        // blue and a second flip turns it back.
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                halves.setPixel(x, y, Color.BLUE);
            }
        }
        editor.addImageSticker(halves);
        editor.findViewById(R.id.ibFlip).performClick();
        assertEquals(Color.BLUE, shown(photo(editor, 0)).getPixel(0, 0));
        editor.findViewById(R.id.ibFlip).performClick();
        assertEquals(Color.RED, shown(photo(editor, 0)).getPixel(0, 0));

        // With one photo, front moves it into slot 1 and leaves slot 0 empty, keeping the same
        // bitmap.
        editor.findViewById(R.id.ibFront).performClick();
        assertEquals(0, slot(editor, R.id.llIconContainerHolder, 0).getChildCount());
        assertSame(halves, shown(photo(editor, 1)));

        editor.addImageSticker(solid(20, 20, Color.GREEN));
        // With both slots filled, the second front press leaves red in slot 0 and green in slot 1.
        editor.findViewById(R.id.ibFront).performClick();
        assertEquals(Color.RED, shown(photo(editor, 0)).getPixel(0, 0));
        assertEquals(Color.GREEN, shown(photo(editor, 1)).getPixel(0, 0));

        // Delete empties slot 0 in both holders and brings the take-picture buttons back.
        editor.findViewById(R.id.ibDelete).performClick();
        assertEquals(0, slot(editor, R.id.llIconContainerHolder, 0).getChildCount());
        assertEquals(0, slot(editor, R.id.llIconContainerHolderOverlay, 0).getChildCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_take_pic_button).getVisibility());
    }

    @Test
    public void eachActionWithNothingSelectedSaysSo() {
        MainActivityC editor = openEditor(0);
        // Flip, front and delete each show the same snackbar when nothing is selected, and after
        // 5000 ms of looper time it is gone, so the next button starts clean.
        for (int button : new int[]{R.id.ibFlip, R.id.ibFront, R.id.ibDelete}) {
            editor.findViewById(button).performClick();
            idle();
            assertEquals("No view is selected!", ((TextView) editor.findViewById(R.id.snackbar_text)).getText().toString());
            idleFor(5000);
            assertNull(editor.findViewById(R.id.snackbar_text));
        }
    }
}
