/* Stand-in for the photo filters library (not served by any registry here). */
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final List<ThumbnailItem> queue = new ArrayList<>();

    public static void addThumb(ThumbnailItem item) {
        queue.add(item);
    }

    public static void clearThumbs() {
        queue.clear();
    }

    /** Scales each queued image to thumbnail size (80dp on its longer side) and applies its filter. */
    public static List<ThumbnailItem> processThumbs(Context context) {
        float size = 80 * context.getResources().getDisplayMetrics().density;
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem item : queue) {
            float scale = size / Math.max(item.image.getWidth(), item.image.getHeight());
            Bitmap thumb = Bitmap.createScaledBitmap(item.image, Math.max(1, Math.round(item.image.getWidth() * scale)),
                    Math.max(1, Math.round(item.image.getHeight() * scale)), true);
            item.image = item.filter == null ? thumb : item.filter.processFilter(thumb);
            processed.add(item);
        }
        queue.clear();
        return processed;
    }
}
