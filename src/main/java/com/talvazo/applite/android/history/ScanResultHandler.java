/*
 * Routes scanned codes and links either to a stored action set, shown by an activity picked from
 * its layout design, or to a static code screen. It also wraps the action set store for saving,
 * replacing, querying and deleting sets. onScanResult is the hub: text that passes the allowed-URL
 * check is treated as an action set id, which is opened from the store, fetched and saved first
 * when online, or handed to launchLegacy; any other text goes to showStaticCode. openStaticCode
 * and openUri turn a string into a Result, reusing a history entry when one exists, and feed it to
 * onScanResult. The server methods queue Volley requests with a 10 s timeout and one retry and act
 * in their callbacks, and a single progressDialog field is shared by fetchActionSet and
 * downloadActionSets.
 */
package com.talvazo.applite.android.history;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.talvazo.applite.android.ActionsEditActivity;
import com.talvazo.applite.android.AppliteApplication;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.StaticCodeActivity;
import com.talvazo.applite.android.enums.AppStatus;
import com.talvazo.applite.android.enums.NavigationStyle;
import com.talvazo.applite.android.enums.Source;
import com.talvazo.applite.android.enums.Theme;
import com.talvazo.applite.android.entries.ActionSummary;
import com.talvazo.applite.android.entries.NamedEntry;
import com.talvazo.applite.android.listeners.ActionSetListener;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.templates.NoticeBoardActivity;
import com.talvazo.applite.android.templates.SimpleMenuActivity;
import com.talvazo.applite.android.templates.SingleScreenActivity;
import com.talvazo.applite.android.templates.SlidingTabsActivity;
import com.talvazo.applite.android.util.ActionJsonParser;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.AppUtils;
import com.talvazo.applite.android.util.ExtraHeadersRequest;
import com.talvazo.applite.android.util.UrlBuilder;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class ScanResultHandler {

    /**
     * Only metadata entries of these four types are copied into the static code screen's meta_data
     * text; all others are dropped.
     */
    private static final Collection<ResultMetadataType> DISPLAYABLE_HINTS = EnumSet.of(
            ResultMetadataType.ISSUE_NUMBER,
            ResultMetadataType.SUGGESTED_PRICE,
            ResultMetadataType.ERROR_CORRECTION_LEVEL,
            ResultMetadataType.POSSIBLE_COUNTRY);

    /**
     * Shared by fetchActionSet and downloadActionSets. Each callback dismisses whatever dialog the
     * field holds when it runs, and the field stays null until one of those methods has run.
     */
    ProgressDialog progressDialog;
    /**
     * Set only by the Activity constructor. openStaticCode, openUri and openActionSet with a URI
     * or LIVE_SCAN source use it directly, so they need it.
     */
    private Activity activity;
    // the given context, or the activity when there is one
    Context context;
    static final String TAG = ScanResultHandler.class.getSimpleName();

    private ActionSetStore actionSetManager;


    public ScanResultHandler(Activity activity) {
        this.activity = activity;
    }

    public ScanResultHandler(Context context) {
        this.context = context;
    }
    

    /**
     * Created on the first call with getContext() and then reused, so every store call on this
     * handler goes through one instance.
     */
    final ActionSetStore getActionSetManager() {
        if(actionSetManager == null)
            actionSetManager = new ActionSetStore(getContext());
        return actionSetManager;
    }

    /**
     * Prefers the activity and writes the choice back into the field, so later direct reads of
     * context see the same object.
     */
    final Context getContext() {
        context = activity != null ? activity : context;
        return context;
    }


    /**
     * barcode and message may be null, as openStaticCode and openUri pass them; the barcode is
     * used only on the static code screen.
     */
    public void onScanResult(Result rawResult, ResultHandler scanResultHandler,
                             Bitmap barcode, Message message) {
        // Handle the result
        CharSequence displayContents = scanResultHandler.getDisplayContents();
        String rawTxt = rawResult.getText();
        Long actionSetId = 0L;

        // Allowed URLs take the action set path and stay on it even when the id is unknown. Any
        // other text, including URLs that fail the check, goes to the static code screen.
        if(AppHelpers.isAllowedUrl(rawTxt, getContext())) {
            actionSetId = AppHelpers.parseLastSegmentId(rawTxt);
            boolean exists = getActionSetManager().existsActionSet(actionSetId);
            // The scan goes into history, as a static code's does.
            new HistoryManager(getContext()).addHistoryItem(rawResult, scanResultHandler, false);

            // A stored set opens at once. An unknown id is fetched, saved and then opened when the
            // network is up, and is otherwise passed to launchLegacy.
            if(exists) {
                openActionSet(actionSetId, Source.LIVE_SCAN);
            } else if(AppUtils.isNetworkAvailable(getContext())) {
                fetchActionSet(actionSetId, Source.LIVE_SCAN);
            } else {
                launchLegacy(actionSetId, Source.LIVE_SCAN);
            }
        } else {
            showStaticCode(rawResult, scanResultHandler, barcode, displayContents);
        }

    }


    /**
     * Expects the id to be in the store. The stored set's layout design and theme choose the
     * activity, and the id travels as the "extras-appliteid" extra.
     */
    public void openActionSet(Long actionSetId, Source source) {
        ActionSet actionSet = getActionSetManager().getActionSet(actionSetId);
        Intent intent = new Intent(getContext().getApplicationContext(),
                getActivityClass(actionSet.getLayoutDesign(), actionSet.getUiTheme()));
        intent.putExtra("extras-appliteid", actionSetId);

        getContext().startActivity(intent);

        // Scans and URIs close the activity that handled them once the set is started; links and
        // other sources leave it open.
        if(source == Source.URI || source == Source.LIVE_SCAN) {
            activity.finish();
        }

        if(source == Source.URI) {
        } else if(source == Source.LIVE_SCAN) {
        } else if(source == Source.APPLITE_CODE) {
        }
    }


    /**
     * Same as the two-argument form, but the calling activity is never finished.
     */
    public void openActionSet(Long actionSetId) {
        ActionSet actionSet = getActionSetManager().getActionSet(actionSetId);
        Intent intent = new Intent(getContext().getApplicationContext(),
                getActivityClass(actionSet.getLayoutDesign(), actionSet.getUiTheme()));
        intent.putExtra("extras-appliteid", actionSetId);

        getContext().startActivity(intent);
    }


    /**
     * Opens the applite an applite link names: the stored copy, else fetched from the server.
     */
    public void openActionSet(String link) {
        Long actionSetId = AppHelpers.parseLastSegmentId(link);
        if(hasActionSet(actionSetId)) {
            openActionSet(actionSetId, Source.APPLITE_LINK);
        } else {
            fetchActionSet(actionSetId, Source.APPLITE_LINK);
        }
    }


    public void saveActionSet(ActionSet actionSet) {
        getActionSetManager().saveActionSet(actionSet);
    }


    /**
     * Replaces the stored copy by first removing the set by its id and then saving the given one.
     */
    public void updateActionSet(ActionSet actionSet) {
        getActionSetManager().deleteActionSet(actionSet.getId());
        getActionSetManager().saveActionSet(actionSet);
    }


    /**
     * Reads through the store's tree lookup, while openActionSet uses the plain getActionSet
     * lookup.
     */
    public ActionSet getActionSet(Long actionSetId) {
        return getActionSetManager().getActionSetTree(actionSetId);
    }


    public List<ActionSet> getActionSets(NamedEntry categoryFilter) {
        return getActionSetManager().searchActionSets(categoryFilter);
    }


    public List<Action> getActions(ActionSummary actionSummary) {
        return getActionSetManager().findCalendarActions(actionSummary);
    }


    public void deleteActionSet(Long actionSetId) {
        getActionSetManager().deleteActionSet(actionSetId);
    }


    /**
     * Queries the scan endpoint with the QR URL built from the id. In the callback it parses the
     * reply, saves it, queues an INSTALLED event with the set's id and version, and opens the set
     * with the given source. Any exception from parsing, saving or opening shows a toast instead.
     */
    public void fetchActionSet(final Long actionSetId, final Source launchType) {
        String actionSetCode = AppHelpers.buildQrUrl(getContext(), actionSetId.toString(), false);
        String scanUrl = UrlBuilder.scanTextUrl(getContext(), actionSetCode);

        ExtraHeadersRequest request = new ExtraHeadersRequest(Request.Method.GET, scanUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // parse contents and save actionset
                    ActionSet actionSet = ActionJsonParser.parseActionSet(response);

                    getActionSetManager().saveActionSet(actionSet);
                    AppliteApplication.getInstance().getJobManager().addJobInBackground(new ActionEventLogger(
                            actionSet.getId(), actionSet.getVersion(), AppStatus.INSTALLED));

                    openActionSet(actionSetId, launchType);
                } catch (Exception e) {
                    Log.d(TAG, "Exception saving history.", e);
                    Toast.makeText(getContext().getApplicationContext(), "No applite definition available.", Toast.LENGTH_LONG).show();
                }

                // The dialog is dismissed whether or not the set was saved.
                if(progressDialog != null) progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog != null) progressDialog.dismiss();
                Toast.makeText(getContext().getApplicationContext(), "Unable to reach SCANON Server.", Toast.LENGTH_LONG).show();
            }
        }, AppHelpers.buildRequestParams(getContext(), true));
        request.setShouldCache(false);
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1f);
        request.setRetryPolicy(policy);
        AppliteApplication.getInstance().getRequestQueue().add(request);
        // The dialog is shown only after the request is queued, and either callback closes it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getResources().getString(R.string.prog_dialog_fetch));
        progressDialog.show();
    }


    public void downloadActionSetById(final ActionSetListener listener, final Long actionSetId, Source caller) {
        // The parsed set goes to the listener without being saved. On a failure a toast tells the
        // user.
        String actionSetUrl = UrlBuilder.actionSetUrl(getContext(), actionSetId, null);
        ExtraHeadersRequest request = new ExtraHeadersRequest(Request.Method.GET, actionSetUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // parse contents and pass the actionset on
                    ActionSet actionSet = ActionJsonParser.parseActionSet(response);
                    listener.onActionSetSelected(actionSet);
                } catch (Exception e) {
                    Log.d(TAG, "Exception saving history.", e);
                    Toast.makeText(getContext().getApplicationContext(), "No applite definition available.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reads the context field directly. getContext() already ran while this request
                // was being built, so the field holds the resolved context.
                Toast.makeText(context, "Unable to reach Applite Store. Please try again later.",
                        Toast.LENGTH_LONG).show();
            }
        }, AppHelpers.buildRequestParams(getContext(), true));
        request.setShouldCache(false);
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1f);
        request.setRetryPolicy(policy);
        AppliteApplication.getInstance().getRequestQueue().add(request);
    }


    /**
     * Does nothing when offline. It sends the stored set's updated time and treats a null or empty
     * reply as "no update". A parsed set replaces the stored copy and is then passed to the
     * listener. Parse and store exceptions are ignored and network errors are only logged, so in
     * those cases the caller keeps the old set.
     */
    public void checkForUpdates(final ActionSet actionSet, final ActionSetListener listener) {

        if(AppUtils.isNetworkAvailable(getContext())) {
            String actionSetUrl = UrlBuilder.actionSetUrl(getContext(), actionSet.getId(),
                    actionSet.getUpdatedDate().getTime());
            ExtraHeadersRequest request = new ExtraHeadersRequest(Request.Method.GET, actionSetUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !response.isEmpty()) {
                            // parse contents and save actionset
                            ActionSet updatedActionSet = ActionJsonParser.parseActionSet(response);
                            if (updatedActionSet != null) {
                                updateActionSet(updatedActionSet);
                                listener.onActionSetSelected(updatedActionSet);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Unexpected error occured, fetching Applite updates", error);
                }
            }, AppHelpers.buildRequestParams(getContext(), true));
            request.setShouldCache(false);
            int socketTimeout = 10000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    1, 1f);
            request.setRetryPolicy(policy);
            AppliteApplication.getInstance().getRequestQueue().add(request);
        }
    }


    /**
     * Looks up the QR URL built from the contents in history. A stored Result is reused; otherwise
     * a new QR_CODE Result with no raw bytes or points is made from the URL.
     */
    public void openStaticCode(String contents) {
        String trimmedContents = AppHelpers.buildQrUrl(getContext(), contents, true);

        HistoryManager manager = new HistoryManager(getContext());
        HistoryItem fromUrl = manager.findHistoryItem(trimmedContents);
        Result existingRawResult = fromUrl != null ? fromUrl.getResult() : null;

        if (fromUrl == null || existingRawResult == null) {
            existingRawResult = new Result(trimmedContents, null, null, BarcodeFormat.QR_CODE);
        }

        // Needs the Activity constructor. Routed as a scan is.
        onScanResult(existingRawResult, ResultHandlerFactory.makeResultHandler(activity, existingRawResult), null, null);
    }

    private void launchLegacy(final Long actionSetId, final Source source) {
        return;
    }


    public boolean hasActionSet(Long actionSetId) {
        return getActionSetManager().existsActionSet(actionSetId);
    }


    /**
     * The protocol-less text is the history key. A known entry's Result is reused; otherwise a new
     * QR_CODE Result is built from that text.
     */
    public void openUri(String url) {
        String trimmedContents = AppHelpers.stripProtocol(url);



        HistoryManager manager = new HistoryManager(getContext());
        HistoryItem fromUrl = manager.findHistoryItem(trimmedContents);
        Result existingRawResult = fromUrl != null ? fromUrl.getResult() : null;

        if (fromUrl == null || existingRawResult == null) {
            existingRawResult = new Result(trimmedContents, null, null, BarcodeFormat.QR_CODE);
        }

        // Routed as a scan is.
        onScanResult(existingRawResult, ResultHandlerFactory.makeResultHandler(activity, existingRawResult), null, null);
    }


    /**
     * When offline it only shows a toast. When online it fetches the user's sets and hands the
     * raw, unparsed reply to ActionsEditActivity as the "response" extra.
     */
    public void downloadActionSets() {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext().getApplicationContext(), "Please switch on your network and try again", Toast.LENGTH_LONG).show();
        } else {
            String recentActionSetsUrl = UrlBuilder.userActionSetUrl(getContext());

            ExtraHeadersRequest request = new ExtraHeadersRequest(Request.Method.GET, recentActionSetsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Intent intent = new Intent(getContext().getApplicationContext(),
                            ActionsEditActivity.class);
                    intent.putExtra("response", response);

                    getContext().startActivity(intent);

                    if(progressDialog != null) progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(progressDialog != null) progressDialog.dismiss();
                    Toast.makeText(getContext().getApplicationContext(), "Unable to reach SCANON Server.", Toast.LENGTH_LONG).show();
                }
            }, AppHelpers.buildRequestParams(getContext(), true));
            request.setShouldCache(false);
            int socketTimeout = 10000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    1, 1f);
            request.setRetryPolicy(policy);
            AppliteApplication.getInstance().getRequestQueue().add(request);
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getContext().getResources().getString(R.string.prog_dialog_fetch));
            progressDialog.show();
        }
    }


    public void showStaticCode(Result rawResult, ResultHandler scanResultHandler,
                               Bitmap barcode, CharSequence displayContents) {



        // Each displayable metadata value goes on its own line and the final newline is cut. For
        // example, the values 5 and L give "5", newline, "L", newline, which is trimmed to "5",
        // newline, "L".
        StringBuilder metadataText = new StringBuilder(20);

        Intent intent = new Intent(getContext(), StaticCodeActivity.class);

        Map<ResultMetadataType,Object> metadata = rawResult.getResultMetadata();
        if (metadata != null) {
            for (Map.Entry<ResultMetadataType, Object> entry : metadata.entrySet()) {
                if (DISPLAYABLE_HINTS.contains(entry.getKey())) {
                    metadataText.append(entry.getValue()).append('\n');
                }
            }
            if (metadataText.length() > 0) {
                metadataText.setLength(metadataText.length() - 1);
            }
        }
        final DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

        String barcodeFormat = rawResult.getBarcodeFormat().toString();
        // A null handler labels the content as URL.
        String contentType = scanResultHandler == null ?
                "URL" : scanResultHandler.getType().toString();
        String formattedTime = formatter.format(new Date(rawResult.getTimestamp()));
        String formattedMetadata = metadataText.toString();

        intent.putExtra("format", barcodeFormat);
        intent.putExtra("content_type", contentType);
        // displayContents must not be null, since toString is called on it.
        intent.putExtra("content_text", displayContents.toString());
        intent.putExtra("time_stamp", formattedTime);
        intent.putExtra("meta_data", formattedMetadata);
        intent.putExtra("bit_map", barcode);

        getContext().startActivity(intent);

        // Also add this to the history
        HistoryManager manager = new HistoryManager(getContext());
        // The item is added to history only after the screen starts. Scans on the action set path
        // were already added in onScanResult, so a scan routed through onScanResult is recorded
        // once.
        manager.addHistoryItem(rawResult, scanResultHandler, false);
    }


    /**
     * NEWS_BOARD maps to NoticeBoardActivity, SIMPLE_MENU to SimpleMenuActivity and SLIDING_TABS
     * to SlidingTabsActivity. CONTEXT_MENU, SINGLE_SCREEN, null and any other value map to
     * SingleScreenActivity.
     */
    public static Class getActivityClass(NavigationStyle layoutDesign, Theme uiTheme) {
        Class activityClass = null;

        if(layoutDesign == NavigationStyle.NEWS_BOARD) {
            activityClass = NoticeBoardActivity.class;
        } else if(layoutDesign == NavigationStyle.CONTEXT_MENU) {
            activityClass = SingleScreenActivity.class;
        } else if(layoutDesign == NavigationStyle.SIMPLE_MENU) {
            activityClass = SimpleMenuActivity.class;
        } else if(layoutDesign == NavigationStyle.SINGLE_SCREEN) {
            activityClass = SingleScreenActivity.class;
        } else if(layoutDesign == NavigationStyle.SLIDING_TABS) {
            activityClass = SlidingTabsActivity.class;
        } else {
            activityClass = SingleScreenActivity.class;
        }

        return activityClass;
    }

}
