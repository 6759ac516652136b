/*
 * Click listener that opens the system's app details settings screen for this app. Its label is
 * the open-settings string.
 */
package de.sydevia.tresor.presentation.ui.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import de.web.mobile.android.tresor.R;

public class OpenSettingsClickListener implements LabeledClickListener {

    private Context appContext;

    public OpenSettingsClickListener(Context context) {
        this.appContext = context;
    }

    @Override
    public void onClick(View v) {
        // The package: URI selects which app's details page the settings screen shows.
        Intent settingsIntent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + appContext.getPackageName()));

        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the activity start from a context that may not be an activity. CLEAR_TASK
        // clears any existing task before the settings screen opens.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        appContext.startActivity(settingsIntent);
    }

    @Override
    public int getTitleResId() {
        return R.string.permissions_button_open_settings;
    }
}
