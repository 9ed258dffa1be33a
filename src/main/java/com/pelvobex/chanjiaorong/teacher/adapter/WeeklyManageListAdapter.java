/*
 * Fills one row per weekly report: the student's photo, name, class and company, a status badge
 * with submission time, the report's three work sections and a read or unread marker. Each branch
 * sets both outcomes so reused rows never carry the prior report's state.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.DailyItemBean;

public class WeeklyManageListAdapter extends KitBaseQuickAdapter<DailyItemBean, BaseViewHolder> {

    public WeeklyManageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, DailyItemBean item) {
        Glide.with(mContext).load(item.getPhoto()).placeholder(R.mipmap.user_avator_def).into((ClipCircleImageView) helper.getView(R.id.iv_user_face));
        helper.setText(R.id.tv_show_name, item.getStudent_name());
        helper.setText(R.id.tv_school_desc, item.getFaculty_specialty_class());
        helper.setText(R.id.tv_company_name, item.getCompany_name());
        // Status 1 shows the time and the first state badge; every other status value, including 0
        // or an unexpected code, shows the second badge and sends the time view through setGone.
        if (item.getStatus() == 1) {
            helper.setVisible(R.id.tv_show_time, true);
            helper.setVisible(R.id.tv_daily_state_01, true);
            helper.setGone(R.id.tv_daily_state_02, false);
            helper.setText(R.id.tv_show_time, item.getMonth() + "\u3000" + item.getTime());
        } else {
            helper.setVisible(R.id.tv_daily_state_02, true);
            helper.setGone(R.id.tv_daily_state_01, false);
            helper.setGone(R.id.tv_show_time, false);
        }
        // If input_data is missing, the three text lines are hidden. If it is present, they are
        // shown and each keeps its prefix even when its own field is empty, e.g. "下周工作：".
        if (Util.isNotEmpty(item.getInput_data())) {
            helper.setVisible(R.id.tv_show_description, true);
            helper.setVisible(R.id.tv_show_schedule, true);
            helper.setVisible(R.id.tv_show_content, true);
            // Each section falls back to an empty string after its prefix instead of printing
            // null.
            helper.setText(R.id.tv_show_description, "这周工作：" + (Util.isNotEmpty(item.getInput_data().getDescription()) ? item.getInput_data().getDescription() : ""));
            helper.setText(R.id.tv_show_schedule, "下周工作：" + (Util.isNotEmpty(item.getInput_data().getSchedule()) ? item.getInput_data().getSchedule() : ""));
            helper.setText(R.id.tv_show_content, "其他工作：" + (Util.isNotEmpty(item.getInput_data().getContent()) ? item.getInput_data().getContent() : ""));
        } else {
            helper.setGone(R.id.tv_show_description, false);
            helper.setGone(R.id.tv_show_schedule, false);
            helper.setGone(R.id.tv_show_content, false);
        }

        // is_view 1 marks the report as read with 已阅 in gray_1; any other value shows 未阅 in blue,
        // so the color always matches the text.
        if (item.getIs_view() == 1) {
            helper.setText(R.id.tv_examine_state, "已阅");
            helper.setTextColor(R.id.tv_examine_state, mContext.getResources().getColor(R.color.gray_1));
        } else {
            helper.setText(R.id.tv_examine_state, "未阅");
            helper.setTextColor(R.id.tv_examine_state, mContext.getResources().getColor(R.color.blue));
        }
    }

}
