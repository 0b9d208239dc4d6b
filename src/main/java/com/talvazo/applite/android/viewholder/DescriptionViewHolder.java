/*
 * Action row that adds a description text view to the title and metadata that DataViewHolder
 * fills; NoticeboardViewHolder builds on it.
 */
package com.talvazo.applite.android.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.Action;

public class DescriptionViewHolder extends DataViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    public TextView description;

    public DescriptionViewHolder(View vItem) {
        super(vItem);
        description = (TextView) vItem.findViewById(R.id.a_description);
    }

    @Override
    public void bind(Context context, Action action) {
        // The parent bind sets the handler, title and metadata before the description is filled.
        super.bind(context, action);
        String label = action.getDescription();
        description.setText(label);
    }

}
