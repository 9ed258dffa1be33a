/*
 * Fills internship application rows with the student's avatar, name, job and company, then sets
 * the row's right side by status. Status 0 shows a handle button, while statuses 1 to 5 hide the
 * button and show a coloured status label.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.InternsExamineBean;

public class InternsExamineListAdapter extends KitBaseQuickAdapter<InternsExamineBean,BaseViewHolder> {
    public InternsExamineListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, InternsExamineBean item) {

        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.user_avator_def).into((ClipCircleImageView) helper.getView(R.id.iv_user_face));
        helper.setText(R.id.tv_user_name,item.getStudent_name());
        // Only the job line gets a fixed prefix; the name and company are shown as returned.
        helper.setText(R.id.tv_job_name,"职位："+item.getJobs_name());
        helper.setText(R.id.tv_company_name,item.getCompany_name());

        // Each branch sets both views, so a recycled row never shows the button and the label
        // together.
        if(item.getStatus() == 0){
            helper.setVisible(R.id.btn_handle,true);
            helper.setGone(R.id.tv_examine_status,false);

        }else{
            helper.setGone(R.id.btn_handle,false);
            helper.setVisible(R.id.tv_examine_status,true);

            // Text and colour are set together. Statuses 1, 4 and 5 use grey, 2 uses the refusal
            // colour and 3 uses the success colour; for example, status 3 shows the in-internship
            // label in the success colour.
            if(item.getStatus() == 1){
                helper.setText(R.id.tv_examine_status,"已审核");
                helper.setTextColor(R.id.tv_examine_status,mContext.getResources().getColor(R.color.color_999999));
            }else if(item.getStatus() == 2){
                helper.setText(R.id.tv_examine_status,"已拒绝");
                helper.setTextColor(R.id.tv_examine_status,mContext.getResources().getColor(R.color.interns_handle_refuse));
            }else if(item.getStatus() == 3){
                helper.setText(R.id.tv_examine_status,"实习中");
                helper.setTextColor(R.id.tv_examine_status,mContext.getResources().getColor(R.color.interns_handle_success));
            }else if(item.getStatus() == 4){
                helper.setText(R.id.tv_examine_status,"结束实习");
                helper.setTextColor(R.id.tv_examine_status,mContext.getResources().getColor(R.color.color_999999));
            }else if(item.getStatus() == 5){
                helper.setText(R.id.tv_examine_status,"已结束");
                helper.setTextColor(R.id.tv_examine_status,mContext.getResources().getColor(R.color.color_999999));
            }
        }
    }
}
