/*
 * Checks ActionJsonParser on answers read straight from the test server's URLs, and on broken,
 * partial or non-JSON text. Each entry point reports failure in its own way rather than by
 * throwing. parseActionSet, parseAction and parseActionData give null, parseAnalyticsId gives 0,
 * and parseStoreApplites gives an empty or shortened list.
 */
package com.talvazo.applite.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvazo.applite.android.AppTestBase;
import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.model.StoreApplite;
import com.talvazo.applite.android.model.data.CallData;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** What the parser gives the callers for the server's answers and for broken ones. */
public class ActionJsonParserTest extends AppTestBase {

    /**
     * Reads the whole response body as UTF-8 through a plain URL stream, so the parser sees the
     * exact text the server sends.
     */
    private String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void actionSetAnswersParseOrGiveNull() throws Exception {
        // Every applite the server holds parses, with its analytics id.
        for (long id = 1201; id <= 1205; id++) {
            String json = fetch(UrlBuilder.actionSetUrl(context, id, null));
            ActionSet set = ActionJsonParser.parseActionSet(json);
            assertNotNull("applite " + id, set);
            assertEquals(Long.valueOf(id), set.getId());
            assertTrue(ActionJsonParser.parseAnalyticsId(json) > 0);
        }
        String bistro = fetch(UrlBuilder.actionSetUrl(context, 1201L, null));
        // The first top-level action of 1201 is a call, and its number is read from the parsed
        // call data.
        assertEquals("+15550100", ((CallData) ActionJsonParser.parseActionSet(bistro).getFirstLevelActions().get(0).getData()).getNumber());
        // One unknown data type or action type rejects the whole set.
        assertNull(ActionJsonParser.parseActionSet(bistro.replace("\"@type\":\"call\"", "\"@type\":\"fax\"")));
        assertNull(ActionJsonParser.parseActionSet(bistro.replace("\"type\":\"CALL\"", "\"type\":\"FAX\"")));
        // JSON without an actionSet, or with a null one, gives null, and so do markup and the
        // empty string.
        assertNull(ActionJsonParser.parseActionSet("{\"analytics\":{\"id\":3}}"));
        assertNull(ActionJsonParser.parseActionSet("{\"actionSet\":null}"));
        assertNull(ActionJsonParser.parseActionSet("<html>Server error</html>"));
        assertNull(ActionJsonParser.parseActionSet(""));
        // parseAnalyticsId gives 0 when analytics or its id is missing, or when the text is not
        // JSON.
        assertEquals(0, ActionJsonParser.parseAnalyticsId("{\"actionSet\":{}}"));
        assertEquals(0, ActionJsonParser.parseAnalyticsId("{\"analytics\":{}}"));
        assertEquals(0, ActionJsonParser.parseAnalyticsId("oops"));
    }

    @Test
    public void actionsDataAndStoreItemsSurviveBadInput() throws Exception {
        // parseAction reads a single action. An unknown type, or an unknown data @type, gives
        // null.
        assertEquals("Info", ActionJsonParser.parseAction("{\"id\":5,\"type\":\"INFO\",\"title\":\"Info\",\"data\":{\"@type\":\"info\",\"info\":\"x\"}}").getTitle());
        assertNull(ActionJsonParser.parseAction(""));
        assertNull(ActionJsonParser.parseAction("{\"id\":5,\"type\":\"NOPE\"}"));
        assertNull(ActionJsonParser.parseAction("{\"id\":5,\"data\":{\"@type\":\"nope\"}}"));
        // parseActionData needs an @type it knows. The JSON literal null also gives null.
        assertNull(ActionJsonParser.parseActionData("null"));
        assertNull(ActionJsonParser.parseActionData("{\"info\":\"no type\"}"));
        assertNull(ActionJsonParser.parseActionData("{\"@type\":\"nope\"}"));
        assertNull(ActionJsonParser.toJson(new Object()));

        // The college search returns one item, 1202, with its category kept as the plain string
        // "EDUCATION".
        List<StoreApplite> listed = ActionJsonParser.parseStoreApplites(fetch(UrlBuilder.searchActionSetsUrl(context, "college")));
        assertEquals(1, listed.size());
        assertEquals(1202, listed.get(0).getId());
        assertEquals("EDUCATION", listed.get(0).getBizCat());
        assertTrue(ActionJsonParser.parseStoreApplites("{\"searchItems\":[]}").isEmpty());
        // A missing searchItems array and non-JSON text both give an empty list, never null.
        assertTrue(ActionJsonParser.parseStoreApplites("{\"message\":\"down\"}").isEmpty());
        assertTrue(ActionJsonParser.parseStoreApplites("down").isEmpty());
        // Items before a broken one are kept.
        String good = "{\"id\":1,\"title\":\"T\",\"desc\":\"D\",\"bizCat\":\"OTHERS\",\"logoUrl\":\"\",\"bgUrl\":\"\"}";
        // Parsing stops at the broken item: only the first good item is kept, and the third,
        // though valid, is dropped.
        assertEquals(1, ActionJsonParser.parseStoreApplites("{\"searchItems\":[" + good + ",{\"id\":2}," + good + "]}").size());
    }
}
