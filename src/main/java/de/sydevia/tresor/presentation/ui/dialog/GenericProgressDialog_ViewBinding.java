/*
 * Looks up the progress dialog's text view and layout by id in the inflated view and assigns them
 * to its bound fields. unbind clears them again and may run only once; a second call throws
 * IllegalStateException.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class GenericProgressDialog_ViewBinding implements Unbinder {
  private GenericProgressDialog target;

  public GenericProgressDialog_ViewBinding(GenericProgressDialog target, View source) {
    this.target = target;

    target.progressText = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressText'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GenericProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressText = null;
    target.layout = null;
  }
}
