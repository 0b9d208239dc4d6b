// Stands in for the result button listener of the barcode scanner app the code carried (not served
// by any registry): a click presses the handler's button.
package com.google.zxing.client.android.b;

import android.view.View;

public final class g implements View.OnClickListener {

    private final h handler;
    private final int index;

    public g(h handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        handler.b(index);
    }
}
