/*
 * Shows one intern's pending review. buildDialog puts the bean in the arguments. convertView looks
 * up the views and, when the argument is an InternsExamineBean, initExamineInternsInfo fills in
 * avatar, name, student code, start time, company and job, then wires the buttons. Left refuses
 * and right adopts; each passes the bean's String id to the ExamineHandleListener before
 * dismissing, and the close icon only dismisses. The ids here are Strings while BindInternsDialog
 * uses ints, so the two listener interfaces are not interchangeable.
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
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.InternsExamineBean;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.Serializable;

/**
 * @function:审核实习生dialog
 */
public class ExamineInternsDialog extends BaseDialog {

    ClipCircleImageView iv_user_face;
    /**
     * 用户名，用户学号，实习时间，企校、岗位名称
     */
    TextView tv_user_name, tv_user_code, tv_start_time, tv_company_name, tv_job_name;

    QMUIRoundButton btn_left, btn_right;

    ImageView iv_close;

      /**
       * Stays null unless setExamineHandleListener is called; the buttons then dismiss without
       * reporting a decision.
       */
      ExamineHandleListener handleListener = null;

    public static ExamineInternsDialog buildDialog(Context context, Serializable serializable) {
        ExamineInternsDialog dialog = new ExamineInternsDialog();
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
        tv_start_time = holder.getView(R.id.tv_start_time);
        tv_company_name = holder.getView(R.id.tv_company_name);
        tv_job_name = holder.getView(R.id.tv_job_name);
        btn_left = holder.getView(R.id.btn_left);
        btn_right = holder.getView(R.id.btn_right);
        iv_close = holder.getView(R.id.iv_close);

        // If the argument is missing or of another type, no fields are filled and no click
        // handlers are attached, so even the close icon does nothing.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("serializable");
            if (serializable instanceof InternsExamineBean) {
                initExamineInternsInfo((InternsExamineBean) serializable);
            }
        }
    }

    private void initExamineInternsInfo(final InternsExamineBean internsExamineBean) {
        if (internsExamineBean != null) {
            // user_avator_def is shown until the avatar finishes loading, and also if it never
            // loads.
            Glide.with(mContext).load(internsExamineBean.getAvatar()).placeholder(R.mipmap.user_avator_def)
                    .into(iv_user_face);
            tv_user_name.setText(internsExamineBean.getStudent_name());
            tv_user_code.setText("学号：" + internsExamineBean.getStudent_code());
            // The start time is shown exactly as the bean returns it, with no formatting; a null
            // value would print as the text "null" after the label.
            tv_start_time.setText("就职时间：" + internsExamineBean.getStart_time());
            tv_company_name.setText(internsExamineBean.getCompany_name());
            tv_job_name.setText(internsExamineBean.getJobs_name());
        }

        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // The id comes from the bean captured when the handlers were attached, not from
                // the views.
                if (view.getId() == R.id.btn_left) {
                    if (handleListener != null) {
                        handleListener.handleRefuseCallback(internsExamineBean.getId());
                    }
                    dismiss();
                } else if (view.getId() == R.id.btn_right) {
                    if (handleListener != null) {
                        handleListener.handleAdoptCallback(internsExamineBean.getId());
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
        void handleRefuseCallback(String id);

        void handleAdoptCallback(String id);
    }


    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_manage_examine_interns;
    }


}
