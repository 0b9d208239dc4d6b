/*
 * Shows one action set as a header, a list of its first-level actions and a row of icon buttons.
 * onCreate reads the id from the "extras-appliteid" extra, applies the theme, inflates the layout
 * and starts SingleScreenLoadTask. When that task yields a non-null set, it calls initViews, which
 * reloads the set, renders it and binds the buttons, and then loadActionSet, which asks the
 * repository for updates with this activity as listener. showActionSet and onActionSetSelected
 * re-render the header and list but leave the button bindings as they were. One ScanResultHandler,
 * created on first use, serves both the task and the activity.
 */
package com.talvazo.applite.android.templates;

import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.adapters.ActionListAdapter;
import com.talvazo.applite.android.enums.AccessLevel;
import com.talvazo.applite.android.fragments.QrCodeDialogFragment;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.history.ThemeResolver;
import com.talvazo.applite.android.listeners.ActionSetListener;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.storage.AppMessageStore;
import com.talvazo.applite.android.support.NotificationsActivity;
import com.talvazo.applite.android.util.AppHelpers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleScreenActivity extends AppCompatActivity  implements ActionSetListener {

    /**
     * Also used as the log tag by SingleScreenLoadTask.
     */
    static final String TAG = SingleScreenActivity.class.getSimpleName();
    protected long actionSetId = 0L;
    protected ActionSet actionSet = null;
    /**
     * Halved before use: 525 / 2 in integer arithmetic gives a title top margin of 262.
     */
    private int titleTopMargin = 525;
    private ActionListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this same list, so populateActions refills it in place rather than
     * replacing it.
     */
    private List<Action> actions = new ArrayList<>();
    private Long appliteId;
    private ScanResultHandler actionSetRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG,"Loading Single Screen Activity");

        // Returns 0 when no usable id arrives; finish only schedules the close, so the steps below
        // still run with that value.
        appliteId = readAppliteId();

        ThemeResolver.applyTheme(this,appliteId);
        // The theme has to be set before setContentView so the inflated views pick it up.
        setTheme(ThemeResolver.resolveStyle(Boolean.TRUE));
        setContentView(R.layout.activity_singlescreen);

        // The result arrives in the task's onPostExecute, which calls initViews and then
        // loadActionSet.
        new SingleScreenLoadTask(this).execute(appliteId);

        // Called on the UI thread, so this runs immediately; it relies on the layout set just
        // above for findViewById.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyIconFont();
            }
        });
    }

    /**
     * A missing extras bundle and an id of 0 both show the same toast, close the activity and
     * return 0.
     */
    private Long readAppliteId()
    {
        Long tempAppliteId;
        tempAppliteId = Long.valueOf(0);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            Toast.makeText(getApplicationContext(), "No applite definition available.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            tempAppliteId = bundle.getLong("extras-appliteid", 0);
            if(tempAppliteId == 0)
            {
                Toast.makeText(getApplicationContext(), "No applite definition available.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
        return tempAppliteId;
    }

    /**
     * Passes the current set and this activity as ActionSetListener; an update delivered through
     * onActionSetSelected re-renders the header and list.
     */
    final void loadActionSet()
    {
        getActionSetRepository().checkForUpdates(actionSet,this);
    }

    /**
     * Runs after the task has set actionSet, and reads the set again from the repository by
     * appliteId. If that call throws, the field keeps the task's value. A null result leaves
     * nothing rendered or bound.
     */
    final void initViews()
    {
        try
        {
            recyclerView = (RecyclerView)findViewById(R.id.recv_actions);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

            recyclerView.setLayoutManager(layoutManager);

            if(appliteId != null) {
                actionSet = getActionSetRepository().getActionSet(appliteId);
                if(getSupportActionBar() != null)
                {
                    getSupportActionBar().setTitle(actionSet.getTitle());
                }

            }

        } catch (Exception ex)
        {
            Log.e(TAG,"Exception in loading Actions",ex);
        }

        if(actionSet!= null) {

            renderActionSet(actionSet);

            bindSmartButtons(actionSet);
        }
    }

    /**
     * Unlike initViews this does not call bindSmartButtons, so the buttons keep listeners that
     * captured the earlier set's id.
     */
    public void showActionSet(ActionSet actionSet)
    {
        this.actionSet = actionSet;

        renderActionSet(actionSet);

    }

    private void populateActions(ActionSet actionSet) throws JSONException {

        List<Action> actions = actionSet.getFirstLevelActions();
        this.actions.clear();
        this.actions.addAll(actions);

        // A new adapter is created on every call, over the shared actions list.
        adapter = new ActionListAdapter(this, this.actions);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        registerForContextMenu(recyclerView);
    }

    /**
     * Applies the typeface from assets/fonts/flaticon.ttf to the five smart buttons; findViewById
     * returns null before setContentView, so this must run after it.
     */
    final void applyIconFont()
    {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/flaticon.ttf");

        Button btnQrButton = (Button) findViewById(R.id.as_sb_qr);
        btnQrButton.setTypeface(font);

        Button btnNotificationsButton = (Button) findViewById(R.id.as_sb_notifications);
        btnNotificationsButton.setTypeface(font);

        Button btnFavoritesButton = (Button) findViewById(R.id.as_sb_fav);
        btnFavoritesButton.setTypeface(font);

        Button btnShareButton = (Button) findViewById(R.id.as_sb_share);
        btnShareButton.setTypeface(font);

        Button btnMoreButton = (Button) findViewById(R.id.as_sb_more);
        btnMoreButton.setTypeface(font);
    }

    private void bindSmartButtons(ActionSet actionSet) {

        // Final copy so the click listeners below can capture the id.
        final Long aId = actionSet.getId();
        Button btnQrButton = (Button) findViewById(R.id.as_sb_qr);
        // A PRIVATE set gets a greyed, unclickable QR button with no listener; any other access
        // level opens a QR dialog for the URL built from the id.
        if(actionSet.getSharedPreference() == AccessLevel.PRIVATE)
        {
            btnQrButton.setClickable(false);
            btnQrButton.setTextColor(getResources().getColor(R.color.as_smart_button_text_disabled));
        }
        else {
            btnQrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager manager = getFragmentManager();
                    QrCodeDialogFragment dialog = new QrCodeDialogFragment();
                    String urlString = AppHelpers.buildQrUrl(getApplicationContext(), String.valueOf(aId), false);
                    dialog.setUrl(urlString);
                    dialog.show(manager, "QR Code");
                }
            });
        }

        Button btnNotificationsButton = (Button) findViewById(R.id.as_sb_notifications);
        btnNotificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(SingleScreenActivity.this,
                        NotificationsActivity.class.getName());
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra("extras-notification-search-source", "notifications-from-applite");
                // A Long argument selects the Serializable overload, so the query extra holds a
                // Long object rather than a string.
                intent.putExtra(SearchManager.QUERY, aId);
                startActivity(intent);
            }
        });
        // The badge shows the received-message count for this id, so a count of 3 shows "3". A
        // count of 0 or less hides it with GONE, so it takes no space.
        long notificationCount = new AppMessageStore(this).countReceivedMessages(aId);
        TextView badgeNotificationCount = (TextView) findViewById(R.id.badge_notifications_count);
        if (notificationCount > 0) {
            badgeNotificationCount.setText(String.valueOf(notificationCount));
            badgeNotificationCount.setVisibility(View.VISIBLE);
        } else {
            badgeNotificationCount.setVisibility(View.GONE);
        }

        // Favorites and More are always greyed out and unclickable, whatever the access level.
        Button btnFavoritesButton = (Button) findViewById(R.id.as_sb_fav);
        btnFavoritesButton.setClickable(false);
        btnFavoritesButton.setTextColor(getResources().getColor(R.color.as_smart_button_text_disabled));

        Button btnShareButton = (Button) findViewById(R.id.as_sb_share);
        if (actionSet.getSharedPreference() == AccessLevel.PRIVATE) {
            btnShareButton.setClickable(false);
            btnShareButton.setTextColor(getResources().getColor(R.color.as_smart_button_text_disabled));
        }
        else
        {
            btnShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);

                    String urlString = AppHelpers.buildQrUrl(getApplicationContext(), String.valueOf(aId), false);
                    if (urlString.contains("http://") || urlString.contains("https://")){
                    } else {
                        urlString = "http://" + urlString;
                    }

                    // getTitle returns the activity title that renderHeader set from the action
                    // set.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.share_as_qrcode),
                            getTitle(),urlString));
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_with)));
                }
            });
        }

        Button btnMoreButton = (Button) findViewById(R.id.as_sb_more);
        btnMoreButton.setClickable(false);
        btnMoreButton.setTextColor(getResources().getColor(R.color.as_smart_button_text_disabled));

    }

    /**
     * Two separate try blocks, so a failure in the header still lets the action list be filled.
     */
    private void renderActionSet(ActionSet actionSet)
    {
        try {
            renderHeader(actionSet);

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try {
            populateActions(actionSet);
        } catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    private void renderHeader(ActionSet actionSet)
    {
        try
        {
            String backgroundImage = null;
            JSONObject metadata = null;
            String title = actionSet.getTitle();
            setTitle(title);

            ImageView image = (ImageView) findViewById(R.id.img_brand_space);
            if(actionSet.getMetaData() != null)
            {
                // Malformed metadata throws here, before the inner try, so the outer catch skips
                // the title, description and background URL steps.
                metadata = new JSONObject(actionSet.getMetaData());
            }
            String categoryImage = AppHelpers.getBackgroundName(actionSet.getBusinessCategory());
            try {

                // Metadata decides the background; without metadata the category default is used
                if(metadata != null)
                {
                    // With metadata present, only "bg_img_int" picks the image; metadata without
                    // that key leaves no background rather than falling back to the category
                    // image.
                    if(metadata.has("bg_img_int")) {
                        backgroundImage = metadata.getString("bg_img_int");
                    }
                }
                else
                {
                    backgroundImage = categoryImage;
                }

                if (backgroundImage != null && !backgroundImage.isEmpty()) {
                    // The name is looked up as a drawable in this package; getIdentifier returns 0
                    // when none exists, and then nothing is loaded.
                    int resId = getResources().getIdentifier(backgroundImage, "drawable", getPackageName());
                    if (resId != 0) {
                        Glide.with(this).load(resId).centerCrop().into(image);
                    }
                }
            }
            catch (Exception ex)
            {

            }

            TextView titleText = (TextView) findViewById(R.id.as_title);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
            p.setMargins(10, titleTopMargin / 2, 10, 10);
            titleText.setText(title);

            TextView desctext = (TextView) findViewById(R.id.as_description);
            desctext.setText(actionSet.getDescription());

            String backgroundUrl = actionSet.getBackgroundUrl();
            // A non-empty background URL loads into the same ImageView over any drawable chosen
            // above, and hides the title text.
            if (backgroundUrl != null && !backgroundUrl.isEmpty()) {
                Glide.with(this).load(backgroundUrl).centerCrop().into(image);

                titleText.setVisibility(View.GONE);
            }

        }
        catch(JSONException ex)
        {
            Log.wtf(TAG, "Unable to read the json data", ex);
        }
        catch (Exception ex)
        {
            Log.e(TAG,"Unexpected error occured",ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnFlag = false;
        // Only the home (up) item is handled here: it acts like Back and consumes the event, while
        // any other item goes to the superclass.
        switch (item.getItemId()) {
            default:
                returnFlag =  super.onOptionsItemSelected(item);
                break;
            case android.R.id.home:
                this.onBackPressed();

                returnFlag = true;
                break;
        }

        return  returnFlag;
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public void onActionSetSelected(ActionSet actionSet) {
        showActionSet(actionSet);

    }

    /**
     * Creates the handler on first use and returns that same instance to the task's background
     * call and to the activity's later calls.
     */
    final ScanResultHandler getActionSetRepository() {
        if (actionSetRepository == null) {
            actionSetRepository = new ScanResultHandler(this);
        }

        return actionSetRepository;
    }
}
