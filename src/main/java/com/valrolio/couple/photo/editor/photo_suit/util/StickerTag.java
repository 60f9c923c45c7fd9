package com.valrolio.couple.photo.editor.photo_suit.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class StickerTag {
    public boolean flipped;
    public boolean selected;
    public Bitmap bitmap;
    public ImageView view;

    /**
     * Note the argument order isChecked, then isLocked; all fields stay public and can be changed
     * later.
     */
    public StickerTag(Bitmap bitmap, boolean isChecked, boolean isLocked, ImageView imageView) {
        this.bitmap = bitmap;
        this.selected = isChecked;
        this.flipped = isLocked;
        this.view = imageView;
    }
}
