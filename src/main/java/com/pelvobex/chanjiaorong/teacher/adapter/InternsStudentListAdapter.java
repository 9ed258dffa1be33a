/*
 * Fills student rows with an avatar, a name, the student number, a joined school description and
 * an icon that marks whether the student's practice status is 3.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.InternsStudentBean;

public class InternsStudentListAdapter extends KitBaseQuickAdapter<InternsStudentBean,BaseViewHolder> {
    public InternsStudentListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, InternsStudentBean item) {

        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.user_avator_def).into((ClipCircleImageView) helper.getView(R.id.iv_user_face));
        helper.setText(R.id.tv_user_name,item.getName());
        helper.setText(R.id.tv_student_code,"学号："+item.getStudent_code());
        // Faculty, specialty and class names are joined with no separator, and any name that
        // Util.isNotEmpty rejects adds nothing. For example, faculty "Arts", no specialty and
        // class "C1" give "ArtsC1".
        helper.setText(R.id.tv_school_desc,
                new StringBuffer().
                        append(Util.isNotEmpty(item.getFaculty_name()) ? item.getFaculty_name(): "")
                        .append(Util.isNotEmpty(item.getSpecialty_name())? item.getSpecialty_name(): "")
                        .append(Util.isNotEmpty(item.getClass_name())? item.getClass_name(): "")
                        .toString()
        );

        // Only status 3 gets the selected icon; every other value, including 0, gets the
        // unselected one.
        helper.setImageResource(R.id.iv_status,item.getPractice_status() == 3 ? R.mipmap.ic_clockin_company_sel: R.mipmap.ic_clockin_company_nor);

    }
}
