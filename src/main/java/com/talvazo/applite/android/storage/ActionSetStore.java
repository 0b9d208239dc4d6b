/*
 * Persists action sets and their action trees in the local SQLite database reached through
 * DBHelper, and reads them back as model objects. Writing starts at saveActionSet, which upserts
 * the "applite" row and then walks each related action depth-first, upserting every action into
 * the "action" table with its parent's id and the owning action set id. Reading works one level at
 * a time: getActionSetTree loads the set with only its top-level actions (parent_id IS NULL), and
 * getActionTree loads one action with its direct children. Each public method opens its own helper
 * and database and closes both in a finally block, so no connection or cursor is shared between
 * calls. Rows are matched by applite_id and action_id, never by the "id" column.
 */
package com.talvazo.applite.android.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.zxing.client.android.history.DBHelper;
import com.talvazo.applite.android.enums.AccessLevel;
import com.talvazo.applite.android.enums.ActionType;
import com.talvazo.applite.android.enums.AuthType;
import com.talvazo.applite.android.enums.Category;
import com.talvazo.applite.android.enums.NavigationStyle;
import com.talvazo.applite.android.enums.Theme;
import com.talvazo.applite.android.entries.ActionSummary;
import com.talvazo.applite.android.entries.NamedEntry;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.model.ActionSetAction;
import com.talvazo.applite.android.util.ActionJsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ActionSetStore {

    private static final String TAG = ActionSetStore.class.getSimpleName();

    /**
     * Single-column projections for the existence checks; COUNT_COLUMN makes the query return one
     * row whose column 0 holds the number of matches.
     */
    private static final String[] APPLITE_ID_COLUMN = new String[]{"applite_id"};
    private static final String[] ACTION_ID_COLUMN = new String[]{"action_id"};
    private static final String[] COUNT_COLUMN = new String[]{"COUNT(1)"};
    /**
     * Projection used by every query whose rows go through toActionSet, which looks columns up by
     * name, so each column it reads must be listed here.
     */
    private static final String[] APPLITE_COLUMNS = new String[]{
            "id",
            "applite_id",
            "title",
            "store_title",
            "description",
            "version",
            "layout_design",
            "theme",
            "category",
            "labels",
            "logo_url",
            "background_url",
            "shared_pref",
            "security_pref",
            "organization_id",
            "created_date",
            "updated_date",
            "settings",
            "datasource"
    };

    /**
     * Projection used by every query whose rows go through toAction, which looks columns up by
     * name, so each column it reads must be listed here.
     */
    private static final String[] ACTION_COLUMNS = new String[]{
            "id",
            "action_id",
            "parent_id",
            "applite_id",
            "title",
            "description",
            "type",
            "data",
            "logo_url",
            "background_url",
            "shared_pref",
            "security_pref",
            "created_date",
            "updated_date",
            "settings",
            "list_index"

    };


    private final Context context;

    /**
     * Closes the cursor before the database. Either may be null: the delete methods pass no
     * cursor, and a query that throws leaves the cursor unassigned.
     */
    private static void closeAll(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    public ActionSetStore(Context context) {
        this.context = context;
    }


    /**
     * Upserts the set row first, then stores each related action as a top-level node (null parent)
     * under actionset.getId(). A null relation list, null relation or relation without an action
     * is skipped.
     */
    public void saveActionSet(ActionSet actionset) {
        upsertActionSet(actionset);
        if (actionset.getActionRelations() != null) {
            for (ActionSetAction sa : actionset.getActionRelations()) {
                if (sa != null && sa.getAction() != null) {
                    saveActionTree(sa.getAction(), null, actionset.getId());
                }
            }
        }
    }

    // Stores the action and, recursively, all of its children.
    private void saveActionTree(Action a, Long parentId, Long appliteId) {
        // Recursion into the children happens even when upsertAction skips this action as
        // inactive, so those children are still written with this action's id as their parent.
        upsertAction(a, parentId, appliteId);
        if (a.getChildren() != null && a.getChildren().size() != 0) {
            for (int i = 0; i < a.getChildren().size(); i++) {
                Action ch = a.getChildren().get(i);
                // Children get this action's id as parent while the set id passes down unchanged:
                // for set 7 with root action 10 and child 11, row 10 gets parent null and row 11
                // gets parent 10, both with applite_id 7.
                saveActionTree(ch, a.getId(), appliteId);
            }
        }
    }


    /**
     * Looks for at most one row with this applite_id and returns true on the first row found,
     * false when the cursor is empty. appliteId must be non-null because toString is called on it.
     */
    public boolean existsActionSet(Long appliteId) {


        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;


        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("applite", APPLITE_ID_COLUMN, "applite_id=?", new String[]{appliteId.toString()}, null, null, null, "1");
            while (cursor.moveToNext()) {
                Long storedId = cursor.getLong(cursor.getColumnIndex("applite_id"));
                if (storedId == null) {
                    return false;
                }
                return true;
            }
            return false;
        } finally {
            closeAll(cursor, db);
        }

    }


    /**
     * Builds all values before opening the database, so a null enum, date or id on the set throws
     * NullPointerException without touching storage. An existing row is updated in place,
     * otherwise a new one is inserted.
     */
    public void upsertActionSet(ActionSet a) {
        ContentValues values = new ContentValues();
        values.put("applite_id", a.getId());
        values.put("title", a.getTitle());
        values.put("store_title", a.getAppDisplayTitle());
        values.put("description", a.getDescription());
        values.put("version", a.getVersion());
        // Enums are stored as their toString text and turned back with valueOf in toActionSet and
        // getActionSetStyle, so that text must equal the constant's name.
        values.put("layout_design", a.getLayoutDesign().toString());
        values.put("theme", a.getUiTheme().toString());
        values.put("category", a.getBusinessCategory().toString());
        values.put("labels", a.getLabel());
        values.put("logo_url", a.getLogoUrl());
        values.put("background_url", a.getBackgroundUrl());
        values.put("shared_pref", a.getSharedPreference().toString());
        values.put("security_pref", a.getSecurityPreference().toString());
        // Dates are stored as epoch milliseconds and rebuilt with new Date(long) when read.
        values.put("created_date", a.getCreatedDate().getTime());
        values.put("updated_date", a.getUpdatedDate().getTime());


        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query("applite", APPLITE_ID_COLUMN, "applite_id=?", new String[]{a.getId().toString()}, null, null, null, "1");
            Long id;
            while (cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex("applite_id"));
                if (id != null) {
                    // The first matching row triggers an update and return; the finally block
                    // still closes the cursor and database.
                    db.update("applite", values, "applite_id = ?", new String[]{a.getId().toString()});
                    return;
                }


            }
            // The second argument is the null-column hack, which SQLite needs only for an empty
            // ContentValues; values always holds keys here.
            db.insert("applite", "description", values);
        } finally {
            closeAll(cursor, db);
        }
    }

    // Inactive actions are not stored.
    public void upsertAction(Action act, Long parentId, Long appliteId) {
        if (act.isActive()) {

            ContentValues values = new ContentValues();
            values.put("action_id", act.getId());
            // A null parentId marks a top-level action, which is how getActionSetTree selects the
            // roots of a set.
            values.put("parent_id", parentId);
            values.put("applite_id", appliteId);
            values.put("title", act.getTitle());
            values.put("description", act.getDescription());
            values.put("type", act.getType().toString());
            // The action data goes in as JSON text and toAction parses it back with
            // ActionJsonParser.parseActionData.
            values.put("data", ActionJsonParser.toJson(act.getData()));
            values.put("created_date", act.getCreatedDate().getTime());
            values.put("updated_date", act.getUpdatedDate().getTime());
            values.put("list_index", act.getListIndex());

            SQLiteOpenHelper dbHelper = new DBHelper(context);
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                // The match is on action_id alone, so an action id already stored under another
                // set is updated in place and its applite_id and parent_id are overwritten with
                // the new ones.
                cursor = db.query("action", ACTION_ID_COLUMN, "action_id = ?", new String[]{act.getId().toString()}, null, null, null, "1");
                Long id;
                while (cursor.moveToNext()) {
                    id = cursor.getLong(cursor.getColumnIndex("action_id"));
                    if (id != null) {
                        db.update("action", values, "action_id = ?", new String[]{act.getId().toString()});
                        return;
                    }
                }
                db.insert("action", "description", values);
            } finally {
                closeAll(cursor, db);
            }
        }
    }

    /**
     * Returns the first row with this applite_id mapped through toActionSet, or null when there is
     * none; the set comes back without its action relations.
     */
    public ActionSet getActionSet(Long appliteId) {

        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;


        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("applite", APPLITE_COLUMNS, "applite_id = ?", new String[]{appliteId.toString()}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    return toActionSet(cursor);
                }
            }
            return null;
        } finally {
            closeAll(cursor, db);
        }

    }

    // Loads only the layout design and theme of the action set.
    public ActionSet getActionSetStyle(Long appliteId) {

        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Only two columns are selected, so toActionSet can't be used; every other field of
            // the returned ActionSet keeps what its no-argument constructor gives it. valueOf
            // throws if the stored text is not a constant name.
            cursor = db.query("applite", new String[]{"layout_design", "theme"}, "applite_id = ?", new String[]{appliteId.toString()}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String layoutDesign = cursor.getString(cursor.getColumnIndex("layout_design"));
                    String theme = cursor.getString(cursor.getColumnIndex("theme"));
                    ActionSet actionSet = new ActionSet();
                    actionSet.setLayoutDesign(NavigationStyle.valueOf(layoutDesign));
                    actionSet.setUiTheme(Theme.valueOf(theme));
                    return actionSet;
                }
            }
            return null;
        } finally {
            closeAll(cursor, db);
        }


    }

    // Loads the action set together with its top-level actions.
    public ActionSet getActionSetTree(Long appliteId) {
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ActionSet actionSet = null;


        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("applite", APPLITE_COLUMNS, "applite_id = ?", new String[]{appliteId.toString()}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    actionSet = toActionSet(cursor);
                    break;
                }

            }
            // The first cursor is closed here because the variable is reused below and the finally
            // block only closes the last cursor assigned to it.
            cursor.close();
            // No ORDER BY is given, so the relations are added in whatever order SQLite returns
            // the rows; list_index is read into each Action but not used for sorting.
            cursor = db.query("action", ACTION_COLUMNS, "applite_id = ? AND parent_id IS NULL", new String[]{appliteId.toString()}, null, null, null);
            // When no set row was found, actionSet stays null, no action rows are read and null is
            // returned.
            while (actionSet != null && cursor.moveToNext()) {
                Action a = toAction(cursor);
                ActionSetAction sa = new ActionSetAction();
                sa.setAction(a);
                actionSet.addActionRelations(sa);
            }
            return actionSet;
        } finally {
            closeAll(cursor, db);
        }
    }

    // Loads the action together with its direct children.
    public Action getActionTree(Long actionId) {
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Action a;
        try {
            db = dbHelper.getReadableDatabase();
            // getAction opens and closes its own helper and database; db here serves only the
            // child query.
            a = getAction(actionId);
            if (a != null) {
                // Children are selected only by parent_id, one level deep; grandchildren stay
                // unloaded until getActionTree is called for the child. If the action was not
                // found, this query never runs and the cursor stays null.
                cursor = db.query("action", ACTION_COLUMNS, "parent_id = ?", new String[]{actionId.toString()}, null, null, null);
                List<Action> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    list.add(toAction(cursor));
                }
                // The children list is replaced, and is empty rather than null when the action has
                // no stored children.
                a.setChildren(list);
            }
            return a;
        } finally {
            closeAll(cursor, db);
        }

    }


    /**
     * Returns the calendar-type actions of calendar.getId()'s set whose title contains
     * calendar.getName().
     */
    public List<Action> findCalendarActions(ActionSummary calendar) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            Long appliteId = calendar.getId();
            String name = calendar.getName();
            if (name == null) {
                name = "";
            }

            // The name is wrapped as "%name%", so "Gym" matches any title containing it,
            // case-insensitively for ASCII under SQLite's default LIKE; a null name becomes "%%",
            // which matches every non-null title. A '%' or '_' inside the name acts as a wildcard.
            cursor = db.query("action", ACTION_COLUMNS, "applite_id = ? AND title LIKE ? AND type = ? ", new String[]{appliteId.toString(), "%" + name + "%", ActionType.CALENDAR.toString()}, null, null, null);
            List<Action> actionList = new ArrayList<>();
            while (cursor.moveToNext()) {
                actionList.add(toAction(cursor));
            }
            return actionList;
        } finally {
            closeAll(cursor, db);
        }
    }


    /**
     * Returns the first row with this action_id mapped through toAction, or null; the result
     * carries no children.
     */
    public Action getAction(Long actionId) {
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("action", ACTION_COLUMNS, "action_id = ?", new String[]{actionId.toString()}, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    return toAction(cursor);
                }

            }
            return null;
        } finally {
            closeAll(cursor, db);
        }
    }


    /**
     * Matches the search text against both title and store_title, sorted by title and capped at
     * 100 rows. A null name becomes an empty pattern, so up to 100 sets are returned regardless of
     * title.
     */
    public List<ActionSet> searchActionSets(NamedEntry search) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        List<ActionSet> list = new ArrayList<>();
        String name;
        if (search.getName() == null) {
            name = "";
        } else {
            name = search.getName();
        }
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("applite", APPLITE_COLUMNS, "(title LIKE ? OR store_title LIKE ? )", new String[]{"%" + name + "%", "%" + name + "%"}, null, null, "title ASC", String.valueOf(100));
            while (cursor.moveToNext()) {
                list.add(toActionSet(cursor));
            }
        } finally {
            closeAll(cursor, db);
        }
        return list;

    }

    /**
     * Maps the current cursor row to an ActionSet; the cursor must already be positioned on a row
     * and include the APPLITE_COLUMNS names.
     */
    private ActionSet toActionSet(Cursor cursor) {

        Long appliteId = cursor.getLong(cursor.getColumnIndex("applite_id"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String storeDisplayTitle = cursor.getString(cursor.getColumnIndex("store_title"));
        String description = cursor.getString(cursor.getColumnIndex("description"));
        Integer version = cursor.getInt(cursor.getColumnIndex("version"));
        String layoutDesign = cursor.getString(cursor.getColumnIndex("layout_design"));
        String theme = cursor.getString(cursor.getColumnIndex("theme"));
        String category = cursor.getString(cursor.getColumnIndex("category"));
        String label = cursor.getString(cursor.getColumnIndex("labels"));
        String logoUrl = cursor.getString(cursor.getColumnIndex("logo_url"));
        String backgroundUrl = cursor.getString(cursor.getColumnIndex("background_url"));
        String sharedPreference = cursor.getString(cursor.getColumnIndex("shared_pref"));
        String securityPreference = cursor.getString(cursor.getColumnIndex("security_pref"));
        Integer organizationId = cursor.getInt(cursor.getColumnIndex("organization_id"));
        Long createdDate = cursor.getLong(cursor.getColumnIndex("created_date"));
        Long updatedDate = cursor.getLong(cursor.getColumnIndex("updated_date"));
        String settings = cursor.getString(cursor.getColumnIndex("settings"));


        ActionSet actionSet = new ActionSet();
        actionSet.setId(appliteId);
        actionSet.setTitle(title);
        actionSet.setAppDisplayTitle(storeDisplayTitle);
        actionSet.setDescription(description);
        actionSet.setVersion(version);
        // Each valueOf throws IllegalArgumentException for text that is no constant name and
        // NullPointerException for a NULL column, so one bad row aborts the whole read.
        actionSet.setBusinessCategory(Category.valueOf(category));
        actionSet.setLayoutDesign(NavigationStyle.valueOf(layoutDesign));
        actionSet.setUiTheme(Theme.valueOf(theme));
        actionSet.setLabel(label);
        actionSet.setLogoUrl(logoUrl);
        actionSet.setBackgroundUrl(backgroundUrl);
        actionSet.setSharedPreference(AccessLevel.valueOf(sharedPreference));
        actionSet.setSecurityPreference(AuthType.valueOf(securityPreference));
        actionSet.setCreatedDate(new Date(createdDate));
        actionSet.setUpdatedDate(new Date(updatedDate));
        return actionSet;


    }

    /**
     * Maps the current cursor row to an Action. Only id, title, description, dates, list index,
     * data and type are copied onto the object; children are filled in separately by
     * getActionTree.
     */
    private Action toAction(Cursor cursor) {
        Long actionId = cursor.getLong(cursor.getColumnIndex("action_id"));
        Long parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
        Long appliteId = cursor.getLong(cursor.getColumnIndex("applite_id"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String description = cursor.getString(cursor.getColumnIndex("description"));
        String actionType = cursor.getString(cursor.getColumnIndex("type"));
        String data = cursor.getString(cursor.getColumnIndex("data"));
        String logoUrl = cursor.getString(cursor.getColumnIndex("logo_url"));
        String backgroundUrl = cursor.getString(cursor.getColumnIndex("background_url"));
        String sharedPreference = cursor.getString(cursor.getColumnIndex("shared_pref"));
        String securityPreference = cursor.getString(cursor.getColumnIndex("security_pref"));
        Long createdDate = cursor.getLong(cursor.getColumnIndex("created_date"));
        Long updatedDate = cursor.getLong(cursor.getColumnIndex("updated_date"));
        String settings = cursor.getString(cursor.getColumnIndex("settings"));
        Integer listIndex = cursor.getInt(cursor.getColumnIndex("list_index"));
        Action a = new Action();
        a.setId(actionId);
        a.setTitle(title);
        a.setDescription(description);
        a.setCreatedDate(new Date(createdDate));
        a.setUpdatedDate(new Date(updatedDate));
        a.setListIndex(listIndex);
        a.setData(ActionJsonParser.parseActionData(data));
        a.setType(ActionType.valueOf(actionType));
        return a;
    }

    /**
     * Removes the set row and every action row carrying its applite_id, which covers all tree
     * levels since each action stores the set id.
     */
    public void deleteActionSet(Long id) {
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("applite", "applite_id = ?", new String[]{id.toString()});
            db.delete("action", "applite_id = ?", new String[]{id.toString()});
        } finally {
            closeAll(null, db);
        }
    }


    /**
     * Empties both tables, actions first, then action sets.
     */
    public void deleteAll() {
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("action", null, null);
            db.delete("applite", null, null);
        } finally {
            closeAll(null, db);
        }
    }


    public boolean isActionSetStored(Long appliteId) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper dbHelper = new DBHelper(context);
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("applite", COUNT_COLUMN, "applite_id = ?", new String[]{appliteId.toString()}, null, null, null);
            // COUNT(1) always yields exactly one row, so moveToFirst succeeds even when nothing
            // matches: zero rows gives 0 and false, one row gives 1 and true.
            cursor.moveToFirst();
            return cursor.getInt(0) > 0;
        } finally {
            closeAll(cursor, db);
        }
    }

}
