/*
 * Drives the owner's applite editor, ActionsEditActivity. The editor is reached from
 * HomeActivity's owned-context count, whose click starts it once the server has answered. Each
 * test then opens per-action editor dialogs by clicking list rows or header buttons. Dialogs are
 * found by fragment tag, "Edit" for an action and "Edit Details" for the set header, and are
 * waited on until they have a view. Saves are confirmed by polling the list's actions or the
 * screen title, and validation is tested both through the dialogs' toasts and directly on
 * AppHelpers.
 */
package com.talvazo.applite.android;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvazo.applite.android.action.dialog.ActionSetEditDialog;
import com.talvazo.applite.android.action.dialog.AddressEditDialog;
import com.talvazo.applite.android.action.dialog.CallEditDialog;
import com.talvazo.applite.android.action.dialog.EmailEditDialog;
import com.talvazo.applite.android.action.dialog.FacebookEditDialog;
import com.talvazo.applite.android.action.dialog.InfoEditFragment;
import com.talvazo.applite.android.action.dialog.LinkedinEditFragment;
import com.talvazo.applite.android.action.dialog.NoDataEditFragment;
import com.talvazo.applite.android.action.dialog.TwitterEditFragment;
import com.talvazo.applite.android.action.dialog.UrlEditFragment;
import com.talvazo.applite.android.enums.ActionType;
import com.talvazo.applite.android.enums.Visibility;
import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.model.data.CallData;
import com.talvazo.applite.android.model.data.HtmlInfoData;
import com.talvazo.applite.android.model.data.MapData;
import com.talvazo.applite.android.util.AppHelpers;
import com.talvazo.applite.android.util.UrlBuilder;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditAppliteTest extends AppTestBase {

    /** Home's "owned context" button: the server's userActionSet opens the editor. */
    private ActionsEditActivity openOwned() {
        return ownedScreen().get();
    }

    private ActivityController<ActionsEditActivity> ownedScreen() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        // The editor is started only after a reply arrives, so the next started intent is polled
        // for rather than read once.
        home.findViewById(R.id.owned_context_count).performClick();
        // A one-element array lets the lambda pass the intent it found back out, because lambdas
        // can capture only effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted(home)) != null));
        assertEquals(ActionsEditActivity.class.getName(), next[0].getComponent().getClassName());
        // Started through screen so the caller can recreate the editor and the screen is paused
        // after the test.
        return screen(ActionsEditActivity.class, next[0]);
    }

    private static ListAdapter list(ActionsEditActivity edit) {
        return ((ListView) edit.findViewById(R.id.lv_actions)).getAdapter();
    }

    private static int row(ActionsEditActivity edit, ActionType type) {
        // Position 0 is the set's header row, so the search starts at 1; the first row of the type
        // wins, and a missing type fails the test.
        for (int i = 1; i < list(edit).getCount(); i++) {
            if (((Action) list(edit).getItem(i)).getType() == type) return i;
        }
        throw new AssertionError("no row " + type);
    }

    private static Action action(ActionsEditActivity edit, ActionType type) {
        // Reads the adapter afresh each time, so after a save it returns the action the list now
        // holds.
        return (Action) list(edit).getItem(row(edit, type));
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T shown(ActionsEditActivity edit, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        // Waits for both the tag and a created view, because callers read fields from the view
        // straight away.
        assertTrue(waitFor(() -> (found[0] = (DialogFragment) edit.getFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null));
        // Unchecked cast to the type the caller assigns to; a wrong type fails only where the
        // result is assigned.
        return (T) found[0];
    }

    private static DialogFragment clickRow(ActionsEditActivity edit, ActionType type) {
        ListView lv = edit.findViewById(R.id.lv_actions);
        int pos = row(edit, type);
        // The clicked view is passed as null; only the position and its item id are given.
        lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
        return shown(edit, "Edit");
    }

    private static EditText field(DialogFragment dialog, int id) {
        return (EditText) dialog.getView().findViewById(id);
    }

    private static boolean gone(DialogFragment dialog) {
        // isAdded turns false once the dismissal has been carried out; gives false after about 10
        // s.
        return waitFor(() -> !dialog.isAdded());
    }

    private static void close(DialogFragment dialog) {
        dialog.dismiss();
        // Waiting here means the next clickRow cannot find this old dialog under the "Edit" tag.
        gone(dialog);
    }

    @Test
    public void editsOwnAppliteThroughHeaderAndRows() {
        ActionsEditActivity edit = openOwned();
        // The owned applite served by the server is titled Corner Bistro.
        assertEquals("Corner Bistro", edit.getTitle().toString());

        // Row 0 is the set header; its view is built straight from the adapter and clicked, which
        // opens the set details dialog.
        list(edit).getView(0, null, (ViewGroup) edit.findViewById(R.id.lv_actions)).performClick();
        ActionSetEditDialog setDialog = shown(edit, "Edit Details");
        assertEquals("Corner Bistro", field(setDialog, R.id.et_f_as_edit_title).getText().toString());
        field(setDialog, R.id.et_f_as_edit_title).setText("Bistro Two");
        setDialog.getView().findViewById(R.id.btn_f_as_edit_save).performClick();
        // The title changes only after the save completes, hence the wait; contentEquals compares
        // the CharSequence title by content.
        assertTrue(waitFor(() -> "Bistro Two".contentEquals(edit.getTitle())));
        assertTrue(gone(setDialog));

        DialogFragment call = clickRow(edit, ActionType.CALL);
        assertTrue(call instanceof CallEditDialog);
        assertEquals("+15550100", field(call, R.id.et_f_action_edit_data).getText().toString());
        field(call, R.id.et_f_action_edit_data).setText("+15550199");
        call.getView().findViewById(R.id.btn_f_action_edit_save).performClick();
        // The CALL row's data is read back as CallData once the new number has been saved.
        assertTrue(waitFor(() -> "+15550199".equals(((CallData) action(edit, ActionType.CALL).getData()).getNumber())));
        // Saving keeps the action's visibility PUBLIC.
        assertEquals(Visibility.PUBLIC, action(edit, ActionType.CALL).getVisibility());
        assertTrue(gone(call));
    }

    /** Edits the row's data field, saves, and waits until the editor has closed. */
    private static void save(ActionsEditActivity edit, ActionType type, String data) {
        DialogFragment dialog = clickRow(edit, type);
        field(dialog, R.id.et_f_action_edit_data).setText(data);
        dialog.getView().findViewById(R.id.btn_f_action_edit_save).performClick();
        assertTrue(gone(dialog));
    }

    @Test
    public void addressAndHtmlInfoEditorsSave() throws Exception {
        ActionsEditActivity edit = openOwned();
        save(edit, ActionType.ADDRESS, "14 Market Street");
        // The ADDRESS row's data is MapData holding the saved text.
        assertEquals("14 Market Street", ((MapData) action(edit, ActionType.ADDRESS).getData()).getAddress());

        // The owner's second applite holds an HTML_INFO row; the editor gets its set as userActionSet answers it.
        String reply;
        // The reply is read whole as UTF-8 and handed to the editor unparsed.
        try (InputStream in = new URL(UrlBuilder.actionSetUrl(context, 1202L, null)).openStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Started directly from the JSON rather than through Home, because this set is not the one
        // Home opens.
        ActionsEditActivity college = start(ActionsEditActivity.class, new Intent().putExtra("response", reply));
        save(college, ActionType.HTML_INFO, "<h2>City College</h2><p>Since 1898.</p>");
        // The saved HTML is compared character for character, tags included.
        assertEquals("<h2>City College</h2><p>Since 1898.</p>", ((HtmlInfoData) action(college, ActionType.HTML_INFO).getData()).getHtmlInfo());
    }

    /** Turned while an editor is shown, the screen shows it again with its action, and it saves. */
    @Test
    public void editorKeepsItsActionWhenTurned() {
        ActivityController<ActionsEditActivity> edit = ownedScreen();
        // The dialog is still open when the activity is recreated, so shown waits for the restored
        // dialog on the new instance.
        clickRow(edit.get(), ActionType.CALL);
        edit.recreate();
        DialogFragment call = shown(edit.get(), "Edit");
        // The restored dialog still shows the CALL action's original number.
        assertEquals("+15550100", field(call, R.id.et_f_action_edit_data).getText().toString());
        field(call, R.id.et_f_action_edit_data).setText("+15550199");
        call.getView().findViewById(R.id.btn_f_action_edit_save).performClick();
        assertTrue(waitFor(() -> "+15550199".equals(((CallData) action(edit.get(), ActionType.CALL).getData()).getNumber())));
    }

    /** Saving leaves public email and Facebook actions public: the editor shows the box checked again. */
    @Test
    public void savingKeepsActionsPublic() {
        ActionsEditActivity edit = openOwned();
        save(edit, ActionType.EMAIL, "book@bistro.example");
        // The email action stays PUBLIC after saving new data.
        assertEquals(Visibility.PUBLIC, action(edit, ActionType.EMAIL).getVisibility());
        ViewGroup panel = edit.findViewById(R.id.ll_actions_header_panel);
        // The first header button opens the Facebook editor; it is saved unchanged here and then
        // reopened.
        panel.getChildAt(0).performClick();
        DialogFragment facebook = shown(edit, "Edit");
        facebook.getView().findViewById(R.id.btn_f_action_edit_save).performClick();
        assertTrue(gone(facebook));
        panel.getChildAt(0).performClick();
        // The reopened dialog's visibility box is checked, showing the saved action is still
        // public.
        assertTrue(((CheckBox) shown(edit, "Edit").getView().findViewById(R.id.chk_f_action_edit_visibility)).isChecked());
    }

    @Test
    public void eachTypeOpensItsEditor() {
        ActionsEditActivity edit = openOwned();
        // Each row gives the action type, the exact dialog class its row must open, and the data
        // field's expected text; SMS opens NoDataEditFragment, so no text is checked for it.
        Object[][] rows = {
                {ActionType.CALL, CallEditDialog.class, "+15550100"},
                {ActionType.EMAIL, EmailEditDialog.class, "hello@bistro.example"},
                {ActionType.URL, UrlEditFragment.class, "www.bistro.example/menu"},
                {ActionType.INFO, InfoEditFragment.class, "Mon-Sat 11:00-23:00, Sun 12:00-17:00"},
                {ActionType.ADDRESS, AddressEditDialog.class, "12 Market Street"},
                {ActionType.SMS, NoDataEditFragment.class, null}};
        for (Object[] r : rows) {
            DialogFragment dialog = clickRow(edit, (ActionType) r[0]);
            // Class equality is exact, so a subclass would fail.
            assertEquals(r[1], dialog.getClass());
            if (r[2] != null) assertEquals(r[2], field(dialog, R.id.et_f_action_edit_data).getText().toString());
            // Closed and awaited before the next click so shown cannot return this dialog again.
            close(dialog);
        }
        // Social actions are header buttons, not rows.
        ViewGroup panel = edit.findViewById(R.id.ll_actions_header_panel);
        Object[][] buttons = {{FacebookEditDialog.class, "cornerbistro"}, {TwitterEditFragment.class, "@cornerbistro"},
                {LinkedinEditFragment.class, "corner-bistro"}};
        // Exactly three header buttons, in the order Facebook, Twitter, LinkedIn.
        assertEquals(buttons.length, panel.getChildCount());
        for (int i = 0; i < buttons.length; i++) {
            panel.getChildAt(i).performClick();
            DialogFragment dialog = shown(edit, "Edit");
            assertEquals(buttons[i][0], dialog.getClass());
            assertEquals(buttons[i][1], field(dialog, R.id.et_f_action_edit_data).getText().toString());
            close(dialog);
        }
    }

    @Test
    public void dialogsReportTheFirstFailingFieldUnlessInactive() {
        ActionsEditActivity edit = openOwned();
        DialogFragment call = clickRow(edit, ActionType.CALL);
        View save = call.getView().findViewById(R.id.btn_f_action_edit_save);
        // The title "Book!" is reported first even though the number is also invalid, so the title
        // is checked before the data.
        field(call, R.id.et_f_action_edit_title).setText("Book!");
        field(call, R.id.et_f_action_edit_data).setText("call me");
        save.performClick();
        assertEquals("Please enter valid title.", ShadowToast.getTextOfLatestToast());
        // With a valid title, the phone number becomes the first failure.
        field(call, R.id.et_f_action_edit_title).setText("Book now");
        save.performClick();
        assertEquals("Please enter valid phone number.", ShadowToast.getTextOfLatestToast());
        // No ProgressDialog appears while validation fails; below, one appears once the save goes
        // ahead.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // An inactive action is saved as it stands.
        field(call, R.id.et_f_action_edit_title).setText("Book!");
        ((CheckBox) call.getView().findViewById(R.id.chk_f_action_edit_isactive)).setChecked(false);
        // Unchecking active lets the invalid title "Book!" and the number "call me" through
        // unchecked.
        save.performClick();
        // The ProgressDialog shows that the save went ahead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The saved title is read back from the list, and the action is now inactive.
        assertTrue(waitFor(() -> "Book!".equals(action(edit, ActionType.CALL).getTitle())));
        assertFalse(action(edit, ActionType.CALL).isActive());

        // The set editor always checks: title, then description.
        list(edit).getView(0, null, (ViewGroup) edit.findViewById(R.id.lv_actions)).performClick();
        ActionSetEditDialog setDialog = shown(edit, "Edit Details");
        View setSave = setDialog.getView().findViewById(R.id.btn_f_as_edit_save);
        // Both fields are invalid, with ';' in the title and '<' and '>' in the description; the
        // title's message comes first.
        field(setDialog, R.id.et_f_as_edit_title).setText("Bistro;");
        field(setDialog, R.id.et_f_as_edit_description).setText("<b>");
        setSave.performClick();
        assertEquals("Please enter valid title. Special characters are not allowed.", ShadowToast.getTextOfLatestToast());
        field(setDialog, R.id.et_f_as_edit_title).setText("Bistro");
        // With the title fixed, the description's message follows.
        setSave.performClick();
        assertEquals("Please enter valid description. Special characters are not allowed.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void validatorRules() {
        // isAlphanumeric allows spaces and digits but not hyphens, and rejects empty text.
        assertTrue(AppHelpers.isAlphanumeric("Book a table 2"));
        assertFalse(AppHelpers.isAlphanumeric("Book-a-table"));
        assertFalse(AppHelpers.isAlphanumeric(""));
        // isSafeText accepts commas, parentheses and an exclamation mark.
        assertTrue(AppHelpers.isSafeText("Seasonal dishes, fresh (daily)!"));
        // Each listed character fails on its own after an otherwise valid "a"; the assertion
        // message names the character.
        for (String bad : new String[] {"<", ">", "'", "\"", "/", ";", "`", "%"}) {
            assertFalse(bad, AppHelpers.isSafeText("a" + bad));
        }
        // A phone number may have a leading plus and spaces; words fail.
        assertTrue(AppHelpers.isValidPhone("+1 555 0100"));
        assertFalse(AppHelpers.isValidPhone("call me"));
        assertTrue(AppHelpers.isValidEmail("ann@example.com"));
        assertFalse(AppHelpers.isValidEmail("ann@"));
        // A web URL without a scheme passes.
        assertTrue(AppHelpers.isValidWebUrl("www.bistro.example/menu"));
        assertFalse(AppHelpers.isValidWebUrl("not a url"));
        // Dots and underscores are allowed in usernames, but "ab" is rejected.
        assertTrue(AppHelpers.isValidUsername("corner.bistro_1"));
        assertFalse(AppHelpers.isValidUsername("ab"));
        // isMention requires the leading @.
        assertTrue(AppHelpers.isMention("@bistro"));
        assertFalse(AppHelpers.isMention("bistro"));
        // The "in/" prefix is tolerated, but "in/ab cd" fails.
        assertTrue(AppHelpers.isValidUsernameIgnoringSlashes("in/corner-bistro"));
        assertFalse(AppHelpers.isValidUsernameIgnoringSlashes("in/ab cd"));
    }
}
