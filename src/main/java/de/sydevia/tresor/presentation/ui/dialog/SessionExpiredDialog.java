/*
 * Non-dismissable dialog saying that the session has expired. Its only button starts the login
 * navigation, with slide animations, from the host activity that serves as ErrorView.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.ui.activity.view.ErrorView;
import de.web.mobile.android.tresor.R;

public class SessionExpiredDialog extends CallbackDialog<ErrorView> {

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        return builder
                .setTitle(R.string.dialog_session_expired_title)
                .setMessage(R.string.dialog_session_expired_message)
                .setPositiveButton(R.string.dialog_session_expired_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // callback is the attached activity cast in onAttach. The button press
                        // also closes the dialog, as AlertDialog buttons do by default.
                        NavigationFactory.loginIntent().withTransitions(R.anim.slide_in_left, R.anim.slide_out_right).build().start(callback);
                    }
                })
                .setCancelable(false)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        setDismissable(false);
    }
}
