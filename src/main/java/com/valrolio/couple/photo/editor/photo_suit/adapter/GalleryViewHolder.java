/*
 * Holds the thumbnail image and the delete checkbox of one gallery item, looked up once per
 * inflated view so that GalleryAdapter can bind them without searching the view again.
 */
package com.valrolio.couple.photo.editor.photo_suit.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.R;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public AppCompatCheckBox deleteCheckBox;

    public GalleryViewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.ivGallery);
        deleteCheckBox = view.findViewById(R.id.acCheckBoxDelete);
    }
}
