package com.valrolio.couple.photo.editor.photo_suit.imagefilters;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.R;
import com.valrolio.couple.photo.editor.photo_suit.ui.ItemSpacingDecoration;
import com.valrolio.couple.photo.editor.photo_suit.util.BitmapHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one horizontal row of filter thumbnails and forwards each tap to the listener given
 * through setFilterListener.
 */
public class FilterListFragment extends Fragment implements FilterAdapter.ItemClickListener {

    public FilterListFragment() {
    }

    /**
     * The source image comes from BitmapHolder.bitmap, not the argument, so the holder must be set
     * before the view is created. Each call starts a new thread.
     */
    public void loadFilters(final Bitmap bitmap) {

        Runnable r = new Runnable() {

            @Override
            public void run() {

                // Every entry built below gets this same bitmapCopy instance.
                Bitmap bitmapCopy = Bitmap.createBitmap(BitmapHolder.bitmap);
                if (bitmapCopy == null) {
                    return;
                }

                c.d.a.f.b_2.b();

                // Clearing first keeps a repeated call from appending a second set of entries.
                filterList.clear();

                // normal
                c.d.a.f.a_2 filter = new c.d.a.f.a_2();
                filter.b = bitmapCopy;
                filter.a = Q(R.string.filter_normal);
                // The plain entry is added before the photo filters.
                c.d.a.f.b_2.a(filter);

                // photo filters
                for (com.zomato.photofilters.imageprocessors.a_2 photoFilter : c.d.a.a_2.i(j())) {
                    filter = new c.d.a.f.a_2();
                    filter.b = bitmapCopy;
                    filter.c = photoFilter;
                    filter.a = photoFilter.b();

                    c.d.a.f.b_2.a(filter);
                }

                // filterList is the same list instance the adapter holds, so it is refilled in
                // place and must not be replaced.
                filterList.addAll(c.d.a.f.b_2.c(j()));

                // The adapter call is posted to the UI thread because this runnable runs on the
                // worker thread started below.
                j().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterAdapter.i();
                    }
                });
            }
        };
        new Thread(r).start();
    }

    /**
     * May be null; taps are then dropped in onFilterSelected.
     */
    public void setFilterListener(OnFilterSelectedListener listener) {
        this.filterListener = listener;
    }

    @Override
    public void onFilterSelected(com.zomato.photofilters.imageprocessors.a_2 photoFilter) {
        if (filterListener != null) {
            filterListener.onFilterSelected(photoFilter);
        }
    }

    RecyclerView recyclerView;
    FilterAdapter filterAdapter;

    List<c.d.a.f.a_2> filterList;

    OnFilterSelectedListener filterListener;

    public interface OnFilterSelectedListener {
        void onFilterSelected(com.zomato.photofilters.imageprocessors.a_2 filter);
    }

    @Override
    public void n0(Bundle savedInstanceState) {
        super.n0(savedInstanceState);
    }

    @Override
    public View r0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment_filters_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // The list and adapter are created before loadFilters runs, so the worker thread never
        // sees a null filterList.
        filterList = new ArrayList<>();
        filterAdapter = new FilterAdapter(j(), filterList, this);

        // horizontal RecyclerView
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(j(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.c_2());

        // adding inter item padding
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, K().getDisplayMetrics());
        recyclerView.h(new ItemSpacingDecoration(spacingInPixels));

        // The adapter is attached before loading starts, so the background fill lands in the list
        // it already shows.
        recyclerView.setAdapter(filterAdapter);

        // loading filter thumbnail
        loadFilters(null);
        return view;
    }
}
