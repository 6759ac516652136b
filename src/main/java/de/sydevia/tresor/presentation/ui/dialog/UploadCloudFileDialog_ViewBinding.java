/*
 * Adds the upload dialog's progress bar and icon lookups to the bindings of its base class. The
 * superclass constructor runs first, and then the two views are found by id and assigned. unbind
 * clears these two fields and then delegates to the superclass. It throws IllegalStateException if
 * called again after the bindings have been cleared.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class UploadCloudFileDialog_ViewBinding extends BaseProgressErrorDialog_ViewBinding{
  private UploadCloudFileDialog target;

  public UploadCloudFileDialog_ViewBinding(UploadCloudFileDialog target, View source) {
    super(target, source);
    this.target = target;

    target.pb_dialog = Utils.findRequiredViewAsType(source, R.id.pb_dialog, "field 'pb_dialog'", ProgressBar.class);
    target.iv_progress_icon = Utils.findRequiredViewAsType(source, R.id.iv_progress_icon, "field 'iv_progress_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    UploadCloudFileDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb_dialog = null;
    target.iv_progress_icon = null;

    super.unbind();
  }
}
