// Stands in for the scan history screen of the barcode scanner app the code carried (not served by
// any registry): the stored scans, newest first; a tap routes one again like a scan.
package com.google.zxing.client.android.history;

import android.app.ListActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.zxing.Result;
import com.google.zxing.client.android.b.i;
import com.talvazo.applite.android.entries.ActionOption;
import com.talvazo.applite.android.history.ScanResultHandler;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends ListActivity {

    private List<b> items;

    @Override
    protected void onResume() {
        super.onResume();
        items = new d(this).a((ActionOption) null);
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        List<String> rows = new ArrayList<>();
        for (b item : items) {
            rows.add(item.a().getText() + "\n" + format.format(new Date(item.a().getTimestamp())));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Result result = items.get(position).a();
        new ScanResultHandler(this).onScanResult(result, i.a(this, result), null, null);
    }
}
