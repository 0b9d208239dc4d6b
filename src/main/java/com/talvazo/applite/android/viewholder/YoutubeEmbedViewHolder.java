/*
 * Builds and fills a list row for a YouTube video action. create inflates the row layout and wraps
 * it, and bind lets the base class bind the action first. It then shows the action handler's label
 * in an icon text view drawn with an icon font loaded from assets.
 */
package com.talvazo.applite.android.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.data.YoutubeVideoData;

public class YoutubeEmbedViewHolder extends DataViewHolder {

    private TextView iconView;

    public YoutubeEmbedViewHolder(View itemView) {
        super(itemView);

        iconView = (TextView) itemView.findViewById(R.id.a_youtube_icon);
    }

    public static DataViewHolder create(Context context) {
        // Inflated with a null parent, so the layout_* params of the root element are not applied
        // until the view is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.li_action_youtube_emb_nb, null);
        return new YoutubeEmbedViewHolder(view);
    }

    @Override
    public void bind(final Context context, Action action) {

        super.bind(context, action);
        // Throws ClassCastException if the action's data is not a YoutubeVideoData.
        final YoutubeVideoData d = (YoutubeVideoData) action.getData();

        // When the label is null, the text view keeps its current text.
        if (getActionHandler().getLabel() != null) {
            iconView.setText(getActionHandler().getLabel());
        }

        Typeface appliteFont = Typeface.createFromAsset(context.getAssets(), "fonts/flaticon.ttf");
        iconView.setTypeface(appliteFont);
    }
}
