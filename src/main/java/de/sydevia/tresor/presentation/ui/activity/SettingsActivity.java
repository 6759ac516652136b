/*
 * Settings screen that hosts SettingsFragment and shows the username pushed in through
 * UsernameView. It makes the fragment and the presenter available through public getters. Both
 * EULA callbacks are empty, so accepting or declining from here changes nothing in this class.
 */
package de.sydevia.tresor.presentation.ui.activity;

import android.app.Fragment;
import android.support.v7.widget.Toolbar;

import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.presentation.filebrowser.SettingsPresenter;
import de.sydevia.tresor.presentation.ui.activity.view.UsernameView;
import de.sydevia.tresor.presentation.ui.dialog.EulaDialog;
import de.sydevia.tresor.presentation.ui.fragment.SettingsFragment;
import de.web.mobile.android.tresor.R;

@Options(hasInputFields = false)
public class SettingsActivity extends BaseActivity implements UsernameView, EulaDialog.Listener {

    SettingsPresenter settingsPresenter;

    @Override
    protected Fragment createFragment() {
        return new SettingsFragment();
    }

    @Override
    protected void styleToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.screen_settings_title);
    }

    @Override
    public void setUsername(String name) {
        getSettingsFragment().setUsername(name);
    }

    @Override
    public void onEulaAccepted() {
    }

    public SettingsFragment getSettingsFragment() {
        // Looked up on every call, so it returns the fragment attached now.
        return (SettingsFragment) findFragmentById(R.id.fragmentContainer);
    }

    public SettingsPresenter getSettingsPresenter() {
        return settingsPresenter;
    }

    @Override
    public void onEulaDeclined() {
    }
}
