/*
 * Provides a ViewPager that ignores touch, so pages change only through code, and that animates
 * every page change over a fixed time. The constructor uses reflection to replace ViewPager's
 * private mScroller field with FixedDurationScroller. If the field cannot be found or set, the
 * stack trace is printed and the default scroller stays in place.
 */
package com.valrolio.couple.photo.editor.photo_suit.imagefilters.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class FilterNonSwipeableViewPager extends ViewPager {

    public FilterNonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    private void replaceScroller() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this, new FixedDurationScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false from both touch methods means swipes are neither intercepted nor handled, so
     * only setCurrentItem moves the pager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public class FixedDurationScroller extends Scroller {

        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
