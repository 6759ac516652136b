/*
 * Robolectric tests that drive the file browser against the local account server: listing,
 * creating, renaming, deleting and moving tresor entries. One server serves the whole class. After
 * each test, /Tresor is deleted, so the next openTresor meets an account with no tresor and goes
 * through initialization again. Helpers wait for the screen (shows, message, alert). stored checks
 * the server side through the app's own TresorService, reached by reflection into the
 * application's component. Sheets and dialogs are driven by clicking their views once they are
 * attached.
 */
package de.sydevia.tresor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.presentation.navigation.FileSelectionOptions;
import de.sydevia.tresor.presentation.injection.ApplicationComponent;
import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.bottomsheet.EntryOptionsForFileBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.bottomsheet.EntryOptionsForFolderBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.bottomsheet.FolderActionsBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.dialog.CloudNodeRenameDialog;
import de.sydevia.tresor.presentation.ui.dialog.ConfirmDeleteCloudNodeDialog;
import de.sydevia.tresor.presentation.ui.dialog.CreateFolderDialog;
import de.sydevia.tresor.stubs.AccountServer;
import de.web.mobile.android.tresor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static de.sydevia.tresor.AppDriver.EMAIL;
import static de.sydevia.tresor.AppDriver.dialog;
import static de.sydevia.tresor.AppDriver.menu;
import static de.sydevia.tresor.AppDriver.openTresor;
import static de.sydevia.tresor.AppDriver.picked;
import static de.sydevia.tresor.AppDriver.row;
import static de.sydevia.tresor.AppDriver.rows;
import static de.sydevia.tresor.AppDriver.texts;
import static de.sydevia.tresor.AppDriver.upload;
import static de.sydevia.tresor.AppDriver.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: browse the tresor; create, rename, delete and move its folders and files. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Started once for the class and shared by every test, so each test must leave no tresor
     * behind.
     */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void removeTresor() {
        // Runs even after a failed test, so the next test's openTresor again finds no tresor.
        server.delete(EMAIL, "/Tresor");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's service for the tresor on the server. */
    private static TresorService service() {
        // The application keeps its component in a field named appComponent; reflection reads it
        // to get the service the app's component provides.
        return ((ApplicationComponent) ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "appComponent")).getTresorService();
    }

    /** The names the app's TRESOR service lists on the server in the folder at that path, sorted. */
    private static List<String> stored(String... path) throws Exception {
        TresorService service = service();
        FolderItem folder = service.openTresor(StorageType.TRESOR);
        for (String name : path) {
            // Goes down one level per name. An entry with that name becomes the current folder,
            // and with no match the walk stays where it is. For example, stored("Archive", "Docs")
            // lists Docs inside Archive.
            for (TresorItem item : service.listItems(folder)) {
                folder = item.getName().equals(name) ? (FolderItem) item : folder;
            }
        }
        List<String> names = new ArrayList<>();
        for (TresorItem item : service.listItems(folder)) {
            names.add(item.getName());
        }
        // Plain String order puts dot names first and upper case before lower case: .DS_Store,
        // ._meta, Beta, Zeta.txt, a.txt, alpha.
        Collections.sort(names);
        return names;
    }

    private static void shows(Activity browser, String... names) {
        // The rows must match in exact order, and the empty-folder hint must be visible exactly
        // when no names are expected. So shows(browser) waits for an empty list with the hint
        // showing.
        waitUntil("the list " + asList(names), () -> rows(browser).equals(asList(names))
                && (browser.findViewById(R.id.rl_empty_folder_hint).getVisibility() == View.VISIBLE) == (names.length == 0));
    }

    private static void message(Activity activity, int id) {
        // Searches the visible view tree of the whole window, so the text is found whatever view
        // shows it.
        waitUntil("the message " + activity.getString(id), () -> texts(activity.getWindow().getDecorView()).contains(activity.getString(id)));
    }

    private static AlertDialog alert(BrowseFilesActivity browser, Class<? extends DialogFragment> type) {
        // Waits for the fragment and also for its Dialog, which does not exist yet right after the
        // fragment is attached.
        waitUntil(type.getSimpleName(), () -> dialog(browser, type) != null && dialog(browser, type).getDialog() != null);
        return (AlertDialog) dialog(browser, type).getDialog();
    }

    /** Enters the name in the dialog and confirms it. */
    private static void name(BrowseFilesActivity browser, Class<? extends DialogFragment> type, String name) {
        AlertDialog dialog = alert(browser, type);
        ((TextView) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog goes away whether the name is accepted or refused, as the tests with existing
        // names show, so errors are checked afterwards with message.
        waitUntil("the dialog to close", () -> dialog(browser, type) == null);
    }

    /** Picks an option from a sheet: the add sheet (no row) or a row's option sheet (long press). */
    private static void option(BrowseFilesActivity browser, String rowName, Class<? extends DialogFragment> sheet, int id) {
        // A null row name means the add sheet from the floating button; any other name long-clicks
        // that row to open its options sheet.
        if (rowName == null) {
            browser.findViewById(R.id.floating_action_button).performClick();
        } else {
            row(browser, rowName).performLongClick();
        }
        waitUntil(sheet.getSimpleName(), () -> dialog(browser, sheet) != null && dialog(browser, sheet).getDialog() != null);
        dialog(browser, sheet).getDialog().findViewById(id).performClick();
    }

    private static void createFolder(BrowseFilesActivity browser, String name) {
        option(browser, null, FolderActionsBottomSheetDialog.class, R.id.folder_option_create_folder);
        name(browser, CreateFolderDialog.class, name);
    }

    private static byte[] text(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void listsSortedWithoutSystemEntriesOpensFoldersAndRefreshes() throws Exception {
        BrowseFilesActivity browser = openTresor();
        shows(browser);
        createFolder(browser, "Beta");
        createFolder(browser, "alpha");
        createFolder(browser, "._meta");
        upload(browser, picked("Zeta.txt", text("z")), picked("a.txt", text("a")), picked(".DS_Store", text("d")));
        waitUntil("the upload", () -> rows(browser).containsAll(asList("Zeta.txt", "a.txt")));

        // another client adds a folder; pulling to refresh lists the folder anew
        service().openFolder(service().createSubfolder(service().openTresor(StorageType.TRESOR), "gamma"));
        // The listener is read from the private mListener field of SwipeRefreshLayout and called
        // directly, as a pull gesture would call it.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(browser.findViewById(R.id.srl_swipeContainer), "mListener");
        refresh.onRefresh();
        shows(browser, "alpha", "Beta", "gamma", "a.txt", "Zeta.txt");
        assertEquals(asList(".DS_Store", "._meta", "Beta", "Zeta.txt", "a.txt", "alpha", "gamma"), stored());

        row(browser, "alpha").performClick();
        shows(browser);
        // Opening a folder puts its path at the end of the action bar title.
        assertTrue(browser.getSupportActionBar().getTitle().toString().endsWith("/alpha"));
        browser.onBackPressed();
        shows(browser, "alpha", "Beta", "gamma", "a.txt", "Zeta.txt");
        row(browser, "Beta").performClick();
        shows(browser);
        // The home item goes up one level, the same as back.
        shadowOf(browser).clickMenuItem(android.R.id.home);
        shows(browser, "alpha", "Beta", "gamma", "a.txt", "Zeta.txt");
    }

    @Test
    public void listsFoldersOfMoreThanOnePage() throws Exception {
        // Called to log in and set up the tresor; the returned browser is not used.
        openTresor();
        // Fills the folder on the server directly with 2500 entries, which is 2000 on the first
        // page and 500 on the second.
        server.addFolder(EMAIL, "Many", 2500);
        TresorService service = service();
        // Pages hold 2000 entries, and both pages of the unchanged folder carry the same ETag.
        Future<List<TresorItem>> listing = Executors.newSingleThreadExecutor().submit(
                () -> service.listItems(service.createSubfolder(service.openTresor(StorageType.RESTFS), "Many")));
        try {
            // The listing runs on another thread, so a listing that never ends fails after 30
            // seconds instead of hanging the test. The folder's handle comes from createSubfolder
            // on the RESTFS root.
            assertEquals(2500, listing.get(30, TimeUnit.SECONDS).size());
        } finally {
            // Cancelling interrupts a listing still running. /Many lies outside /Tresor, so the
            // cleanup after each test would not remove it.
            listing.cancel(true);
            server.delete(EMAIL, "/Many");
        }
    }

    @Test
    public void createsFoldersButNotWithInvalidOrExistingNames() throws Exception {
        BrowseFilesActivity browser = openTresor();
        createFolder(browser, "Docs");
        shows(browser, "Docs");
        // A second folder with the same name is refused with the folder-exists message.
        createFolder(browser, "Docs");
        message(browser, R.string.error_folder_exists);
        // A slash in the name is refused as an invalid character.
        createFolder(browser, "a/b");
        message(browser, R.string.error_file_name_invalid_chars);
        shows(browser, "Docs");
        // Neither refused name reached the server.
        assertEquals(asList("Docs"), stored());
    }

    @Test
    public void renamesFilesAndFoldersButNotOntoExistingNames() throws Exception {
        BrowseFilesActivity browser = openTresor();
        createFolder(browser, "Docs");
        createFolder(browser, "Misc");
        upload(browser, picked("a.txt", text("a")), picked("b.txt", text("b")));
        shows(browser, "Docs", "Misc", "a.txt", "b.txt");

        option(browser, "a.txt", EntryOptionsForFileBottomSheetDialog.class, R.id.entry_option_rename_file);
        name(browser, CloudNodeRenameDialog.class, "c.txt");
        option(browser, "Docs", EntryOptionsForFolderBottomSheetDialog.class, R.id.entry_option_rename_folder);
        name(browser, CloudNodeRenameDialog.class, "Papers");
        shows(browser, "Misc", "Papers", "b.txt", "c.txt");

        // Renaming onto a name that already exists is refused for files and for folders, and both
        // the list and the server stay unchanged.
        option(browser, "b.txt", EntryOptionsForFileBottomSheetDialog.class, R.id.entry_option_rename_file);
        name(browser, CloudNodeRenameDialog.class, "c.txt");
        message(browser, R.string.error_file_exists);
        option(browser, "Misc", EntryOptionsForFolderBottomSheetDialog.class, R.id.entry_option_rename_folder);
        name(browser, CloudNodeRenameDialog.class, "Papers");
        message(browser, R.string.error_folder_exists);
        shows(browser, "Misc", "Papers", "b.txt", "c.txt");
        assertEquals(asList("Misc", "Papers", "b.txt", "c.txt"), stored());
    }

    @Test
    public void deletesAfterConfirmationUntilToldNotToAsk() throws Exception {
        BrowseFilesActivity browser = openTresor();
        // Server paths that existed before the test, so that the final check looks only at paths
        // the test added.
        java.util.Set<String> before = new java.util.TreeSet<>(server.files(EMAIL).keySet());
        createFolder(browser, "Docs");
        upload(browser, picked("a.txt", text("a")));
        shows(browser, "Docs", "a.txt");

        option(browser, "a.txt", EntryOptionsForFileBottomSheetDialog.class, R.id.entry_option_delete_file);
        AlertDialog confirm = alert(browser, ConfirmDeleteCloudNodeDialog.class);
        // Ticking this lets the next delete go through without the dialog, which the folder delete
        // below checks.
        confirm.findViewById(R.id.cb_dont_ask_again).performClick();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(browser, "Docs");
        assertEquals(asList("Docs"), stored());

        option(browser, "Docs", EntryOptionsForFolderBottomSheetDialog.class, R.id.entry_option_delete_folder);
        shows(browser);
        assertNull(dialog(browser, ConfirmDeleteCloudNodeDialog.class));
        assertEquals(asList(), stored());
        // of the ciphertext only the two-letter folders of the vault's layout stay
        java.util.Set<String> left = new java.util.TreeSet<>(server.files(EMAIL).keySet());
        left.removeAll(before);
        // Every path left must be /Tresor/d/ followed by exactly two word characters.
        assertTrue(left.toString(), left.stream().allMatch(path -> path.matches("/Tresor/d/\\w\\w")));
    }

    /**
     * Shared between picker and choose, so choose must follow the picker call it belongs to.
     */
    private static Intent pickerRequest;

    /** Opens the move picker from the row's option sheet. */
    private static BrowseFilesActivity picker(BrowseFilesActivity browser, String name, Class<? extends DialogFragment> sheet, int id) {
        option(browser, name, sheet, id);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil("the picker", () -> (started[0] = shadowOf(browser).getNextStartedActivityForResult()) != null);
        // The picker must be opened to move a cloud node, as the options extra says.
        assertEquals(FileSelectionOptions.Action.MOVE_CLOUD_NODE, ((FileSelectionOptions) started[0].intent.getSerializableExtra("options")).getAction());
        // The picker is a second BrowseFilesActivity. Starting it replaces the browser's
        // controller in CONTROLLERS, so the controller-based helpers act on the picker from here
        // on.
        BrowseFilesActivity picker = AppDriver.start(BrowseFilesActivity.class, started[0].intent);
        pickerRequest = started[0].intent;
        return picker;
    }

    /** Chooses the picker's current folder and hands its result back to the browser. */
    private static void choose(BrowseFilesActivity browser, BrowseFilesActivity picker) {
        AppDriver.click(picker, R.id.button_choose_location);
        // The picker finishes itself after its result is set.
        waitUntil("the picker to close", picker::isFinishing);
        // The picker's result code and intent go back to the browser together with the original
        // request intent, as the system would deliver them.
        shadowOf(browser).receiveResult(pickerRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void movesFilesAndFoldersIntoTheFolderChosenInThePicker() throws Exception {
        BrowseFilesActivity browser = openTresor();
        createFolder(browser, "Docs");
        createFolder(browser, "Target");
        upload(browser, picked("a.txt", text("a")));
        shows(browser, "Docs", "Target", "a.txt");
        row(browser, "Docs").performClick();
        shows(browser);
        upload(browser, picked("in.txt", text("i")));
        shows(browser, "in.txt");
        browser.onBackPressed();
        shows(browser, "Docs", "Target", "a.txt");

        BrowseFilesActivity picker = picker(browser, "a.txt", EntryOptionsForFileBottomSheetDialog.class, R.id.entry_option_move_file);
        // The picker opens at the folder the browser shows, which is the root here.
        shows(picker, "Docs", "Target", "a.txt");
        row(picker, "Target").performClick();
        shows(picker);
        choose(browser, picker);
        // a.txt leaves the root and is stored in Target on the server.
        shows(browser, "Docs", "Target");
        assertEquals(asList("a.txt"), stored("Target"));

        // a folder cannot go where its name exists; the picker's menu creates the folder it goes to
        picker = picker(browser, "Docs", EntryOptionsForFolderBottomSheetDialog.class, R.id.entry_option_move_folder);
        shows(picker, "Docs", "Target");
        AppDriver.click(picker, R.id.button_choose_location);
        message(picker, R.string.error_folder_exists);
        // The picker's own toolbar menu creates Archive in the folder it shows.
        menu(picker, R.id.action_create_folder);
        name(picker, CreateFolderDialog.class, "Archive");
        shows(picker, "Archive", "Docs", "Target");
        row(picker, "Archive").performClick();
        shows(picker);
        choose(browser, picker);
        // Waits only for Docs to go, then checks that Docs kept its content inside Archive.
        waitUntil("Docs to go", () -> !rows(browser).contains("Docs"));
        assertEquals(asList("Archive", "Target"), stored());
        assertEquals(asList("in.txt"), stored("Archive", "Docs"));
    }
}
