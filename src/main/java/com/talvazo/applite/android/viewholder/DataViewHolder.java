/*
 * Adds title and metadata text views to the action row and fills them from the Action after
 * ActionViewHolder.bind has set up the handler. The other action holders build on it, and
 * ViewHolderFactory returns this type.
 */
package com.talvazo.applite.android.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.Action;

public class DataViewHolder extends ActionViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    public TextView title, metadata;

    public DataViewHolder(View vItem) {
        super(vItem);
        title = (TextView) vItem.findViewById(R.id.a_title);
        metadata = (TextView) vItem.findViewById(R.id.a_data);
    }

    @Override
    public void bind(Context context, Action action) {
        super.bind(context, action);

        String label = action.getTitle();
        // This local metadata shadows the field of the same name, hence this.metadata below.
        String metadata = action.getData().getMetadata();

        this.title.setText(label);
        this.metadata.setText(metadata);
    }
}
