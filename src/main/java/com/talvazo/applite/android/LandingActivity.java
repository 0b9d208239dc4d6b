/*
 * Runs the main screen: a toolbar with search, a four-tab footer, a floating action menu, and one
 * fragment container whose content showFragment swaps. Footer taps, onResume and view or main
 * intents all go through showFragment. It highlights the tab, then either reuses the current
 * fragment when it already has the right type or removes it and adds a new one. Search text,
 * search intents and returns from started activities go to searchFragment, which passes them to
 * whichever fragment can search. The messages badge is refreshed at startup and on each
 * RecordIdBox event received while the activity is resumed.
 */
package com.talvazo.applite.android;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.zxing.client.android.CaptureActivity;
import com.squareup.otto.Subscribe;
import com.talvazo.applite.android.entries.IdValueEntry;
import com.talvazo.applite.android.entries.LabelledItem;
import com.talvazo.applite.android.fragments.ApplitesFragment;
import com.talvazo.applite.android.fragments.LandingMoreFragment;
import com.talvazo.applite.android.fragments.NotificationsFragment;
import com.talvazo.applite.android.fragments.UserProfileFragment;
import com.talvazo.applite.android.history.MessageCache;
import com.talvazo.applite.android.history.StartupTasks;
import com.talvazo.applite.android.ids.RecordIdBox;
import com.talvazo.applite.android.support.NotificationsActivity;

public final class LandingActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener
{
	private static final String TAG = LandingActivity.class.getSimpleName();

	/**
	 * The single fragment shown in fragment_container. It stays null until the first showFragment
	 * call, which onResume makes while it is still null.
	 */
	private Fragment currentFragment;
    private Toolbar toolbar;
	FloatingActionsMenu fabMenu;

	private TextView footerAppsLabel,footerMessagesLabel,footerProfileLabel,footerMoreLabel;
	private TextView appsIcon, messagesIcon, profileIcon, moreIcon;

    /**
     * Tab ids passed to showFragment and highlightFooterTab. highlightFooterTab falls back to the
     * apps tab for any other value.
     */
    final int TAB_APPS = 1;
    final int TAB_MESSAGES = 2;
    final int TAB_PROFILE = 3;
    final int TAB_MORE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing);

		initTitleLogo();

		// On API levels above 9 the main-thread policy is set to permit all, so disk and network
		// work on the UI thread is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Must run before onResume's showFragment call, because highlightFooterTab uses the footer
		// fields assigned here. It must also run before any back key press, because onKeyDown
		// reads fabMenu.
		initViews();

		// Startup tasks run after the views exist, and an exception from them is caught so the
		// screen still opens.
		try {
			StartupTasks startupTasks = new StartupTasks();
			startupTasks.initialize(this);
		}
		catch (Exception ex) { }

	}

	private void initTitleLogo() {

		setTitle(getResources().getString(R.string.title_activity_landing));
		ImageView titleLogo = (ImageView) findViewById(R.id.applite_title);
		Glide.with(this).load(R.drawable.applites_text).into(titleLogo);
	}

	/**
	 * Only reached from onNewIntent. View and main intents show the apps tab when nothing is shown
	 * yet. A search intent passes its SearchManager.QUERY extra to the current fragment.
	 */
	private void handleIntent(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction()) ||
				Intent.ACTION_MAIN.equals(intent.getAction())) {
			if (currentFragment == null)
				showFragment(TAB_APPS, null);
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String queryParam = intent.getStringExtra(SearchManager.QUERY);
			searchFragment(queryParam);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}

	/**
	 * Runs for both the store (201) and scanner (202) requests whatever the result code is. It
	 * clears any search in the current fragment by passing an empty query.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		searchFragment("");
	}


	private void initViews()
	{
		initToolbar();
		initFooter();
		initFabMenu();

	}

	private void initToolbar()
	{
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.home);
	}

	private void initFabMenu()
	{
		fabMenu = (FloatingActionsMenu) findViewById(R.id.fab_applites_menu);

		FloatingActionButton fab_store = (FloatingActionButton) findViewById(R.id.fab_store);

		// The overlay gets an empty click listener so it is clickable and takes taps meant for
		// views beneath it while visible. The menu listener below shows it when the menu expands
		// and hides it when the menu collapses.
		final View view = this.findViewById(R.id.fab_overlay);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { }
		});

		fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
			@Override
			public void onMenuExpanded() {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onMenuCollapsed() {
				view.setVisibility(View.INVISIBLE);
			}
		});

		fab_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent store = new Intent(LandingActivity.this, StoreActivity.class);
				// Request codes 201 here and 202 below both lead to onActivityResult, which does
				// not tell them apart.
				startActivityForResult(store, 201);
				fabMenu.collapseImmediately();
			}
		});


		FloatingActionButton fab_scanner = (FloatingActionButton) findViewById(R.id.fab_scanner);
		fab_scanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent scanner = new Intent(LandingActivity.this, CaptureActivity.class);
				startActivityForResult(scanner, 202);
				fabMenu.collapse();
			}
		});



		FloatingActionButton fab_applite_code = (FloatingActionButton) findViewById(R.id.fab_applite_code);
		fab_applite_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				return;
			}
		});

	}

	private void initFooter()
	{
        // The footer icons are TextViews drawn with this icon font, so highlightFooterTab can
        // colour them like text.
        final Typeface flaticon = Typeface.createFromAsset(getAssets(), "fonts/flaticon.ttf");

		// An exception anywhere in this block stops the remaining lookups, leaving the later
		// footer fields null.
		try {

			RelativeLayout rl_footer_app = (RelativeLayout) findViewById(R.id.rl_applites);
			rl_footer_app.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFragment(TAB_APPS, null);
				}
			});
			appsIcon = (TextView) findViewById(R.id.btn_apps_flaticon);
			appsIcon.setTypeface(flaticon);

			RelativeLayout rl_footer_message = (RelativeLayout) findViewById(R.id.rl_messages);
			rl_footer_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The messages tab always opens with the RECEIVED filter. If a
					// NotificationsFragment is already shown, showFragment applies the filter to
					// it instead of creating a new one.
					IdValueEntry filter = IdValueEntry.create();
					filter.setValue("RECEIVED");
					showFragment(TAB_MESSAGES, filter);
				}
			});
			rl_footer_message.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					Intent notifications = new Intent();
					notifications.setClassName(LandingActivity.this, NotificationsActivity.class.getName());
					// A long press opens NotificationsActivity with a search action. Returning
					// true consumes the long press, so the tab's click listener does not also run.
					notifications.setAction(Intent.ACTION_SEARCH);
					startActivity(notifications);

					return true;
				}
			});
			messagesIcon = (TextView) findViewById(R.id.btn_messages_flaticon);
			messagesIcon.setTypeface(flaticon);

			RelativeLayout rl_footer_user_profile = (RelativeLayout) findViewById(R.id.rl_profile);
			rl_footer_user_profile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFragment(TAB_PROFILE, null);
				}
			});
			profileIcon = (TextView) findViewById(R.id.btn_user_profile_flaticon);
			profileIcon.setTypeface(flaticon);

			RelativeLayout rl_footer_more = (RelativeLayout) findViewById(R.id.rl_more);
			rl_footer_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					showFragment(TAB_MORE, null);
				}
			});
			moreIcon = (TextView) findViewById(R.id.btn_more_flaticon);
			moreIcon.setTypeface(flaticon);


			footerAppsLabel = (TextView) findViewById(R.id.tv_footer_apps);
			footerMessagesLabel = (TextView) findViewById(R.id.tv_footer_message);
			footerProfileLabel = (TextView) findViewById(R.id.tv_footer_profile);
			footerMoreLabel = (TextView) findViewById(R.id.tv_footer_more);

			// Runs after the label lookups, so an exception here leaves them assigned.
			updateNotificationBadge();


		} catch (Exception e) {
		}
	}

	/**
	 * Reads the stored message count on every call. A count of 5 shows "5"; zero or less hides the
	 * badge with GONE so it takes no space.
	 */
	private void updateNotificationBadge() {

		TextView footerMessageTextView = (TextView) this.findViewById(R.id.badge_notifications_count);
		long messageCount = new MessageCache(this).getMessageCount();

		if (messageCount > 0) {
			footerMessageTextView.setText(String.valueOf(messageCount));
			footerMessageTextView.setVisibility(View.VISIBLE);
		} else {
			footerMessageTextView.setVisibility(View.GONE);
		}

	}

	/**
	 * Highlights the tab first. Then, for each tab, it either reuses the current fragment and
	 * returns early, or removes it in one transaction and adds a new instance in a second one. On
	 * reuse, apps resets its search with an empty query, messages applies the given filter, and
	 * profile and more are left unchanged. The filter is cast to IdValueEntry for the messages
	 * tab, so callers passing TAB_MESSAGES must pass that type or null.
	 */
	synchronized final void showFragment(int fragmentId, LabelledItem filter)
	{
		highlightFooterTab(fragmentId);

		switch (fragmentId)
		{
            case TAB_APPS:

				if (currentFragment != null)
					if (currentFragment instanceof ApplitesFragment) {
						((ApplitesFragment)currentFragment).search("");
						return;
					} else
						removeFragment(currentFragment);

				currentFragment = ApplitesFragment.newInstance(filter);
				break;

            case TAB_MESSAGES:

				IdValueEntry notiFilter = (IdValueEntry)filter;
				if (currentFragment != null)
					if (currentFragment instanceof NotificationsFragment) {
						((NotificationsFragment)currentFragment).applyFilter(notiFilter);
						return;
					} else
						removeFragment(currentFragment);

				currentFragment = NotificationsFragment.newInstance(notiFilter);
				break;

            case TAB_PROFILE:

				if (currentFragment != null)
					if (currentFragment instanceof UserProfileFragment)
						return;
					else
						removeFragment(currentFragment);

				currentFragment = UserProfileFragment.newInstance();
				break;

            case TAB_MORE:

				if (currentFragment != null)
					if (currentFragment instanceof LandingMoreFragment)
						return;
					else
						removeFragment(currentFragment);

				currentFragment = LandingMoreFragment.newInstance();
				break;
		}

		if (currentFragment != null)
		{
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, currentFragment);
			fragmentTransaction.commit();
		}
	}

	private void removeFragment(Fragment frag)
	{
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.remove(frag);
		fragmentTransaction.commit();
    }

	/**
	 * Only ApplitesFragment and NotificationsFragment can search; with any other fragment, or
	 * none, the query is dropped.
	 */
	private void searchFragment(String query)
	{
		if (currentFragment != null)
			if (currentFragment instanceof ApplitesFragment) {
				((ApplitesFragment)currentFragment).search(query);
			} else if (currentFragment instanceof NotificationsFragment) {
				((NotificationsFragment)currentFragment).search(query);
			}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
    }

	/**
	 * Text of one to three characters is ignored, four or more is sent to the fragment, and empty
	 * or null text clears the search. For example, "abc" does nothing, "abcd" searches, and
	 * deleting back to "" resets the search. Returning false keeps SearchView's own handling.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {

		if (newText != null && newText.length() > 3)
			searchFragment(newText);
		else if (newText == null || newText.length() == 0)
			searchFragment("");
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

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_landing, menu);
		SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
		// This activity becomes the query listener only once the options menu is created, so typed
		// text reaches searchFragment only after that.
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_landing_search));
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(true);
		searchView.setQueryHint(getResources().getString(R.string.txt_common_search_text_hint));
		searchView.setOnQueryTextListener(this);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the apps tab on the first resume. Registering here and unregistering in onPause means
	 * badge events are handled only while the activity is in the foreground.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		if (currentFragment == null) {
			showFragment(TAB_APPS, null);
		}

		AppliteApplication.getEventBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppliteApplication.getEventBus().unregister(this);
	}

	/**
	 * Called through the event bus for each posted RecordIdBox while registered. The box's
	 * contents are not read; the badge is just recounted.
	 */
	@Subscribe
	public void messageReadStatusChanged(RecordIdBox idBox){
		updateNotificationBadge();
	}

	/**
	 * Back collapses an open floating menu first and otherwise asks before exiting. Returning true
	 * consumes the key, so the default back handling does not finish the activity. Other keys keep
	 * their default behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fabMenu.isExpanded()) {
				fabMenu.collapse();
			} else {
				showExitDialog();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	protected void showExitDialog() {

		// Only the positive button finishes the activity; the negative one just lets the dialog
		// close.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Do you want to exit application?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						return;
					}
				});

		alert.show();
	}

	/**
	 * Resets all eight footer views to the default colour, then colours the chosen tab's label and
	 * icon. An unknown id reaches the default case and selects the apps tab.
	 */
	private void highlightFooterTab(int tabId ) {

		footerAppsLabel.setTextColor(getResources().getColor(R.color.default_footer_text));
		appsIcon.setTextColor(getResources().getColor(R.color.default_footer_text));
		footerMessagesLabel.setTextColor(getResources().getColor(R.color.default_footer_text));
		messagesIcon.setTextColor(getResources().getColor(R.color.default_footer_text));
		footerProfileLabel.setTextColor(getResources().getColor(R.color.default_footer_text));
		profileIcon.setTextColor(getResources().getColor(R.color.default_footer_text));
		footerMoreLabel.setTextColor(getResources().getColor(R.color.default_footer_text));
		moreIcon.setTextColor(getResources().getColor(R.color.default_footer_text));

		switch (tabId) {

            case TAB_APPS:

				footerAppsLabel.setTextColor(getResources().getColor(R.color.as_footer_seleted));
				appsIcon.setTextColor(getResources().getColor(R.color.as_footer_seleted));
                break;

            case TAB_MESSAGES:
				footerMessagesLabel.setTextColor(getResources().getColor(R.color.as_footer_seleted));
				messagesIcon.setTextColor(getResources().getColor(R.color.as_footer_seleted));
                break;

            case TAB_PROFILE:
				footerProfileLabel.setTextColor(getResources().getColor(R.color.as_footer_seleted));
				profileIcon.setTextColor(getResources().getColor(R.color.as_footer_seleted));
                break;

            case TAB_MORE:
				footerMoreLabel.setTextColor(getResources().getColor(R.color.as_footer_seleted));
				moreIcon.setTextColor(getResources().getColor(R.color.as_footer_seleted));
                break;

            default:
				footerAppsLabel.setTextColor(getResources().getColor(R.color.as_footer_seleted));
				appsIcon.setTextColor(getResources().getColor(R.color.as_footer_seleted));
                break;
        }

	}
}
