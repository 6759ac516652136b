/*
 * Places one InitializeFragment in fragmentContainer under the initialize title. Each
 * InitializeView call is forwarded to the fragment found there at call time, so the fragment must
 * be attached before the presenter reports errors or validity.
 */
package de.sydevia.tresor.presentation.ui.activity;

import android.app.Fragment;
import android.support.v7.widget.Toolbar;

import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.presentation.navigation.InitializeArgs;
import de.sydevia.tresor.presentation.filebrowser.InitializePresenter;
import de.sydevia.tresor.presentation.ui.activity.view.InitializeView;
import de.sydevia.tresor.presentation.ui.activity.view.PasswordError;
import de.sydevia.tresor.presentation.ui.fragment.InitializeFragment;
import de.web.mobile.android.tresor.R;

/**
 * Initialization screen that relays InitializePresenter output to InitializeFragment. It uses the
 * same password-field split as the change-password screen: first field, then repeat field.
 */
@Options
public class InitializeActivity extends BaseActivity implements InitializeView {

    InitializePresenter initializePresenter;
    InitializeArgs initializeArgs;

    @Override
    protected Fragment createFragment() {
        return new InitializeFragment();
    }

    @Override
    protected void styleToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.screen_initialize_title);
    }

    private InitializeFragment getInitializeFragment() {
        // Fetched on every call rather than kept, so it always addresses the attached instance.
        return (InitializeFragment) findFragmentById(R.id.fragmentContainer);
    }

    @Override
    public void showPasswordError(PasswordError error) {
        getInitializeFragment().showPasswordError(error);
    }

    @Override
    public void showRepeatedPasswordError(PasswordError error) {
        getInitializeFragment().showRepeatedPasswordError(error);
    }

    @Override
    public void clearErrors() {
        getInitializeFragment().clearErrors();
    }

    @Override
    public void setSubmitEnabled(boolean passwordValid) {
        // The presenter's submit flag is stored on the fragment as password validity, which drives
        // its submit control.
        getInitializeFragment().setPasswordValid(passwordValid);
    }
}
