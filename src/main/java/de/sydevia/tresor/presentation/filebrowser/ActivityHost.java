/*
 * Extends HasContext with access to the hosting Activity.
 */
package de.sydevia.tresor.presentation.filebrowser;

import android.app.Activity;

public interface ActivityHost extends HasContext {
  Activity getActivity();
}
