/*
 * Drives the launch screen through the licence dialog shown on first start, against an account
 * server that is started once before both tests and stopped after them. The eula helper waits for
 * the dialog fragment to exist before reading its AlertDialog, so button lookups never run before
 * the dialog has been attached.
 */
package de.sydevia.tresor;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.sydevia.tresor.presentation.ui.activity.LaunchActivity;
import de.sydevia.tresor.presentation.ui.activity.LoginActivity;
import de.sydevia.tresor.presentation.ui.dialog.EulaDialog;
import de.sydevia.tresor.stubs.AccountServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static de.sydevia.tresor.AppDriver.dialog;
import static de.sydevia.tresor.AppDriver.follow;
import static de.sydevia.tresor.AppDriver.start;
import static de.sydevia.tresor.AppDriver.waitUntil;
import static org.junit.Assert.assertNull;

/** Job 1: the first start shows the EULA; accepting goes on to login and is remembered, declining closes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Shared by both tests, so anything the server holds carries over from one test to the next.
     */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Waits first because the dialog may appear only after the launch work has run; the cast
     * relies on EulaDialog building an AlertDialog.
     */
    private static AlertDialog eula(LaunchActivity activity) {
        waitUntil("the EULA dialog", () -> dialog(activity, EulaDialog.class) != null);
        return (AlertDialog) dialog(activity, EulaDialog.class).getDialog();
    }

    @Test
    public void acceptingTheEulaGoesOnToLoginAndIsNotAskedAgain() {
        LaunchActivity first = start(LaunchActivity.class);
        eula(first).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(first, LoginActivity.class);

        // A second launch must go straight to login without the dialog, which proves the
        // acceptance from the first launch was stored.
        LaunchActivity second = start(LaunchActivity.class);
        follow(second, LoginActivity.class);
        assertNull(dialog(second, EulaDialog.class));
    }

    @Test
    public void decliningTheEulaClosesTheApp() {
        LaunchActivity activity = start(LaunchActivity.class);
        // Declining is expected only to finish the activity, so the test waits for isFinishing
        // instead of checking for a started activity.
        eula(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the app to close", activity::isFinishing);
    }
}
