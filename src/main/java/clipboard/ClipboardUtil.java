/*
 * Moves focus to a text field and asks the input method to show the keyboard for it; no clipboard
 * data is read or written.
 */
package clipboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Called on a dialog's text field right after the dialog opens: the field takes the focus and
 * the soft keyboard is shown for it, so the user can type or paste straight away.
 */
public class ClipboardUtil {

    public static void copyText(EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT is a
        // request the system may ignore.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
