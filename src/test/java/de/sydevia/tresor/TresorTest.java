/*
 * Robolectric tests that drive the app's start, initialize, unlock and browse screens through the
 * AppDriver helpers against an AccountServer that runs for the whole class. The server starts once
 * before the first test and stops after the last, and each test re-adds the same user before it
 * runs. Outcomes are checked on two sides: on the screens, through field errors, dialogs and
 * started activities, and on the server, through its stored tree, which must hold the vault file
 * and no cleartext.
 */
package de.sydevia.tresor;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.InitializeActivity;
import de.sydevia.tresor.presentation.ui.activity.LaunchActivity;
import de.sydevia.tresor.presentation.ui.activity.LoginActivity;
import de.sydevia.tresor.presentation.ui.activity.UnlockActivity;
import de.sydevia.tresor.presentation.ui.bottomsheet.FolderActionsBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.dialog.ConflictingFolderDialog;
import de.sydevia.tresor.presentation.ui.dialog.CreateFolderDialog;
import de.sydevia.tresor.presentation.ui.dialog.GenericProgressDialog;
import de.sydevia.tresor.stubs.AccountServer;
import de.web.mobile.android.tresor.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static de.sydevia.tresor.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: initialize, unlock and lock the tresor; the start routes by its state; the server sees only ciphertext. */
@RunWith(RobolectricTestRunner.class)
public class TresorTest {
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
        // addUser stores a new user under the email with both root nodes unset, replacing the
        // previous test's user, so each test starts on an empty account; false leaves the password
        // grant open.
        server.addUser(EMAIL, PASSWORD, false);
    }

    /**
     * Gives the error the TextInputLayout shows under its field, or null when it shows none, so
     * assertNull checks that the field passed validation.
     */
    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /** The browser shows the tresor's root. */
    private static void onRoot(BrowseFilesActivity browser) {
        FolderItem folder = NavigationFactory.browseFilesArgs(browser).getFolder().getItem();
        assertTrue(folder.getStorageType() == StorageType.TRESOR && folder.getParentFolder() == null);
    }

    @Test
    public void initializeValidatesAsTypedAndCreatesTheVault() {
        InitializeActivity init = logIn(InitializeActivity.class);
        View button = init.findViewById(R.id.initialize_initialize_button);
        // Ticked first so that, once both passwords are valid, the button's state hangs on the
        // checkbox alone, which the untick and retick below then test.
        click(init, R.id.initialize_confirm_hint_checkbox);
        // Seven characters, which the test expects to be refused as too short.
        type(init, R.id.initialize_password_input, "1234567");
        assertEquals(init.getString(R.string.screen_initialize_error_password_too_short), error(init, R.id.initialize_password_input_layout));
        type(init, R.id.initialize_password_input, TRESOR_PASSWORD);
        type(init, R.id.initialize_repeat_password_input, "other-pass");
        // The first field's error must clear as soon as a valid password is typed, while the
        // differing repeat shows its own error.
        assertNull(error(init, R.id.initialize_password_input_layout));
        assertEquals(init.getString(R.string.screen_initialize_error_passwords_do_not_match), error(init, R.id.initialize_repeat_password_input_layout));
        assertFalse(button.isEnabled());
        type(init, R.id.initialize_repeat_password_input, TRESOR_PASSWORD);
        assertNull(error(init, R.id.initialize_repeat_password_input_layout));
        assertTrue(button.isEnabled());
        click(init, R.id.initialize_confirm_hint_checkbox);
        assertFalse(button.isEnabled());
        click(init, R.id.initialize_confirm_hint_checkbox);
        click(init, R.id.initialize_initialize_button);
        follow(init, UnlockActivity.class);
        // Checked on the server: files() keys are paths from the user's root, so the vault file
        // has to sit in the Tresor folder.
        assertTrue(server.files(EMAIL).containsKey("/Tresor/masterkey.cryptomator"));
    }

    @Test
    public void lockedTresorStartsOnUnlockWhichRefusesAWrongPassword() {
        BrowseFilesActivity browser = openTresor();
        menu(browser, R.id.menu_lock);
        follow(browser, UnlockActivity.class);
        // After locking, a fresh start of the launch screen must route to the unlock screen and
        // not to the browser.
        Activity unlock = follow(start(LaunchActivity.class), UnlockActivity.class);
        // The footer is polled until it names the account, so typing starts only once the screen
        // has filled it in.
        waitUntil("the username", () -> ((TextView) unlock.findViewById(R.id.unlock_password_footer)).getText().toString().contains(EMAIL));
        type(unlock, R.id.unlock_password_input, "wrong-password");
        click(unlock, R.id.unlock_unlock_button);
        // A wrong password must end in the unknown-error text somewhere in the window, with the
        // progress dialog gone and no next activity started.
        waitUntil("the error", () -> texts(unlock.getWindow().getDecorView()).contains(unlock.getString(R.string.error_unknown)));
        assertNull(dialog((UnlockActivity) unlock, GenericProgressDialog.class));
        assertNull(shadowOf(unlock).getNextStartedActivity());
        // The same screen must still take the right password afterwards and open the tresor at its
        // root.
        onRoot(unlock(unlock));
    }

    @Test
    public void startOpensTheUnlockedTresorAndOffersLogoutForAFolderWithoutVault() {
        openTresor();
        onRoot((BrowseFilesActivity) follow(start(LaunchActivity.class), BrowseFilesActivity.class));
        // Removing the masterkey file leaves Tresor as a folder without a vault, which the next
        // start must answer with the conflict dialog; its negative button leads to the login
        // screen.
        server.delete(EMAIL, "/Tresor/masterkey.cryptomator");
        LaunchActivity launch = start(LaunchActivity.class);
        waitUntil("the conflict dialog", () -> dialog(launch, ConflictingFolderDialog.class) != null);
        ((AlertDialog) dialog(launch, ConflictingFolderDialog.class).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        follow(launch, LoginActivity.class);
    }

    @Test
    public void serverHoldsNoCleartextNameOrContent() {
        BrowseFilesActivity browser = openTresor();
        browser.findViewById(R.id.floating_action_button).performClick();
        waitUntil("the add sheet", () -> dialog(browser, FolderActionsBottomSheetDialog.class) != null);
        dialog(browser, FolderActionsBottomSheetDialog.class).getDialog().findViewById(R.id.folder_option_create_folder).performClick();
        waitUntil("the name dialog", () -> dialog(browser, CreateFolderDialog.class) != null);
        AlertDialog name = (AlertDialog) dialog(browser, CreateFolderDialog.class).getDialog();
        ((TextView) name.findViewById(R.id.et_name)).setText("Geheimakten");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The content holds the lowercase word that the loop below searches for in every stored
        // file.
        upload(browser, picked("Liebesbrief.txt", "streng geheimer Inhalt".getBytes(StandardCharsets.UTF_8)));
        // The server tree is read only once both cleartext names show in the browser.
        waitUntil("both entries", () -> rows(browser).containsAll(Arrays.asList("Geheimakten", "Liebesbrief.txt")));
        Map<String, byte[]> files = server.files(EMAIL);
        assertTrue(files.keySet().toString(), files.size() > 6);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            assertFalse(file.getKey(), file.getKey().contains("Geheimakten") || file.getKey().contains("Liebesbrief"));
            // ISO-8859-1 turns each byte into one character, so any content decodes without error
            // and ASCII bytes such as those of geheim match as they are; a null value is a folder.
            assertFalse(file.getKey(), file.getValue() != null && new String(file.getValue(), StandardCharsets.ISO_8859_1).contains("geheim"));
        }
    }
}
