/*
 * Fills one row of a student report list. Both the constructor's type and the mutable state decide
 * how the row looks. Type picks which pair of status labels is used, and state picks daily or
 * weekly wording for the report text. When the item has input data, three report lines are shown.
 * Without it, the lines are hidden. state is read on each bind, so rows already on screen keep
 * their old wording until they are bound again.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.DailyItemBean;

public class DailyManageListAdapter extends KitBaseQuickAdapter<DailyItemBean, BaseViewHolder> {
    /**
     * 0 selects the clock-in label pair. Any other value selects the daily label pair. Only 1 also
     * rewrites the label text further down.
     */
    int type = 0;
    /**
     * 0 gives daily wording; any other value gives weekly wording for the three lines. Only 0 and
     * 1 change the status label text.
     */
    int state = 0;

    public DailyManageListAdapter(int layoutResId, int type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, DailyItemBean item) {
        Glide.with(mContext)
                .load(item.getPhoto())
                .placeholder(R.mipmap.user_avator_def)
                .into((ClipCircleImageView) helper.getView(R.id.iv_user_face));

        helper.setText(R.id.tv_show_name, item.getStudent_name());

        helper.setText(R.id.tv_school_desc, item.getFaculty_specialty_class());
        helper.setText(R.id.tv_company_name, item.getCompany_name());

        // In both branches, only a status of 1 shows the time and the first label. Any other
        // status shows the second label and hides the time.
        if (type == 0) {
            if (item.getStatus() == 1) {
                helper.setVisible(R.id.tv_show_time, true);
                helper.setVisible(R.id.tv_clockin_state_01, true);
                helper.setGone(R.id.tv_clockin_state_02, false);

                helper.setText(R.id.tv_show_time, item.getMonth() + "　" + item.getTime());
            } else {
                helper.setVisible(R.id.tv_clockin_state_02, true);
                helper.setGone(R.id.tv_clockin_state_01, false);

                helper.setGone(R.id.tv_show_time, false);
            }
        } else {
            if (item.getStatus() == 1) {
                helper.setVisible(R.id.tv_show_time, true);
                helper.setVisible(R.id.tv_daily_state_01, true);
                helper.setGone(R.id.tv_daily_state_02, false);

                helper.setText(R.id.tv_show_time, item.getMonth() + "　" + item.getTime());
            } else {
                helper.setVisible(R.id.tv_daily_state_02, true);
                helper.setGone(R.id.tv_daily_state_01, false);

                helper.setGone(R.id.tv_show_time, false);
            }
        }

        // Only is_view equal to 1 counts as read; any other value is shown as unread in blue.
        if (item.getIs_view() == 1) {
            helper.setText(R.id.tv_examine_state, "已阅");
            helper.setTextColor(R.id.tv_examine_state, mContext.getResources().getColor(R.color.gray_1));
        } else {
            helper.setText(R.id.tv_examine_state, "未阅");
            helper.setTextColor(R.id.tv_examine_state, mContext.getResources().getColor(R.color.blue));
        }

        // Missing input data hides all three report lines instead of leaving the previous row's
        // text behind.
        if (Util.isNotEmpty(item.getInput_data())) {
            helper.setVisible(R.id.tv_show_description, true);
            helper.setVisible(R.id.tv_show_schedule, true);
            helper.setVisible(R.id.tv_show_content, true);

            // For type 1, this overwrites the first daily label's text according to state. With
            // any other state or type, the label keeps whatever text it had.
            if (type == 1 && state==0) {
                helper.setText(R.id.tv_daily_state_01, "已写日报");
            }else if (type == 1 && state==1){
                helper.setText(R.id.tv_daily_state_01, "已写周报");
            }

            // Each line prints its prefix even when its field is empty, so an empty schedule still
            // shows "明日工作：" or "下周工作：".
            if(state==0){
                helper.setText(R.id.tv_show_description, "今日工作：" + (Util.isNotEmpty(item.getInput_data().getDescription()) ? item.getInput_data().getDescription() : ""));
                helper.setText(R.id.tv_show_schedule, "明日工作：" + (Util.isNotEmpty(item.getInput_data().getSchedule()) ? item.getInput_data().getSchedule() : ""));
                helper.setText(R.id.tv_show_content, "其他工作：" + (Util.isNotEmpty(item.getInput_data().getContent()) ? item.getInput_data().getContent() : ""));
            }else {
                helper.setText(R.id.tv_show_description, "这周工作：" + (Util.isNotEmpty(item.getInput_data().getDescription()) ? item.getInput_data().getDescription() : ""));
                helper.setText(R.id.tv_show_schedule, "下周工作：" + (Util.isNotEmpty(item.getInput_data().getSchedule()) ? item.getInput_data().getSchedule() : ""));
                helper.setText(R.id.tv_show_content, "其他工作：" + (Util.isNotEmpty(item.getInput_data().getContent()) ? item.getInput_data().getContent() : ""));
            }

        } else {
            helper.setGone(R.id.tv_show_description, false);
            helper.setGone(R.id.tv_show_schedule, false);
            helper.setGone(R.id.tv_show_content, false);
        }
    }

    /**
     * Callers set this before rows are bound. It does not refresh rows that are already on screen.
     */
    public void setState(int state) {
        this.state = state;
    }
}
