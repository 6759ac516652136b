/*
 * Shared screen shell: onCreate builds the injector, injects the screen, looks up and restores its
 * presenter, inflates the layout and toolbar, and applies the @Options annotation. Lifecycle,
 * back, menu, activity and permission callbacks are then forwarded to that presenter. Dialogs,
 * snackbars and progress are shown through the ErrorView methods, and only one dialog at a time is
 * tracked in currentDialog. Fragment replacements slide in or out depending on whether the user
 * moves into or out of a folder.
 */
package de.sydevia.tresor.presentation.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.presentation.TresorApp;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.filebrowser.BasePresenter;
import de.sydevia.tresor.presentation.filebrowser.InstanceStateHelper;
import de.sydevia.tresor.presentation.files.UiUtils;
import de.sydevia.tresor.presentation.injection.UiInjector;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.model.TransferStage;
import de.sydevia.tresor.presentation.support.Supplier;
import de.sydevia.tresor.presentation.ui.activity.view.ErrorView;
import de.sydevia.tresor.presentation.ui.dialog.GenericProgressDialog;
import de.sydevia.tresor.presentation.ui.fragment.BaseFragment;
import de.sydevia.tresor.presentation.ui.permissions.LabeledClickListener;
import de.sydevia.tresor.usecase.LockTresorUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.web.mobile.android.tresor.R;
import rx.Subscriber;

/**
 * Base of all screens: a toolbar above R.id.fragmentContainer, which holds the fragment from
 * createFragment(). The screen's presenter is injected and attached in onCreate and receives
 * lifecycle, back, menu, activity and permission results from here. Where a BaseFragment shares
 * the presenter, the fragment drives start, pause and resume instead.
 */
public abstract class BaseActivity extends AppCompatActivity implements ErrorView, Supplier<UiInjector> {

    /**
     * The directions of a fragment replacement in the folder hierarchy.
     */
    public enum Transition {
        NAVIGATE_IN_TO_FOLDER,
        NAVIGATE_OUT_OF_FOLDER
    }

    /** Set by ActivityDependencyInjector; locks the tresor from a main screen's menu. */
    LockTresorUseCase lockTresorUseCase;
    /** Set by ActivityDependencyInjector; logs the user out. */
    LogoutUseCase logoutUseCase;
    /** Set by ActivityDependencyInjector. */
    ErrorMessageResolver errorHandler;

    /** Bound by BaseActivity_ViewBinding. */
    Toolbar toolbar;

    /** Enter and exit animators of a folder opened in move mode: a plain fade. */
    protected final IntPair moveAnimation = new IntPair(android.R.animator.fade_in, android.R.animator.fade_out);
    /**
     * Entering a folder: the new fragment slides in from the right and the old one leaves to the
     * left.
     */
    private final IntPair folderAnimation = new IntPair(R.animator.slide_in_right, R.animator.slide_out_left);
    /**
     * The mirror image, used for going out of a folder and as the pop animation of every
     * replacement.
     */
    private final IntPair folderBackAnimation = new IntPair(R.animator.slide_in_left, R.animator.slide_out_right);

    private UiInjector injector;
    private BasePresenter presenter;
    private Options options;
    private DialogFragment currentDialog;
    /**
     * Keeps presenter.start() to the first onStart; later onStart calls, such as after returning
     * from another screen, skip it.
     */
    private boolean presenterStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One injector per activity instance, also returned by get().
        injector = ((TresorApp) getApplication()).createUiInjector();
        ActivityPresenters.injectView(injector, this);
        ActivityPresenters.injectArgs(this);
        presenter = ActivityPresenters.presenterFor(this);
        if (savedInstanceState != null) {
            // State is restored before presenter.onCreate() runs at the end of onCreate, so the
            // presenter sees its restored values there.
            InstanceStateHelper.restoreState(presenter, savedInstanceState);
        }

        setContentView(R.layout.activity_base);
        // Binding has to follow setContentView, because it looks up the views of the inflated
        // layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Every subclass must carry @Options: applyOptions and getMenuResource read options
        // without a null check.
        options = getClass().getAnnotation(Options.class);
        applyOptions();
        styleToolbar(toolbar);
        // Makes the styled title the window title, which the action bar would otherwise restore.
        setTitle(toolbar.getTitle());

        // After recreation the fragment manager restores the old fragment itself; adding a new one
        // here as well would stack a second fragment in the container.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                getFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
            }
        }
        presenter.onCreate();
    }

    private void applyOptions() {
        if (options.hasInputFields()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // -2 leaves the orientation as the manifest sets it.
        if (options.screenOrientation() != -2) {
            // The value is passed as an ActivityInfo orientation constant.
            setRequestedOrientation(options.screenOrientation());
        }
        setHomeUp(options.enabled());
    }

    /**
     * A BaseFragment holding the same presenter starts, pauses and resumes it itself.
     */
    private boolean fragmentDrivesPresenter() {
        // Checked on each lifecycle call, so it follows whichever fragment is in the container at
        // that moment.
        return findFragmentById(R.id.fragmentContainer) instanceof BaseFragment;
    }

    /** The fragment for R.id.fragmentContainer, or null for a screen without one. */
    protected Fragment createFragment() {
        return null;
    }

    protected void styleToolbar(Toolbar toolbar) {
    }

    protected void setHomeUp(boolean enabled) {
        // Null when the theme supplies no action bar; the call is then skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public Fragment findFragmentById(int id) {
        return getFragmentManager().findFragmentById(id);
    }

    /** The view that messages are shown on. */
    protected View getContentView() {
        return findViewById(R.id.fragmentContainer);
    }

    public IntPair getFolderAnimation() {
        return folderAnimation;
    }

    protected void replaceFragment(Fragment fragment, Transition transition) {
        replaceFragment(fragment, transition, true);
    }

    protected void replaceFragment(Fragment fragment, Transition transition, boolean addToBackStack) {
        // The pop animations are always the back slide, so pressing back after a forward
        // replacement reverses it. getFolderAnimation is public and can be overridden, which is
        // how a screen can use moveAnimation instead.
        IntPair animation = transition == Transition.NAVIGATE_IN_TO_FOLDER ? getFolderAnimation() : folderBackAnimation;
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .setCustomAnimations(animation.getFirst(), animation.getSecond(), folderBackAnimation.getFirst(), folderBackAnimation.getSecond())
                .replace(R.id.fragmentContainer, fragment);
        if (addToBackStack) {
            // A null name puts the transaction on the back stack, so back pops it and restores the
            // previous fragment.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** 0 means no options menu; a main screen offers lock and settings. */
    protected int getMenuResource() {
        return options.mainScreen() ? R.menu.main_menu : 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResource() != 0) {
            getMenuInflater().inflate(getMenuResource(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids handled here consume the event; others fall through to the default handling.
        return handleMenuItem(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    protected boolean handleMenuItem(int id) {
        if (id == android.R.id.home) {
            handleUpNavigation();
            return true;
        } else if (id == R.id.menu_settings) {
            // withBackStack(true) keeps this screen under the settings screen instead of finishing
            // it.
            NavigationFactory.settingsIntent().withBackStack(true).build().start(this);
            return true;
        } else if (id == R.id.menu_lock) {
            lockTresor();
            return true;
        }
        return false;
    }

    /** Locks the tresor, then the unlock screen replaces this task. */
    private void lockTresor() {
        lockTresorUseCase.execute(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                // Runs only after locking succeeds; the unlock screen becomes the only screen in a
                // new task, and start also finishes this activity.
                NavigationFactory.unlockIntent().clearBackStack().build().start(BaseActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is shown and the user stays on this screen.
                errorHandler.handle(BaseActivity.this, e);
            }

            @Override
            public void onNext(Void nothing) {
            }
        });
    }

    protected void handleUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true to allow the default back handling, which pops a fragment or
        // finishes, and false to consume the press.
        if (presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!presenterStarted && !fragmentDrivesPresenter()) {
            presenter.start();
        }
        // Set even when a fragment drives the presenter, so this activity never starts it later.
        presenterStarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!fragmentDrivesPresenter()) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!fragmentDrivesPresenter()) {
            presenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity's own teardown runs.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after the framework's state into the same bundle; onCreate reads it back through
        // InstanceStateHelper.restoreState.
        InstanceStateHelper.saveState(presenter, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Super runs first so fragments also receive the result; the presenter then sees every
        // result, whatever its request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public UiInjector get() {
        // Null before onCreate has run.
        return injector;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public void showMessageId(int messageId) {
        showMessage(getString(messageId));
    }

    @Override
    public void showMessage(String message) {
        // The snackbar is attached to the fragment container, which getContentView returns.
        Snackbar.make(getContentView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showFormattedMessage(int messageId, Object... args) {
        showMessage(getString(messageId, args));
    }

    @Override
    public void showFormattedMessage(String message, Object... args) {
        // String.format uses the default locale.
        showMessage(String.format(message, args));
    }

    @Override
    public void showPermissionRationale(int messageId, LabeledClickListener listener) {
        // The snackbar's action button takes its label from the listener, and the listener handles
        // the click.
        Snackbar.make(getContentView(), messageId, Snackbar.LENGTH_LONG)
                .setAction(listener.getTitleResId(), listener)
                .show();
    }

    @Override
    public void showDialog(DialogFragment dialog) {
        // dismissAllowingStateLoss does not throw when the state has already been saved; the
        // replaced dialog is closed before the new one is shown and tracked.
        if (isShowing(currentDialog)) {
            currentDialog.dismissAllowingStateLoss();
        }
        currentDialog = dialog;
        // The tag is the dialog class's simple name.
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    /** Added (or about to be) and not yet dismissed. */
    private boolean isShowing(DialogFragment dialog) {
        // getFragmentManager() is non-null once the dialog has been added, and isRemoving() turns
        // true when it is dismissed.
        return dialog != null && dialog.getFragmentManager() != null && !dialog.isRemoving();
    }

    /**
     * Passes the progress to the shown progress dialog, or opens a GenericProgressDialog for it.
     * The completed state closes the dialog.
     */
    @Override
    public void showProgress(TransferProgress progress) {
        // Example: a running progress with an open GenericProgressDialog updates it. If the
        // fragment is added but its Dialog is not created yet, updates are dropped, and only
        // COMPLETED closes it. With no progress dialog shown, COMPLETED does nothing and any other
        // stage opens a new one, which replaces whatever dialog was shown.
        if (isShowing(currentDialog) && currentDialog instanceof ProgressView) {
            if (currentDialog.getDialog() != null) {
                ((ProgressView) currentDialog).updateProgress(progress);
            } else if (progress.getStage() == TransferStage.COMPLETED) {
                onProgressCompleted();
            }
        } else if (progress.getStage() != TransferStage.COMPLETED) {
            showDialog(GenericProgressDialog.newInstance(progress));
        }
    }

    /** Called by GenericProgressDialog when the progress has completed. */
    public void onProgressCompleted() {
        if (isShowing(currentDialog)) {
            currentDialog.dismissAllowingStateLoss();
        }
        // Cleared so that the next showProgress opens a fresh progress dialog.
        currentDialog = null;
    }

    @Override
    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // Null when no view has focus, and then there is no keyboard to hide.
        if (focus != null) {
            UiUtils.hideKeyboard(this, focus);
        }
    }
}
