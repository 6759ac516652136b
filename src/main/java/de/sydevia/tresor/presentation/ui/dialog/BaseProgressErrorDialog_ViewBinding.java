/*
 * Looks up tv_progress in the given view and stores it in progressText, failing if it is missing
 * or not a TextView. unbind nulls the field once; a second call throws.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class BaseProgressErrorDialog_ViewBinding implements Unbinder {
  private BaseProgressErrorDialog target;

  public BaseProgressErrorDialog_ViewBinding(BaseProgressErrorDialog target, View source) {
    this.target = target;

    target.progressText = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressText'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseProgressErrorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressText = null;
  }
}
