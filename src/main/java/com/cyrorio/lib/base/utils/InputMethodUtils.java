/*
 * Opens and closes the soft keyboard through InputMethodManager for a given EditText.
 */
package com.cyrorio.lib.base.utils;

import android.content.Context;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for an edit text.
 */
public class InputMethodUtils {

    public static void showEditTextInput(Context context, EditText editText) {
        // The view must have focus before showSoftInput, which acts only on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideEditTextInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token is null when the view is not attached to a window, and then nothing
            // is hidden.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
