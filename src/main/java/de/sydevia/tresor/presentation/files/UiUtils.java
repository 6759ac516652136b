/*
 * Static helpers: one shows a dialog, and the other hides the soft keyboard for a view's window.
 */
package de.sydevia.tresor.presentation.files;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers for dialogs and the soft keyboard.
 */
public class UiUtils {

    public static void show(Dialog dialog) {
        dialog.show();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks which window loses the keyboard. A flags value of 0
        // requests no special hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
