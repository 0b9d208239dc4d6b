/*
 * Pins the URL and host rules of AppHelpers and UrlBuilder. It checks which links isAllowedUrl
 * accepts when a server host is set, how sandbox mode follows the sandbox preference together with
 * the app's version code, and the shape of QR links and the ids read back from them. The setters
 * write the shared preferences and the shadow package info directly, so each sandbox case sets all
 * of them before it reads anything. A last test covers the text validators.
 */
package com.talvazo.applite.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.talvazo.applite.android.AppTestBase;

import org.junit.Test;

/** The link and host rules the scan, link and server jobs rest on. */
public class AppHelpersTest extends AppTestBase {

    private boolean allowed(String url) {
        return AppHelpers.isAllowedUrl(url, context);
    }

    private void setPrimaryEmail(String value) {
        // commit rather than apply, so the value is written before the next read.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("preferences_primary_email", value).commit();
    }

    private void setSandboxPref(boolean on) {
        PrefsHelper.putBoolean(context, "pref-sandbox-env", on);
    }

    private void setVersionCode(int code) {
        // Changes the version code Robolectric reports for this package. Sandbox mode depends on
        // it together with the preference.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = code;
    }

    @Test
    public void settingHostAllowsOnlyThatHostAndPort() {
        String h = serverHost();
        assertTrue(allowed("http://" + h + "/1201"));
        // Links pass with no scheme, with an upper-case scheme and host, with a query, with a
        // fragment, or with no path at all.
        assertTrue(allowed(h + "/1201"));
        assertTrue(allowed("HTTPS://" + h.toUpperCase() + "?code=1201"));
        assertTrue(allowed("http://" + h + "#top"));
        assertTrue(allowed("http://" + h));
        assertFalse(allowed("http://" + h + "7/1201"));
        // The host must match exactly. A suffix on the host, the host appearing only in the path,
        // or an ftp scheme is refused.
        assertFalse(allowed("http://" + h + ".evil/1201"));
        assertFalse(allowed("http://127.0.0.1.evil:" + server.getPort() + "/1201"));
        assertFalse(allowed("http://127.0.0.1/1201"));
        assertFalse(allowed("http://evil.example/" + h));
        assertFalse(allowed("ftp://" + h + "/1201"));
        // The setting replaces the link hosts, it does not add to them.
        assertFalse(allowed("http://links.example/1201"));
        assertFalse(allowed("sandbox.links.example/1201"));
        // null and the empty string give false, not an exception.
        assertFalse(allowed(null));
        assertFalse(allowed(""));
        assertEquals(h, AppHelpers.getServerHost(context));
        // The id of an allowed link is its last segment; anything else reads as 0.
        assertEquals(Long.valueOf(1201), AppHelpers.parseLastSegmentId("http://" + h + "/1201"));
        assertEquals(Long.valueOf(0), AppHelpers.parseLastSegmentId("http://" + h + "/menu"));
        assertEquals(Long.valueOf(0), AppHelpers.parseLastSegmentId("1201"));
        assertEquals(Long.valueOf(0), AppHelpers.parseLastSegmentId(null));
    }

    @Test
    public void sandboxFollowsPreferenceAndVersionParity() {
        setPrimaryEmail("someone@example.com");
        // Each row is version code, preference, expected sandbox. For versions 0 and 1, sandbox is
        // on exactly when the version's low bit equals the preference: 0 with the preference off,
        // or 1 with it on.
        int[][] cases = {{0, 0, 1}, {0, 1, 0}, {1, 0, 0}, {1, 1, 1}}; // versionCode, preference, sandbox
        for (int[] c : cases) {
            setVersionCode(c[0]);
            setSandboxPref(c[1] == 1);
            boolean sandbox = c[2] == 1;
            String label = "version " + c[0] + " pref " + c[1];
            assertEquals(label, sandbox, AppHelpers.isSandboxEnv(context));
            // The server host switches between the two service hosts with sandbox mode, and the
            // token URL follows it over https.
            assertEquals(label, sandbox ? "sandboxadmin.service.example" : "production.service.example",
                    AppHelpers.getServerHost(context));
            // Tokens and the other endpoints reach the service hosts over https.
            assertEquals(label, "https://" + AppHelpers.getServerHost(context) + "/rest/user/token", UrlBuilder.tokenUrl(context));
            // An applite's own link is always allowed and gives its id back.
            for (long id : new long[] {1, 1201, Long.MAX_VALUE}) {
                String link = AppHelpers.buildQrUrl(context, String.valueOf(id), false);
                assertEquals(label, (sandbox ? "sandbox.links.example/" : "links.example/") + IdCodec.encode(id), link);
                assertTrue(label + " " + link, allowed(link));
                assertTrue(label, allowed("https://" + link));
                assertEquals(label, Long.valueOf(id), AppHelpers.parseLastSegmentId("http://" + link));
            }
            // The third argument of buildQrUrl makes no difference to the link.
            assertEquals(label, AppHelpers.buildQrUrl(context, "1201", false), AppHelpers.buildQrUrl(context, "1201", true));
            // Outside sandbox, the production link hosts are allowed, including links2.example on
            // port 8080. In sandbox, only the sandbox link host is allowed, so each mode refuses
            // the other's links.
            assertEquals(label, !sandbox, allowed("http://links2.example:8080/1201"));
            assertEquals(label, !sandbox, allowed("links.example/1201"));
            assertEquals(label, sandbox, allowed("sandbox.links.example/1201"));
            // A host that merely starts with a link host is refused in both modes.
            assertFalse(label, allowed("http://links.example.evil/1201"));
            assertFalse(label, allowed("http://sandbox.links.examplex/1201"));
        }
    }

    @Test
    public void validatorsAcceptOnlyTheirForm() {
        assertTrue(AppHelpers.isValidEmail("hello@bistro.example"));
        assertFalse(AppHelpers.isValidEmail("hello@bistro"));
        assertFalse(AppHelpers.isValidEmail("hello bistro.example"));
        assertFalse(AppHelpers.isValidEmail(null));
        assertTrue(AppHelpers.isValidPhone("+1 555 0100"));
        assertFalse(AppHelpers.isValidPhone("call me"));
        assertTrue(AppHelpers.isValidWebUrl("www.bistro.example/menu"));
        assertTrue(AppHelpers.isValidWebUrl("http://127.0.0.1:8080/x"));
        assertFalse(AppHelpers.isValidWebUrl("not a url"));
        // Alphanumeric allows spaces but not hyphens, and the empty string is refused.
        assertTrue(AppHelpers.isAlphanumeric("Room 12"));
        assertFalse(AppHelpers.isAlphanumeric("Room-12"));
        assertFalse(AppHelpers.isAlphanumeric(""));
        // Safe text allows commas, colons, parentheses, hyphens and exclamation marks. Each
        // character in the list below is refused.
        assertTrue(AppHelpers.isSafeText("Open Mon-Sat, 11:00 (closed Sun)!"));
        for (String unsafe : new String[] {"<b>", "it's", "a\"b", "a/b", "a;b", "a`b", "50%"}) {
            assertFalse(unsafe, AppHelpers.isSafeText(unsafe));
        }
        // Usernames allow dots, underscores and hyphens, but not spaces, and two characters is too
        // short. The slash-ignoring form drops the slashes first, so "/a/" leaves a single letter
        // and is refused as "ab" is.
        assertTrue(AppHelpers.isValidUsername("corner.bistro_1-a"));
        assertFalse(AppHelpers.isValidUsername("ab"));
        assertFalse(AppHelpers.isValidUsername("corner bistro"));
        assertTrue(AppHelpers.isValidUsernameIgnoringSlashes("/company/corner-bistro/"));
        assertFalse(AppHelpers.isValidUsernameIgnoringSlashes("/a/"));
        // A mention is @ followed by one word with nothing after it.
        assertTrue(AppHelpers.isMention("@bistro_1"));
        assertFalse(AppHelpers.isMention("bistro"));
        assertFalse(AppHelpers.isMention("@bistro now"));
        // extractVParam takes the v query parameter wherever it sits among the parameters. A short
        // link with no v parameter gives null.
        assertEquals("tOwNtOuR001", AppHelpers.extractVParam("https://www.youtube.com/watch?v=tOwNtOuR001"));
        assertEquals("tOwNtOuR001", AppHelpers.extractVParam("https://www.youtube.com/watch?feature=share&v=tOwNtOuR001"));
        assertEquals("tOwNtOuR001", AppHelpers.extractVParam("https://www.youtube.com/watch?v=tOwNtOuR001&t=42s"));
        assertNull(AppHelpers.extractVParam(null));
        assertNull(AppHelpers.extractVParam("https://youtu.be/tOwNtOuR001"));
    }
}
