package de.sydevia.tresor.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provides an interface to determine whether a confirmation dialog should shown before deleting
 * entries
 */
public class ConfirmDeletePrefs {

  private SharedPreferences prefs;
  private final String confirmDeleteKey = "sp_shouldShowConfirmDeleteDialog";

  private ConfirmDeletePrefs( Context context ) {
    // Any code opening the same preferences name reads and writes this same store.
    this.prefs = context.getSharedPreferences( "sharedPrefs", Context.MODE_PRIVATE );
  }

  public static ConfirmDeletePrefs from( Context context ) {
    return new ConfirmDeletePrefs( context );
  }

  public void setShouldShowConfirmDeleteDialog( boolean showConfirmDialog ) {
    // apply() updates memory at once and writes to disk in the background.
    prefs.edit().putBoolean( confirmDeleteKey, showConfirmDialog ).apply();
  }

  public boolean shouldShowConfirmDeleteDialog() {
    return prefs.getBoolean( confirmDeleteKey,
      true // show dialog per default
    );
  }
}
