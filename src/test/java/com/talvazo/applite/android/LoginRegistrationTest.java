/*
 * Tests of the login and registration screens against the test server from the base class. Text is
 * typed into the fields and the submit button is clicked. Each test waits for the asynchronous
 * reply and then checks the toast, the next started screen, whether the screen finished, and the
 * user flags stored through PrefsHelper. The last test points the app at a closed local port to
 * cover an unreachable server.
 */
package com.talvazo.applite.android;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.zxing.client.android.CaptureActivity;
import com.talvazo.applite.android.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginRegistrationTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A successful switch must both start the named screen and finish the current one.
     */
    private void assertOpened(Class<?> type, Activity from) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void loginStoresUserAndOpensScanner() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_email, "new.user@example.com");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.btnLogin).performClick();
        // The request is asynchronous, so this waits until the reply finishes the screen.
        assertTrue(waitFor(login::isFinishing));
        assertOpened(CaptureActivity.class, login);
        assertEquals("new.user@example.com", PrefsHelper.getString(context, "scanon-user-login-email", ""));
        assertTrue(PrefsHelper.getBoolean(context, "scanon-user-loggedin", false));
    }

    @Test
    public void registrationStoresUserAndOpensScanner() {
        RegistrationActivity reg = start(RegistrationActivity.class, new Intent());
        type(reg, R.id.reg_fullname, "Ann Lee");
        type(reg, R.id.reg_email, "ann@example.com");
        type(reg, R.id.reg_password, "secret");
        reg.findViewById(R.id.btnRegister).performClick();
        assertTrue(waitFor(reg::isFinishing));
        assertOpened(CaptureActivity.class, reg);
        assertEquals("Ann Lee", PrefsHelper.getString(context, "scanon-user-display-name", ""));
        // The full name is split at the space into first and last name, as recorded by the test
        // server.
        assertEquals("Ann", server.registrations.get(0).get("firstName"));
        assertEquals("Lee", server.registrations.get(0).get("lastName"));
        assertEquals("ann@example.com", PrefsHelper.getString(context, "scanon-user-login-email", ""));
        assertTrue(PrefsHelper.getBoolean(context, "scanon-user-loggedin", false));
    }

    @Test
    public void rejectedLoginSaysSo() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Submitting empty fields gets a rejection, shown as a toast, and the screen stays open.
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Login failed. Check your email and password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registrationRejectedEmailMarksTheField() {
        RegistrationActivity reg = start(RegistrationActivity.class, new Intent());
        // This address is one the test server treats as taken; the reply sets an error on the
        // email field and shows a toast, and the user is not logged in.
        type(reg, R.id.reg_email, "owner@example.com");
        reg.findViewById(R.id.btnRegister).performClick();
        EditText email = reg.findViewById(R.id.reg_email);
        assertTrue(waitFor(() -> email.getError() != null));
        assertEquals("Invalid Email ID", email.getError().toString());
        assertEquals("owner@example.com is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        assertFalse(PrefsHelper.getBoolean(context, "scanon-user-loggedin", false));
    }

    @Test
    public void linksSkipAndSwitchScreens() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Login to register starts registration and finishes login. Register to login only
        // finishes, starting nothing, so the login already below it shows again.
        login.findViewById(R.id.link_to_register).performClick();
        assertOpened(RegistrationActivity.class, login);

        RegistrationActivity reg = start(RegistrationActivity.class, new Intent());
        reg.findViewById(R.id.link_to_login).performClick();
        assertTrue(reg.isFinishing());
        assertNull(nextStarted(reg));

        // Checked false first, so the later true proves the skip link set it.
        assertFalse(PrefsHelper.getBoolean(context, "scanon-skip-registration", false));
        LoginActivity skipped = start(LoginActivity.class, new Intent());
        skipped.findViewById(R.id.link_to_skip).performClick();
        assertTrue(skipped.isFinishing());
        assertNull(nextStarted(skipped));
        assertTrue(PrefsHelper.getBoolean(context, "scanon-skip-registration", false));
    }

    @Test
    public void unreachableServerToasts() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port; closing it leaves nothing listening, so connections to
        // it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The server address is read from this preference; commit writes it synchronously, before
        // the screens start.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("preferences_primary_email", "127.0.0.1:" + closedPort + "#q#").commit();

        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_email, "a@example.com");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Unable to reach server. Skip and re-try later.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(PrefsHelper.getBoolean(context, "scanon-user-loggedin", false));

        RegistrationActivity reg = start(RegistrationActivity.class, new Intent());
        type(reg, R.id.reg_email, "b@example.com");
        reg.findViewById(R.id.btnRegister).performClick();
        // The login toast is still the latest, so this waits for a second toast; the registration
        // screen words its error differently.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("Unable to reach Scan On. Retry to fetch latest content", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
    }
}
