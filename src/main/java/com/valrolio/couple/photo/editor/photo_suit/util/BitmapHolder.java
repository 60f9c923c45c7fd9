/*
 * Holds one bitmap in a static field shared across screens.
 */
package com.valrolio.couple.photo.editor.photo_suit.util;

import android.graphics.Bitmap;

public class BitmapHolder {
    public static Bitmap bitmap;
}
