/*
 * Hosts a NotificationsFragment and controls it through one shared IdValueEntry filter, which
 * holds an app id, a status value and a text query. onCreate reads the extras into the filter and
 * picks a theme when the app id is non-zero. handleIntent then shows the fragment. Later intents,
 * menu items and search text all change the same filter and call showFragment. showFragment adds
 * the fragment the first time and after that only reapplies the filter. The options menu can
 * switch between all and unread messages, or delete every stored message after the user confirms.
 */
package com.talvazo.applite.android.support;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.entries.IdValueEntry;
import com.talvazo.applite.android.fragments.NotificationsFragment;
import com.talvazo.applite.android.history.ThemeResolver;
import com.talvazo.applite.android.ids.RecordIdBox;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.storage.AppMessageStore;

/**
 * This is the activity to display the notifications. It is designed to
 * be launched by an intent and displays all notifications received.
 */
public class NotificationsActivity extends AppCompatActivity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {

    private static final String TAG = NotificationsActivity.class.getSimpleName();
    private CharSequence title;

    private NotificationsFragment fragment;
    /**
     * This object is changed in place and handed to the fragment again on each change, so the
     * fields add up. For example, picking "unread" sets the status, and that status stays in
     * effect during a later text search.
     */
    private IdValueEntry notificationFilter = new IdValueEntry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before setContentView so the theme choice below can still affect the
        // layout.
        Long appId = readIntentExtras();

        // The resolved theme is applied only when an app id is present. With 0 or null, the
        // activity keeps the theme it already has.
        if(appId!=null && appId.longValue()!=0l){
            setTheme(ThemeResolver.resolveStyle(true));
        }

        setContentView(R.layout.activity_notifications);
        Log.d(TAG, "Fetching notifications");
        title = this.getTitle();

        handleIntent(getIntent());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private Long readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        Long appId = 0l;

        if (bundle != null) {
            // The app id comes from the long extra named "query" and is 0 when that extra is
            // absent.
            appId = getIntent().getLongExtra("query", 0);
            notificationFilter.setId(appId);
            // The "" default makes the isEmpty check work for a missing key. Only a non-empty
            // status replaces the filter's value.
            String extrasStatus = bundle.getString("extras-app-message-status", "");
            if (!extrasStatus.isEmpty()) {
                notificationFilter.setValue(bundle.getString("extras-app-message-status"));
            }
            // When a nested notification bundle is present, it is turned into an AppMessage and
            // passed to handleMessage.
            Bundle notificationDetailsBundle = bundle.getBundle("extras-gcm-notification-msg");
            if (notificationDetailsBundle != null) {
                AppMessage notification = AppMessage.buildFromBundle(notificationDetailsBundle);
                handleMessage(notification);
            }
        }

        return appId;
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            /*
             * the default action for the notifications view
              */
            showFragment(notificationFilter);

        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String searchSource = intent.getStringExtra("extras-notification-search-source");

            if (searchSource != null && searchSource.equals("notifications-from-applite")) {
                // For searches from the app source, the query extra is read as a long app id, not
                // as text, and gives 0 if absent.
                Long appId = intent.getLongExtra(SearchManager.QUERY, 0);
                notificationFilter.setId(appId);

                showFragment(notificationFilter);
            } else {
                // Any other search source treats the query as free text and keeps the current app
                // id and status.
                String query = intent.getStringExtra(SearchManager.QUERY);
                notificationFilter.setQuery(query);
                showFragment(notificationFilter);
            }

        } else {
            // Any other action, including none at all, shows the fragment with the filter
            // unchanged.
            showFragment(notificationFilter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void showFragment(IdValueEntry entry) {
        // The fragment is built and added only once, on the first call. Later calls reuse it, and
        // applyFilter runs on every call, including right after creation.
        if(fragment==null){
            fragment = NotificationsFragment.newInstance(entry);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();

        }

        fragment.applyFilter(entry);
    }

    private void handleMessage(AppMessage notification) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.notifications, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_notifications_search));
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getResources().getString(R.string.notifications_search_text_hint));
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_notifications_show_all:

                // "Show all" clears the status and the text query but keeps the app id.
                notificationFilter.setValue("");
                notificationFilter.setQuery("");
                showFragment(notificationFilter);
                break;
            case R.id.menu_notifications_filter_unread:

                // "Unread" means status RECEIVED. Any text query already set stays in place.
                notificationFilter.setValue("RECEIVED");
                showFragment(notificationFilter);
                break;
            case R.id.menu_notifications_delete_all: {

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                    alertDialogBuilder.setMessage(R.string.msg_sure);
                    alertDialogBuilder.setCancelable(true);
                    // Confirming deletes every message, tells the badges, dismisses the dialog
                    // and finishes the activity. Cancel only closes the dialog.
                    alertDialogBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new AppMessageStore(NotificationsActivity.this).deleteAllMessages();
                            // Posting a RecordIdBox with a null id tells event-bus subscribers
                            // that all messages are gone.
                            AppliteApplication.getEventBus().post(new RecordIdBox(null));
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(R.string.button_cancel, null);

                    // Nothing is deleted until the positive button is pressed. Cancelling or
                    // tapping outside the dialog only closes it.
                    alertDialogBuilder.show();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Same threshold as the text filter. For example, "news" (4) filters by text, "" clears
        // the query and reloads, and lengths 1 to 3 leave the current results in place.
        if(s!=null && s.length()>3){
            notificationFilter.setQuery(s);
            showFragment(notificationFilter);
        } else if(s==null || s.length()==0){
            notificationFilter.setQuery("");

            showFragment(notificationFilter);
        }

        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }
}
