/*
 * Checks support screens reached from installed applites. Each test installs applites from the
 * server with install from AppTestBase and starts a template screen for one of them through the
 * "extras-appliteid" extra. It then clicks a menu item or an action row and starts by hand the
 * intent that screen sent. Shown text is read with the inherited shown, and rows are found by
 * action id with the inherited row.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.talvazo.applite.android.support.EventsFilterActivity;
import com.talvazo.applite.android.support.ImageGalleryActivity;
import com.talvazo.applite.android.support.ImageViewActivity;
import com.talvazo.applite.android.support.YoutubeVideoActivity;
import com.talvazo.applite.android.templates.NoticeBoardActivity;
import com.talvazo.applite.android.templates.SimpleMenuActivity;

import org.junit.Test;

public class EventsImagesVideoTest extends InstalledAppliteBase {

    /** The menu's events filter lists the applite's calendar actions, searches them by name, shows an empty state. */
    @Test
    public void eventsFilterListsTheAppliteCalendarActions() throws Exception {
        // Installs 1202 to 1204 so other applites' events exist and the filter can be shown to
        // keep them out of 1203's list.
        for (long id = 1202; id <= 1204; id++) install(id);
        Activity board = start(NoticeBoardActivity.class, new Intent(context, NoticeBoardActivity.class).putExtra("extras-appliteid", 1203L));
        // Robolectric only records the intent the click starts, so the filter screen is started
        // from it by hand.
        shadowOf(board).clickMenuItem(R.id.menu_events_filter);
        EventsFilterActivity events = start(EventsFilterActivity.class, nextStarted(board));
        String shown = shown(events);
        // Only Town meeting belongs to 1203; the shown text doubles as the failure message.
        assertTrue(shown, shown.contains("Town meeting") && !shown.contains("Road works") && !shown.contains("Open day") && !shown.contains("Fireworks"));
        events.onQueryTextChange("meeting");
        assertTrue(shown(events).contains("Town meeting"));
        // A name matching nothing shows the no_events string and none of the list entries.
        events.onQueryTextChange("Fireworks");
        shown = shown(events);
        assertTrue(shown, shown.contains(context.getString(R.string.no_events)) && !shown.contains("Town meeting"));
        // Clearing the query brings the full list back.
        events.onQueryTextChange("");
        assertTrue(shown(events).contains("Town meeting"));

        // Under the SimpleMenu template, applite 1202 lists its own event, Open day, and not
        // 1203's.
        Activity menu = start(SimpleMenuActivity.class, new Intent(context, SimpleMenuActivity.class).putExtra("extras-appliteid", 1202L));
        shadowOf(menu).clickMenuItem(R.id.menu_events_filter);
        shown = shown(start(EventsFilterActivity.class, nextStarted(menu)));
        assertTrue(shown, shown.contains("Open day") && !shown.contains("Town meeting"));
    }

    /** The image action shows its image, zoomable; the gallery action shows the group's images. */
    @Test
    public void imageAndGalleryScreens() throws Exception {
        install(1202);
        Activity menu = start(SimpleMenuActivity.class, new Intent(context, SimpleMenuActivity.class).putExtra("extras-appliteid", 1202L));
        row(menu, 120221).itemView.performClick();
        // The image action's started intent opens ImageViewActivity.
        Activity image = start(ImageViewActivity.class, nextStarted(menu));
        ImageView view = image.findViewById(R.id.image_view);
        // The image counts as shown once Glide has set a GlideDrawable, and the MATRIX scale type
        // is checked as the sign it is zoomable.
        assertTrue(waitFor(() -> view.getDrawable() instanceof GlideDrawable && view.getScaleType() == ImageView.ScaleType.MATRIX));

        row(menu, 120202).itemView.performClick();
        Activity gallery = start(ImageGalleryActivity.class, nextStarted(menu));
        String shown = shown(gallery);
        // The gallery shows the captions of all three images.
        assertTrue(shown, shown.contains("Library") && shown.contains("Sports hall") && shown.contains("Garden"));
        assertTrue(waitFor(() -> {
            int loaded = 0;
            for (int id : new int[] {0, 1, 2}) {
                // Positions 0 to 2 must be laid out, because a missing holder would be null here.
                ImageView cell = ((android.support.v7.widget.RecyclerView) gallery.findViewById(R.id.recv_actions))
                        .findViewHolderForAdapterPosition(id).itemView.findViewById(R.id.a_image);
                if (cell.getDrawable() instanceof GlideDrawable) loaded++;
            }
            // Polls until all three cells hold loaded images.
            return loaded == 3;
        }));
    }

    /** The YouTube video action's player gets the video id of the action's URL. */
    @Test
    public void youtubeVideoPlaysTheActionsVideo() throws Exception {
        install(1203);
        Activity board = start(NoticeBoardActivity.class, new Intent(context, NoticeBoardActivity.class).putExtra("extras-appliteid", 1203L));
        // Clicking the video action on the NoticeBoard screen starts the YouTube player.
        row(board, 120331).itemView.performClick();
        Activity video = start(YoutubeVideoActivity.class, nextStarted(board));
        // youtube_view is read as a TextView reading "Video: " followed by the id taken from the
        // action's URL.
        assertEquals("Video: tOwNtOuR001", ((TextView) video.findViewById(R.id.youtube_view)).getText().toString());
    }
}
