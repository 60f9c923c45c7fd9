/*
 * Checks stickers and text on the editor's content area, whose StickerView children sit in
 * rl_content. It covers adding stickers from the female and male sets, the handles that scale,
 * select, raise and delete, and text added and edited through TextDialog. Only the sticker in edit
 * mode draws its handles, so the tests detect edit mode by finding the delete handle's colour in a
 * drawn sticker. The topmost sticker is taken as the last child.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.valrolio.couple.photo.editor.photo_suit.sticker.StickerView;
import com.valrolio.couple.photo.editor.photo_suit.text.TextDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StickersTest extends AppHarness {
    /**
     * Colours the tests look for in drawn stickers: the delete and edit handles, and the first
     * female and male stickers.
     */
    static final int DELETE_HANDLE = Color.rgb(229, 57, 53);
    static final int EDIT_HANDLE = Color.rgb(67, 160, 71);
    static final int FEMALE_1 = Color.rgb(236, 64, 122);
    static final int MALE_1 = Color.rgb(0, 137, 123);

    static StickerView top(ViewGroup content, int fromTop) {
        // fromTop 0 is the last child, drawn on top, and 1 is the one below it.
        return (StickerView) content.getChildAt(content.getChildCount() - 1 - fromTop);
    }

    static boolean inEdit(StickerView sticker) {
        return find(draw(sticker), DELETE_HANDLE) != null;
    }

    @Test
    public void aStickerFromEitherSetShowsInEditModeAndTakesItOver() {
        MainActivityC editor = openEditor(0);
        ViewGroup content = editor.findViewById(R.id.rl_content);
        editor.findViewById(R.id.ibFemaleStickers).performClick();
        // The icon list answers request 1 with the first icon's asset path, which the editor turns
        // into a new sticker on top.
        Activity icons = answer(editor, IconActivity.class, 1, list -> clickItem(list, 0, R.id.rlIcon));
        assertEquals("file:///android_asset/stickers/female/sticker_1.png", shadowOf(icons).getResultIntent().getStringExtra("image_path"));
        StickerView female = top(content, 0);
        assertEquals(FEMALE_1, draw(female).getPixel(160, 160));
        assertTrue(inEdit(female));

        editor.findViewById(R.id.ibMaleStickers).performClick();
        answer(editor, IconActivity.class, 1, list -> clickItem(list, 0, R.id.rlIcon));
        assertEquals(MALE_1, draw(top(content, 0)).getPixel(160, 160));
        assertTrue(inEdit(top(content, 0)));
        // The newest sticker takes edit mode and the earlier one loses it.
        assertTrue(!inEdit(female));
    }

    @Test
    public void handlesScaleSelectRaiseAndDeleteStickers() {
        MainActivityC editor = openEditor(0);
        ViewGroup content = editor.findViewById(R.id.rl_content);
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("image_path", "file:///android_asset/stickers/female/sticker_1.png"));
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("image_path", "file:///android_asset/stickers/male/sticker_1.png"));
        idle();
        StickerView lower = top(content, 1);
        // Before scaling, the point (160, 50) lies outside the male sticker.
        assertEquals(Color.TRANSPARENT, draw(top(content, 0)).getPixel(160, 50));
        touch(content, MotionEvent.ACTION_DOWN, 240, 240);
        touch(content, MotionEvent.ACTION_MOVE, 280, 280);
        // Dragging the corner handle from (240, 240) to (280, 280) enlarges the sticker until it
        // covers (160, 50).
        touch(content, MotionEvent.ACTION_UP, 280, 280);
        assertEquals(MALE_1, draw(top(content, 0)).getPixel(160, 50));

        touch(content, MotionEvent.ACTION_DOWN, 160, 160);
        touch(content, MotionEvent.ACTION_MOVE, 260, 160);
        // Dragging the body 100 pixels right moves the male sticker over (200, 160).
        touch(content, MotionEvent.ACTION_UP, 260, 160);
        assertEquals(MALE_1, draw(content).getPixel(200, 160));

        // A tap at (100, 100) gives the lower sticker edit mode; its handle at (80, 240) then
        // raises it above the other, and its handle at (80, 80) removes it.
        tap(content, 100, 100);
        assertTrue(inEdit(lower));
        assertTrue(!inEdit(top(content, 0)));
        tap(content, 80, 240);
        assertSame(lower, top(content, 0));
        assertEquals(FEMALE_1, draw(content).getPixel(200, 160));
        tap(content, 80, 80);
        assertEquals(-1, content.indexOfChild(lower));
    }

    @Test
    public void aTextIsAddedAndEditedThroughItsHandle() {
        MainActivityC editor = openEditor(0);
        ViewGroup content = editor.findViewById(R.id.rl_content);
        editor.findViewById(R.id.ibText).performClick();
        TextDialog dialog = (TextDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Hello");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        StickerView text = top(content, 0);
        assertEquals("Hello", ((FontEntry) text.getTag()).getName());
        assertEquals(Typeface.SANS_SERIF, ((FontEntry) text.getTag()).getTypeface());
        int stickers = content.getChildCount();

        // The edit handle is found by its colour in the drawn sticker and tapped at that point.
        Point edit = find(draw(text), EDIT_HANDLE);
        tap(content, edit.x, edit.y);
        dialog = (TextDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_text);
        assertEquals("Hello", field.getText().toString());
        field.setText("Hi");
        ((Spinner) dialog.findViewById(R.id.sp_font)).setSelection(2);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Hi", ((FontEntry) text.getTag()).getName());
        assertEquals(Typeface.SERIF, ((FontEntry) text.getTag()).getTypeface());
        // The shorter text makes the sticker narrower, so its edit handle moves left, and the
        // sticker is changed in place rather than added again.
        assertTrue(find(draw(text), EDIT_HANDLE).x < edit.x);
        assertEquals(stickers, content.getChildCount());

        editor.findViewById(R.id.ibText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming the dialog with no text adds nothing and shows this toast.
        assertEquals("Bitmap is null", ShadowToast.getTextOfLatestToast());
        assertEquals(stickers, content.getChildCount());
    }
}
