/*
 * Gallery action row showing a title, a description and an image loaded with Glide. It extends
 * ActionViewHolder directly rather than DataViewHolder, so ViewHolderFactory never creates it,
 * since its methods return DataViewHolder. create inflates li_action_img_gallery.
 */
package com.talvazo.applite.android.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.data.ImageData;

public class ImageGalleryViewHolder extends ActionViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    public TextView title, description;
    public ImageView image;

    public ImageGalleryViewHolder(View vItem) {
        super(vItem);
        title = (TextView) vItem.findViewById(R.id.a_title);
        image = (ImageView) vItem.findViewById(R.id.a_image);
        description = (TextView) vItem.findViewById(R.id.a_description);
    }

    public static ImageGalleryViewHolder create(Context cxt) {
        View content = LayoutInflater.from(cxt).inflate(R.layout.li_action_img_gallery, null);
        return new ImageGalleryViewHolder(content);
    }

    @Override
    public void bind(Context context, Action action) {
        super.bind(context, action);

        // The cast requires the action's data to be ImageData; any other data type throws
        // ClassCastException here.
        ImageData data = (ImageData) action.getData();
        String label = action.getTitle();
        String imageUrl = data.getImageUrl();
        String description = action.getDescription();

        // Set label
        title.setText(label);
        // Set description
        this.description.setText(description);

        // centerCrop scales the image to fill the view and crops the overflow; img_not_available
        // is shown if loading fails.
        Glide.with(context).load(imageUrl).centerCrop().error(R.drawable.img_not_available).into(image);
    }
}
