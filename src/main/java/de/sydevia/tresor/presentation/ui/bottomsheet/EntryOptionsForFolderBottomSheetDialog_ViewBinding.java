/*
 * Binding for the folder options dialog. It fills the dialog's four view fields from the inflated
 * content and clears them on unbind.
 */
package de.sydevia.tresor.presentation.ui.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class EntryOptionsForFolderBottomSheetDialog_ViewBinding implements Unbinder {
  private EntryOptionsForFolderBottomSheetDialog target;

  public EntryOptionsForFolderBottomSheetDialog_ViewBinding(
      EntryOptionsForFolderBottomSheetDialog target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it has another type. The quoted text names the
    // field in the message.
    target.tv_folder_name = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'tv_folder_name'", TextView.class);
    target.rename_folder = Utils.findRequiredViewAsType(source, R.id.entry_option_rename_folder, "field 'rename_folder'", TextView.class);
    target.move_folder = Utils.findRequiredViewAsType(source, R.id.entry_option_move_folder, "field 'move_folder'", TextView.class);
    target.delete_folder = Utils.findRequiredViewAsType(source, R.id.entry_option_delete_folder, "field 'delete_folder'", TextView.class);
  }

  @Override
  public void unbind() {
    EntryOptionsForFolderBottomSheetDialog target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the views be released together with the dialog's content.
    target.tv_folder_name = null;
    target.rename_folder = null;
    target.move_folder = null;
    target.delete_folder = null;
  }
}
