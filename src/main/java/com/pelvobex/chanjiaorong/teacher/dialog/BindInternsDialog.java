/*
 * Shows one binding request for review. buildDialog stores a bean in the arguments Bundle.
 * convertView looks up the views and, when that argument is a BindExamineBean, initBindExamineInfo
 * fills in the avatar, name, student code and a combined school line, then wires the buttons. The
 * left and right buttons report the bean's int id to the ExamineHandleListener as refuse and
 * adopt, then dismiss; the close icon only dismisses. The listener must be set with
 * setExamineHandleListener before a click for the decision to reach the caller.
 */
package com.pelvobex.chanjiaorong.teacher.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsato.frame.rxbase.dialog.BaseDialog;
import com.velsato.frame.rxbase.dialog.ViewHolder;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.BindExamineBean;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.Serializable;

/**
 * @function:绑定实习生dialog
 */
public class BindInternsDialog extends BaseDialog {

    ClipCircleImageView iv_user_face;

    TextView tv_user_name, tv_user_code, tv_school_desc;

    QMUIRoundButton btn_left, btn_right;

    ImageView iv_close;


      /**
       * Null until setExamineHandleListener is called; until then the buttons still dismiss but
       * report nothing.
       */
      ExamineHandleListener handleListener = null;

    /**
     * Stores the payload under the key "serializable", the same key convertView reads back; any
     * payload that is not a BindExamineBean is ignored there.
     */
    public static BindInternsDialog buildDialog(Context context, Serializable serializable) {
        BindInternsDialog dialog = new BindInternsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable", serializable);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {

        iv_user_face = holder.getView(R.id.iv_user_face);
        tv_user_name = holder.getView(R.id.tv_user_name);
        tv_user_code = holder.getView(R.id.tv_user_code);
        tv_school_desc = holder.getView(R.id.tv_school_desc);
        btn_left = holder.getView(R.id.btn_left);
        btn_right = holder.getView(R.id.btn_right);
        iv_close = holder.getView(R.id.iv_close);

        // Click listeners are attached only inside initBindExamineInfo, so without a
        // BindExamineBean argument the buttons and the close icon get no handlers at all.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("serializable");
            if (serializable instanceof BindExamineBean) {
                initBindExamineInfo((BindExamineBean) serializable);
            }
        }
    }

    private void initBindExamineInfo(final BindExamineBean bindExamineBean) {
        if (bindExamineBean != null) {
            Glide.with(mContext).load(bindExamineBean.getAvatar()).placeholder(R.mipmap.user_avator_def)
                    .into(iv_user_face);
            tv_user_name.setText(bindExamineBean.getName());
            tv_user_code.setText("学号：" + bindExamineBean.getStudent_code());

            StringBuffer buffer = new StringBuffer();
            // Each missing part becomes an empty string so a null never reaches append, which
            // would add the text "null". The three parts are joined with no separator: faculty
            // "A", specialty empty and class "C" give "AC".
            String facultyName = Util.isNotEmpty(bindExamineBean.getFaculty_name()) ? bindExamineBean.getFaculty_name() : "";
            String specailtyName = Util.isNotEmpty(bindExamineBean.getSpecialty_name()) ? bindExamineBean.getSpecialty_name() : "";
            String className = Util.isNotEmpty(bindExamineBean.getClass_name()) ? bindExamineBean.getClass_name() : "";
            buffer.append(facultyName).append(specailtyName).append(className);

            tv_school_desc.setText(buffer.toString());
        }


        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the listener receives the id while the
                // dialog is still showing.
                if (view.getId() == R.id.btn_left) {
                    if (handleListener != null) {
                        handleListener.handleRefuseCallback(bindExamineBean.getId());
                    }
                    dismiss();
                } else if (view.getId() == R.id.btn_right) {
                    if (handleListener != null) {
                        handleListener.handleAdoptCallback(bindExamineBean.getId());
                    }
                    dismiss();
                } else if (view.getId() == R.id.iv_close) {
                    dismiss();
                }
            }
        }, btn_left, btn_right, iv_close);
    }

    public void setExamineHandleListener(ExamineHandleListener listener) {
        this.handleListener = listener;
    }

    public interface ExamineHandleListener {
        void handleRefuseCallback(int id);

        void handleAdoptCallback(int id);
    }


    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_manage_bind_interns;
    }


}
