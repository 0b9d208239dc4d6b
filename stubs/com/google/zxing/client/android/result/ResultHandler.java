// Stands in for the result handler of the barcode scanner app the code carried (not served by any
// registry): shows a scan's contents and type (parsed by zxing core) and acts on them through its
// buttons: open (or web search for plain text) and share.
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.Result;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.talvazo.applite.android.R;

public final class ResultHandler {

    private final Activity activity;
    private final Result result;
    private final ParsedResult parsed;

    ResultHandler(Activity activity, Result result) {
        this.activity = activity;
        this.result = result;
        this.parsed = ResultParser.parseResult(result);
    }

    public int getButtonCount() {
        // Two for every type, where the zxing handlers' button counts depend on the result type.
        return 2;
    }

    public int getButtonText(int index) {
        if (index == 0) {
            return viewUri() != null ? R.string.stub_button_open : R.string.stub_button_search;
        }
        return R.string.stub_button_share;
    }

    // The contents as shown: the code's own text, so that it parses back to the same type.
    public CharSequence getDisplayContents() {
        // Raw text in this stub, where the zxing handler shows the parsed result's display form
        // with carriage returns removed.
        return result.getText();
    }

    public void handleButtonPress(Integer index) {
        Intent intent;
        if (index == 0) {
            String uri = viewUri();
            intent = uri != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    : new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, result.getText());
        } else {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, result.getText());
            intent = Intent.createChooser(send, activity.getString(R.string.stub_button_share));
        }
        activity.startActivity(intent);
    }

    // The button pressed without the user (opening a web page), or null.
    public Integer getDefaultButtonID() {
        return parsed.getType() == ParsedResultType.URI ? 0 : null;
    }

    public ParsedResultType getType() {
        return parsed.getType();
    }

    // The contents as a URI another app opens, or null for plain contents.
    private String viewUri() {
        switch (parsed.getType()) {
            case URI: return ((URIParsedResult) parsed).getURI();
            case TEL: return ((TelParsedResult) parsed).getTelURI();
            case GEO: return ((GeoParsedResult) parsed).getGeoURI();
            case SMS: return ((SMSParsedResult) parsed).getSMSURI();
            case EMAIL_ADDRESS: return ((EmailAddressParsedResult) parsed).getMailtoURI();
            default: return null;
        }
    }
}
