/*
 * Shows one photo-source sheet at a time, anchored to the bottom and as wide as the screen. The
 * sheet is held in a static field so any caller can close it through dismiss().
 */
package com.pelvobex.chanjiaorong.teacher.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelvobex.chanjiaorong.teacher.R;

/**
 * Bottom sheet to pick a photo source. The listener gets clicks on tv_choose_photo and
 * tv_take_photo and closes the sheet with dismiss(); cancel closes it directly.
 */
public class DialogUtil {
    private static Dialog dialog;

    public static void choosePhotoDialog(Activity activity, View.OnClickListener listener) {
        // Closes any sheet still showing, so a second call doesn't leave an earlier dialog open
        // with no reference left to close it.
        dismiss();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_choose_photo, null);
        view.findViewById(R.id.tv_choose_photo).setOnClickListener(listener);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel_photo).setOnClickListener(v -> dismiss());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Pins the sheet to the bottom edge at full screen width, only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes repeated dismiss() calls do nothing.
            dialog = null;
        }
    }
}
