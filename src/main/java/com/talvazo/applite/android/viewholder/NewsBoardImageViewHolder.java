/*
 * News-board image row, chosen by ViewHolderFactory for view type 2 under NEWS_BOARD. It keeps
 * everything NoticeboardViewHolder shows, including the updated date and card color, and adds an
 * image loaded with Glide. Its layout li_action_nb_img must provide every view the parent
 * constructors look up.
 */
package com.talvazo.applite.android.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.data.ImageData;

public class NewsBoardImageViewHolder extends NoticeboardViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    public ImageView image;

    public NewsBoardImageViewHolder(View view) {
        super(view);
        image = (ImageView) view.findViewById(R.id.a_image);
    }

    public static DataViewHolder create(Context cxt) {
        View content = LayoutInflater.from(cxt).inflate(R.layout.li_action_nb_img, null);
        return new NewsBoardImageViewHolder(content);
    }

    @Override
    public void bind(Context context, Action action) {
        super.bind(context, action);
        // The action data must be ImageData for this cast to succeed.
        ImageData data = (ImageData) action.getData();
        String imageUrl = data.getImageUrl();
        // centerCrop fills the image view and crops the edges; img_not_available replaces a failed
        // load.
        Glide.with(context).load(imageUrl).error(R.drawable.img_not_available).centerCrop().into(image);
    }

}
