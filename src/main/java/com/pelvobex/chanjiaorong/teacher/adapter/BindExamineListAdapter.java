/*
 * Fills one row of a student bind-request list with the avatar, name, student number and a school
 * line. Depending on the request status, the row shows either a handle button or a coloured status
 * label. Every branch sets both the button and the label, so a recycled row never keeps the
 * previous row's state.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.BindExamineBean;

public class BindExamineListAdapter extends KitBaseQuickAdapter<BindExamineBean, BaseViewHolder> {
    public BindExamineListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, BindExamineBean item) {
        Glide.with(mContext)
                .load(item.getAvatar())
                .placeholder(R.mipmap.user_avator_def)
                .into((ClipCircleImageView) helper.getView(R.id.iv_user_face));

        helper.setText(R.id.tv_user_name, item.getName());
        helper.setText(R.id.tv_student_code, "学号：" + item.getStudent_code());

        // Faculty, specialty and class names are joined with no separator, and empty parts are
        // dropped. For example, "A", empty and "C" give "AC".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Util.isNotEmpty(item.getFaculty_name()) ? item.getFaculty_name() : "");
        stringBuffer.append(Util.isNotEmpty(item.getSpecialty_name()) ? item.getSpecialty_name() : "");
        stringBuffer.append(Util.isNotEmpty(item.getClass_name()) ? item.getClass_name() : "");

        helper.setText(R.id.tv_school_desc, stringBuffer.toString());

        // Status 0 shows the handle button. Status 2 shows the fixed refused text in the refuse
        // colour. Any other value shows the server's practice status message, coloured green-style
        // only when practice_status is 3 and grey otherwise.
        if (item.getApply_status() == 0) {
            helper.setVisible(R.id.btn_handle,true);
            helper.setGone(R.id.tv_examine_status, false);
        } else {
            helper.setGone(R.id.btn_handle, false);
            helper.setVisible(R.id.tv_examine_status,true);
            if(item.getApply_status()==2){
                helper.setText(R.id.tv_examine_status, "已拒绝");
                helper.setTextColor(R.id.tv_examine_status, mContext.getResources().getColor(R.color.interns_handle_refuse));
            }else {
                helper.setText(R.id.tv_examine_status, item.getPractice_status_msg());
                if (item.getPractice_status() == 3) {
                    helper.setTextColor(R.id.tv_examine_status, mContext.getResources().getColor(R.color.interns_handle_success));
                } else {
                    helper.setTextColor(R.id.tv_examine_status, mContext.getResources().getColor(R.color.color_999999));
                }
            }
        }
    }
}
