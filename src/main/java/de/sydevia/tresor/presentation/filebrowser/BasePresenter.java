package de.sydevia.tresor.presentation.filebrowser;

import util.log.Log2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import de.sydevia.tresor.screen.Dispatcher;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.navigation.IntentBuilder;
import de.sydevia.tresor.presentation.result.ActivityResult;
import de.sydevia.tresor.presentation.result.PermissionResult;
import de.sydevia.tresor.presentation.result.Result;
import de.sydevia.tresor.presentation.ui.activity.view.ErrorView;
import de.sydevia.tresor.presentation.ui.permissions.OpenSettingsClickListener;
import rx.Subscriber;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Base class for all presenters that use a view for user interaction, navigation and permission access.
 *
 * @param <V> Concrete view class. The view must at least implement {@link ErrorView} that allows
 *            a presenter to handle common errors and refer to a concrete context and activity instance.
 */
public abstract class BasePresenter<V extends ErrorView> implements ActivityHost {
    private final ErrorMessageResolver errorMessageResolver;
    protected V view;
    /**
     * Both counters start at 1 and only increase, so each request gets its own key in its callback
     * map.
     */
    int nextRequestCode = 1;
    int nextPermissionCode = 1;
    /**
     * Keyed by request code. onActivityResult removes the entry whatever the result code.
     */
    HashMap<Integer, Dispatcher> activityCallbacks = new HashMap<>();
    HashMap<Integer, Dispatcher> permissionCallbacks = new HashMap<>();
    HashMap<Integer, Integer> permissionMessages = new HashMap<>();
    /**
     * Holds results that arrive while paused until resume() delivers them.
     */
    private Set<Result> pendingResults = Collections.synchronizedSet(new HashSet<Result>());
    private boolean paused;

    protected BasePresenter(ErrorMessageResolver errorMessageResolver) {
        this.errorMessageResolver = errorMessageResolver;
    }

    /**
     * The presenter itself is the only possible target. If this presenter is not an instance of
     * the dispatcher's input class, deliver logs the mismatch and drops the result.
     */
    private Object findTarget(Dispatcher dispatcher) {
        if (dispatcher.getInputClass().isInstance(this)) return this;
        return null;
    }

    /**
     * Defers results while paused, so callbacks do not run between pause() and resume().
     */
    private void dispatch(Result result) {
        if (paused) pendingResults.add(result);
        else deliver(result);
    }

    /**
     * Returns only the permissions not yet granted, in their original order. An empty array means
     * all of them are granted.
     */
    private String[] ungranted(String[] permissions) {
        String[] deniedPermissions = new String[permissions.length];
        int deniedCount = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions[deniedCount++] = permissions[i];
            }
        }
        // Trims the array to the filled part. For example, 3 permissions with 1 denied give a
        // result of length 1.
        return Arrays.copyOfRange(deniedPermissions, 0, deniedCount);
    }

    private void logLifecycle(String event) {
        Log2.tag("PresenterLifecycle").debug(event+" "+ this);
    }

    private void showPermissionDenied(int rationaleMessageId) {
        view.showPermissionRationale(rationaleMessageId, new OpenSettingsClickListener(getContext()));
    }

    private boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private void requestPermissions(String[] deniedPermissions, int callbackId) {
        ActivityCompat.requestPermissions(getActivity(), deniedPermissions, callbackId);
    }

    /**
     * Each result is removed only after its callback has run.
     */
    private void flushPendingResults() {
        for (Iterator<Result> iterator = pendingResults.iterator(); iterator.hasNext(); ) {
            Result result = iterator.next();
            deliver(result);
            iterator.remove();
        }
    }

    public final void setView(V view) {
        this.view = view;
    }

    protected void finishWithResult(Serializable result) {
        // Callers read the value from the result intent under the key "singleResult".
        finishWithResult("singleResult", result);
    }

    /**
     * A null result finishes with RESULT_CANCELED and no data. Anything else is stored under key
     * and returned with RESULT_OK.
     */
    protected void finishWithResult(String key, Serializable result) {
        Intent resultIntent = new Intent();
        if (result == null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
        } else {
            resultIntent.putExtra(key, result);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }

    /** Forward result to a matching callback in this presenter */
    public void deliver(Result result) {

        // Ignores the paused flag. Only dispatch() defers results.
        Dispatcher dispatcher = result.getDispatcher();
        Object target = findTarget(dispatcher);
        if (target!=null) dispatcher.invoke(target, result);
        else Log2.error("No instance found for callback type %s", dispatcher.getInputClass().getName());
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    /**
     * Register a callback which should be triggered when the given permissions have been granted.
     * If the permissions have already been granted then the execution is immediate.
     */
    public void requestPermission(Dispatcher<?, ? extends PermissionResult> dispatcher, int rationaleMessageId, String... permissions) {
        String[] deniedPermissions = ungranted(permissions);
        // A code is used up even when no request is made, so the codes in the maps can skip
        // numbers.
        int callbackId = nextPermissionCode++;
        // When everything is already granted, the callback runs synchronously, even while paused,
        // and no rationale is stored.
        if (deniedPermissions.length == 0) deliver(new PermissionResult(dispatcher, true));
        else {
            permissionCallbacks.put(callbackId, dispatcher);
            permissionMessages.put(callbackId, rationaleMessageId);
            requestPermissions(deniedPermissions, callbackId);
        }
    }

    /** Execute the given intent and call the callback when the started activity has finished successfully */
    public void startActivityForResult(Dispatcher<?, ? extends ActivityResult> callback, Intent intent) {
        // The activity hands this code back to onActivityResult, which uses it to find the
        // callback.
        int callbackId = nextRequestCode++;
        activityCallbacks.put(callbackId, callback);
        getActivity().startActivityForResult(intent, callbackId);
    }

    /** Shortcut for {@code startActivityForResult(callback, intentBuilder.createIntent(this))} */
    public void startActivityForResult(Dispatcher<?, ? extends ActivityResult> callback, IntentBuilder intentBuilder) {
        startActivityForResult(callback, intentBuilder.createIntent(this));
    }

    public void onCreate() {

    }

    /** Called from {@link #start} */
    public void onStart() {
    }

    /** Called once when the screen first starts, see BaseFragment.onStart and BaseActivity.onStart */
    final public void start() {
        logLifecycle("start");
        onStart();
    }

    /** Called from {@link #resume} after pending results have been delivered */
    public void onResume() {
    }

    /**
     * Called when the presenter is destroyed.
     * Use this for canceling pending asynchronous operations and removing persistent subscriptions.
     */
    public void destroy() { logLifecycle("destroy"); }

    /** Called from {@link #pause} */
    public void onPause() { }

    protected void handleError(Throwable ex) {
        errorMessageResolver.handle(view, ex);
    }

    /**
     * Called when the back button was pressed.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Close the view
     */
    public void finish() {
        view.finish();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Find the corresponding callback and forward a successful result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback is removed for every result code, but only RESULT_OK reaches it, deferred
        // like permission results while paused. A cancelled activity drops it without a call.
        Dispatcher dispatcher = activityCallbacks.remove(requestCode);
        if (resultCode == Activity.RESULT_OK) dispatch(new ActivityResult(dispatcher, data));
    }

    /**
     * Forward the permission result to the corresponding callback.
     * Shows a rationale if permissions were denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode must come from requestPermission. An unknown code makes the int unboxing on
        // the next line throw NullPointerException.
        Dispatcher callback = permissionCallbacks.get(requestCode);
        int permissionMessageId = permissionMessages.get(requestCode);
        // An empty grantResults array counts as granted.
        boolean permissionGranted = allGranted(grantResults);

        // The rationale is shown right away, even while paused. Only the result itself is
        // deferred.
        if (!permissionGranted) showPermissionDenied(permissionMessageId);
        dispatch(new PermissionResult(callback, permissionGranted));
    }

    final public void pause() {
        logLifecycle("pause");
        // Set before onPause, so results that arrive from here on are queued.
        paused = true;
        onPause();
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    /** Un-pause the presenter, deliver pending results and call {@link #onResume} */
    final public void resume() {
        logLifecycle("resume");
        // Cleared before flushing, so pending results are delivered before onResume runs.
        paused = false;
        flushPendingResults();
        onResume();
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    public V getView() {
        return view;
    }

    public Intent getIntent() {
        return getActivity().getIntent();
    }

    /** Subscriber that forwards errors to {@link #handleError}. */
    public class ErrorSubscriber<T> extends Subscriber<T> {
        /**
         * onNext and onCompleted do nothing. Subclasses override only what they need, and errors
         * always go to handleError.
         */
        @Override public void onNext(T result) {

        }

        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable throwable) {
            handleError(throwable);
        }
    }

    /** Subscriber that marks the progress as completed when finished or failed. */
    public class ProgressSubscriber<T> extends Subscriber<T> {

        @Override
        public void onCompleted() {
            // Both completion and failure set the completed state, so the progress indicator also
            // ends on error.
            view.showProgress(TransferProgress.completedState);
        }

        @Override
        public void onNext(T result) {
        }

        @Override
        public void onError(Throwable throwable) {
            // The progress indicator is closed before the error is reported.
            view.showProgress(TransferProgress.completedState);
            handleError(throwable);
        }
    }

    /**
     * Subscriber with optional hooks: onNext goes to onSuccess(value), completion to onComplete and
     * onSuccess(), errors to handleError; onFinally runs after completion or error.
     */
    public class Callback<T> extends ErrorSubscriber<T> {
        @Override public void onNext(T value) {
            onSuccess(value);
        }

        @Override public void onCompleted() {
            onComplete();
            onFinally();
        }

        @Override public void onError(Throwable throwable) {
            super.onError(throwable);
            onFinally();
        }

        public void onSuccess(T value) {
        }

        public void onComplete() {
            onSuccess();
        }

        public void onSuccess() {
        }

        public void onFinally() {
        }
    }

    /** Callback that hands each value to onResult. */
    public class ResultSubscriber<T> extends Callback<T> {
        @Override public void onSuccess(T value) {
            onResult(value);
        }

        public void onResult(T value) {
        }
    }

    /** ResultSubscriber whose completion and failure also close the progress, like ProgressSubscriber. */
    public class CompletionSubscriber<T> extends ResultSubscriber<T> {
        @Override public void onCompleted() {
            view.showProgress(TransferProgress.completedState);
            super.onCompleted();
        }

        @Override public void onError(Throwable throwable) {
            view.showProgress(TransferProgress.completedState);
            super.onError(throwable);
        }
    }

    /** Callback for use cases that only complete; like CompletionSubscriber, it closes the progress. */
    public class VoidCallback<T> extends CompletionSubscriber<T> {
    }

    /** Callback for use cases that emit Outcome values; like ProgressSubscriber, completion and failure close the progress. */
    public class OutcomeCallback<T> extends CompletionSubscriber<T> {
    }
}
