package de.sydevia.tresor.presentation.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.presentation.filebrowser.LoginPresenter;
import de.sydevia.tresor.presentation.ui.activity.view.LoginView;
import de.sydevia.tresor.presentation.ui.dialog.ConflictingFolderDialog;
import de.sydevia.tresor.presentation.ui.dialog.MigrationConflictDialog;
import de.sydevia.tresor.presentation.ui.fragment.LoginFragment;
import de.sydevia.tresor.status.StatusCode;
import de.web.mobile.android.tresor.R;

/**
 * Login screen, marked checkAccountState = false in its options. Dialog results are forwarded to
 * loginPresenter.
 */
@Options(checkAccountState = false)
public class LoginActivity extends BaseActivity implements LoginView, MigrationConflictDialog.Listener, ConflictingFolderDialog.Listener {

    LoginPresenter loginPresenter;

    @Override
    protected Fragment createFragment() {
        return new LoginFragment();
    }

    private LoginFragment getLoginFragment() {
        return (LoginFragment) findFragmentById(R.id.fragmentContainer);
    }

    @Override
    protected void styleToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.screen_login_title);
    }

    @Override
    public void clearInputs() {
        // Wipes the username and password fields.
        getLoginFragment().clearInputs();
    }

    /**
     * Runs on every resume, not only on creation, so the presenter sees the launching intent's
     * data, possibly null, each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            loginPresenter.handleOAuthRedirect(getIntent().getData());
        } catch (RuntimeException e) {
            // An error redirect or a wrong state is shown, not thrown out of onResume.
            errorHandler.handle(this, e);
        }
    }

    /**
     * The OAuth redirect reaches the running activity here. It becomes the activity's intent so
     * that onResume reads its data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onMigrationConfirmed(StatusCode status) {
        loginPresenter.onStatusChanged(status);
    }

    @Override
    public void onRetry() {
        // Retry resubmits whatever the fields hold at that moment.
        loginPresenter.login(getLoginFragment().getUsername(), getLoginFragment().getPassword());
    }

    @Override
    public void onLogout() {
        loginPresenter.logout();
    }

    @Override
    public void onMigrationDetailsRequested() {
        loginPresenter.openMigrationLink();
    }
}
