/*
 * Home screen of the app. It shows the number of scan history items and of received app messages,
 * and each count opens its own screen. Other buttons open the store, the scanner, a credits video,
 * help dialogs and a download of the user's action sets. Both stores are created in onCreate
 * before any button is set up. onActivityResult recounts both numbers whenever any started screen
 * returns. Menu items open notifications, settings and help, or share the app link.
 */
package com.talvazo.applite.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.HelpActivity;
import com.google.zxing.client.android.PreferencesActivity;
import com.google.zxing.client.android.history.HistoryActivity;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.applite.android.fragments.FragmentHostDialog;
import com.talvazo.applite.android.fragments.HelpFragment;
import com.talvazo.applite.android.history.ScanResultHandler;
import com.talvazo.applite.android.storage.AppMessageStore;
import com.talvazo.applite.android.support.NotificationsActivity;
import com.talvazo.applite.android.support.YoutubeVideoActivity;
import com.talvazo.applite.android.util.AppUtils;

public class HomeActivity extends FragmentActivity
{

    private static final String logTag = HomeActivity.class.getSimpleName();
    /**
     * Static, so it keeps its value for the life of the process. It is cleared after one showing,
     * so the splash opens at most once per process.
     */
    private static boolean showAdSplash = false;

    /**
     * Created in onCreate and read again in onActivityResult to refresh the counts.
     */
    private HistoryManager historyManager;
    private AppMessageStore messageStore = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(logTag, "Loading home screen");
        setContentView(R.layout.activity_home);

        setTitle(R.string.app_home_title);
        
        if (showAdSplash) {
            startActivity(new Intent(this, AdSplashActivity.class));
            showAdSplash = false; // showing only once
        }
        
        historyManager = new HistoryManager(this);
        messageStore = new AppMessageStore(this);

        // Runs after the stores are created, because setupCountButtons reads counts from both.
        setupCountButtons();
        setupSearchButtons();
        setupHelpButtons();
    }
    
    /**
     * All steps share one try block, so an exception stops setup of the remaining buttons in this
     * method without any message.
     */
    private void setupCountButtons() {
        
        try {
            // The number shown is the size of the returned list.
            int scanCount = historyManager.buildHistoryItems(null).size();
            long requestCount = messageStore.countAllReceivedMessages();
            Button scanCountButton = (Button) findViewById(R.id.scan_count);
            scanCountButton.setText(String.valueOf(scanCount));
            
            scanCountButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, AppsActivity.class);
                    startActivityForResult(intent, 101);
                }
            });
            // A long press opens the history screen instead; returning true stops the short-click
            // action from also running.
            scanCountButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, HistoryActivity.class);
                    startActivityForResult(intent, 102);
                    return true;
                }
            });

            // App-Messages Reqeust count button
            Button requestCountButton = (Button) findViewById(R.id.app_messages_count);
            requestCountButton.setText(String.valueOf(requestCount));
            
            requestCountButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, LandingActivity.class);
                    // The landing screen is asked to show messages with status "RECEIVED"; request
                    // code 103, like every other, refreshes the counts on return.
                    intent.putExtra("extras-app-message-status", "RECEIVED");
                    startActivityForResult(intent, 103);
                }
            });
            Button creditPointsCountButton = (Button) findViewById(R.id.btn_creditpoints_count);
            creditPointsCountButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, YoutubeVideoActivity.class);
                    startActivity(intent);
                }
            });
            
            // User Owned Context check button
            Button checkOwnedContextButton = (Button) findViewById(R.id.owned_context_count);
            checkOwnedContextButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    // The download of owned action sets starts only when a network is available;
                    // otherwise a toast asks the user to turn one on.
                    boolean isConnected = AppUtils.isNetworkAvailable(HomeActivity.this);
                    if (!isConnected) {
                        Toast toast = Toast.makeText(HomeActivity.this, 
                                "Please turn on your network.", 
                                Toast.LENGTH_LONG);
                        toast.show();
                    }
                    else {
                        new ScanResultHandler(HomeActivity.this).downloadActionSets();
                    }
                }
            });
        }
        catch (Exception ex) {}
    }
    
    private void setupSearchButtons() {
        Button storeSearchButton = (Button) findViewById(R.id.btn_search_store);
        storeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, StoreActivity.class);
                startActivityForResult(intent, 201);
            }
        });
        
        Button scanScreenButton = (Button) findViewById(R.id.btn_scan_screen);
        scanScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, CaptureActivity.class);  
                startActivityForResult(intent, 202);
            }
        });
        
        
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuItem(item, item.getItemId());
    }

    /**
     * One ACTION_VIEW intent, flagged to be cleared on task reset, is pointed at whichever screen
     * the item names. Sharing builds a separate plain-text SEND intent carrying the store link and
     * shows a chooser. Unknown items go to the superclass.
     */
    private boolean handleMenuItem(MenuItem item, final int itemId) {
        boolean retValue = true;
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        
        switch (itemId) {
        case (R.id.menu_notifications):
            intent.setClassName(this, NotificationsActivity.class.getName());
            startActivity(intent);
            break;
        case (R.id.menu_settings):
            intent.setClassName(this, PreferencesActivity.class.getName());
            startActivity(intent);
            break;
        case (R.id.menu_help):
            intent.setClassName(this, HelpActivity.class.getName());
            startActivity(intent);
            break;
        case (R.id.menu_share_app):
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String appGooglePlayUrl = getResources().getString(R.string.share_play_store_url);
            sendIntent.putExtra(Intent.EXTRA_TEXT, appGooglePlayUrl);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_with)));
            break;
        default:
            retValue = super.onOptionsItemSelected(item);
            break;
        }
        
        return retValue;
    }

    /**
     * Ignores the request and result codes, so returning from any screen started here recounts
     * scans and received messages.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        int scanCount = historyManager.buildHistoryItems(null).size();
        long requestCount = messageStore.countAllReceivedMessages();

        Button scanCountButton = (Button) findViewById(R.id.scan_count);
        scanCountButton.setText(String.valueOf(scanCount));

        Button requestCountButton = (Button) findViewById(R.id.app_messages_count);
        requestCountButton.setText(String.valueOf(requestCount));

    }
    
    private void setupHelpButtons() {
        Button helpButton1 = (Button) findViewById(R.id.btn_help_home_my_store);
        helpButton1.setOnClickListener(new View.OnClickListener() {
            // The help fragment gets its title and help reference id as arguments and is shown
            // inside a FragmentHostDialog through the support fragment manager.
            @Override public void onClick(View v) {
                // Create Fragment Manager
                final FragmentManager fm = getSupportFragmentManager();

                // Create Fragment
                Fragment fragment = new HelpFragment();
                Bundle b = new Bundle();
                b.putString("title", "Help");
                b.putString("help-ref-id", "HELP-MSG-002");
                fragment.setArguments(b);

                FragmentHostDialog frameDialog = new FragmentHostDialog();
                frameDialog.setContent("Help", fragment);
                frameDialog.show(fm, "Help");
            }
        });
        
        Button helpButton2 = (Button) findViewById(R.id.btn_help_home_scanon_store);
        helpButton2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

    }

    
}
