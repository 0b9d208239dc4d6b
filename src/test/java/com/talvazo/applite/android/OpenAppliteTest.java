/*
 * Robolectric tests that open stored applite sets, from the Apps grid and directly by intent, and
 * check which screen class each set's layout maps to, its theme and the text it shows. The first
 * test stores an older, retitled copy of set 1201 before the grid opens, so the final title check
 * shows that the newer server copy replaced it. The other tests cover a set whose action list is
 * empty, and a tabs screen recreated after a second tabs screen has opened a different set.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.templates.NoticeBoardActivity;
import com.talvazo.applite.android.templates.SimpleMenuActivity;
import com.talvazo.applite.android.templates.SingleScreenActivity;
import com.talvazo.applite.android.templates.SlidingTabsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OpenAppliteTest extends InstalledAppliteBase {

    /** A tap in Apps opens the screen of the set's layout, themed, with its title and actions; a newer server copy replaces the stored one. */
    @Test
    @SuppressWarnings("unchecked")
    public void tapInAppsOpensTheLayoutsScreenAndItsUpdate() throws Exception {
        ActionSet old = fetch(1201);
        old.setTitle("Old Bistro");
        // Moves the stored copy's updated date back one day (86400000 ms), so the server's copy of
        // 1201 counts as newer.
        old.setUpdatedDate(new Date(old.getUpdatedDate().getTime() - 86400000L));
        new ActionSetStore(context).saveActionSet(old);
        for (long id = 1202; id <= 1205; id++) install(id);
        // Keyed by set id. Each array holds the expected screen class, then the expected theme
        // resource or null to skip that check, then strings that must all be shown; the first of
        // those strings doubles as the failure message.
        Map<Long, Object[]> expected = new HashMap<>();
        expected.put(1201L, new Object[] {SingleScreenActivity.class, R.style.AppliteTheme_Light, "Corner Bistro", "Neighbourhood restaurant with seasonal dishes", "Book a table", "Bistro daily specials"});
        expected.put(1202L, new Object[] {SimpleMenuActivity.class, null, "City College", "Entry requirements"});
        expected.put(1203L, new Object[] {NoticeBoardActivity.class, R.style.AppliteTheme_Gold_NoActionBar, "Town Notices", "Photos", "Road works"});
        expected.put(1204L, new Object[] {SlidingTabsActivity.class, null, "Harbour Festival", "Opening parade"});
        expected.put(1205L, new Object[] {SingleScreenActivity.class, R.style.AppliteTheme_Light, "Members Card", "Member benefits"});

        AppsActivity apps = start(AppsActivity.class, new Intent(context, AppsActivity.class));
        shown(apps);
        RecyclerView grid = find(apps.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(5, grid.getAdapter().getItemCount());
        // Grid order need not match id order. Each tap's started intent carries the id, and
        // remove() both picks that row's expectations and makes a second open of the same id hit a
        // null array.
        for (int i = 0; i < 5; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = nextStarted(apps);
            // If the extra is missing, the default 0 matches no key, so want is null and the next
            // line throws.
            Object[] want = expected.remove(next.getLongExtra("extras-appliteid", 0));
            assertEquals(want[0], Class.forName(next.getComponent().getClassName()));
            Activity screen = start((Class<Activity>) want[0], next);
            // Every string from index 2 onward must appear on screen; waitFor's result must be
            // true for the test to pass.
            assertTrue((String) want[2], waitFor(() -> {
                String text = shown(screen);
                for (int k = 2; k < want.length; k++) if (!text.contains((String) want[k])) return false;
                return true;
            }));
            // The theme is checked only for layouts that name one; the null entries for 1202 and
            // 1204 skip it.
            if (want[1] != null) assertEquals(want[1], shadowOf(screen).callGetThemeResId());
        }
        // After 1201 has been opened, the store must hold the server's title, not "Old Bistro".
        assertEquals("Corner Bistro", new ActionSetStore(context).getActionSet(1201L).getTitle());
        // Opened without an id, a screen closes instead of failing.
        assertTrue(start(SingleScreenActivity.class, new Intent(context, SingleScreenActivity.class)).isFinishing());
        assertTrue(start(NoticeBoardActivity.class, new Intent(context, NoticeBoardActivity.class)).isFinishing());
        assertTrue(start(SimpleMenuActivity.class, new Intent(context, SimpleMenuActivity.class)).isFinishing());
    }

    @Test
    public void drawerAppliteWithoutActionsOpens() throws Exception {
        ActionSet empty = fetch(1202);
        // Clears the action relations of set 1202 before saving, so its menu screen must still
        // open and show the title with no actions.
        empty.getActionRelations().clear();
        new ActionSetStore(context).saveActionSet(empty);
        Activity menu = start(SimpleMenuActivity.class, new Intent(context, SimpleMenuActivity.class).putExtra("extras-appliteid", 1202L));
        assertTrue(shown(menu).contains("City College"));
    }

    /** Recreated tabs show their own applite's actions, not those of the tabs screen opened last. */
    @Test
    public void recreatedTabsKeepTheirApplite() throws Exception {
        install(1204);
        install(1201);
        // The festival screen is kept as a controller so that it can be recreated after a tabs
        // screen for 1201 has started; after recreation it must still show 1204's own action.
        ActivityController<SlidingTabsActivity> festival = screen(SlidingTabsActivity.class,
                new Intent(context, SlidingTabsActivity.class).putExtra("extras-appliteid", 1204L));
        start(SlidingTabsActivity.class, new Intent(context, SlidingTabsActivity.class).putExtra("extras-appliteid", 1201L));
        festival.recreate();
        assertTrue(shown(festival.get()).contains("Opening parade"));
    }
}
