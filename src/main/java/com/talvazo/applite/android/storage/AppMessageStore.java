/*
 * Keeps app messages in the "app_message" table and answers searches and received-message counts
 * over it. A message enters through insertMessage with status RECEIVED and the current time, and
 * updateMessageStatus later replaces that status with caller-given text. The counting methods
 * consider only rows whose status is exactly RECEIVED, and the per-set count joins against the
 * "applite" table written by ActionSetStore. Each method opens its own DBHelper and closes cursor
 * and database in a finally block.
 */
package com.talvazo.applite.android.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.zxing.client.android.history.DBHelper;
import com.talvazo.applite.android.entries.IdValueEntry;
import com.talvazo.applite.android.model.AppMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppMessageStore {


    private static final String TAG = AppMessageStore.class.getSimpleName();
    /**
     * Columns read by name when searchMessages builds each AppMessage.
     */
    private static final String[] COLUMNS = new String[]{
            "id",
            "servermessageid",
            "applite_id",
            "title",
            "applite_title",
            "content",
            "contentformat",
            "status",
            "timestamp"
    };

    private static final String[] ID_COLUMN = new String[]{
            "id",

    };

    /**
     * Closes the cursor before the database; both may be null, as the insert, update and delete
     * methods pass no cursor.
     */
    private static void closeAll(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }


    private final Context context;


    public AppMessageStore(Context context) {
        this.context = context;
    }


    /**
     * Filters messages by text in title or content, by status substring and optionally by action
     * set, newest first and at most 100. A null name or status becomes an empty pattern "%%" that
     * matches every non-null value. Because status is matched with LIKE, "READ" also matches any
     * status text containing it.
     */
    public List<AppMessage> searchMessages(IdValueEntry search) {
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<AppMessage> messages = new ArrayList<>();
        String name;
        if (search.getName() == null) {
            name = "";
        } else {
            name = search.getName();
        }
        String status;
        if (search.getValue() == null) {
            status = "";
        } else {
            status = search.getValue();
        }

        try {
            db = dbHelper.getReadableDatabase();
            String actionSetId = "";
            // Only an id above zero restricts the search; 0 or a negative id leaves actionSetId
            // empty, which selects the query over all sets below.
            if (search.getId() > 0) {
                actionSetId = String.valueOf(search.getId());
            }
            // Without an action set id, messages of all action sets are searched.
            if (actionSetId.trim().equals("")) {
                cursor = db.query("app_message", COLUMNS, "(title LIKE ? OR content LIKE ?) AND status LIKE ?", new String[]{"%" + name + "%", "%" + name + "%", "%" + status + "%"}, null, null, "timestamp DESC", String.valueOf(100));

            } else {
                cursor = db.query("app_message", COLUMNS, "(title LIKE ? OR content LIKE ?) AND applite_id= ? AND status LIKE ?", new String[]{"%" + name + "%", "%" + name + "%", actionSetId, "%" + status + "%"}, null, null, "timestamp DESC", String.valueOf(100));
            }

            while (cursor.moveToNext()) {
                long messageId = cursor.getLong(cursor.getColumnIndex("id"));
                long serverMessageId = cursor.getLong(cursor.getColumnIndex("servermessageid"));
                long messageActionSetId = cursor.getLong(cursor.getColumnIndex("applite_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String actionSetTitle = cursor.getString(cursor.getColumnIndex("applite_title"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String format = cursor.getString(cursor.getColumnIndex("contentformat"));
                String messageStatus = cursor.getString(cursor.getColumnIndex("status"));
                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

                AppMessage message = new AppMessage(messageId, serverMessageId, messageActionSetId, title, actionSetTitle, content, format, messageStatus, timestamp);
                messages.add(message);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error fetching messages", e);
        } finally {
            closeAll(cursor, db);
        }

        return messages;
    }

    /**
     * The status is always set to RECEIVED and the timestamp to the current epoch milliseconds,
     * whatever the message holds; "id" is left out so the database assigns it.
     */
    public void insertMessage(AppMessage message) {

        ContentValues values = new ContentValues();
        values.put("servermessageid", message.getServerMessageId());
        values.put("applite_id", message.getActionSetId());
        values.put("title", message.getTitle());
        values.put("applite_title", message.getActionSetTitle());
        values.put("content", message.getContent());
        values.put("contentformat", message.getContentFormat());
        values.put("status", "RECEIVED");
        values.put("timestamp", System.currentTimeMillis());
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // "timestamp" is the null-column hack, needed only for an empty ContentValues, which
            // never happens here.
            db.insert("app_message", "timestamp", values);
        } finally {
            closeAll(null, db);
        }

    }

    /**
     * Updates by the local "id", not servermessageid; an unknown id changes no rows. Once set to
     * anything but RECEIVED, the message drops out of all counts.
     */
    public void updateMessageStatus(long messageId, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.update("app_message", values, "id=?", new String[]{String.valueOf(messageId)});
        } finally {
            closeAll(null, db);
        }
    }

    public void deleteMessage(Long messageId) {
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("app_message", "id = ?", new String[]{messageId.toString()});
        } finally {
            closeAll(null, db);
        }

    }

    public void deleteAllMessages() {
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("app_message", null, null);
        } finally {
            closeAll(null, db);
        }
    }

    // Maps each stored action set id to its number of received messages.
    public HashMap<Long, Long> countReceivedByApplite() {

        Cursor cursor = null;
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        HashMap<Long, Long> counts = new HashMap<>();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The JOIN drops messages whose applite_id has no stored action set, and sets without
            // received messages get no map entry: two received messages for set 5 and none for set
            // 6 give {5=2}.
            cursor = db.rawQuery("SELECT COUNT(*) AS msg_count, am.applite_id FROM app_message am " +
                    "JOIN applite app ON am.applite_id = app.applite_id WHERE am.status = 'RECEIVED' " +
                    "GROUP BY am.applite_id", null);

            while (cursor.moveToNext()) {
                Long actionSetId = cursor.getLong(cursor.getColumnIndex("applite_id"));
                Long count = cursor.getLong(cursor.getColumnIndex("msg_count"));
                counts.put(actionSetId, count);
            }

        } finally {
            closeAll(cursor, db);
        }

        return counts;
    }


    public long countAllReceivedMessages() {

        // 0 is the sentinel that countReceivedMessages reads as all action sets.
        return countReceivedMessages(0L);
    }

    // An actionSetId of 0 counts the received messages of all action sets.
    public long countReceivedMessages(long actionSetId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        String count = null;
        long result = 0;

        try {
            db = dbHelper.getReadableDatabase();
            if (actionSetId == 0) {
                cursor = db.rawQuery("SELECT COUNT(*) AS msg_count FROM app_message am " +
                        "WHERE am.status = 'RECEIVED'", null);
            } else {
                cursor = db.rawQuery("SELECT COUNT(*) AS msg_count FROM app_message am " +
                        "WHERE am.status = 'RECEIVED' AND am.applite_id = " + actionSetId, null);
            }

            // COUNT(*) returns one row, so the loop reads a single value, read as text and parsed:
            // three received messages give "3" and then 3.
            while (cursor.moveToNext()) {
                count = cursor.getString(cursor.getColumnIndex("msg_count"));
            }
            // count stays null only if the query returned no row, in which case 0 is returned.
            if (count == null) {
                return result;
            } else {
                result = Long.parseLong(count);
            }
            return result;

        } finally {
            closeAll(cursor, db);
        }
    }
}
