/*
 * Static helpers shared across the app: picking sandbox or production hosts, checking whether a
 * URL points at an accepted host, building the common request parameter map, converting record ids
 * to and from link form, validating user text, and choosing colors and icons for list rows.
 * Environment choice always goes through isSandboxEnv, which isAllowedUrl, getServerHost and
 * buildQrUrl consult. The first two also read the primary email from the default shared
 * preferences. No method keeps state between calls; every value is read fresh from the Context and
 * preferences.
 */
package com.talvazo.applite.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.talvazo.applite.android.R;
import com.talvazo.applite.android.enums.ActionType;
import com.talvazo.applite.android.enums.Category;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHelpers {

    // Service Urls
    public static boolean isAllowedUrl(String url, Context context) {
        boolean match = false;
        if (url != null && !url.isEmpty()) {
            String[] allowedServers = "sandbox.links.example".split(",");
            if (!AppHelpers.isSandboxEnv(context)) {
                allowedServers = "links.example,links2.example".split(",");
            }
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            String primaryEmail = sharedPrefs.getString("preferences_primary_email", "");
            // A primary email carrying the #q# marker overrides the allowed hosts
            if (primaryEmail.contains("#q#")) {
                allowedServers = new String[] { primaryEmail.replace("#q#", "") };
            }
            // The loop stops at the first host that matched; match only ever changes from false to
            // true.
            for (int i = 0; i < allowedServers.length; i++) {
                String serverHost = allowedServers[i];
                match |= startsWithHost(url.toLowerCase(), serverHost.toLowerCase());
                match |= startsWithHost(url.toLowerCase(), ("http://" + serverHost).toLowerCase());
                match |= startsWithHost(url.toLowerCase(), ("https://" + serverHost).toLowerCase());
                if (match) {
                    break;
                }
            }
        }
        return match;
    }

    /**
     * True only when url begins with prefix and the host ends right after it: at the end of the
     * string, after an optional :port of digits, or before /, ? or #. A prefix ending in / is
     * accepted as is. Example: links.example:8080/x passes for prefix links.example, but
     * links.example.net fails because the next character is a dot.
     */
    private static boolean startsWithHost(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return false;
        }
        int pos = prefix.length();
        if (url.length() == pos || prefix.endsWith("/")) {
            return true;
        }
        // Skips the colon and any digits after it. If that reaches the end, as in
        // links.example:443, the URL matches; otherwise the character after the port is checked
        // below.
        if (url.charAt(pos) == ':') {
            pos++;
            while (pos < url.length() && Character.isDigit(url.charAt(pos))) {
                pos++;
            }
            if (pos == url.length()) {
                return true;
            }
        }
        char next = url.charAt(pos);
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * Decodes the text after the last slash with IdCodec.decode. Returns 0 when the URL is null,
     * empty or has no slash, or when decoding throws. Because String.split drops trailing empty
     * strings, links.example/abc/ still decodes abc.
     */
    public static Long parseLastSegmentId(String url) {
        Long id = 0l;
        try {
            if (url != null && !url.isEmpty()) {
                String[] parts = url.split("/");
                if (parts.length > 1) {
                    String idText = parts[parts.length - 1];
                    id = IdCodec.decode(idText);
                }
            }
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Builds the parameter map sent with service requests from the stored app id, auth token, app
     * version and organization code; missing stored values become empty strings. The h entry is
     * CommonUtils.md5 over the app id, the version and a constant string, concatenated in that
     * order, so changing any of them changes the hash.
     */
    public static Map<String, String> buildRequestParams(Context context, boolean includeLoc) {
        String version = AppUtils.getAppVersion(context);
        String generatedId = PrefsHelper.getString(context, "scanon-app-id", "");
        String token = PrefsHelper.getString(context, "scanon-rest-auth-token", "");
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String organization = sharedPrefs.getString("preferences_organization_code", "");
        String secret = "YOUR_API_SALT";
        String hash = CommonUtils.md5(generatedId + version + secret);

        Map<String, String> params = new HashMap<>();
        params.put("s-param-a", generatedId);
        params.put("s-param-h", hash);
        params.put("s-param-t", token);
        params.put("s-param-v", version);
        params.put("s-param-o", organization);
        // When location is requested but none is available, the l key is still present with a null
        // value, which HashMap allows. With a location it holds latitude,longitude as decimal
        // text.
        if (includeLoc) {
            Location loc = AppUtils.getLastLocation(context);
            String locString = (loc != null) ? (String.valueOf(loc.getLatitude()) + "," + String.valueOf(loc.getLongitude())) : null;
            params.put("s-param-l", locString);
        }
        return params;
    }

    /**
     * Same map, without the location entry.
     */
    public static Map<String, String> buildRequestParams(Context context) {
        return buildRequestParams(context, false);
    }

    /**
     * Returns the sandbox or production service host according to isSandboxEnv, with no scheme.
     */
    public static String getServerHost(Context context) {
        String serverHost = "sandboxadmin.service.example";
        if (!AppHelpers.isSandboxEnv(context)) {
            serverHost = "production.service.example";
        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String primaryEmail = sharedPrefs.getString("preferences_primary_email", "");
        // A primary email carrying the #q# marker overrides the server host
        if (primaryEmail.contains("#q#")) {
            serverHost = primaryEmail.replace("#q#", "");
        }
        return serverHost;
    }

    // String Helpers

    public static String getBackgroundName(Category category) {
        // Only RESTAURANT yields bg_restaurant; EDUCATION and every other category, including
        // null, yield bg_default.
        return category == Category.RESTAURANT ? "bg_restaurant" : category == Category.EDUCATION ? "bg_default" : "bg_default";
    }

    /**
     * When encoded is true, id is used as given. Otherwise id must parse as a long, or
     * Long.parseLong throws NumberFormatException, and the number is passed through
     * IdCodec.encode. The result has no scheme: links.example, a slash and the encoded id.
     * isAllowedUrl still accepts it because it also matches bare hosts.
     */
    public static String buildQrUrl(Context context, String id, boolean encoded) {
        String qrDomain = "links.example";
        if (AppHelpers.isSandboxEnv(context)) {
            qrDomain = "sandbox.links.example";
        }
        String encodedId = encoded ? id : IdCodec.encode(Long.parseLong(id));
        return qrDomain + "/" + encodedId;
    }

    public static String stripProtocol(String url) {
        Pattern p = Pattern.compile("http://", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(url);
        String processed = m.replaceAll("");
        p = Pattern.compile("https://", Pattern.CASE_INSENSITIVE);
        m = p.matcher(processed);
        processed = m.replaceAll("");
        return processed;
    }

    // Validation - Util

    public static boolean isValidEmail(CharSequence target) {
        // Each validator here returns false for null or empty input before matching, and matches()
        // requires the whole text to fit the pattern.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static boolean isValidPhone(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches());
    }

    public static boolean isValidWebUrl(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.WEB_URL.matcher(target).matches());
    }

    /**
     * Whitespace is allowed alongside letters and digits, so a b1 passes.
     */
    public static boolean isAlphanumeric(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Pattern.compile("^[a-zA-Z0-9\\s]*$").matcher(target).matches());
    }

    /**
     * Passes only text that contains none of the characters < > ' " / ; ` %.
     */
    public static boolean isSafeText(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Pattern.compile("^[^<>'\"/;`%]*$").matcher(target).matches());
    }

    /**
     * Needs at least three characters, each a letter, digit, dot, underscore or hyphen: ab fails,
     * a.b passes.
     */
    public static boolean isValidUsername(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Pattern.compile("^[a-zA-Z0-9._-]{3,}$").matcher(target).matches());
    }

    public static boolean isMention(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Pattern.compile("@\\w+").matcher(target).matches());
    }

    /**
     * Slashes are removed before the username check, so /ab/c is checked as abc and passes.
     */
    public static boolean isValidUsernameIgnoringSlashes(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Pattern.compile("^[a-zA-Z0-9._-]{3,}$").matcher(target.toString().replace("/", "")).matches());
    }

    /**
     * Returns the text after the first v= up to the next &, or null when url is null or has
     * nothing after v=. Example: watch?v=abc&t=5 gives abc, while watch?t=5 gives null because
     * split returns a single part.
     */
    public static String extractVParam(String url) {
        String vParam = null;
        if (url != null) {
            String[] allparts = url.split("v=");
            vParam = allparts.length > 1 ? allparts[1].split("&")[0] : null;
        }
        return vParam;
    }

    /**
     * INFO and EMAIL map to blue, CALENDAR to red, CALL to green, and every other type, including
     * null, to yellow.
     */
    public static int getColorForType(Context context, ActionType at) {
        return at == ActionType.INFO ? context.getResources().getColor(R.color.viewholder_blue) : (at == ActionType.EMAIL) ? context.getResources().getColor(R.color.viewholder_blue) : (at == ActionType.CALENDAR) ? context.getResources().getColor(R.color.viewholder_red) : (at == ActionType.CALL) ? context.getResources().getColor(R.color.viewholder_green) : context.getResources().getColor(R.color.viewholder_yellow);
    }

    /**
     * Returns the install icon for -1, otherwise one of nine icons chosen by id % 9; for example,
     * id 20 leaves remainder 2 and gives applite_icon_2. Taking the remainder before the int cast
     * keeps large ids in range. Negative ids other than -1 give a negative remainder and fall to
     * applite_icon_0.
     */
    public static int getIconResource(long id) {
        int icon = 0;
        if (id == -1) {
            icon = R.drawable.applite_icon_install;
        } else {
            switch ((int) (id % 9)) {
                case 1:
                    icon = R.drawable.applite_icon_1;
                    break;
                case 2:
                    icon = R.drawable.applite_icon_2;
                    break;
                case 3:
                    icon = R.drawable.applite_icon_3;
                    break;
                case 4:
                    icon = R.drawable.applite_icon_4;
                    break;
                case 5:
                    icon = R.drawable.applite_icon_5;
                    break;
                case 6:
                    icon = R.drawable.applite_icon_6;
                    break;
                case 7:
                    icon = R.drawable.applite_icon_7;
                    break;
                case 8:
                    icon = R.drawable.applite_icon_8;
                    break;
                default:
                    icon = R.drawable.applite_icon_0;
                    break;
            }
        }
        return icon;
    }

    /**
     * The parity of the build's version code picks the environment: an even code means sandbox and
     * an odd code production, and turning on pref-sandbox-env swaps the two. Example: version code
     * 12 is sandbox by default and production with the preference on; 13 is the reverse.
     */
    public static boolean isSandboxEnv(Context context) {
        boolean isSandboxEnv = false;
        boolean sandboxEnvPreference = PrefsHelper.getBoolean(context, "pref-sandbox-env", false);
        if (sandboxEnvPreference) {
            // Odd version numbers
            if (AppUtils.getVersionCode(context) % 2 == 0) {
                isSandboxEnv = false;
            } else {
                isSandboxEnv = true;
            }
        } else {
            // Even version numbers
            if (AppUtils.getVersionCode(context) % 2 == 0) {
                isSandboxEnv = true;
            } else {
                isSandboxEnv = false;
            }
        }
        return isSandboxEnv;
    }
}
