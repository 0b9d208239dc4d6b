/*
 * Default action row. On top of the title and metadata it shows the action description and the
 * handler's label in the font loaded from fonts/flaticon.ttf. create inflates li_action_default;
 * ViewHolderFactory uses it for view type 1 and for unknown types.
 */
package com.talvazo.applite.android.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.Action;

public class DefaultViewHolder extends DataViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    public TextView description, type;
    public ImageView image;

    public DefaultViewHolder(View vItem) {
        super(vItem);
        description = (TextView) vItem.findViewById(R.id.a_description);
        type = (TextView) vItem.findViewById(R.id.a_type);
        image = (ImageView) vItem.findViewById(R.id.a_image);
    }

    public static DataViewHolder create(Context cxt) {
        View content = LayoutInflater.from(cxt).inflate(R.layout.li_action_default, null);
        return new DefaultViewHolder(content);
    }

    @Override
    public void bind(Context context, Action action) {
        // super.bind must run first, because it creates the handler that getActionHandler returns
        // below.
        super.bind(context, action);

        String label = action.getDescription();
        // Set label
        description.setText(label);
        // Set type
        if (getActionHandler().getLabel() != null) {
            type.setText(getActionHandler().getLabel());
        }
        // The font is read from assets on every bind and applied to the type view whether or not a
        // label was set.
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/flaticon.ttf");
        type.setTypeface(iconFont);
    }
}
