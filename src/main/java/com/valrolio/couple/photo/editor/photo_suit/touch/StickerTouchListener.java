/*
 * Moves and scales the touched view itself through its translation and scale properties, tracking
 * one gesture at a time in its fields. A down records the start point, a second finger fixes the
 * starting spacing and scale, moves apply a drag or a pinch, and an up reports a tap only if
 * nothing moved past the touch slop.
 */
package com.valrolio.couple.photo.editor.photo_suit.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger drags the view, two fingers scale it, and a tap selects it. Every event goes to the
 * callback first.
 */
public class StickerTouchListener implements View.OnTouchListener {
    private StickerTouchCallback callback;
    private float downX, downY, lastX, lastY;
    private float startSpacing, startScale;
    private boolean moved;

    public void setCallback(StickerTouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (callback != null) {
            callback.onTouch(v, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because view-relative ones shift as the view itself is
                // translated under the finger.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(v, event);
                startScale = v.getScaleX();
                // A pinch never counts as a tap.
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpacing > 0) {
                        // Scale is relative to the pinch start: scale 1.0 with fingers 200 px
                        // apart growing to 300 px gives 1.5.
                        float scale = startScale * spacing(v, event) / startSpacing;
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                    }
                } else {
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // Once past the slop the gesture stays a drag, even if the finger comes back.
                    moved |= Math.hypot(lastX - downX, lastY - downY) > slop;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && callback != null) {
                    callback.onSelect(v);
                }
                break;
        }
        // Always consumes the event, so the view keeps getting the rest of the gesture.
        return true;
    }

    /** The distance between the first two fingers on screen, the view's own scale undone. */
    private float spacing(View v, MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * v.getScaleX();
    }
}
