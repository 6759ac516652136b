package de.sydevia.tresor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.InitializeActivity;
import de.sydevia.tresor.presentation.ui.activity.LaunchActivity;
import de.sydevia.tresor.presentation.ui.activity.LoginActivity;
import de.sydevia.tresor.presentation.ui.activity.UnlockActivity;
import de.sydevia.tresor.presentation.ui.dialog.EulaDialog;
import de.web.mobile.android.tresor.R;

import de.sydevia.tresor.stubs.AccountServer;
import de.sydevia.tresor.stubs.AndroidKeyStoreProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host side for the tests and the start class: the stand-in account server, the stand-in keystore,
 * and a way to run the app's activities as the system would start them.
 */
public final class AppDriver {
    public static final String EMAIL = "anna@example.org";
    public static final String PASSWORD = "secret-1";
    public static final String TRESOR_PASSWORD = "tresor-pass-1";

    private AppDriver() {
    }

    /** Starts a server on a free port with one user and points the app at it. */
    public static AccountServer startServer() throws Exception {
        AndroidKeyStoreProvider.install();
        AccountServer server = AccountServer.start(0).addUser(EMAIL, PASSWORD, false);
        System.setProperty("tresor.server", server.baseUrl());
        return server;
    }

    /** Idles the main looper, letting background work post back, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(Intent.ACTION_MAIN));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), type)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Waits until the activity starts another one, then starts that one as the system would. */
    public static Activity follow(Activity from, Class<? extends Activity> expected) {
        final Intent[] next = new Intent[1];
        waitUntil("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue("started " + next[0].getComponent(), next[0].getComponent().getClassName().equals(expected.getName()));
        return start(expected, next[0]);
    }

    /** First start: accepts the EULA, logs in with EMAIL/PASSWORD and returns the screen login opens. */
    public static <T extends Activity> T logIn(Class<T> next) {
        LaunchActivity launch = start(LaunchActivity.class);
        waitUntil("the EULA dialog", () -> dialog(launch, EulaDialog.class) != null);
        ((AlertDialog) dialog(launch, EulaDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = follow(launch, LoginActivity.class);
        type(login, R.id.login_email_input, EMAIL);
        type(login, R.id.login_password_input, PASSWORD);
        click(login, R.id.login_login_button);
        return next.cast(follow(login, next));
    }

    /** Logs in, initializes the tresor with TRESOR_PASSWORD, unlocks it and returns the browser. */
    public static BrowseFilesActivity openTresor() {
        InitializeActivity initialize = logIn(InitializeActivity.class);
        type(initialize, R.id.initialize_password_input, TRESOR_PASSWORD);
        type(initialize, R.id.initialize_repeat_password_input, TRESOR_PASSWORD);
        click(initialize, R.id.initialize_confirm_hint_checkbox);
        click(initialize, R.id.initialize_initialize_button);
        return unlock(follow(initialize, UnlockActivity.class));
    }

    /** Unlocks with TRESOR_PASSWORD and returns the browser it opens. */
    public static BrowseFilesActivity unlock(Activity unlock) {
        type(unlock, R.id.unlock_password_input, TRESOR_PASSWORD);
        click(unlock, R.id.unlock_unlock_button);
        return (BrowseFilesActivity) follow(unlock, BrowseFilesActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an enabled view. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DialogFragment dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /** Every text shown in the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
