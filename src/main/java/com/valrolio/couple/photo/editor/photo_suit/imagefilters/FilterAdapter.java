/*
 * Binds a list of filter thumbnails into a horizontal picker and remembers which item is selected.
 * Each bound item shows its image and name, and a tap reports the item's filter to the
 * ItemClickListener given at construction. The label color reflects the selected position. The
 * adapter reads the same list instance it was given, so the caller can refill that list and call
 * notifyDataSetChanged.
 */
package com.valrolio.couple.photo.editor.photo_suit.imagefilters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private List<ThumbnailItem> filters;
    private ItemClickListener listener;

    private Context context;

    /**
     * Starts at 0, so the first item's label is highlighted before any tap; it is only a position,
     * so it is not adjusted if the list changes size.
     */
    private int selectedPosition = 0;

    public FilterAdapter(Context context, List<ThumbnailItem> filters, ItemClickListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {

        final ThumbnailItem item = filters.get(position);

        holder.thumbnail.setImageBitmap(item.image);
        // The click handler captures this binding's position, so tapping item 3 reports its
        // filter, sets selectedPosition to 3 and rebinds every row so the previous selection's
        // label goes back to the normal color.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFilterSelected(item.filter);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        holder.filterName.setText(item.filterName);

        // Color is set in both branches because views are recycled and would otherwise keep a
        // stale selected color.
        if (selectedPosition == position)
            holder.filterName.setTextColor(ContextCompat.getColor(context, R.color.filter_label_selected));
        else
            holder.filterName.setTextColor(ContextCompat.getColor(context, R.color.filter_label_normal));
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_thumbnail_list_item, parent, false);

        return new FilterViewHolder(itemView);
    }

    /**
     * Implemented by FilterListFragment, which forwards the filter to its own listener.
     */
    public interface ItemClickListener {
        void onFilterSelected(Filter filter);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView filterName;

        public FilterViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            filterName = view.findViewById(R.id.filter_name);
        }
    }
}
