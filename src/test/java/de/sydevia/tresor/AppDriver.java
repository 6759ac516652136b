/*
 * A Robolectric driver that runs the app from end to end against a local AccountServer.
 * startServer installs the keystore stub, starts the server with one user and sets a system
 * property to the server's address. start builds each activity through a controller and keeps the
 * last controller for each activity class in CONTROLLERS; deliver, cover, destroy, uncover and
 * upload look that controller up. Each step that can post work idles the main looper afterwards.
 * waitUntil polls a condition while background threads post back. The flows loginScreen, logIn,
 * openTresor, unlock and upload chain these steps in the order the screens appear.
 */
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
import de.sydevia.tresor.presentation.ui.bottomsheet.FolderActionsBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.dialog.EulaDialog;
import de.sydevia.tresor.presentation.ui.dialog.UploadCloudFileDialog;
import de.web.mobile.android.tresor.R;

import de.sydevia.tresor.stubs.AccountServer;
import de.sydevia.tresor.stubs.AndroidKeyStoreProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    /**
     * The account that startServer registers and that logIn types in. TRESOR_PASSWORD is a
     * separate password, typed on the initialize and unlock screens.
     */
    public static final String EMAIL = "anna@example.org";
    public static final String PASSWORD = "secret-1";
    public static final String TRESOR_PASSWORD = "tresor-pass-1";

    /** The controller of the last started activity of each class (for deliver). */
    private static final Map<Class<?>, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private AppDriver() {
    }

    /** Starts a server on a free port with one user and points the app at it. */
    public static AccountServer startServer() throws Exception {
        // Installed before the server starts, so it is in place before any app code runs against
        // the server.
        AndroidKeyStoreProvider.install();
        // Port 0 lets the system pick a free port; the false flag is passed to addUser as it
        // stands.
        AccountServer server = AccountServer.start(0).addUser(EMAIL, PASSWORD, false);
        // Set before any activity is started, so that what the app starts reads this address.
        System.setProperty("tresor.server", server.baseUrl());
        return server;
    }

    /** Idles the main looper, letting background work post back, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A 20-second deadline measured with nanoTime, which is not moved by changes to the wall
        // clock.
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            // The condition is checked before each wait, so a condition that already holds never
            // idles. Once the deadline passes, the test fails with the description.
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            // Moves the main looper's clock 100 ms forward and runs what is due. The 10 ms real
            // sleep after it gives background threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of an early return with the
                // condition still false.
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the final change posted, so the caller gets a main thread with
        // nothing pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type) {
        // ACTION_MAIN starts the activity the way a launcher would; the other overload sets the
        // component.
        return start(type, new Intent(Intent.ACTION_MAIN));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass overwrites any component the intent had. setup() runs the create, start,
        // postCreate, resume and visible steps.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), type)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Replaces the controller of any earlier activity of the same class, so the helpers below
        // always act on the last one started.
        CONTROLLERS.put(type, controller);
        return controller.get();
    }

    /** Hands an intent to a running activity as the system does (singleTask): paused, onNewIntent, resumed. */
    public static void deliver(Activity activity, Intent intent) {
        ActivityController<?> controller = CONTROLLERS.get(activity.getClass());
        // Rejects an activity that is not the last one started for its class, since its controller
        // would drive a different instance.
        assertTrue("the running " + activity.getClass().getSimpleName(), controller.get() == activity);
        // The activity is paused before newIntent and resumed after it, in the order the system
        // uses for a singleTask activity.
        controller.pause().newIntent(intent).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Another screen covers the (last started) activity: paused, stopped, and its saved state parceled as
     * the system keeps it, so what it saves must be writable.
     */
    public static void cover(Activity activity) {
        ActivityController<?> controller = CONTROLLERS.get(activity.getClass());
        assertTrue("the running " + activity.getClass().getSimpleName(), controller.get() == activity);
        android.os.Bundle state = new android.os.Bundle();
        // The state is saved after stop, as the system does when another screen covers the
        // activity.
        controller.pause().stop().saveInstanceState(state);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing the bundle to a Parcel throws on values that cannot be parceled, and that is
        // what this step checks. The parcel is recycled without being read.
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    /** The user leaves the (last started) activity: paused, stopped and destroyed. */
    public static void destroy(Activity activity) {
        // Unlike the other lifecycle helpers, this one neither checks the activity's identity nor
        // idles the looper.
        CONTROLLERS.get(activity.getClass()).pause().stop().destroy();
    }

    /** The covering screen is gone: the activity comes to the front again. */
    public static void uncover(Activity activity) {
        // restart runs onRestart and onStart, to pair with cover, which left the activity stopped.
        CONTROLLERS.get(activity.getClass()).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, then starts that one as the system would. */
    public static Activity follow(Activity from, Class<? extends Activity> expected) {
        // A one-element array lets the lambda keep the intent it found, because a local variable
        // captured by a lambda must be effectively final.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is followed only
        // once.
        waitUntil("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Compares the full class name, so a start of any other screen fails here instead of being
        // followed.
        assertTrue("started " + next[0].getComponent(), next[0].getComponent().getClassName().equals(expected.getName()));
        // Starts the new screen with the exact intent the app sent, extras included.
        return start(expected, next[0]);
    }

    /** First start: accepts the EULA and returns the login screen. */
    public static LoginActivity loginScreen() {
        LaunchActivity launch = start(LaunchActivity.class);
        // The dialog appears only after background work, so the positive button is clicked only
        // once the dialog is attached.
        waitUntil("the EULA dialog", () -> dialog(launch, EulaDialog.class) != null);
        ((AlertDialog) dialog(launch, EulaDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the EULA must lead straight to the login screen; follow fails otherwise.
        return (LoginActivity) follow(launch, LoginActivity.class);
    }

    /** First start: accepts the EULA, logs in with EMAIL/PASSWORD and returns the screen login opens. */
    public static <T extends Activity> T logIn(Class<T> next) {
        return logIn(loginScreen(), next);
    }

    /** Logs in with EMAIL/PASSWORD on the login screen and returns the screen login opens. */
    public static <T extends Activity> T logIn(Activity login, Class<T> next) {
        // Both fields are filled before the button is pressed, and click asserts that the button
        // is enabled.
        type(login, R.id.login_email_input, EMAIL);
        type(login, R.id.login_password_input, PASSWORD);
        click(login, R.id.login_login_button);
        return next.cast(follow(login, next));
    }

    /** Logs in, initializes the tresor with TRESOR_PASSWORD, unlocks it and returns the browser. */
    public static BrowseFilesActivity openTresor() {
        // Works only when login leads to InitializeActivity; follow fails on any other screen.
        InitializeActivity initialize = logIn(InitializeActivity.class);
        type(initialize, R.id.initialize_password_input, TRESOR_PASSWORD);
        type(initialize, R.id.initialize_repeat_password_input, TRESOR_PASSWORD);
        // The hint checkbox is ticked before the initialize button is clicked, and click asserts
        // that the button is enabled.
        click(initialize, R.id.initialize_confirm_hint_checkbox);
        click(initialize, R.id.initialize_initialize_button);
        // After initializing, the unlock screen follows, and the same password is typed there.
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
        // setText runs the view's text watchers, and this idle runs what they post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an enabled view. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A disabled view fails the test with its resource name instead of being clicked to no
        // effect.
        assertTrue(activity.getResources().getResourceEntryName(id) + " enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the screen's toolbar menu (it must be there). */
    public static void menu(Activity activity, int id) {
        // The menu comes from the view with id toolbar, not from the activity's options menu.
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(activity.getResources().getResourceEntryName(id) + " in the menu", menu.findItem(id) != null);
        // performIdentifierAction dispatches the item as a tap on it would.
        menu.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names the browser's list shows, top to bottom (each row as its adapter binds it, on screen or scrolled off). */
    public static List<String> rows(Activity browser) {
        List<String> names = new ArrayList<>();
        for (View row : rowViews(browser)) {
            names.add(((TextView) row.findViewById(R.id.tv_node_name)).getText().toString());
        }
        return names;
    }

    /** The browser's row of that name, to click or long-click. */
    public static View row(Activity browser, String name) {
        for (View row : rowViews(browser)) {
            if (((TextView) row.findViewById(R.id.tv_node_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        // The failure lists the names now shown, which helps tell a missing row from a wrong name.
        throw new AssertionError(name + " not in " + rows(browser));
    }

    private static List<View> rowViews(Activity browser) {
        android.support.v7.widget.RecyclerView list = browser.findViewById(R.id.rv_cloud_nodes);
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // Creates and binds a fresh view holder for every adapter position instead of reading the
        // RecyclerView's children. Rows that are scrolled off or not yet laid out are therefore
        // included too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** A document the picker offers: a content URI whose last segment is the name. */
    public static android.net.Uri picked(String name, byte[] content) {
        // The name is URI-encoded into the last path segment, so names with slashes or spaces
        // still come through as one segment.
        android.net.Uri uri = android.net.Uri.parse("content://picker/doc/" + android.net.Uri.encode(name));
        // Each time the URI is opened, the resolver returns a new stream over the same bytes.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(content));
        return uri;
    }

    /** Add button, "upload files", the storage permission if not yet granted, then the picker returns the documents. */
    public static void upload(BrowseFilesActivity browser, android.net.Uri... documents) {
        String permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        // Checked before anything is clicked, because the grant below changes the answer.
        boolean asked = browser.checkSelfPermission(permission) != android.content.pm.PackageManager.PERMISSION_GRANTED;
        // A listing still on its way would replace the list after the uploaded rows were added.
        waitUntil("the folder's listing", () -> !((android.support.v4.widget.SwipeRefreshLayout) browser.findViewById(R.id.srl_swipeContainer)).isRefreshing());
        browser.findViewById(R.id.floating_action_button).performClick();
        waitUntil("the add sheet", () -> dialog(browser, FolderActionsBottomSheetDialog.class) != null);
        dialog(browser, FolderActionsBottomSheetDialog.class).getDialog().findViewById(R.id.folder_option_upload_files).performClick();
        if (asked) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(browser).getLastRequestedPermission();
            assertTrue(permission.equals(request.requestedPermissions[0]));
            // Takes that start off the plain started-activity queue, so that the picker's start is
            // the next entry read below.
            shadowOf(browser).getNextStartedActivity(); // the system's permission dialog
            shadowOf(browser.getApplication()).grantPermissions(permission);
            // Grants the permission first, then calls the callback directly with the result the
            // system would deliver.
            browser.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(browser).getNextStartedActivityForResult();
        shadowOf(browser).getNextStartedActivity(); // the same start, also listed among the plain ones
        // The started intent is a chooser; the request inside it must be GET_CONTENT that allows
        // picking more than one document.
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Intent.ACTION_GET_CONTENT.equals(get.getAction()) && get.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The first document creates the ClipData with no label, and the rest are added as items,
        // so at least one document must be passed.
        android.content.ClipData clip = android.content.ClipData.newRawUri(null, documents[0]);
        for (int i = 1; i < documents.length; i++) {
            clip.addItem(new android.content.ClipData.Item(documents[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // The picker covered the browser: it is started again, gets the result, and only then is resumed.
        cover(browser);
        ActivityController<?> controller = CONTROLLERS.get(browser.getClass());
        // restart without resume leaves the browser started but not resumed when the result
        // arrives.
        controller.restart();
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        // Runs any fragment transactions the result queued, so the check below would see a dialog
        // added already.
        browser.getSupportFragmentManager().executePendingTransactions();
        assertTrue("the picked files wait for the resume", dialog(browser, UploadCloudFileDialog.class) == null);
        // Only from this resume on may the upload dialog appear.
        controller.resume();
    }

    /**
     * Returns the first attached fragment of that type, or null when there is none; it does not
     * wait.
     */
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
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; children are visited in index order, so the list follows the
        // view tree.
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
