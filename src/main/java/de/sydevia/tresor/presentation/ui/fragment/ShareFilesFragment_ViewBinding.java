/*
 * Binds a ShareFilesFragment to its view. The file list, location text, save button and root
 * layout go into fragment fields. Clicks on save, choose-location and close are routed through
 * debounced listeners to the fragment. The choose-location and close buttons are not fragment
 * fields and are kept here only so their listeners can be removed. Unbind clears the four fields
 * and removes the three click listeners, and it may run once.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class ShareFilesFragment_ViewBinding implements Unbinder {
  private ShareFilesFragment target;

  private View saveButtonView;

  private View chooseLocationButtonView;

  private View closeButtonView;

  public ShareFilesFragment_ViewBinding(final ShareFilesFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain every bound id.
    target.fileList = Utils.findRequiredViewAsType(source, R.id.share_files_file_list, "field 'fileList'", RecyclerView.class);
    target.chosenLocation = Utils.findRequiredViewAsType(source, R.id.share_files_location, "field 'chosenLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_files_button_save, "field 'saveButton' and method 'onSaveFilesPressed'");
    target.saveButton = Utils.castView(view, R.id.share_files_button_save, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveFilesPressed();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.share_files_root_layout, "field 'rootLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.share_files_choose_location_button, "method 'onChooseFolderButtonPressed'");
    chooseLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseFolderButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_files_button_close, "method 'onClosePressed'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePressed();
      }
    });
  }

  @Override
  public void unbind() {
    ShareFilesFragment target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileList = null;
    target.chosenLocation = null;
    target.saveButton = null;
    target.rootLayout = null;

    // Removing the click listeners drops the views' references to the anonymous classes that
    // capture target.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    chooseLocationButtonView.setOnClickListener(null);
    chooseLocationButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
