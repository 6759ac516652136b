/*
 * Shows a preferences screen loaded from a resource, sets the version summary once on creation,
 * and wires the username, password and EULA entries to the SettingsPresenter held by the host
 * activity. Listeners are attached on every resume, and each click goes through getPresenter at
 * click time rather than keeping a presenter reference.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import de.sydevia.tresor.presentation.filebrowser.SettingsPresenter;
import de.sydevia.tresor.presentation.ui.activity.SettingsActivity;
import de.web.mobile.android.tresor.R;

public class SettingsFragment extends PreferenceFragment {

    private View.OnClickListener passwordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().onChangePasswordButtonPressed();
        }
    };

    private View.OnClickListener usernameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().logout();
        }
    };

    private Preference.OnPreferenceClickListener eulaClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            getPresenter().showEula();
            return true;
        }
    };

    /**
     * Looks the presenter up on each call, so the fragment must be attached to a SettingsActivity
     * when a listener fires; any other host makes the cast throw ClassCastException.
     */
    private SettingsPresenter getPresenter() {
        return ((SettingsActivity)getActivity()).getSettingsPresenter();
    }

    private void updateVersionLabel() {
        Preference versionPref = findPreference("version");
        versionPref.setSummary(buildVersionText());
    }

    private Spannable buildVersionText() {
        // The hard-coded version string fills the label's format argument, and the colour span
        // covers the whole text, from 0 to its length.
        Spannable text = new SpannableString(getString(R.string.screen_settings_section_info_version_label, "1.0.6"));
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.textColorLight)),
                0, text.length(), 0);
        return text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // Set values
        updateVersionLabel();
    }

    /**
     * The "username" and "password" keys must map to ButtonPreference entries, or the casts throw
     * ClassCastException.
     */
    @Override
    public void onResume() {
        ((ButtonPreference)findPreference("username")).setClickListener(usernameClickListener);
        ((ButtonPreference)findPreference("password")).setClickListener(passwordClickListener);
        findPreference("eula").setOnPreferenceClickListener(eulaClickListener);

        super.onResume();
    }

    public void setUsername(final String username) {
        Preference usernamePref = findPreference("username");
        usernamePref.setTitle(username);
    }
}
