/*
 * Covers the settings screen, changing the tresor password, logging out from several screens,
 * session expiry and the migration screen, all against one account server per class. Settings
 * entries are found by preference key in the fragment's ListView. row makes the adapter bind a
 * fresh view for that position, tap clicks the list item and tapButton clicks the button inside
 * the row. Both then idle the main looper, so any dialog or activity they cause exists before the
 * test looks. accounts counts rows in the app's account table, and loggedOut expects zero after a
 * logout.
 */
package de.sydevia.tresor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.Preference;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.ChangePasswordActivity;
import de.sydevia.tresor.presentation.ui.activity.InitializeActivity;
import de.sydevia.tresor.presentation.ui.activity.LaunchActivity;
import de.sydevia.tresor.presentation.ui.activity.LoginActivity;
import de.sydevia.tresor.presentation.ui.activity.MigrationActivity;
import de.sydevia.tresor.presentation.ui.activity.SettingsActivity;
import de.sydevia.tresor.presentation.ui.activity.UnlockActivity;
import de.sydevia.tresor.presentation.ui.dialog.ConflictingFolderDialog;
import de.sydevia.tresor.presentation.ui.dialog.EulaDialog;
import de.sydevia.tresor.presentation.ui.dialog.GenericProgressDialog;
import de.sydevia.tresor.presentation.ui.dialog.MigrationConflictDialog;
import de.sydevia.tresor.presentation.ui.dialog.SessionExpiredDialog;
import de.sydevia.tresor.status.StatusCode;
import de.sydevia.tresor.stubs.AccountServer;
import de.web.mobile.android.tresor.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static de.sydevia.tresor.AppDriver.EMAIL;
import static de.sydevia.tresor.AppDriver.PASSWORD;
import static de.sydevia.tresor.AppDriver.TRESOR_PASSWORD;
import static de.sydevia.tresor.AppDriver.click;
import static de.sydevia.tresor.AppDriver.destroy;
import static de.sydevia.tresor.AppDriver.dialog;
import static de.sydevia.tresor.AppDriver.follow;
import static de.sydevia.tresor.AppDriver.logIn;
import static de.sydevia.tresor.AppDriver.menu;
import static de.sydevia.tresor.AppDriver.openTresor;
import static de.sydevia.tresor.AppDriver.start;
import static de.sydevia.tresor.AppDriver.texts;
import static de.sydevia.tresor.AppDriver.type;
import static de.sydevia.tresor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-14: settings, change password, log out, session expiry, migration. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshAccount() {
        // Registers the default user before every test; the class-level setup here adds no user.
        server.addUser(EMAIL, PASSWORD, false);
    }

    /**
     * Opening settings must not finish the browser screen, so leaving settings returns to it.
     */
    private static SettingsActivity settings(BrowseFilesActivity browser) {
        menu(browser, R.id.menu_settings);
        SettingsActivity settings = (SettingsActivity) follow(browser, SettingsActivity.class);
        assertFalse(browser.isFinishing());
        return settings;
    }

    /** The position of a settings entry in the screen's list. */
    private static int position(SettingsActivity settings, String key) {
        // Linear scan over the adapter's items comparing preference keys; a missing key fails the
        // test with an AssertionError that names it.
        ListView list = settings.getSettingsFragment().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no entry " + key);
    }

    /** The row of a settings entry as the list binds it. */
    private static View row(SettingsActivity settings, String key) {
        ListView list = settings.getSettingsFragment().getListView();
        // Passing null as convertView makes the adapter inflate and bind a new row, so it shows
        // the entry's current state; it is not the view attached to the list.
        return list.getAdapter().getView(position(settings, key), null, list);
    }

    private static void tap(SettingsActivity settings, String key) {
        ListView list = settings.getSettingsFragment().getListView();
        int position = position(settings, key);
        // performItemClick gets the row, position and id together, the way the list dispatches a
        // real tap to the preference.
        list.performItemClick(row(settings, key), position, list.getAdapter().getItemId(position));
        // Idling the main looper runs the click's posted work before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapButton(SettingsActivity settings, String key) {
        // Some entries have their own button inside the row, separate from tapping the row; the
        // password and username entries use it.
        row(settings, key).findViewById(R.id.preferences_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long accounts() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("Tresor").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try {
            // Counts the account table's rows; finally closes the database even if the query
            // throws.
            return DatabaseUtils.queryNumEntries(db, "REST_FS_USER_CONFIGURATION_ENTITY");
        } finally {
            db.close();
        }
    }

    /** After a logout: the account row is gone and the login screen opens. */
    private static LoginActivity loggedOut(Activity from) {
        LoginActivity login = (LoginActivity) follow(from, LoginActivity.class);
        // Zero rows means the logout removed the stored account instead of just changing screens.
        assertEquals(0, accounts());
        return login;
    }

    private static AlertDialog alert(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // Both the fragment and its dialog must exist, since the fragment can be found before its
        // dialog has been created.
        waitUntil(type.getSimpleName(), () -> dialog(activity, type) != null && dialog(activity, type).getDialog() != null);
        return (AlertDialog) dialog(activity, type).getDialog();
    }

    private static boolean shows(Activity activity, int text) {
        return texts(activity.getWindow().getDecorView()).contains(activity.getString(text));
    }

    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        // Returns null when the layout shows no error, which lets assertNull check that an error
        // was cleared.
        return error == null ? null : error.toString();
    }

    @Test
    public void settingsShowVersionAndUserAndTheEula() {
        SettingsActivity settings = settings(openTresor());
        // The username row is waited for because it fills in later, while the version row is read
        // straight away.
        waitUntil("the username", () -> texts(row(settings, "username")).contains(EMAIL));
        assertTrue(texts(row(settings, "version")).toString(), texts(row(settings, "version")).contains("Version 1.0.6"));
        tap(settings, "eula");
        alert(settings, EulaDialog.class);
    }

    @Test
    public void changePasswordValidatesAndOnlyTheNewPasswordUnlocks() {
        BrowseFilesActivity browser = openTresor();
        SettingsActivity settings = settings(browser);
        tapButton(settings, "password");
        ChangePasswordActivity change = (ChangePasswordActivity) follow(settings, ChangePasswordActivity.class);
        View button = change.findViewById(R.id.change_password_change_password_button);

        // Errors appear while typing, before any submit: the five-character "short" is flagged as
        // too short, and a repeat that differs is flagged on the repeat field.
        type(change, R.id.change_password_current_password_input, "wrong-pass");
        type(change, R.id.change_password_new_password_input, "short");
        assertEquals(change.getString(R.string.screen_initialize_error_password_too_short), error(change, R.id.change_password_new_password_input_layout));
        type(change, R.id.change_password_new_password_input, "new-secret-2");
        type(change, R.id.change_password_repeat_password_input, "new-secret-3");
        assertEquals(change.getString(R.string.screen_initialize_error_passwords_do_not_match), error(change, R.id.change_password_repeat_password_input_layout));
        type(change, R.id.change_password_repeat_password_input, "new-secret-2");
        assertNull(error(change, R.id.change_password_repeat_password_input_layout));
        // Even with valid fields the button stays disabled until the hint checkbox is ticked, and
        // clearing the current password disables it again.
        assertFalse("hint not confirmed", button.isEnabled());
        click(change, R.id.change_password_confirm_hint_checkbox);
        type(change, R.id.change_password_current_password_input, "");
        assertFalse("no current password", button.isEnabled());

        type(change, R.id.change_password_current_password_input, "wrong-pass");
        // A wrong current password shows the generic error, leaves no progress dialog behind and
        // keeps the screen open.
        click(change, R.id.change_password_change_password_button);
        waitUntil("the error", () -> shows(change, R.string.error_unknown));
        assertNull(dialog(change, GenericProgressDialog.class));
        assertFalse(change.isFinishing());

        type(change, R.id.change_password_current_password_input, TRESOR_PASSWORD);
        click(change, R.id.change_password_change_password_button);
        // The right current password makes the screen finish, which is the only sign of success
        // checked here.
        waitUntil("the change", change::isFinishing);

        // Locking proves the change: the old password fails with the generic error, and only the
        // new one reaches the browser screen.
        menu(browser, R.id.menu_lock);
        UnlockActivity unlock = (UnlockActivity) follow(browser, UnlockActivity.class);
        type(unlock, R.id.unlock_password_input, TRESOR_PASSWORD);
        click(unlock, R.id.unlock_unlock_button);
        waitUntil("the error", () -> shows(unlock, R.string.error_unknown));
        type(unlock, R.id.unlock_password_input, "new-secret-2");
        click(unlock, R.id.unlock_unlock_button);
        follow(unlock, BrowseFilesActivity.class);
    }

    @Test
    public void logOutFromSettingsAndTheUnlockAndMigrationMenus() {
        SettingsActivity settings = settings(openTresor());
        // The button inside the username row logs out.
        tapButton(settings, "username");
        LoginActivity login = loggedOut(settings);

        // After each logout the test logs in again to reach the next screen that has a logout
        // menu.
        UnlockActivity unlock = logIn(login, UnlockActivity.class);
        menu(unlock, R.id.menu_logout);
        logIn(loggedOut(unlock), UnlockActivity.class);
        // The migration screen is started directly instead of being reached by navigation.
        MigrationActivity migration = start(MigrationActivity.class);
        menu(migration, R.id.menu_logout);
        loggedOut(migration);
    }

    @Test
    public void conflictingFolderDialogLogsOut() {
        openTresor();
        // Removing this file for the user on the server makes the next launch show the
        // conflicting-folder dialog.
        server.delete(EMAIL, "/Tresor/masterkey.cryptomator");
        LaunchActivity launch = start(LaunchActivity.class);
        alert(launch, ConflictingFolderDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LoginActivity login = loggedOut(launch);

        // Logging in again meets the same conflict; declining it from the login screen must also
        // log out and clear the e-mail field.
        type(login, R.id.login_email_input, EMAIL);
        type(login, R.id.login_password_input, PASSWORD);
        click(login, R.id.login_login_button);
        alert(login, ConflictingFolderDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits on the database because the account row is removed after the click returns.
        waitUntil("the logout", () -> accounts() == 0);
        assertEquals("", ((TextView) login.findViewById(R.id.login_email_input)).getText().toString());
    }

    @Test
    public void refusedAccessTokenIsRenewedButAnExpiredSessionLeadsToLogin() {
        logIn(InitializeActivity.class);
        // An expired access token is renewed without asking, so the launch still reaches
        // InitializeActivity; only revoked tokens bring up the session-expired dialog.
        server.expireAccessTokens(EMAIL);
        follow(start(LaunchActivity.class), InitializeActivity.class);

        server.revokeTokens(EMAIL);
        LaunchActivity launch = start(LaunchActivity.class);
        alert(launch, SessionExpiredDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(launch, LoginActivity.class);
    }

    @Test
    public void migrationMigratesThenUnlocksAndBackLogsOut() {
        logIn(InitializeActivity.class);
        // Left while the migration runs: nothing comes of it on the gone screen.
        MigrationActivity left = start(MigrationActivity.class);
        // The migration is started and the screen is destroyed at once, before the work can
        // finish.
        left.findViewById(R.id.migration_migrate_button).performClick();
        destroy(left);
        // Waits one second of wall-clock time so that any late result has a chance to start a
        // screen; none may appear.
        long second = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > second);
        assertNull(shadowOf(left).getNextStartedActivity());

        MigrationActivity migration = start(MigrationActivity.class);
        click(migration, R.id.migration_migrate_button);
        follow(migration, UnlockActivity.class);

        // Once migrated, pressing back on a new migration screen logs out.
        MigrationActivity again = start(MigrationActivity.class);
        again.onBackPressed();
        loggedOut(again);
    }

    @Test
    public void migrationConflictDialogGoesOnByItsStatusAndOpensTheDetails() {
        LoginActivity login = start(LoginActivity.class);
        // The dialog is shown directly with a status code, so its buttons are tested apart from
        // any real migration.
        login.showDialog(MigrationConflictDialog.newInstance(StatusCode.TRESOR_INITIALIZED));
        AlertDialog dialog = alert(login, MigrationConflictDialog.class);
        // The neutral button opens the details link as a VIEW intent, and the same dialog is used
        // afterwards for the positive button.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent details = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, details.getAction());
        assertEquals(login.getString(R.string.dialog_conflicting_systemdata_during_migration_link_details), details.getDataString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With TRESOR_INITIALIZED as the status, going on leads to the unlock screen.
        follow(login, UnlockActivity.class);
    }
}
