package com.pelvobex.chanjiaorong.teacher.utils;

import android.widget.EditText;

public class ViewUtils {

    /** Lets the field take focus and input again, or locks it. */
    public static void setEditTextEditableState(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        if (!editable) {
            editText.clearFocus();
        }
    }
}
