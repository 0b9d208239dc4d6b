// Stands in for the camera scanner screen of the barcode scanner app the code carried (not served
// by any registry). The camera is a device, so the user types the code text and scans it: the text
// goes the way a decoded code goes, through ScanResultHandler.onScanResult with its result handler.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.talvazo.applite.android.R;
import com.talvazo.applite.android.history.ScanResultHandler;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.stub_capture);
        final EditText codeText = (EditText) findViewById(R.id.stub_capture_text);
        findViewById(R.id.stub_capture_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = codeText.getText().toString().trim();
                if (!text.isEmpty()) {
                    // The typed text is tagged QR_CODE whatever it holds, with no raw bytes or
                    // result points, where the zxing Android app decodes these from the camera.
                    Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
                    new ScanResultHandler(CaptureActivity.this)
                            .onScanResult(result, ResultHandlerFactory.makeResultHandler(CaptureActivity.this, result), null, null);
                }
            }
        });
    }
}
