package com.valrolio.couple.photo.editor.photo_suit.imagefilters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.R;

import java.util.List;

/**
 * Binds filter entries to thumbnail cells and keeps one selected position that decides the label
 * color.
 */
public class FilterAdapter extends RecyclerView.g<FilterAdapter.FilterViewHolder> {

    /**
     * Held by reference; the owner fills and clears it, and the item count follows those changes.
     */
    private List<c.d.a.f.a_2> filters;
    private ItemClickListener listener;

    private Context context;

    /**
     * Starts at 0, so the first entry shows the selected label color before any tap.
     */
    private int selectedPosition = 0;

    public FilterAdapter(Context context, List<c.d.a.f.a_2> filters, ItemClickListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public int d() {
        return filters.size();
    }

    @Override
    public void k(final FilterViewHolder holder, final int position) {

        final c.d.a.f.a_2 item = filters.get(position);

        holder.thumbnail.setImageBitmap(item.b);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFilterSelected(item.c);
                // Stores the position captured when this cell was bound; the color check below
                // compares against it.
                selectedPosition = position;
                i();
            }
        });

        holder.filterName.setText(item.a);

        // Both branches set a color because recycled holders would otherwise keep the color of a
        // cell bound earlier.
        if (selectedPosition == position)
            holder.filterName.setTextColor(androidx.core.content.a_2.b(context, R.color.filter_label_selected));
        else
            holder.filterName.setTextColor(androidx.core.content.a_2.b(context, R.color.filter_label_normal));
    }

    @Override
    public FilterViewHolder m(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_thumbnail_list_item, parent, false);

        return new FilterViewHolder(itemView);
    }

    public interface ItemClickListener {
        void onFilterSelected(com.zomato.photofilters.imageprocessors.a_2 filter);
    }

    public class FilterViewHolder extends RecyclerView.d0 {
        ImageView thumbnail;
        TextView filterName;

        public FilterViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            filterName = (TextView) view.findViewById(R.id.filter_name);
        }
    }
}
