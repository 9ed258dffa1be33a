package com.velsato.frame.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app: a new one replaces the one showing.
 */
public class DialogUtils {
    private static ProgressDialog dialog;

    public static void showProgressDialogWithMessage(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
