/*
 * News-board text row, used for view type 1 under NEWS_BOARD. Beyond the title, metadata and
 * description it shows the action's updated date and tints its CardView. The tint depends on the
 * current theme's colorPrimary, so the same action can look different under different themes.
 */
package com.talvazo.applite.android.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.CommonUtils;

public class NoticeboardViewHolder extends DescriptionViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    public TextView updatedDate;
    CardView card;

    public NoticeboardViewHolder(View vItem) {
        super(vItem);
        card = (CardView) vItem.findViewById(R.id.card_view);
        updatedDate = (TextView) vItem.findViewById(R.id.a_updated_date);
    }

    public static DataViewHolder create(Context cxt) {
        View content = LayoutInflater.from(cxt).inflate(R.layout.li_action_noticeboard, null);
        return new NoticeboardViewHolder(content);
    }

    @Override
    public void bind(Context context, Action action) {
        super.bind(context, action);

        // getUpdatedDate must not return null, since getTime is called on its result.
        updatedDate.setText(CommonUtils.formatDate(action.getUpdatedDate().getTime(), false));
        // colorPrimary is resolved against the context's theme. resourceId holds the color
        // resource the attribute refers to, and stays 0 when the theme gives a literal color,
        // which then counts as not gold.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int colorRes = typedValue.resourceId;

        // Only a theme whose primary color is the gold_ab resource gets the fixed
        // gold_nb_action_bg card. All others use the action-type color from
        // AppHelpers.getColorForType, for example green for CALL.
        if (R.color.gold_ab != colorRes) {
            card.setCardBackgroundColor(AppHelpers.getColorForType(context, action.getType()));
        } else {
            card.setCardBackgroundColor(context.getResources().getColor(R.color.gold_nb_action_bg));
        }
    }

}
