/*
 * Immutable pairing of a font's display name with its Typeface, read back through two getters.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import android.graphics.Typeface;

public class FontEntry {

    private String name;
    private Typeface typeface;

    public FontEntry(boolean isAssetsFont, String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
