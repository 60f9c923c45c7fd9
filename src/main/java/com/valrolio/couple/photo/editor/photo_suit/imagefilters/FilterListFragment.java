/*
 * Shows a horizontal strip of filter previews built from BitmapHolder.bitmap and passes the chosen
 * filter on to a host listener. onCreateView creates the list, an adapter that shares it, and the
 * RecyclerView, then calls loadFilters. loadFilters builds the thumbnails on a new thread through
 * ThumbnailsManager and hands the result to the UI thread to refill the shared list. Taps travel
 * from FilterAdapter to onFilterSelected and then to the listener set with setFilterListener.
 */
package com.valrolio.couple.photo.editor.photo_suit.imagefilters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.R;
import com.valrolio.couple.photo.editor.photo_suit.adapter.ItemSpacingDecoration;
import com.valrolio.couple.photo.editor.photo_suit.util.BitmapHolder;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

public class FilterListFragment extends Fragment implements FilterAdapter.ItemClickListener {

    public FilterListFragment() {
    }

    /**
     * The thumbnails come from BitmapHolder.bitmap, so it must be set before this runs;
     * onCreateView passes null here.
     */
    public void loadFilters(final Bitmap bitmap) {
        // The host is kept here, as the worker thread may still run after the fragment is detached.
        final Activity activity = getActivity();
        Runnable r = new Runnable() {

            @Override
            public void run() {

                // One copy is shared by the "normal" item and by every filter item.
                Bitmap bitmapCopy = Bitmap.createBitmap(BitmapHolder.bitmap);
                if (bitmapCopy == null) {
                    return;
                }

                // ThumbnailsManager is used through static calls, so its queue outlives this call;
                // clearing it keeps thumbs from an earlier load out of this batch.
                ThumbnailsManager.clearThumbs();

                // normal
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = bitmapCopy;
                thumbnailItem.filterName = activity.getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(thumbnailItem);

                // photo filters
                for (Filter photoFilter : FilterPack.getFilterPack(activity)) {
                    thumbnailItem = new ThumbnailItem();
                    thumbnailItem.image = bitmapCopy;
                    thumbnailItem.filter = photoFilter;
                    thumbnailItem.filterName = photoFilter.getName();

                    ThumbnailsManager.addThumb(thumbnailItem);
                }

                final List<ThumbnailItem> thumbs =
                        ThumbnailsManager.processThumbs(activity);

                // filterList is the same list instance the adapter holds, so it is refilled in
                // place, on the UI thread, as this runnable runs on the worker thread started below.
                // Clearing first keeps a repeated call from appending a second set of entries.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterList.clear();
                        filterList.addAll(thumbs);
                        filterAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        new Thread(r).start();
    }

    /**
     * May be left unset; onFilterSelected then drops the tap.
     */
    public void setFilterListener(OnFilterSelectedListener listener) {
        this.filterListener = listener;
    }

    @Override
    public void onFilterSelected(Filter photoFilter) {
        if (filterListener != null) {
            filterListener.onFilterSelected(photoFilter);
        }
    }

    RecyclerView recyclerView;
    FilterAdapter filterAdapter;

    List<ThumbnailItem> filterList;

    OnFilterSelectedListener filterListener;

    public interface OnFilterSelectedListener {
        void onFilterSelected(Filter filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment_filters_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        // The list is created before the adapter so both hold the same instance, which loadFilters
        // later refills.
        filterList = new ArrayList<>();
        filterAdapter = new FilterAdapter(getActivity(), filterList, this);

        // horizontal RecyclerView
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // adding inter item padding
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new ItemSpacingDecoration(spacingInPixels));

        recyclerView.setAdapter(filterAdapter);

        // loading filter thumbnail
        loadFilters(null);
        return view;
    }
}
