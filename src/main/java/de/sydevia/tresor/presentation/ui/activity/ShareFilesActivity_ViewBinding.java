/*
 * Binds ShareFilesActivity's toolbar field to the R.id.toolbar view when it is constructed and
 * clears it again on unbind, on top of the bindings done by BaseActivity_ViewBinding.
 */
package de.sydevia.tresor.presentation.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class ShareFilesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShareFilesActivity activity;

  public ShareFilesActivity_ViewBinding(ShareFilesActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // Throws with the field description if the view is missing or is not a Toolbar.
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ShareFilesActivity activity = this.activity;
    // A second unbind finds the reference already cleared and throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Fields of this class are cleared before the base class unbinds its own.
    activity.toolbar = null;

    super.unbind();
  }
}
