// Stands in for the scan history manager of the barcode scanner app the code carried (not served by
// any registry): scans kept in DBHelper's history table, newest first.
package com.google.zxing.client.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;
import com.talvazo.applite.android.entries.ActionOption;

import java.util.ArrayList;
import java.util.List;

import static com.google.zxing.client.android.history.DBHelper.*;

public final class HistoryManager {

    /**
     * Lower than the 2000 items the zxing Android app keeps.
     */
    private static final int MAX_ITEMS = 500;
    private static final String[] COLUMNS = {TEXT_COL, FORMAT_COL, TIMESTAMP_COL, DETAILS_COL};

    private final Context context;

    public HistoryManager(Context context) {
        this.context = context;
    }

    /**
     * Adds a scan. The handler (may be null) is not needed: the text is what the history shows.
     * With replace, earlier entries of the same text are dropped first.
     */
    public void addHistoryItem(Result result, ResultHandler handler, boolean replace) {
        // Ignores the handler, so every scan is stored, where the zxing Android app skips secure
        // contents and stores the handler's display text.
        ContentValues values = new ContentValues();
        values.put(TEXT_COL, result.getText());
        values.put(FORMAT_COL, result.getBarcodeFormat().toString());
        values.put(TIMESTAMP_COL, result.getTimestamp());
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        try {
            if (replace) {
                db.delete(TABLE_HISTORY, TEXT_COL + " = ?", new String[]{result.getText()});
            }
            db.insert(TABLE_HISTORY, null, values);
        } finally {
            db.close();
        }
    }

    // Puts the details on the newest entry of this text.
    public void addHistoryItemDetails(String text, String details) {
        ContentValues values = new ContentValues();
        // Overwrites any earlier details, where the zxing Android app appends new details to the
        // old ones.
        values.put(DETAILS_COL, details);
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        try {
            db.update(TABLE_HISTORY, values, ID_COL + " = (SELECT MAX(" + ID_COL + ") FROM " + TABLE_HISTORY
                    + " WHERE " + TEXT_COL + " = ?)", new String[]{text});
        } finally {
            db.close();
        }
    }

    // The newest entry of this text, or null.
    public HistoryItem findHistoryItem(String text) {
        List<HistoryItem> items = query(TEXT_COL + " = ?", new String[]{text}, "1");
        return items.isEmpty() ? null : items.get(0);
    }

    // All entries, or with an option those whose text holds its name.
    public List<HistoryItem> buildHistoryItems(ActionOption option) {
        if (option == null || option.getName().isEmpty()) {
            return query(null, null, null);
        }
        String like = "%" + option.getName() + "%";
        return query(TEXT_COL + " LIKE ?", new String[]{like}, null);
    }

    // Keeps the newest MAX_ITEMS entries.
    public void trimHistory() {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        try {
            db.delete(TABLE_HISTORY, ID_COL + " NOT IN (SELECT " + ID_COL + " FROM " + TABLE_HISTORY
                    + " ORDER BY " + ID_COL + " DESC LIMIT ?)", new String[]{String.valueOf(MAX_ITEMS)});
        } finally {
            db.close();
        }
    }

    private List<HistoryItem> query(String where, String[] args, String limit) {
        List<HistoryItem> items = new ArrayList<>();
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_HISTORY, COLUMNS, where, args, null, null, ID_COL + " DESC", limit);
            while (cursor.moveToNext()) {
                Result result = new Result(cursor.getString(0), null, null,
                        BarcodeFormat.valueOf(cursor.getString(1)), cursor.getLong(2));
                items.add(new HistoryItem(result, cursor.getString(3)));
            }
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return items;
    }
}
