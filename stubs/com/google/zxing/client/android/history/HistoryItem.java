// Stands in for the scan history item of the barcode scanner app the code carried (not served by
// any registry): a stored scan's result and the details added to it later.
package com.google.zxing.client.android.history;

import com.google.zxing.Result;

public final class HistoryItem {

    private final Result result;
    private final String details;

    HistoryItem(Result result, String details) {
        this.result = result;
        this.details = details;
    }

    public Result getResult() {
        return result;
    }

    public String getDetails() {
        return details;
    }
}
