/*
 * Checks the user stamp screens. The contact form posts its typed fields, together with the set id
 * from the start intent, to the server. The details screen shows the details block, the eight
 * lists, or both, depending on its STAMP extra.
 */
package com.talvazo.applite.android;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserStampTest extends AppTestBase {

    @Test
    public void postsTheContactForm() {
        // The set id is passed as a long in "intent-user-stamp" and comes back in the post as the
        // string "1201".
        UserStampActivity stamp = start(UserStampActivity.class, new Intent().putExtra("intent-user-stamp", 1201L));
        ((EditText) stamp.findViewById(R.id.et_us_user_name)).setText("Ann Lee");
        ((EditText) stamp.findViewById(R.id.et_us_user_email)).setText("ann@example.com");
        ((EditText) stamp.findViewById(R.id.et_us_user_phone)).setText("555 0101");
        ((EditText) stamp.findViewById(R.id.et_us_user_addtional_details)).setText("Table for two");
        stamp.findViewById(R.id.btn_us_share).performClick();
        // The post goes out some time after the click, so the test waits until exactly one stamp
        // has been recorded.
        assertTrue(waitFor(() -> server.stamps.size() == 1));
        Map<String, String> posted = server.stamps.get(0);
        assertEquals("Ann Lee", posted.get("userName"));
        assertEquals("ann@example.com", posted.get("userEmail"));
        assertEquals("555 0101", posted.get("userPhone"));
        assertEquals("Table for two", posted.get("userAdditionalDetails"));
        // No field in the test sets the profession, yet "Student" is posted, so this value comes
        // from the form's own state.
        assertEquals("Student", posted.get("userProfession"));
        assertEquals("1201", posted.get("actionSetId"));
    }

    @Test
    public void detailsHideTheSectionsStampNames() {
        int[] lists = {R.id.user_list1, R.id.user_list2, R.id.user_list3, R.id.user_list4,
                R.id.user_list5, R.id.user_list6, R.id.user_list7, R.id.user_list8};
        // USERDETAILS shows only the details block and USERLIST shows only the lists. Any other
        // value leaves both visible, as the OTHER case checks with the first list.
        UserStampDetailsActivity details = start(UserStampDetailsActivity.class, new Intent().putExtra("STAMP", "USERDETAILS"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.user_details).getVisibility());
        for (int id : lists) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
        UserStampDetailsActivity list = start(UserStampDetailsActivity.class, new Intent().putExtra("STAMP", "USERLIST"));
        assertEquals(View.GONE, list.findViewById(R.id.user_details).getVisibility());
        for (int id : lists) {
            assertEquals(View.VISIBLE, list.findViewById(id).getVisibility());
        }
        UserStampDetailsActivity other = start(UserStampDetailsActivity.class, new Intent().putExtra("STAMP", "OTHER"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.user_details).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.user_list1).getVisibility());
    }
}
