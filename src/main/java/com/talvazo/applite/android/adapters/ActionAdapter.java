/*
 * Feeds a list of Action objects into a RecyclerView as gallery cells. Each holder is built by
 * ImageGalleryViewHolder.create from the parent's context. Its bind method then fills it with the
 * adapter's context and the action at that position.
 */
package com.talvazo.applite.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.viewholder.ImageGalleryViewHolder;

import java.util.List;

public class ActionAdapter extends RecyclerView.Adapter<ImageGalleryViewHolder>  {
    private List<Action> actions;
    private Context context;
    public ActionAdapter(Context context, List<Action> actions) {
        this.actions = actions;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ImageGalleryViewHolder appViewHolder, int i) {
        bindAction(appViewHolder, i);
    }

    @Override
    public ImageGalleryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * The view type is ignored, so every row uses the same kind of holder.
     */
    public ImageGalleryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return ImageGalleryViewHolder.create(parent.getContext());
    }

    public void bindAction(final ImageGalleryViewHolder viewHolder, int position) {
        // Reads the list held by reference, so changes the caller makes show up on the next bind.
        final Action action = actions.get(position);
        viewHolder.bind(context,action);
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }
}
