// Stands in for the result handler factory of the barcode scanner app the code carried (not served
// by any registry).
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;

public final class ResultHandlerFactory {

    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(Activity activity, Result result) {
        // One handler for all types, where zxing picks a subclass per type.
        return new ResultHandler(activity, result);
    }
}
