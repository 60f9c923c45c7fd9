/*
 * Checks the frame editor opened from a frame: the merged picture it shows, the weights that split
 * its two slot holders, how computeBounds derives those weights from a picture's opaque columns,
 * swapping the background through the frames screen, and the options bar toggle. Each test reaches
 * the editor through the harness's openEditor and reads views by id.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;

public class EditorTest extends AppHarness {

    /**
     * Reads the layout weight of one child slot in a holder, which the tests compare with the
     * split that computeBounds finds.
     */
    static float weight(MainActivityC editor, int holderId, int slot) {
        LinearLayout holder = editor.findViewById(holderId);
        return ((LinearLayout.LayoutParams) holder.getChildAt(slot).getLayoutParams()).weight;
    }

    @Test
    public void aFrameOpensTheEditorOnItsMergedPictureAndSlots() {
        MainActivityC editor = openEditor(0);
        assertEquals(R.drawable.suit_1, editor.getIntent().getIntExtra("image_id", 0));
        Bitmap picture = shown((ImageView) editor.findViewById(R.id.ivMainPic));
        // The point (50, 50) is expected to stay transparent while (150, 50) shows the background,
        // and the background test checks the same two points after the background changes.
        assertEquals(Color.TRANSPARENT, picture.getPixel(50, 50));
        assertEquals(BG1, picture.getPixel(150, 50));
        assertEquals(Color.rgb(26, 35, 126), picture.getPixel(100, 150));

        for (int holder : new int[]{R.id.llIconContainerHolder, R.id.llIconContainerHolderOverlay}) {
            // Both holders get the same split, 69 and 131, which add up to 200.
            assertEquals(69, weight(editor, holder, 0), 0);
            assertEquals(131, weight(editor, holder, 1), 0);
        }
    }

    @Test
    public void boundsSplitAtTheMiddleOfTheOpaqueColumns() {
        MainActivityC editor = openEditor(1);
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        for (int x = 20; x < 60; x++) {
            bitmap.setPixel(x, 7, Color.BLACK);
        }
        // The opaque columns run from 20 to 59, so the split falls at their middle, (20 + 59) / 2
        // = 39 in integer division, and the rest of the width is 100 − 39 = 61.
        assertArrayEquals(new Integer[]{39, 61}, editor.computeBounds(bitmap));
        assertArrayEquals(new Integer[]{129, 71},
                editor.computeBounds(BitmapFactory.decodeResource(editor.getResources(), R.drawable.suit_2_fill)));
        // The editor's first slot carries the first bound of this frame's fill picture, so the
        // slot weights come from computeBounds.
        assertEquals(129, weight(editor, R.id.llIconContainerHolder, 0), 0);
    }

    @Test
    public void aChosenBackgroundReplacesThePicturesBackground() {
        MainActivityC editor = openEditor(0);
        editor.findViewById(R.id.ibBg).performClick();
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        // The background request carries extra_mode 1, and the same intent then starts the frames
        // screen, whose result is fed back to the editor.
        assertEquals(1, request.getIntExtra("extra_mode", 0));
        FramesActivity backgrounds = start(FramesActivity.class, request);
        clickItem(backgrounds, 1, R.id.iv_frame);
        assertEquals(Activity.RESULT_OK, shadowOf(backgrounds).getResultCode());
        assertEquals(R.drawable.bg2, shadowOf(backgrounds).getResultIntent().getIntExtra("image_id", 0));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(backgrounds).getResultIntent());

        Bitmap picture = shown((ImageView) editor.findViewById(R.id.ivMainPic));
        assertEquals(Color.rgb(200, 230, 201), picture.getPixel(150, 50));
        assertEquals(Color.TRANSPARENT, picture.getPixel(50, 50));
    }

    @Test
    public void optionsButtonShowsAndHidesTheOptionsBar() {
        MainActivityC editor = openEditor(0);
        View bar = editor.findViewById(R.id.llOptionsBar);
        assertEquals(View.GONE, bar.getVisibility());
        editor.findViewById(R.id.ibOptions).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        editor.findViewById(R.id.ibOptions).performClick();
        // The bar is gone only after the looper runs for 1000 ms, so hiding it is deferred rather
        // than immediate.
        idleFor(1000);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
