/*
 * Lets callers obtain an Android Context through a single getter.
 */
package de.sydevia.tresor.presentation.filebrowser;

import android.content.Context;

public interface HasContext {
  Context getContext();
}
