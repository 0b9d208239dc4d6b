/*
 * Exercises ActionSetStore with sets returned by fetch. It covers saving the same set twice,
 * reading back the set tree, its style and single actions, finding calendar actions, searching by
 * title, deleting one set or all of them, and checking that no SQLite cursor is left unclosed. The
 * titles helper sorts the titles of actions or sets, so the checks don't depend on the order rows
 * are read in. named builds the search filter, where a null or empty name means every set.
 */
package com.talvazo.applite.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.StrictMode;

import com.talvazo.applite.android.AppTestBase;
import com.talvazo.applite.android.entries.ActionSummary;
import com.talvazo.applite.android.entries.NamedEntry;
import com.talvazo.applite.android.enums.AccessLevel;
import com.talvazo.applite.android.enums.ActionType;
import com.talvazo.applite.android.enums.Category;
import com.talvazo.applite.android.enums.NavigationStyle;
import com.talvazo.applite.android.enums.SectionType;
import com.talvazo.applite.android.enums.Theme;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.model.data.ActionGroupData;
import com.talvazo.applite.android.model.data.CalendarData;
import com.talvazo.applite.android.model.data.InfoData;
import com.talvazo.applite.android.model.data.JsonTextData;
import com.talvazo.applite.android.model.data.ScheduleData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stores sets as the server sends them and reads them back the ways the screens do. */
public class ActionSetStoreTest extends AppTestBase {

    /**
     * Accepts a mix of Action and ActionSet. Any other item fails the cast to ActionSet.
     * sort(null) uses natural String order, so a null title would throw.
     */
    private static List<String> titles(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) out.add(o instanceof Action ? ((Action) o).getTitle() : ((ActionSet) o).getTitle());
        out.sort(null);
        return out;
    }

    private static NamedEntry named(String name) {
        NamedEntry entry = NamedEntry.create();
        entry.setName(name);
        return entry;
    }

    @Test
    public void storedSetReadsBackWithItsTree() throws Exception {
        ActionSetStore store = new ActionSetStore(context);
        ActionSet college = fetch(1202);
        store.saveActionSet(college);
        store.saveActionSet(college); // saving again updates, it adds no rows
        // isActionSetStored and existsActionSet agree here, for both the saved id and the unsaved
        // one.
        assertTrue(store.isActionSetStored(1202L));
        assertTrue(store.existsActionSet(1202L));
        assertFalse(store.isActionSetStored(1201L));
        assertFalse(store.existsActionSet(1201L));

        ActionSet tree = store.getActionSetTree(1202L);
        assertEquals("City College", tree.getTitle());
        // The version, the enum fields and the updated date must all survive the round trip
        // through storage unchanged.
        assertEquals(Integer.valueOf(2), tree.getVersion());
        assertEquals(NavigationStyle.SIMPLE_MENU, tree.getLayoutDesign());
        assertEquals(Theme.DARK, tree.getUiTheme());
        assertEquals(Category.EDUCATION, tree.getBusinessCategory());
        assertEquals(AccessLevel.PUBLIC, tree.getSharedPreference());
        assertEquals(college.getUpdatedDate(), tree.getUpdatedDate());
        // The set holds only its first-level actions. Their children are read through
        // getActionTree.
        assertEquals(Arrays.asList("About", "Admissions", "Campus"), titles(tree.getFirstLevelActions()));
        ActionSet style = store.getActionSetStyle(1202L);
        assertEquals(NavigationStyle.SIMPLE_MENU, style.getLayoutDesign());
        assertEquals(Theme.DARK, style.getUiTheme());

        // getActionTree loads a group with its children, and each child's data is decoded to the
        // class for its type. Keying by title makes the check independent of order, but repeated
        // titles would shrink the map below 5.
        Action group = store.getActionTree(120201L);
        assertEquals(SectionType.GENERIC, ((ActionGroupData) group.getData()).getActionGroupType());
        Map<String, Class<?>> types = new HashMap<>();
        for (Action child : group.getChildren()) types.put(child.getTitle(), child.getData().getClass());
        assertEquals(5, types.size());
        assertEquals(InfoData.class, types.get("Entry requirements"));
        assertEquals(CalendarData.class, types.get("Open day"));
        assertEquals(ScheduleData.class, types.get("Term timetable"));
        assertEquals(JsonTextData.class, types.get("Course fees"));
        assertEquals(ActionGroupData.class, types.get("Departments"));
        assertEquals(3, store.getActionTree(120202L).getChildren().size());
        // getAction reads one action by id. Its calendar start date must equal the one parsed for
        // the first group's second child, so dates survive storage.
        Action openDay = store.getAction(120212L);
        assertEquals(ActionType.CALENDAR, openDay.getType());
        assertEquals("Main hall", ((CalendarData) openDay.getData()).getLocation());
        assertEquals(((CalendarData) college.getFirstLevelActions().get(0).getChildren().get(1).getData()).getStartDate(),
                ((CalendarData) openDay.getData()).getStartDate());
        // An unknown id gives null, not an exception.
        assertNull(store.getAction(999L));

        // Calendar actions are found by set and title among the children.
        ActionSummary events = new ActionSummary();
        events.setId(1202L);
        events.setName(" open ");
        // " open " matches "Open day", so the name is trimmed and compared without case against
        // part of the title. "Admissions" names a group, not a calendar action, so it finds
        // nothing.
        assertEquals(Arrays.asList("Open day"), titles(store.findCalendarActions(events)));
        events.setName("Admissions");
        assertTrue(store.findCalendarActions(events).isEmpty());
    }

    /** Saving and reading sets leaves no cursor open. */
    @Test
    public void saveAndReadCloseTheirCursors() throws Exception {
        // Collecting first lets objects left over from earlier work be finalized before the policy
        // and listener exist, so they are not counted here.
        for (int i = 0; i < 3; i++) { System.gc(); System.runFinalization(); }
        List<String> leaks = new ArrayList<>();
        // StrictMode reports a SQLite object that is finalized without being closed. The listener
        // runs on the calling thread and records the message instead of logging it or ending the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, v -> leaks.add(v.getMessage())).build());
        try {
            ActionSetStore store = new ActionSetStore(context);
            store.saveActionSet(fetch(1202));
            store.saveActionSet(fetch(1202));
            assertTrue(store.existsActionSet(1202L));
            assertEquals("City College", store.getActionSetTree(1202L).getTitle());
            // Unclosed cursors are only reported when they are finalized, so repeated collection
            // gives every unreferenced one a chance to show up before the check.
            for (int i = 0; i < 5; i++) { System.gc(); System.runFinalization(); }
            // Comparing with an empty list puts any leak messages into the failure text.
            assertEquals(new ArrayList<String>(), leaks);
        } finally {
            // Restoring LAX keeps this policy from reaching the tests that run afterwards.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    @Test
    public void searchAndDeleteWorkPerSet() throws Exception {
        ActionSetStore store = new ActionSetStore(context);
        ActionSet bistro = fetch(1201);
        // The display title is changed locally. Searching "deli" then finds the set, though its
        // title stays "Corner Bistro", so search also reads the display title.
        bistro.setAppDisplayTitle("Bistro Deli");
        store.saveActionSet(bistro);
        store.saveActionSet(fetch(1202));
        store.saveActionSet(fetch(1204));

        // A null name returns every set in title order, and this order is checked as is. The other
        // searches are compared after sorting.
        List<ActionSet> all = store.searchActionSets(named(null));
        assertEquals(Arrays.asList("City College", "Corner Bistro", "Harbour Festival"), Arrays.asList(
                all.get(0).getTitle(), all.get(1).getTitle(), all.get(2).getTitle()));
        // "CO" finds "City College" and "Corner Bistro", so matching ignores case.
        assertEquals(Arrays.asList("City College", "Corner Bistro"), titles(store.searchActionSets(named("CO"))));
        assertEquals(Arrays.asList("Corner Bistro"), titles(store.searchActionSets(named("deli"))));
        assertTrue(store.searchActionSets(named("zoo")).isEmpty());

        // Deleting a set removes its actions too. Ids of 1202 then read as null, while 1201 keeps
        // all 13 first-level actions.
        store.deleteActionSet(1202L);
        assertFalse(store.isActionSetStored(1202L));
        assertNull(store.getAction(120212L));
        assertNull(store.getActionTree(120201L));
        assertEquals(13, store.getActionSetTree(1201L).getFirstLevelActions().size());
        // An empty name lists every remaining set, just as null does.
        assertEquals(2, store.searchActionSets(named("")).size());

        // deleteAll clears sets and actions alike, so lookups by action id also give null.
        store.deleteAll();
        assertTrue(store.searchActionSets(named(null)).isEmpty());
        assertNull(store.getAction(120101L));
        assertFalse(store.existsActionSet(1204L));
    }
}
