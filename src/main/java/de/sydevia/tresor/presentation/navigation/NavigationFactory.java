/*
 * Maps each screen to a fresh IntentBuilder aimed at its activity class, and turns a started
 * activity's intent back into that screen's argument object. The extra keys come from
 * IntentBuilder, so the writer and reader stay in step.
 */
package de.sydevia.tresor.presentation.navigation;

import android.app.Activity;

import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.ChangePasswordActivity;
import de.sydevia.tresor.presentation.ui.activity.InitializeActivity;
import de.sydevia.tresor.presentation.ui.activity.LoginActivity;
import de.sydevia.tresor.presentation.ui.activity.MigrationActivity;
import de.sydevia.tresor.presentation.ui.activity.SettingsActivity;
import de.sydevia.tresor.presentation.ui.activity.UnlockActivity;

/**
 * Intents for the screens, and the arguments each screen reads back from its intent.
 */
public class NavigationFactory {

    public static IntentBuilder loginIntent() {
        return new IntentBuilder(LoginActivity.class);
    }

    public static IntentBuilder unlockIntent() {
        return new IntentBuilder(UnlockActivity.class);
    }

    public static IntentBuilder initializeIntent() {
        return new IntentBuilder(InitializeActivity.class);
    }

    public static IntentBuilder migrationIntent() {
        return new IntentBuilder(MigrationActivity.class);
    }

    public static IntentBuilder browseFilesIntent() {
        return new IntentBuilder(BrowseFilesActivity.class);
    }

    public static IntentBuilder changePasswordIntent() {
        return new IntentBuilder(ChangePasswordActivity.class);
    }

    public static IntentBuilder settingsIntent() {
        return new IntentBuilder(SettingsActivity.class);
    }

    public static UnlockArgs unlockArgs(Activity activity) {
        // A missing extra gives null. For example, lockTresor starts the unlock screen without
        // withBackStack, so getBackStack() returns null rather than false.
        return new UnlockArgs((Boolean) activity.getIntent().getSerializableExtra(IntentBuilder.EXTRA_BACK_STACK));
    }

    public static MigrationArgs migrationArgs(Activity activity) {
        // The activity is not read; these screens get no extras.
        return new MigrationArgs();
    }

    public static InitializeArgs initializeArgs(Activity activity) {
        return new InitializeArgs();
    }

    public static BrowseFilesArgs browseFilesArgs(Activity activity) {
        // A cast fails with ClassCastException if the extra under that key has a different type.
        return new BrowseFilesArgs(
                (FolderEntry) activity.getIntent().getSerializableExtra(IntentBuilder.EXTRA_FOLDER),
                (FileSelectionOptions) activity.getIntent().getSerializableExtra(IntentBuilder.EXTRA_OPTIONS));
    }
}
