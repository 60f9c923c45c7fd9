package com.valrolio.couple.photo.editor.photo_suit.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class StickerTag {
    public boolean flipped;
    public boolean selected;
    public Bitmap bitmap;
    public ImageView view;

    /**
     * Note the argument order selected, then flipped; all fields stay public and can be changed
     * later.
     */
    public StickerTag(Bitmap bitmap, boolean selected, boolean flipped, ImageView view) {
        this.bitmap = bitmap;
        this.selected = selected;
        this.flipped = flipped;
        this.view = view;
    }
}
