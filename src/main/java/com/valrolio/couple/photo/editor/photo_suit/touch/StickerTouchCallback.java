/*
 * Hooks for StickerTouchListener: each raw touch event, and a tap that did not move.
 */
package com.valrolio.couple.photo.editor.photo_suit.touch;

import android.view.MotionEvent;
import android.view.View;

public interface StickerTouchCallback {
    boolean onTouch(View v, MotionEvent event);

    void onSelect(View v);
}
