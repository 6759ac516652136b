/*
 * Base for alert dialogs hosted in a fragment that report the user's choices to the host activity,
 * which is cast to Callback on attach. onCreateDialog starts a builder, lets buildContentView
 * inflate and bind an optional layout and call setupViews, and then hands the builder to the
 * subclass's createDialog. onStart tints the buttons. The other helpers let subclasses lock the
 * dialog while work runs and unlock it again afterwards.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import de.sydevia.tresor.presentation.files.UiUtils;
import de.sydevia.tresor.common.Optional;
import de.web.mobile.android.tresor.R;

public abstract class CallbackDialog<Callback> extends DialogFragment {

    protected Callback callback;

    private void applyButtonTextColor(Button button) {
        button.setTextColor(getResources().getColorStateList(R.color.dialog_button_text_selector));
    }

    protected abstract Dialog createDialog(AlertDialog.Builder builder);

    protected void showDialog(Dialog dialog) {
        UiUtils.show(dialog);
    }

    protected void setButtonsEnabled(boolean enabled) {
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(enabled);
    }

    /**
     * Covers both the back button and touches outside the window. It needs getDialog() to be
     * non-null, so call it from onStart or later.
     */
    protected void setDismissable(boolean dismissable) {
        setCancelable(dismissable);
        getDialog().setCanceledOnTouchOutside(dismissable);
    }

    protected void disableView(View view) {
        view.setFocusable(false);
        setDismissable(false);
        setButtonsEnabled(false);
        hideSoftKeyboard(view);
    }

    protected void enableView(View view) {
        if(view != null) {
            view.setFocusableInTouchMode(true);
        }
        setDismissable(true);
        setButtonsEnabled(true);
    }

    protected void hideSoftKeyboard(View view) {
        UiUtils.hideKeyboard(getActivity(), view);
    }

    protected void setupViews() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement Callback. Because the type is erased, a wrong host is not caught
        // here, only later when a subclass calls a method on callback.
        callback = (Callback) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Optional<View> view = buildContentView();
        if(view.isPresent()) {
            builder.setView(view.get());
        }

        return createDialog(builder);
    }

    @Override
    public void onStart() {
        super.onStart();

        // super.onStart() shows the dialog, and only after that does AlertDialog have buttons to
        // tint. getDialog() may still be null here.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            applyButtonTextColor(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            applyButtonTextColor(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
            applyButtonTextColor(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        }
    }

    // -1 means the dialog has no custom content view
    protected int getLayoutResId() {
        return -1;
    }

    protected Optional<View> buildContentView() {
        if(getLayoutResId() == -1) {
            return Optional.empty();
        }

        View view = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);
        // Binding happens before setupViews so that subclasses can use their bound fields there.
        ButterKnife.bind(this, view);
        setupViews();
        return Optional.of(view);
    }
}
