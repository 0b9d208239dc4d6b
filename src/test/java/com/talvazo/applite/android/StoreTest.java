/*
 * Drives the store screen from end to end against the test server: listing public applites,
 * previewing one in the "Applite Details" dialog, installing it with its code, opening it and
 * uninstalling it, plus the search, empty, error and offline messages. The helpers item and
 * preview wait for the list rows and the dialog before touching them, because both appear some
 * time after the activity starts. clearQuery resets the query held by the ApplitesStore singleton
 * before each test, so a search from one test cannot filter the next test's list.
 */
package com.talvazo.applite.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvazo.applite.android.entries.ApplitesStore;
import com.talvazo.applite.android.fragments.ApplitePreviewDialog;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.templates.SimpleMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class StoreTest extends AppTestBase {

    @Before
    public void clearQuery() {
        ApplitesStore.getInstance().setQuery("");
    }

    /**
     * Returns the first laid-out row whose texts contain the title. It waits for adapter items and
     * for child views, because an adapter count alone would leave getChildAt with nothing to
     * search. Only rows currently laid out are searched, so a title below the visible rows raises
     * the AssertionError, which lists the texts that were shown.
     */
    private static View item(StoreActivity store, String title) {
        RecyclerView list = store.findViewById(R.id.rv_store_applites);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError(title + " not listed: " + texts(list));
    }

    private static ApplitePreviewDialog preview(StoreActivity store) {
        // The dialog is looked up by its fragment tag. If the wait ends without finding it, the
        // lookup below returns null and the caller fails on getView.
        waitFor(() -> store.getFragmentManager().findFragmentByTag("Applite Details") != null);
        return (ApplitePreviewDialog) store.getFragmentManager().findFragmentByTag("Applite Details");
    }

    @Test
    public void listsInstallsWithCodeAndOpens() {
        StoreActivity store = start(StoreActivity.class, new Intent(context, StoreActivity.class));
        RecyclerView list = store.findViewById(R.id.rv_store_applites);
        item(store, "City College").performClick();
        // The count is checked after the click, when the list has loaded.
        assertEquals(4, list.getAdapter().getItemCount()); // the PUBLIC ones

        ApplitePreviewDialog dialog = preview(store);
        Button install = dialog.getView().findViewById(R.id.btn_install);
        // The preview fills the button label some time after it opens, so the test waits for
        // "Install" before any click.
        assertTrue(waitFor(() -> install.getText().toString().equals("Install")));
        EditText code = dialog.getView().findViewById(R.id.a_sec_code);
        assertEquals(View.VISIBLE, code.getVisibility());
        ActionSetStore stored = new ActionSetStore(context);

        code.setText("1111");
        install.performClick();
        assertFalse(stored.existsActionSet(1202L));
        // The wrong code above stored nothing. This padded right code is accepted, so the entry is
        // trimmed before it is checked.
        code.setText(" 2468 ");
        install.performClick();
        assertTrue(stored.existsActionSet(1202L));
        // The install is also reported to the server as an INSTALLED status log for 1202. That
        // report arrives later than the local save, hence the wait.
        assertTrue(waitFor(() -> server.statusLogs.stream().anyMatch(
                l -> "1202".equals(l.get("appliteId")) && "INSTALLED".equals(l.get("status")))));
        assertEquals("8", ((TextView) dialog.getView().findViewById(R.id.app_install_count)).getText().toString());

        // Open starts SimpleMenuActivity with the id in "extras-appliteid", and the store finishes
        // itself.
        dialog.getView().findViewById(R.id.btn_open).performClick();
        Intent opened = nextStarted(store);
        assertEquals(SimpleMenuActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1202L, opened.getLongExtra("extras-appliteid", 0));
        assertTrue(store.isFinishing());

        // Stored now: the preview offers uninstall only
        StoreActivity again = start(StoreActivity.class, new Intent(context, StoreActivity.class));
        item(again, "City College").performClick();
        ApplitePreviewDialog second = preview(again);
        assertEquals(View.VISIBLE, second.getView().findViewById(R.id.btn_uninstall).getVisibility());
        // INVISIBLE, not GONE, so the install button keeps its place in the layout.
        assertEquals(View.INVISIBLE, second.getView().findViewById(R.id.btn_install).getVisibility());
        second.getView().findViewById(R.id.btn_uninstall).performClick();
        // Uninstall removes the stored set at once, with no wait needed.
        assertFalse(stored.existsActionSet(1202L));
    }

    @Test
    public void previewSurvivesRecreation() {
        // screen returns the controller rather than the activity, so recreate can be called on it.
        // store.get() then gives the current instance.
        ActivityController<StoreActivity> store = screen(StoreActivity.class, new Intent(context, StoreActivity.class));
        item(store.get(), "Corner Bistro").performClick();
        preview(store.get());
        // After recreation, the preview found on the new activity must still show the applite
        // picked before, so the dialog keeps its state across the restart.
        store.recreate();
        TextView title = preview(store.get()).getView().findViewById(R.id.a_title);
        assertEquals("Corner Bistro", title.getText().toString());
    }

    @Test
    public void searchEmptyAndErrorStates() {
        // The query extra of an ACTION_SEARCH intent filters the list. "festival" leaves exactly
        // one applite.
        Intent search = new Intent(Intent.ACTION_SEARCH).setClass(context, StoreActivity.class)
                .putExtra(SearchManager.QUERY, "festival");
        StoreActivity store = start(StoreActivity.class, search);
        item(store, "Harbour Festival");
        assertEquals(1, ((RecyclerView) store.findViewById(R.id.rv_store_applites)).getAdapter().getItemCount());

        // The same intent object is reused with a new query to start a second, fresh activity.
        search.putExtra(SearchManager.QUERY, "no such thing");
        StoreActivity none = start(StoreActivity.class, search);
        View message = none.findViewById(R.id.rl_container_message);
        assertTrue(waitFor(() -> texts(message).contains(none.getString(R.string.no_applites_for_search))));

        // With the server stopped, the fetch fails and the message container shows the fetch error
        // in place of the list.
        server.stop();
        StoreActivity failed = start(StoreActivity.class, new Intent(context, StoreActivity.class));
        View error = failed.findViewById(R.id.rl_container_message);
        assertTrue(waitFor(() -> texts(error).contains(failed.getString(R.string.error_fetching_applites))));

        // With no active network, the offline text is checked without waiting, so the screen sets
        // it while starting and not after a fetch attempt.
        shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        StoreActivity offline = start(StoreActivity.class, new Intent(context, StoreActivity.class));
        assertTrue(texts(offline.findViewById(R.id.rl_container_message)).contains(offline.getString(R.string.no_network)));
    }
}
