/*
 * Robolectric tests for uploading into the tresor through the picker and getting files back out by
 * opening, sharing and exporting. One AccountServer serves the whole class. Before each test,
 * FileProvider's static root cache is cleared, the user is added to the server, and a fresh
 * browser is opened in the tresor. All helpers work on that browser field. Tests upload with
 * AppDriver.upload and wait until the upload dialog is gone and the rows appear. They then take
 * the intents the browser starts and read their URIs back through the content resolver to compare
 * bytes. storedFiles counts non-empty server entries to tell how many files actually arrived.
 */
package de.sydevia.tresor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.bottomsheet.EntryOptionsForFileBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.dialog.UnsupportedFileTypeDialog;
import de.sydevia.tresor.presentation.ui.dialog.UploadCloudFileDialog;
import de.sydevia.tresor.stubs.AccountServer;
import de.web.mobile.android.tresor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static de.sydevia.tresor.AppDriver.EMAIL;
import static de.sydevia.tresor.AppDriver.dialog;
import static de.sydevia.tresor.AppDriver.openTresor;
import static de.sydevia.tresor.AppDriver.picked;
import static de.sydevia.tresor.AppDriver.row;
import static de.sydevia.tresor.AppDriver.rows;
import static de.sydevia.tresor.AppDriver.texts;
import static de.sydevia.tresor.AppDriver.upload;
import static de.sydevia.tresor.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: upload into the tresor through the picker; open, share and export its files. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private static AccountServer server;
    /**
     * Replaced in every test by openBrowser, so helpers never see the previous test's activity.
     */
    private BrowseFilesActivity browser;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openBrowser() throws Exception {
        // FileProvider keeps its roots in a static cache, which would still point at the previous test's data directory.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must lift the access check before the static map can
        // be read and cleared.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        server.addUser(EMAIL, AppDriver.PASSWORD, false);
        browser = openTresor();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] read(Uri uri) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KiB chunks until read returns -1, so the whole stream is collected, and
            // try-with-resources closes it even if a read fails.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void uploaded(String... names) {
        // Both must hold at once: the upload dialog is gone and every name is listed. containsAll
        // lets other rows exist.
        waitUntil("the upload of " + Arrays.toString(names), () -> dialog(browser, UploadCloudFileDialog.class) == null
                && rows(browser).containsAll(Arrays.asList(names)));
    }

    private Intent started() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes each intent off the queue, so polling here consumes the
        // intent it returns.
        waitUntil("a started activity", () -> (next[0] = shadowOf(browser).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the file and returns the bytes the viewer gets. */
    private byte[] open(String name) throws IOException {
        row(browser, name).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The viewer gets a content URI, so the intent must grant read permission or the receiving
        // app could not open it.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return read(view.getData());
    }

    private void fileSheet(String name, int option) {
        row(browser, name).performLongClick();
        waitUntil("the file sheet", () -> dialog(browser, EntryOptionsForFileBottomSheetDialog.class) != null);
        dialog(browser, EntryOptionsForFileBottomSheetDialog.class).getDialog().findViewById(option).performClick();
    }

    private static long storedFiles() {
        // Entries with null or empty content are left out, so only entries that hold file data are
        // counted.
        return server.files(EMAIL).values().stream().filter(data -> data != null && data.length > 0).count();
    }

    @Test
    public void uploadedFilesOpenIntactOrOfferTheUnsupportedTypeDialog() throws Exception {
        upload(browser, picked("a.txt", bytes("alpha")), picked("b.txt", bytes("beta")));
        // Runs the pending fragment transactions so the upload dialog is attached and can be seen
        // before the upload finishes.
        browser.getSupportFragmentManager().executePendingTransactions();
        assertTrue(dialog(browser, UploadCloudFileDialog.class) != null);
        uploaded("a.txt", "b.txt");

        assertArrayEquals(bytes("beta"), open("b.txt"));
        // Opening also leaves the decrypted copy under cacheDir/decrypted, which must match the
        // uploaded bytes.
        assertArrayEquals(bytes("beta"), Files.readAllBytes(new File(browser.getCacheDir(), "decrypted/b.txt").toPath()));

        // From here on, an intent that no activity handles fails as it would on a device. Tapping
        // a.txt therefore finds no viewer, and the app shows the unsupported type dialog.
        shadowOf(browser.getApplication()).checkActivities(true);
        row(browser, "a.txt").performClick();
        waitUntil("the unsupported type dialog", () -> dialog(browser, UnsupportedFileTypeDialog.class) != null);
        // The system's chooser, which every device has, lists the apps that take the file.
        android.content.ComponentName systemChooser = new android.content.ComponentName("android", "com.android.internal.app.ChooserActivity");
        android.content.IntentFilter choose = new android.content.IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering the chooser lets the chooser intent resolve while activity checks are on.
        shadowOf(browser.getPackageManager()).addActivityIfNotPresent(systemChooser);
        shadowOf(browser.getPackageManager()).addIntentFilterForActivity(systemChooser, choose);
        ((AlertDialog) dialog(browser, UnsupportedFileTypeDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, whose stream must still read back as
        // the original cleartext.
        assertArrayEquals(bytes("alpha"), read(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void namesAreCheckedBeforeUploading() throws Exception {
        // One bad name stops the whole batch, so even ok.txt is not uploaded.
        upload(browser, picked("ok.txt", bytes("x")), picked("bad:name.txt", bytes("y")));
        waitUntil("the message", () -> texts(browser.getWindow().getDecorView()).contains(browser.getString(R.string.error_file_name_invalid_chars)));
        assertEquals(Collections.emptyList(), rows(browser));

        upload(browser, picked("a.txt", bytes("alpha")), picked("b.txt", bytes("beta")));
        uploaded("a.txt", "b.txt");
        // Traced per round: round 0 (neutral) cancels, so c.txt is absent and a.txt stays "alpha".
        // Round 1 (negative) skips a.txt but adds d.txt. Round 2 (positive) adds e.txt and
        // replaces a.txt with "alpha 2".
        int[] choices = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        String[] added = {"c.txt", "d.txt", "e.txt"};
        for (int i = 0; i < choices.length; i++) {
            upload(browser, picked("a.txt", bytes("alpha " + i)), picked(added[i], bytes("new")));
            AlertDialog replace = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(replace.isShowing());
            replace.getButton(choices[i]).performClick();
            // Waits only where an upload is expected, since after a cancel nothing would ever
            // appear.
            if (i > 0) {
                uploaded(added[i]);
            }
            assertEquals(i > 0, rows(browser).contains(added[i]));
            // Whatever the choice, a.txt is never listed twice.
            assertEquals(1, Collections.frequency(rows(browser), "a.txt"));
            assertArrayEquals(bytes(i < 2 ? "alpha" : "alpha 2"), open("a.txt"));
        }
    }

    @Test
    public void cancellingStopsTheUploadAfterTheFileInFlight() {
        // Every read of the slow documents blocks on this latch, which keeps the first file in
        // flight while the test cancels.
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger opened = new AtomicInteger();
        Uri[] documents = new Uri[2];
        for (int i = 0; i < 2; i++) {
            documents[i] = Uri.parse("content://picker/doc/slow" + i + ".txt");
            // Each open is counted, so a second open would show the upload went on past the
            // cancel.
            shadowOf(browser.getContentResolver()).registerInputStreamSupplier(documents[i], () -> {
                opened.incrementAndGet();
                return new java.io.ByteArrayInputStream(bytes("slow")) {
                    @Override public synchronized int read(byte[] b, int off, int len) {
                        try {
                            release.await();
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                        return super.read(b, off, len);
                    }
                };
            });
        }
        long before = storedFiles();
        upload(browser, documents);
        waitUntil("the first file to be read", () -> opened.get() == 1 && dialog(browser, UploadCloudFileDialog.class) != null);
        ((AlertDialog) dialog(browser, UploadCloudFileDialog.class).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the progress dialog to close", () -> dialog(browser, UploadCloudFileDialog.class) == null);
        // Released only after the dialog closed, so the cancel is seen while the first file is
        // still blocked.
        release.countDown();
        // The file in flight still completes, adding exactly one entry on the server.
        waitUntil("the file in flight", () -> storedFiles() == before + 1);

        upload(browser, picked("later.txt", bytes("later")));
        uploaded("later.txt");
        assertEquals(before + 2, storedFiles());
        // After the later upload there are two new entries, and the second slow document was never
        // opened.
        assertEquals(1, opened.get());
    }

    @Test
    public void shareSendsTheDecryptedFileThroughAChooser() throws Exception {
        upload(browser, picked("a.txt", bytes("alpha")));
        uploaded("a.txt");
        fileSheet("a.txt", R.id.entry_option_share_file);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertArrayEquals(bytes("alpha"), read(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void exportWritesTheDecryptedFileWhereTheUserChose() throws Exception {
        upload(browser, picked("b.txt", bytes("beta")));
        uploaded("b.txt");
        fileSheet("b.txt", R.id.entry_option_export_file);
        ShadowActivity.IntentForResult create = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        assertEquals("b.txt", create.intent.getStringExtra(Intent.EXTRA_TITLE));
        // This URI is registered as an output stream, so whatever the app writes to the chosen
        // document lands in saved.
        Uri chosen = Uri.parse("content://documents/document/chosen.txt");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(browser.getContentResolver()).registerOutputStream(chosen, saved);
        // Plays the system's document creator by returning RESULT_OK with the chosen URI.
        shadowOf(browser).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        waitUntil("the export", () -> Arrays.equals(bytes("beta"), saved.toByteArray()));
    }
}
