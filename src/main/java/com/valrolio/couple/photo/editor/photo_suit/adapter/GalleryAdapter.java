/*
 * Lists image files as thumbnails, each with a delete checkbox that is visible only in selection
 * mode. Ticking a box adds its file to selectedFiles or removes it. deleteSelected then deletes
 * those files from disk and from the list, and leaves selection mode. Image clicks go to a
 * listener supplied by the caller, which reads the position tag, and checkbox toggling is wired
 * only when that listener is set.
 */
package com.valrolio.couple.photo.editor.photo_suit.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {

    /**
     * Kept by reference, so deleteSelected also removes entries from the caller's list.
     */
    private List<File> files;
    private View.OnClickListener clickListener;
    private boolean selectionMode;
    /**
     * Files ticked in selection mode; contains and remove use File.equals, which compares path
     * names.
     */
    private List<File> selectedFiles = new ArrayList<>();

    public GalleryAdapter(Context context, List<File> files) {
        this.files = files;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, final int position) {
        RequestCreator creator = Picasso.get().load(Uri.fromFile(files.get(position)));
        creator.centerCrop(Gravity.CENTER);
        creator.fit();
        creator.into(holder.image);
        holder.image.setTag(position);

        holder.deleteCheckBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The checked state is set from selectedFiles on every bind, so a recycled holder shows
        // the state of its current file.
        holder.deleteCheckBox.setChecked(selectedFiles.contains(files.get(position)));

        if (clickListener != null) {
            holder.image.setOnClickListener(clickListener);

            // The checkbox flips its own checked state on click while this adds or removes the
            // file; the two agree because every bind resets the box from the list.
            holder.deleteCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = files.get(position);
                    if (selectedFiles.contains(file))
                        selectedFiles.remove(file);
                    else
                        selectedFiles.add(file);
                }
            });
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, null);
        return new GalleryViewHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds every item, so all checkboxes show or hide together.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public GalleryAdapter setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * A file is removed from the list whether or not its deletion on disk succeeds; afterwards the
     * selection is emptied and selection mode is turned off.
     */
    public void deleteSelected() {
        for (File file : selectedFiles) {
            file.delete();
            files.remove(file);
        }
        selectedFiles.clear();
        setSelectionMode(false);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so callers see later toggles.
     */
    public List<File> getSelectedFiles() {
        return selectedFiles;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }
}
