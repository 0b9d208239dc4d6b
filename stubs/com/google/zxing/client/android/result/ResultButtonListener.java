// Stands in for the result button listener of the barcode scanner app the code carried (not served
// by any registry): a click presses the handler's button.
package com.google.zxing.client.android.result;

import android.view.View;

public final class ResultButtonListener implements View.OnClickListener {

    private final ResultHandler handler;
    private final int index;

    public ResultButtonListener(ResultHandler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        handler.handleButtonPress(index);
    }
}
