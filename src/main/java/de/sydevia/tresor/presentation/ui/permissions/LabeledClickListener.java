/*
 * A click listener that also supplies a string resource for its button label.
 */
package de.sydevia.tresor.presentation.ui.permissions;

import android.view.View;

public interface LabeledClickListener extends View.OnClickListener {

    int getTitleResId();
}
