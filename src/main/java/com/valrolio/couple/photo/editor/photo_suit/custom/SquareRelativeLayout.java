/*
 * A RelativeLayout measured against its width constraint in both directions, so a width spec of
 * exactly 300px also yields a height of 300px.
 */
package com.valrolio.couple.photo.editor.photo_suit.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width spec for both dimensions keeps the layout square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
