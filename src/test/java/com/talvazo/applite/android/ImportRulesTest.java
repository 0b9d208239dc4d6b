/*
 * Tests of the importer and the action set store. The first test seeds scan history, runs the
 * default import twice, and checks that existing entries are left as they are while bare ones get
 * filled in. The second test checks that repeated linked-set fetches do not start more Volley
 * network threads. The third stores the defaults and runs the apps search with several filters.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.applite.android.entries.NamedEntry;
import com.talvazo.applite.android.history.ActionSetImporter;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.util.AppHelpers;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ImportRulesTest extends AppTestBase {

    @Test
    public void importSkipsEntriesAlreadyInHistoryAndCompletesBareOnes() {
        // "started" gets details of its own and "guide" is left bare, so the import meets one
        // entry of each kind.
        HistoryManager history = new HistoryManager(context);
        String started = AppHelpers.buildQrUrl(context, "1001", false);
        String guide = AppHelpers.buildQrUrl(context, "1002", false);
        history.addHistoryItem(new Result(started, null, null, BarcodeFormat.QR_CODE), null, false);
        history.addHistoryItemDetails(started, "{\"kept\":true}");
        history.addHistoryItem(new Result(guide, null, null, BarcodeFormat.QR_CODE), null, false);

        ActionSetImporter importer = new ActionSetImporter(context);
        // Running the import twice checks that a second run adds nothing: history still holds
        // exactly the two entries.
        importer.loadDefaultActionSets();
        importer.loadDefaultActionSets();

        List<HistoryItem> all = history.buildHistoryItems(null);
        assertEquals(2, all.size());
        // The bare entry is completed with the default set's details; the entry that already had
        // details keeps them unchanged.
        assertTrue(history.findHistoryItem(guide).getDetails().contains("City Guide"));
        assertEquals("{\"kept\":true}", history.findHistoryItem(started).getDetails());
    }

    @Test
    public void linkedSetRequestsShareOneQueue() throws Exception {
        // metaData holds the linked ids as a JSON string, not a nested object, hence the toString.
        JSONObject aps = new JSONObject().put("metaData", new JSONObject().put("linkedActionSets", "1201").toString());
        ActionSetImporter importer = new ActionSetImporter(context);
        importer.fetchLinkedActionSets(aps, false);
        // Counted after the first fetch, which may create the queue and its threads, so the two
        // later fetches must add none.
        long dispatchers = volleyDispatchers();
        importer.fetchLinkedActionSets(aps, false);
        importer.fetchLinkedActionSets(aps, false);
        assertEquals(dispatchers, volleyDispatchers());
    }

    private static long volleyDispatchers() {
        // Counts live threads that are NetworkDispatcher instances; a started Volley RequestQueue
        // runs its own, so a new queue per call would raise this number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void appsSearchMatchesTitleOrStoreTitlePart() throws Exception {
        ActionSetStore store = new ActionSetStore(context);
        for (ActionSet set : LandingTest.defaults(context)) {
            if (set.getId() == 1002L) {
                // Renames 1002's app display title, so "Walk" can only match through that field
                // and never through the title.
                set.setAppDisplayTitle("Town Walks");
            }
            store.saveActionSet(set);
        }

        // Null and empty filters return both sets; "guide" matches City Guide regardless of case,
        // "Walk" matches through the display title, and "nothing" matches none. Results come in
        // the order City Guide, Getting Started.
        String[] names = {null, "", "guide", "Walk", "Started", "nothing"};
        String[] found = {"[City Guide, Getting Started]", "[City Guide, Getting Started]", "[City Guide]",
                "[City Guide]", "[Getting Started]", "[]"};
        for (int i = 0; i < names.length; i++) {
            NamedEntry entry = NamedEntry.create();
            entry.setSearchFilter(names[i]);
            List<String> titles = new ArrayList<>();
            for (ActionSet set : store.searchActionSets(entry)) {
                titles.add(set.getTitle());
            }
            // The filter is the failure message, so a failing case names its input.
            assertEquals(names[i], found[i], titles.toString());
        }
    }
}
