/*
 * Shows a titled message with a left button and a right button. buildDialog stores the title,
 * message and both button labels in the fragment arguments. convertView reads them back from the
 * arguments, binds them to the layout, and sends both buttons to the inherited click listener.
 */
package com.pelvobex.chanjiaorong.teacher.dialog;

import android.content.Context;
import android.os.Bundle;

import com.velsato.frame.rxbase.dialog.BaseDialog;
import com.velsato.frame.rxbase.dialog.ViewHolder;
import com.pelvobex.chanjiaorong.teacher.R;

public class TwoBtnDialog extends BaseDialog {

    String mTitle = "";
    String mMsg = "";
    String left = "";
    String right = "";

    public static TwoBtnDialog buildDialog(Context context, String title, String msg, String left, String right) {
        TwoBtnDialog dialog = new TwoBtnDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putString("left", left);
        bundle.putString("right", right);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public int setUpLayoutId() {
        return R.layout.lv_dialog_2button;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // With no arguments the fields keep their empty-string defaults; a key missing from a
        // present bundle gives null instead.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mMsg = getArguments().getString("msg");
            left = getArguments().getString("left");
            right = getArguments().getString("right");
        }

        holder.setText(R.id.tv_title, mTitle);
        holder.setText(R.id.tv_des, mMsg);
        holder.setText(R.id.btn_left, left);
        holder.setText(R.id.btn_right, right);

        // Both buttons share the same inherited clickListener rather than having separate
        // handlers.
        holder.setOnClickListener(R.id.btn_left, clickListener);
        holder.setOnClickListener(R.id.btn_right, clickListener);
    }
}
