// Stands in for the scan history item of the barcode scanner app the code carried (not served by
// any registry): a stored scan's result and the details added to it later.
package com.google.zxing.client.android.history;

import com.google.zxing.Result;

public final class b {

    private final Result result;
    private final String details;

    b(Result result, String details) {
        this.result = result;
        this.details = details;
    }

    public Result a() {
        return result;
    }

    public String e() {
        return details;
    }
}
