// Stands in for the result handler factory of the barcode scanner app the code carried (not served
// by any registry).
package com.google.zxing.client.android.b;

import android.app.Activity;

import com.google.zxing.Result;

public final class i {

    private i() {
    }

    public static h a(Activity activity, Result result) {
        return new h(activity, result);
    }
}
