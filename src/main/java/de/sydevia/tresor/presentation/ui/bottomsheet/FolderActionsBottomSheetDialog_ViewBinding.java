/*
 * Binding for the folder actions dialog. It assigns the title view and the two option views, and
 * clears them again on unbind.
 */
package de.sydevia.tresor.presentation.ui.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class FolderActionsBottomSheetDialog_ViewBinding implements Unbinder {
  private FolderActionsBottomSheetDialog target;

  public FolderActionsBottomSheetDialog_ViewBinding(FolderActionsBottomSheetDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.folder_options_title, "field 'title'", TextView.class);
    target.createFolder = Utils.findRequiredViewAsType(source, R.id.folder_option_create_folder, "field 'createFolder'", TextView.class);
    target.uploadFiles = Utils.findRequiredViewAsType(source, R.id.folder_option_upload_files, "field 'uploadFiles'", TextView.class);
  }

  @Override
  public void unbind() {
    FolderActionsBottomSheetDialog target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.createFolder = null;
    target.uploadFiles = null;
  }
}
