package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.b;
import com.google.zxing.client.android.history.d;
import com.talvazo.applite.android.entries.ActionOption;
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
        d history = new d(context);
        String started = AppHelpers.buildQrUrl(context, "1001", false);
        String guide = AppHelpers.buildQrUrl(context, "1002", false);
        history.a(new Result(started, null, null, BarcodeFormat.QR_CODE), null, false);
        history.a(started, "{\"kept\":true}");
        history.a(new Result(guide, null, null, BarcodeFormat.QR_CODE), null, false);

        ActionSetImporter importer = new ActionSetImporter(context);
        importer.loadDefaultActionSets();
        importer.loadDefaultActionSets();

        List<b> all = history.a((ActionOption) null);
        assertEquals(2, all.size());
        assertTrue(history.b(guide).e().contains("City Guide"));
        assertEquals("{\"kept\":true}", history.b(started).e());
    }

    @Test
    public void linkedSetRequestsShareOneQueue() throws Exception {
        JSONObject aps = new JSONObject().put("metaData", new JSONObject().put("linkedActionSets", "1201").toString());
        ActionSetImporter importer = new ActionSetImporter(context);
        importer.fetchLinkedActionSets(aps, false);
        long dispatchers = volleyDispatchers();
        importer.fetchLinkedActionSets(aps, false);
        importer.fetchLinkedActionSets(aps, false);
        assertEquals(dispatchers, volleyDispatchers());
    }

    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void appsSearchMatchesTitleOrStoreTitlePart() throws Exception {
        ActionSetStore store = new ActionSetStore(context);
        for (ActionSet set : LandingTest.defaults(context)) {
            if (set.getId() == 1002L) {
                set.setAppDisplayTitle("Town Walks");
            }
            store.saveActionSet(set);
        }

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
            assertEquals(names[i], found[i], titles.toString());
        }
    }
}
