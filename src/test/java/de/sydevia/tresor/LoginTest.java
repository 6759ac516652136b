/*
 * Exercises login against a local account server: direct e-mail and password login, field
 * validation and links, and the authorization-code flow in which the app opens a browser tab. For
 * the code flow, browser acts as the tab: it sends the authorize URL the app started, with
 * credentials appended, and request returns the redirect Location without following it. redirect
 * wraps that location in a VIEW intent, and deliver hands it back to the login screen. The server
 * is started once per class with one extra user, flagged for the code flow.
 */
package de.sydevia.tresor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import de.sydevia.tresor.common.crypto.CredentialsCryptor;
import de.sydevia.tresor.common.crypto.CredentialsCryptorFactory;
import de.sydevia.tresor.common.crypto.KeyStoreManagerFactory;
import de.sydevia.tresor.presentation.ui.activity.InitializeActivity;
import de.sydevia.tresor.presentation.ui.activity.LaunchActivity;
import de.sydevia.tresor.presentation.ui.activity.LoginActivity;
import de.sydevia.tresor.stubs.AccountServer;
import de.web.mobile.android.tresor.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.inject.Provider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static de.sydevia.tresor.AppDriver.EMAIL;
import static de.sydevia.tresor.AppDriver.PASSWORD;
import static de.sydevia.tresor.AppDriver.click;
import static de.sydevia.tresor.AppDriver.deliver;
import static de.sydevia.tresor.AppDriver.follow;
import static de.sydevia.tresor.AppDriver.logIn;
import static de.sydevia.tresor.AppDriver.loginScreen;
import static de.sydevia.tresor.AppDriver.start;
import static de.sydevia.tresor.AppDriver.texts;
import static de.sydevia.tresor.AppDriver.type;
import static de.sydevia.tresor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: log in with e-mail and password, or through the authorization-code flow. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Account registered with the true flag in addUser; the code-flow tests log in with it, while
     * the others use EMAIL.
     */
    private static final String CODE_EMAIL = "ben@example.org";
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // addUser returns the server itself, so the extra user is registered before any test runs.
        server = AppDriver.startServer().addUser(CODE_EMAIL, PASSWORD, true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Both fields are typed before the click because the login button stays disabled until both
     * are non-empty, as the field test checks.
     */
    private static void submit(LoginActivity login, String email, String password) {
        type(login, R.id.login_email_input, email);
        type(login, R.id.login_password_input, password);
        click(login, R.id.login_login_button);
    }

    /**
     * The message is searched for in all texts under the window's decor view, so the test does not
     * depend on which view shows it.
     */
    private static void waitForMessage(LoginActivity login, String message) {
        waitUntil("the message " + message, () -> texts(login.getWindow().getDecorView()).contains(message));
    }

    /** Status of a request to the stand-in server; with a Location header, that instead. */
    private static String request(String url, String auth) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a redirect's Location, which carries the code or error
        // and the state, can be handed to the app instead of being fetched.
        connection.setInstanceFollowRedirects(false);
        if (auth != null) {
            connection.setRequestProperty("Authorization", auth);
        }
        int status = connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        // A redirecting authorize call yields the full redirect URI with its query, for example,
        // while an accepted userinfo call yields "200".
        return location != null ? location : String.valueOf(status);
    }

    /** The Custom Tab's part: signs in on the authorize page it was opened with and returns the redirect. */
    private static String browser(LoginActivity login, String password) throws IOException {
        // The one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] tab = new Intent[1];
        // getNextStartedActivity consumes the intent, so the assignment inside the condition keeps
        // the one that made the condition true.
        waitUntil("the Custom Tab", () -> (tab[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, tab[0].getAction());
        assertTrue(tab[0].getDataString(), tab[0].getDataString().startsWith(server.baseUrl() + "/oauth2/authorize?"));
        // The credentials are appended to the app's own authorize URL, so its state and other
        // parameters reach the server unchanged and come back in the redirect.
        return request(tab[0].getDataString() + "&username=" + URLEncoder.encode(CODE_EMAIL, "UTF-8")
                + "&password=" + password, null);
    }

    private static Intent redirect(String location) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(location));
    }

    @Test
    public void loginStoresTheTokensEncryptedGoesOnByTheTresorStatusAndIsRemembered() throws Exception {
        logIn(InitializeActivity.class);

        // Opens the app's database read-only to check what the login actually stored, not what the
        // UI shows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("Tresor").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor row = db.rawQuery("SELECT USERNAME, ACCESS_TOKEN, REFRESH_TOKEN FROM REST_FS_USER_CONFIGURATION_ENTITY", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(EMAIL, row.getString(0));
            Provider<Context> app = RuntimeEnvironment::getApplication;
            CredentialsCryptor cryptor = CredentialsCryptorFactory.newInstance(app, KeyStoreManagerFactory.create(app));
            // Decrypting with a cryptor built from the app's key store must change both token
            // columns, which shows neither is stored as plain text.
            assertNotEquals(row.getString(2), cryptor.decrypt(row.getString(2)));
            String accessToken = cryptor.decrypt(row.getString(1));
            assertNotEquals(row.getString(1), accessToken);
            // The decrypted access token must be accepted by the server, so the stored value is
            // the real token and not just some ciphertext.
            assertEquals("200", request(server.baseUrl() + "/userinfo", "Bearer " + accessToken));
        }
        db.close();

        // A new launch that skips login and reaches InitializeActivity shows that the account was
        // remembered.
        follow(start(LaunchActivity.class), InitializeActivity.class);
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnLogin() {
        LoginActivity login = loginScreen();
        submit(login, EMAIL, "wrong");
        waitForMessage(login, "Invalid credentials");
        // No started activity and a screen that is not finishing mean the refusal left the user on
        // login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginNeedsBothFieldsAndTheLinksOpenTheirPages() {
        LoginActivity login = loginScreen();
        type(login, R.id.login_email_input, EMAIL);
        assertFalse(login.findViewById(R.id.login_login_button).isEnabled());
        type(login, R.id.login_password_input, PASSWORD);
        assertTrue(login.findViewById(R.id.login_login_button).isEnabled());
        // Clearing the e-mail disables the button again, so the check runs on every change and not
        // just once.
        type(login, R.id.login_email_input, "");
        assertFalse(login.findViewById(R.id.login_login_button).isEnabled());

        // The register and reset links must open exactly the URLs from the string resources as
        // VIEW intents.
        click(login, R.id.login_register_button);
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, register.getAction());
        assertEquals(login.getString(R.string.screen_login_register_url), register.getDataString());
        click(login, R.id.login_reset_password_link);
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        assertEquals(login.getString(R.string.screen_login_reset_password_url), reset.getDataString());
    }

    @Test
    public void codeFlowUserLogsInThroughTheBrowserRedirect() throws Exception {
        LoginActivity login = loginScreen();
        submit(login, CODE_EMAIL, PASSWORD);
        // Full round trip: the app opens the authorize page, the browser step signs in with the
        // right password, and the resulting redirect is delivered back to login.
        deliver(login, redirect(browser(login, PASSWORD)));
        follow(login, InitializeActivity.class);
    }

    @Test
    public void codeFlowShowsAnErrorRedirectAndRefusesAWrongState() throws Exception {
        LoginActivity login = loginScreen();
        submit(login, CODE_EMAIL, PASSWORD);
        // With a wrong password the server still redirects, but with error=access_denied in the
        // query instead of a code.
        String denied = browser(login, "wrong");
        assertTrue(denied, denied.contains("error=access_denied"));
        deliver(login, redirect(denied));
        waitForMessage(login, "Authorization code grant failed: access_denied");

        // A second attempt starts a fresh flow on the same screen after the error.
        submit(login, CODE_EMAIL, PASSWORD);
        // Replacing only the state parameter while keeping the valid code must be refused, and no
        // activity may be started afterwards.
        deliver(login, redirect(browser(login, PASSWORD).replaceAll("state=[^&]*", "state=forged")));
        waitForMessage(login, "State of authorization grant is invalid");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
