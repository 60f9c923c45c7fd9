/*
 * Spaces RecyclerView items evenly by combining per-item offsets with matching padding on the list
 * itself.
 */
package com.valrolio.couple.photo.editor.photo_suit.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        // Halved because neighbouring items each add a share: with 16, every item gets 8 on each
        // side, so two items sit 16 apart, and the parent's padding of 8 brings edge items to 16
        // from the border as well.
        this.spacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Padding is set only when the left padding differs from the half value, and clipToPadding
        // false lets items scroll through the padded area instead of being cut off at it.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
