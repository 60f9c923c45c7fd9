/*
 * Shows icons from a list of URI strings through Picasso, each inside a container whose tag is the
 * icon's path string rather than its position. A click listener supplied by the caller is attached
 * to that container and can read the chosen path straight from the view. The setters return the
 * adapter so calls can be chained.
 */
package com.valrolio.couple.photo.editor.photo_suit.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

    private List<String> paths;
    private View.OnClickListener clickListener;

    /**
     * The caller's list is kept by reference.
     */
    public IconAdapter(Context context, List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // Uri.parse accepts the stored string form as is, and only fit() is applied, so the image
        // is resized to the view's measured size with no crop option.
        RequestCreator creator = Picasso.get().load(Uri.parse(paths.get(position)));
        creator.fit();

        creator.into(holder.icon);
        // The tag goes on the container rather than the image because the listener is attached to
        // the container as well.
        holder.container.setTag(paths.get(position));

        if (clickListener != null)
            holder.container.setOnClickListener(clickListener);
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item root's layout_ attributes are not applied, and RecyclerView
        // gives the view default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, null);
        return new IconViewHolder(view);
    }

    public IconAdapter setShowLabels(boolean showLabels) {
        return this;
    }

    public IconAdapter setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public RelativeLayout container;

        public IconViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivIcon);
            container = view.findViewById(R.id.rlIcon);
        }
    }
}
