/*
 * Base for bottom sheet dialogs that report the user's choice to the hosting activity. When the
 * dialog is set up, the layout named by the subclass is inflated and its annotated views are
 * bound. The subclass's setupContent then runs, and the view becomes the dialog content. onAttach
 * stores the activity as the host, and getCallback hands it out as the subclass's listener type.
 */
package de.sydevia.tresor.presentation.ui.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

import butterknife.ButterKnife;

public abstract class CallbackBottomSheetDialog<Callback extends CallbackBottomSheetDialog.HostCallback> extends BottomSheetDialogFragment {

    protected HostCallback host;

    public CallbackBottomSheetDialog() {
    }

    private View inflateContent() {
        View contentView = getActivity()
                .getLayoutInflater()
                .inflate(getLayoutResId(), null);
        ButterKnife.bind(this, contentView);
        // Runs after binding, so subclasses can already use their bound view fields here.
        setupContent();
        return contentView;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        dialog.setContentView(inflateContent());
    }

    protected abstract void setupContent();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            host = (HostCallback) activity;
        } catch (ClassCastException e) {
            // An activity that does not implement HostCallback fails as soon as the sheet
            // attaches, not at the first click.
            throw new ClassCastException(activity.toString()
                    + " must implement Callback");
        }
    }

    protected Callback getCallback() {
        return (Callback) host;
    }

    protected abstract int getLayoutResId();

    protected interface HostCallback {

    }
}
