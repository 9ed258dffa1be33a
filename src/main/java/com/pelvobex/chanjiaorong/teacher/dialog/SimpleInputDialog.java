/*
 * Dialog fragment that shows one text field and two buttons. The caller sets the hint and the
 * listener on the instance, and confirm hands the live EditText to that listener. The listener's
 * return value decides whether the dialog closes or stays open.
 */
package com.pelvobex.chanjiaorong.teacher.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelvobex.chanjiaorong.teacher.R;

/**
 * One-line input with cancel and confirm. Confirm closes the dialog only when the listener
 * returns true.
 */
public class SimpleInputDialog extends DialogFragment {
    /**
     * Read only in onCreateView, so setInputHint takes effect only if it is called before the
     * dialog's view is built.
     */
    private String inputHint;
    private InputDialogListener listener;

    public void setInputHint(String hint) {
        inputHint = hint;
    }

    public void setInputDialogListener(InputDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_simple_input, container, false);
        EditText input = view.findViewById(R.id.et_input);
        input.setHint(inputHint);
        view.findViewById(R.id.btn_input_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_input_confirm).setOnClickListener(v -> {
            // With no listener, confirm just closes like cancel. A listener that returns false
            // keeps the dialog open with the text as typed.
            if (listener == null || listener.onConfirmClicked(input)) {
                dismiss();
            }
        });
        return view;
    }

    public interface InputDialogListener {
        /**
         * Receives the field itself rather than its text, so the implementer can read or change
         * it. Return true to dismiss.
         */
        boolean onConfirmClicked(EditText inputEditText);
    }
}
