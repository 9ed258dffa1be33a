/*
 * Fills one row of a clock-in list with the avatar, student name, school line, company, time and
 * one of two clock-in status labels.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.ClockinItemBean;

public class ClockInManageListAdapter extends KitBaseQuickAdapter<ClockinItemBean, BaseViewHolder> {
    public ClockInManageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, ClockinItemBean item) {
        Glide.with(mContext)
                .load(item.getAvatar())
                .placeholder(R.mipmap.user_avator_def)
                .into((ClipCircleImageView) helper.getView(R.id.iv_user_face));

        helper.setText(R.id.tv_show_name, item.getStudent_name());

        // A null or empty school line is shown as an empty string.
        String desc = Util.isNotEmpty(item.getFaculty_specialty_class()) ? item.getFaculty_specialty_class() : "";
        helper.setText(R.id.tv_school_desc, desc);

        helper.setText(R.id.tv_company_name, item.getCompany_name());

        helper.setText(R.id.tv_show_time, item.getCreate_time());

        // Only is_clock equal to 1 shows the first label; any other value shows the second. Both
        // labels are set on each bind, so recycled rows stay correct.
        if (item.getIs_clock() == 1) {
            helper.setVisible(R.id.tv_clockin_state_01, true);
            helper.setGone(R.id.tv_clockin_state_02, false);
        } else {
            helper.setVisible(R.id.tv_clockin_state_02, true);
            helper.setGone(R.id.tv_clockin_state_01, false);
        }


    }
}
