/*
 * Shows a title, a message and one button. buildDialog stores their text under "title", "msg" and
 * "button". The fields hold the defaults used when no arguments are attached.
 */
package com.pelvobex.chanjiaorong.teacher.dialog;

import android.content.Context;
import android.os.Bundle;

import com.velsato.frame.rxbase.dialog.BaseDialog;
import com.velsato.frame.rxbase.dialog.ViewHolder;
import com.pelvobex.chanjiaorong.teacher.R;

public class OneBtnDialog   extends BaseDialog {

    String mTitle = "提示";

    String mMsg = "您创建的视频将被解放行进一步审核，一旦审核通过，将正式发布与公开频道";

    String right = "好的";

    /**
     * 单个按钮弹框
     */
    public static OneBtnDialog buildDialog(Context context, String title ,String msg ,String button) {
        OneBtnDialog dialog = new OneBtnDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putString("button", button);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {

        if(getArguments() != null){
            // A null passed to buildDialog also falls back to the default, since getString with a
            // default returns it for a null value as well as for a missing key.
            mTitle = getArguments().getString("title","提示");
            mMsg = getArguments().getString("msg","您创建的视频将被解放行进一步审核，一旦审核通过，将正式发布与公开频道");
            right = getArguments().getString("button","好的");
        }
        holder.setText(R.id.tv_title,mTitle);
        holder.setText(R.id.tv_des,mMsg);
        holder.setText(R.id.btn_right,right);
        // clickListener comes from the base dialog; this class adds no handler of its own for the
        // button.
        holder.setOnClickListener(R.id.btn_right, clickListener);
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.lv_dialog_1button;
    }

}
