/*
 * Sends a keyboard editor action to either RepsAndSetsFragment or SignInActivity, together with
 * the EditText and o_2 dialog captured when the listener was built. The handler's boolean goes
 * straight back to the TextView, which treats true as the action being consumed.
 */
package com.galreria.ultimatechallenge;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.o_2;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Cast to RepsAndSetsFragment in mode 0 and to SignInActivity otherwise, so it must match the
     * mode given to the constructor.
     */
    public final Object owner;
    public final EditText editText;
    public final o_2 dialog;
    public final int mode;

    public EditorActionListener(Object owner, EditText editText, o_2 dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result;
        // The editText field is the captured field, while v is the view that raised the event;
        // both reach the handler.
        switch (mode) {
            case 0:
                result = RepsAndSetsFragment.onRepsEditorAction((RepsAndSetsFragment) owner, editText, dialog, v, actionId, event);
                break;
            default:
                result = SignInActivity.onDialogEditorAction((SignInActivity) owner, editText, dialog, v, actionId, event);
                break;
        }
        return result;
    }
}
