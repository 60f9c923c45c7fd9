/*
 * Receives TextDialog's OK result: the rendered bitmap, the text and its typeface.
 */
package com.valrolio.couple.photo.editor.photo_suit.dialog;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public interface TextCallback {
    void onResult(Bitmap bitmap, String text, Typeface typeface);
}
