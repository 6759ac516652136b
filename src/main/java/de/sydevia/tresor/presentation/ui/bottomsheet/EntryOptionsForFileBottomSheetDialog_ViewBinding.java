/*
 * Binding for the file options dialog. It looks up seven views in the inflated content, stores
 * them in the dialog's fields, and clears those fields again on unbind.
 */
package de.sydevia.tresor.presentation.ui.bottomsheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class EntryOptionsForFileBottomSheetDialog_ViewBinding implements Unbinder {
  private EntryOptionsForFileBottomSheetDialog target;

  public EntryOptionsForFileBottomSheetDialog_ViewBinding(EntryOptionsForFileBottomSheetDialog target,
      View source) {
    this.target = target;

    // Each lookup throws if no view has that id or the view is not of the given type. The quoted
    // text names the field in that error.
    target.iv_file_image = Utils.findRequiredViewAsType(source, R.id.share_files_file_icon, "field 'iv_file_image'", ImageView.class);
    target.tv_file_name = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tv_file_name'", TextView.class);
    target.share_file = Utils.findRequiredViewAsType(source, R.id.entry_option_share_file, "field 'share_file'", TextView.class);
    target.move_file = Utils.findRequiredViewAsType(source, R.id.entry_option_move_file, "field 'move_file'", TextView.class);
    target.export_file = Utils.findRequiredViewAsType(source, R.id.entry_option_export_file, "field 'export_file'", TextView.class);
    target.rename_file = Utils.findRequiredViewAsType(source, R.id.entry_option_rename_file, "field 'rename_file'", TextView.class);
    target.delete_file = Utils.findRequiredViewAsType(source, R.id.entry_option_delete_file, "field 'delete_file'", TextView.class);
  }

  @Override
  public void unbind() {
    EntryOptionsForFileBottomSheetDialog target = this.target;
    // A second unbind call fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the views once they are no longer
    // needed.
    target.iv_file_image = null;
    target.tv_file_name = null;
    target.share_file = null;
    target.move_file = null;
    target.export_file = null;
    target.rename_file = null;
    target.delete_file = null;
  }
}
