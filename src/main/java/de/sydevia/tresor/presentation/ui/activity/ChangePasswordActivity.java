/*
 * Change-password screen that places one ChangePasswordFragment in fragmentContainer under its own
 * toolbar title. Each ChangePasswordView call from the presenter, such as errors for the first or
 * repeated field, clearing, and submit state, is passed to the fragment attached at that moment.
 */
package de.sydevia.tresor.presentation.ui.activity;

import android.app.Fragment;
import android.support.v7.widget.Toolbar;

import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.presentation.filebrowser.ChangePasswordPresenter;
import de.sydevia.tresor.presentation.ui.activity.view.ChangePasswordView;
import de.sydevia.tresor.presentation.ui.activity.view.PasswordError;
import de.sydevia.tresor.presentation.ui.fragment.ChangePasswordFragment;
import de.web.mobile.android.tresor.R;

@Options
public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {

    ChangePasswordPresenter changePasswordPresenter;

    @Override
    protected Fragment createFragment() {
        return new ChangePasswordFragment();
    }

    @Override
    protected void styleToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.screen_change_password_title);
    }

    private ChangePasswordFragment getChangePasswordFragment() {
        // Looked up on every call, so the fragment must be attached when the presenter reports.
        return (ChangePasswordFragment) findFragmentById(R.id.fragmentContainer);
    }

    @Override
    public void showPasswordError(PasswordError error) {
        getChangePasswordFragment().showPasswordError(error);
    }

    @Override
    public void showRepeatedPasswordError(PasswordError error) {
        getChangePasswordFragment().showRepeatedPasswordError(error);
    }

    @Override
    public void clearErrors() {
        getChangePasswordFragment().clearErrors();
    }

    @Override
    public void setSubmitEnabled(boolean passwordValid) {
        // The view's submit flag becomes the fragment's password-valid state, so the submit
        // control follows password validity.
        getChangePasswordFragment().setPasswordValid(passwordValid);
    }
}
