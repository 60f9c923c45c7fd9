/*
 * Shows a list of drawable resource IDs as thumbnails loaded through Picasso. Each bound image
 * carries its adapter position as its tag, so one click listener supplied by the caller can tell
 * which frame was tapped. setClickListener returns the adapter for chaining, and the listener must
 * be set before binding to be attached.
 */
package com.valrolio.couple.photo.editor.photo_suit.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrolio.couple.photo.editor.photo_suit.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    /**
     * Kept by reference and read directly by getItemCount, so changes to the caller's list appear
     * only after a notify call.
     */
    private List<Integer> frameIds;
    private View.OnClickListener clickListener;

    public FrameAdapter(Context context, List<Integer> frameIds) {
        this.frameIds = frameIds;
    }

    @Override
    public int getItemCount() {
        return frameIds.size();
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {
        // fit() waits until the view is measured and sizes the image to it, and centerCrop fills
        // that size by cropping the overflow evenly around the centre.
        RequestCreator creator = Picasso.get().load(frameIds.get(position));
        creator.centerCrop(Gravity.CENTER);
        creator.fit();
        creator.into(holder.frameImage);
        // The tag is the Integer position, which lets the listener recover the frame's index from
        // the clicked view.
        holder.frameImage.setTag(position);
        // A null listener is skipped, so a recycled holder keeps whatever listener it was given
        // earlier.
        if (clickListener != null)
            holder.frameImage.setOnClickListener(clickListener);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item root's layout_ attributes are not applied, and RecyclerView
        // gives the view default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, null);
        return new FrameViewHolder(view);
    }

    public FrameAdapter setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView frameImage;

        public FrameViewHolder(View view) {
            super(view);
            frameImage = view.findViewById(R.id.iv_frame);
        }
    }
}
