/*
 * Robolectric tests that act as another app sharing files or text into ShareFilesActivity, then
 * check what reached the tresor. One AccountServer is started for the whole class and shared by
 * all tests. Each test gets read-storage permission first, and its "/Tresor" entry on the server
 * is deleted afterwards, so every test begins without a tresor. Helpers build SEND or
 * SEND_MULTIPLE intents and wait on the UI through AppDriver.waitUntil. They hand results from the
 * unlock screen and the folder picker back by hand, as the system would. Saved files are read back
 * in cleartext through the app's TresorService, and the server's raw paths and bytes are checked
 * for leaked plaintext.
 */
package de.sydevia.tresor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.presentation.injection.ApplicationComponent;
import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.InitializeActivity;
import de.sydevia.tresor.presentation.ui.activity.LaunchActivity;
import de.sydevia.tresor.presentation.ui.activity.ShareFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.UnlockActivity;
import de.sydevia.tresor.presentation.ui.bottomsheet.FolderActionsBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.dialog.CreateFolderDialog;
import de.sydevia.tresor.presentation.ui.dialog.GenericProgressDialog;
import de.sydevia.tresor.presentation.ui.dialog.UploadCloudFileDialog;
import de.sydevia.tresor.status.ProgressListener;
import de.sydevia.tresor.stubs.AccountServer;
import de.web.mobile.android.tresor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TreeMap;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static de.sydevia.tresor.AppDriver.EMAIL;
import static de.sydevia.tresor.AppDriver.cover;
import static de.sydevia.tresor.AppDriver.dialog;
import static de.sydevia.tresor.AppDriver.logIn;
import static de.sydevia.tresor.AppDriver.menu;
import static de.sydevia.tresor.AppDriver.openTresor;
import static de.sydevia.tresor.AppDriver.picked;
import static de.sydevia.tresor.AppDriver.row;
import static de.sydevia.tresor.AppDriver.rows;
import static de.sydevia.tresor.AppDriver.start;
import static de.sydevia.tresor.AppDriver.texts;
import static de.sydevia.tresor.AppDriver.uncover;
import static de.sydevia.tresor.AppDriver.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: files and text shared from another app are saved encrypted into the tresor. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Shared by every test in the class and not recreated between them, so anything a test stores
     * on it stays until removeTresor deletes it.
     */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @Before
    public void grantStorage() {
        // Granted before each test so the share activity may read the file URIs that file() writes
        // into the external cache dir.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void removeTresor() {
        // Deletes only when the folder exists, since some tests, such as the one that never
        // creates a tresor, leave nothing to remove.
        if (server.files(EMAIL).containsKey("/Tresor")) {
            server.delete(EMAIL, "/Tresor");
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A file another app shares by a file URI. */
    private static Uri file(String name, String text) throws Exception {
        // A second call with the same name overwrites the file, and a name like "dir" yields a
        // plain file whose name can collide with a tresor folder.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    private static Uri document(String name, String text) {
        // Goes through AppDriver.picked rather than a file URI, so a share that mixes file() and
        // document() covers both kinds of source.
        return picked(name, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Another app shares: SEND with one stream, SEND_MULTIPLE with more, SEND with text alone. */
    private static ShareFilesActivity share(Object... streamsOrText) {
        Intent intent;
        // The first argument picks the form: a String makes a text share and any further arguments
        // are ignored, one Uri makes SEND with a single stream, and two or more make
        // SEND_MULTIPLE. For example, share(file("a.txt", …), document("b.txt", …)) builds
        // SEND_MULTIPLE with a list of two streams.
        if (streamsOrText[0] instanceof String) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, (String) streamsOrText[0]);
        } else if (streamsOrText.length == 1) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, (Uri) streamsOrText[0]);
        } else {
            ArrayList<Uri> streams = new ArrayList<>();
            for (Object stream : streamsOrText) {
                streams.add((Uri) stream);
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        }
        // Resolving through the package manager first proves that the manifest routes this intent
        // to ShareFilesActivity, not only that the activity can be started directly.
        assertEquals(ShareFilesActivity.class.getName(), intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        return start(ShareFilesActivity.class, intent);
    }

    /** The texts of the share list: each name, followed by its mark if it has one. */
    private static void lists(ShareFilesActivity share, String... texts) {
        // The whole flattened text list is compared in order, so expected lists must give every
        // error mark right after the name it belongs to.
        waitUntil("the list " + asList(texts), () -> texts(share.findViewById(R.id.share_files_file_list)).equals(asList(texts)));
    }

    private static void save(ShareFilesActivity share) {
        share.findViewById(R.id.share_files_button_save).performClick();
    }

    private static void saved(ShareFilesActivity share) {
        // Checks three things: the share activity finished, an upload progress dialog was shown at
        // some point (ShadowDialog remembers dialogs already closed), and the success message is
        // on screen.
        waitUntil("the share to finish", share::isFinishing);
        assertTrue("upload progress shown", shown(share, R.string.dialog_upload_file_title));
        assertTrue(texts(share.getWindow().getDecorView()).contains(share.getString(R.string.screen_share_files_message_success)));
    }

    private static boolean shown(Activity owner, int titleId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matching the owner activity keeps dialogs from earlier shares in the same test from
            // counting.
            if (dialog.getOwnerActivity() == owner && texts(dialog.getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(titleId))) {
                return true;
            }
        }
        return false;
    }

    private static boolean showing(ShareFilesActivity share, Class<? extends DialogFragment> type) {
        DialogFragment fragment = dialog(share, type);
        // A fragment that is added but has no dialog yet, or whose dialog was dismissed, counts as
        // not showing.
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
    }

    /** The shown dialog with that title. */
    private static AlertDialog alert(int titleId) {
        String title = RuntimeEnvironment.getApplication().getString(titleId);
        // Checking the title as well as isShowing keeps an older dialog that is still on top from
        // being returned before the wanted one appears.
        waitUntil("the dialog " + title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The app's activity started for a result, started as the system would. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> expected) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the intent it polled. Each call to
        // getNextStartedActivityForResult takes that entry off the queue, so the intent must not
        // be fetched twice.
        waitUntil("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(expected.getName(), next[0].intent.getComponent().getClassName());
        return next[0];
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void returnResult(Activity from, ShadowActivity.IntentForResult request, Activity finished) {
        // The result is read only once the finished activity is finishing, so the code and intent
        // it set are final.
        waitUntil(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        // The result is matched to the request by the original intent and delivered through the
        // shadow, which plays the system's part in passing activity results.
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The unlock screen the share started for a result: the test unlocks there; covered: the share stops meanwhile. */
    private static void unlock(ShareFilesActivity share, boolean covered) {
        ShadowActivity.IntentForResult request = startedForResult(share, UnlockActivity.class);
        if (covered) {
            // When covered, the share is stopped while the unlock screen runs, which tests that it
            // still takes the result after being brought back.
            cover(share);
        }
        Activity unlock = start(UnlockActivity.class, request.intent);
        AppDriver.type(unlock, R.id.unlock_password_input, AppDriver.TRESOR_PASSWORD);
        AppDriver.click(unlock, R.id.unlock_unlock_button);
        waitUntil("the unlock to finish", unlock::isFinishing);
        if (covered) {
            uncover(share);
        }
        returnResult(share, request, unlock);
    }

    /** Choose location: the browser opens as a folder picker, the test walks into the folders and chooses. */
    private static void chooseLocation(ShareFilesActivity share, ShadowActivity.IntentForResult request, String... path) {
        // The picker is started from the very intent the share sent, so it opens in the picker
        // mode that the share asked for.
        BrowseFilesActivity picker = (BrowseFilesActivity) start(BrowseFilesActivity.class, request.intent);
        for (String folder : path) {
            waitUntil("the folder " + folder, () -> rows(picker).contains(folder));
            row(picker, folder).performClick();
        }
        // In these tests every opened folder is empty, so an empty list marks the end of the walk.
        // With no path given, this means the tresor root, which must then be empty too.
        waitUntil("the opened folder", () -> rows(picker).isEmpty());
        picker.findViewById(R.id.button_choose_location).performClick();
        returnResult(share, request, picker);
    }

    private static void createFolder(BrowseFilesActivity browser, String name) {
        // Goes floating button, then bottom sheet, then name dialog, then positive button, waiting
        // at each step because the fragments appear asynchronously.
        browser.findViewById(R.id.floating_action_button).performClick();
        waitUntil("the add sheet", () -> dialog(browser, FolderActionsBottomSheetDialog.class) != null);
        dialog(browser, FolderActionsBottomSheetDialog.class).getDialog().findViewById(R.id.folder_option_create_folder).performClick();
        waitUntil("the name dialog", () -> dialog(browser, CreateFolderDialog.class) != null);
        Dialog nameDialog = dialog(browser, CreateFolderDialog.class).getDialog();
        ((TextView) nameDialog.findViewById(R.id.et_name)).setText(name);
        ((AlertDialog) nameDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the folder " + name, () -> rows(browser).contains(name));
    }

    /** Name -> cleartext content of the files in the tresor folder at that path, read through the app's TRESOR service. */
    private static TreeMap<String, String> stored(String... path) throws Exception {
        // The private appComponent field is read by reflection to reach the TresorService instance
        // the app itself uses, so the files are read back through the app's own decryption.
        TresorService service = ((ApplicationComponent) ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "appComponent")).getTresorService();
        FolderItem folder = service.openTresor(StorageType.TRESOR);
        for (String name : path) {
            for (TresorItem item : service.listItems(folder)) {
                // For each name the current folder's items are scanned and a match becomes the new
                // folder. If nothing matches, the folder stays as it was, so a missing name
                // quietly reads the parent.
                folder = item.getName().equals(name) ? (FolderItem) item : folder;
            }
        }
        TreeMap<String, String> files = new TreeMap<>();
        for (TresorItem item : service.listItems(folder)) {
            // Subfolders are skipped, so stored() on the root returns an empty map even when a
            // Docs folder exists there.
            if (item instanceof FileItem) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                service.downloadFile((FileItem) item, out, ProgressListener.NOOP);
                files.put(item.getName(), out.toString("UTF-8"));
            }
        }
        return files;
    }

    private static TreeMap<String, String> map(String... namesAndContents) {
        TreeMap<String, String> map = new TreeMap<>();
        // Arguments are taken in pairs: map("a.txt", "alpha") gives {a.txt=alpha} and map() gives
        // an empty map. An odd count runs past the end of the array.
        for (int i = 0; i < namesAndContents.length; i += 2) {
            map.put(namesAndContents[i], namesAndContents[i + 1]);
        }
        return map;
    }

    @Test
    public void sendIntentsListTheSharedFilesAndText() throws Exception {
        // A tresor must exist first, since a share without one only offers to open the app.
        openTresor();
        lists(share(file("one.txt", "1")), "one.txt");
        lists(share(file("a.txt", "alpha"), document("b.txt", "beta")), "a.txt", "b.txt");
        ShareFilesActivity text = share("some text");
        // Shared text is listed under a fixed filename from the resources rather than under a name
        // taken from the text.
        lists(text, text.getString(R.string.screen_share_files_shared_text_filename));
    }

    @Test
    public void savesEncryptedIntoTheChosenFolderWithProgress() throws Exception {
        createFolder(openTresor(), "Docs");
        ShareFilesActivity share = share(file("a.txt", "alpha"), document("b.txt", "beta"));
        lists(share, "a.txt", "b.txt");
        share.findViewById(R.id.share_files_choose_location_button).performClick();
        // Tapping choose-location starts the browser for a result, and chooseLocation walks into
        // Docs and returns the choice to the share.
        chooseLocation(share, startedForResult(share, BrowseFilesActivity.class), "Docs");
        waitUntil("the chosen location", () -> ((TextView) share.findViewById(R.id.share_files_location)).getText().toString().endsWith("Docs"));
        save(share);
        waitUntil("the upload to end", () -> {
            // Checked on every poll: the upload dialog and the generic spinner must never show at
            // the same time.
            assertFalse("a spinner under the upload dialog", showing(share, UploadCloudFileDialog.class) && showing(share, GenericProgressDialog.class));
            return share.isFinishing();
        });
        assertFalse("a spinner left after the upload", showing(share, GenericProgressDialog.class));
        saved(share);

        assertEquals(map("a.txt", "alpha", "b.txt", "beta"), stored("Docs"));
        // The root holds only the Docs folder, which stored() skips, so no files were put in the
        // wrong place.
        assertEquals(map(), stored());
        for (String path : server.files(EMAIL).keySet()) {
            assertFalse(path, path.contains("a.txt") || path.contains("Docs"));
        }
        for (byte[] content : server.files(EMAIL).values()) {
            // ISO-8859-1 maps each byte to exactly one char, so any stored bytes decode without
            // loss, and a plain substring search finds "alpha" if it was ever stored unencrypted.
            assertFalse(content != null && new String(content, StandardCharsets.ISO_8859_1).contains("alpha"));
        }
    }

    @Test
    public void choosingALocationOrSavingWhileLockedUnlocksFirst() throws Exception {
        BrowseFilesActivity browser = openTresor();
        // Locking finishes the browser, so both shares below start against a locked tresor.
        menu(browser, R.id.menu_lock);
        waitUntil("the lock", browser::isFinishing);
        ShareFilesActivity text = share("shared words");
        ShareFilesActivity file = share(file("n.txt", "n"));
        lists(text, text.getString(R.string.screen_share_files_shared_text_filename));
        lists(file, "n.txt");

        text.findViewById(R.id.share_files_choose_location_button).performClick();
        // For the text share, choosing a location must unlock first, and only then does the picker
        // start. chooseLocation with no path keeps the root.
        unlock(text, false);
        chooseLocation(text, startedForResult(text, BrowseFilesActivity.class));
        save(text);
        saved(text);
        save(file);
        // For the file share, saving itself asks for the unlock, and the save then goes on without
        // a second tap while the share is stopped and started around it.
        unlock(file, true);
        saved(file);

        // Both shares land in the root, with the text stored under the fixed shared-text filename.
        assertEquals(map(text.getString(R.string.screen_share_files_shared_text_filename), "shared words", "n.txt", "n"), stored());
    }

    @Test
    public void badNamesAreMarkedAndNothingIsSaved() throws Exception {
        createFolder(openTresor(), "dir");
        String duplicate = RuntimeEnvironment.getApplication().getString(R.string.screen_share_files_error_duplicate_name);
        String invalidEnd = RuntimeEnvironment.getApplication().getString(R.string.error_file_name_invalid_end);
        String folder = RuntimeEnvironment.getApplication().getString(R.string.screen_share_files_error_conflicting_folder);

        // The two x.txt come from different sources but still clash, so both get the duplicate
        // mark, and "bad." gets the invalid-ending mark.
        ShareFilesActivity share = share(file("x.txt", "1"), document("x.txt", "2"), document("bad.", "3"));
        lists(share, "x.txt", "x.txt", "bad.");
        save(share);
        lists(share, "x.txt", duplicate, "x.txt", duplicate, "bad.", invalidEnd);

        // "dir" clashes with the folder made above. ok.txt gets no mark but is not saved either,
        // because the whole save is refused and the activity stays open.
        share = share(file("dir", "5"), file("ok.txt", "6"));
        lists(share, "dir", "ok.txt");
        save(share);
        lists(share, "dir", folder, "ok.txt");
        assertFalse(share.isFinishing());
        assertEquals(map(), stored());
    }

    @Test
    public void existingNamesAreReplacedAllSomeOrSkipped() throws Exception {
        openTresor();
        ShareFilesActivity share = share(file("a.txt", "a1"), file("b.txt", "b1"));
        lists(share, "a.txt", "b.txt");
        save(share);
        saved(share);

        share = share(file("a.txt", "a2"), file("b.txt", "b2"), file("c.txt", "c2"));
        lists(share, "a.txt", "b.txt", "c.txt");
        save(share);
        // Neutral closes the dialog without saving anything, leaving the share open and the stored
        // files as they were.
        alert(R.string.dialog_replace_title_multiple_files_exist).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(share.isFinishing());
        assertEquals(map("a.txt", "a1", "b.txt", "b1"), stored());

        save(share);
        // Negative keeps a.txt and b.txt as they are and saves only the new c.txt.
        alert(R.string.dialog_replace_title_multiple_files_exist).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        saved(share);
        assertEquals(map("a.txt", "a1", "b.txt", "b1", "c.txt", "c2"), stored());

        share = share(file("a.txt", "a3"), file("b.txt", "b3"));
        lists(share, "a.txt", "b.txt");
        save(share);
        // Positive replaces every existing file, so a.txt and b.txt now hold the third contents
        // while c.txt stays.
        alert(R.string.dialog_replace_title_multiple_files_exist).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        saved(share);
        assertEquals(map("a.txt", "a3", "b.txt", "b3", "c.txt", "c2"), stored());
    }

    @Test
    public void withoutATresorOffersToOpenTheAppOrCancel() {
        // Logs in but stops at InitializeActivity, so there is no tresor when the share arrives.
        logIn(InitializeActivity.class);
        ShareFilesActivity share = share("text");
        alert(R.string.dialog_unable_to_share_title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the share to close", share::isFinishing);
        // Positive closes the share and starts LaunchActivity, while negative closes it without
        // starting anything.
        assertEquals(LaunchActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        share = share("text");
        alert(R.string.dialog_unable_to_share_title).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the share to close", share::isFinishing);
        assertNull(shadowOf(share).getNextStartedActivity());
    }
}
