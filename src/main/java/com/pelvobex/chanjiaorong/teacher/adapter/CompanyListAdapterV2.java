/*
 * Fills one row of a company list with the logo, name, type, size, an optional province address
 * and the number of job openings.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.CompanyBeanV2;

public class CompanyListAdapterV2 extends KitBaseQuickAdapter<CompanyBeanV2, BaseViewHolder> {
    public CompanyListAdapterV2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, CompanyBeanV2 item) {
        // The avatar placeholder is shown while the logo loads or when it has no image.
        Glide.with(mContext)
                .load(item.getCompany_logo())
                .placeholder(R.mipmap.user_avator_def)
                .into((ImageView) helper.getView(R.id.iv_company_face));

        helper.setText(R.id.tv_company_name, item.getCompany_name());
        helper.setText(R.id.tv_company_type,item.getCompany_type());
        helper.setText(R.id.tv_people_num,item.getCompany_scale());

        // With no province, both the address and its divider line are hidden. The branch with a
        // province shows them again, since a recycled row may have hidden them.
        if(Util.isNotEmpty(item.getCompany_province())){
            helper.setText(R.id.tv_company_addr,item.getCompany_province());
            helper.setGone(R.id.tv_company_addr,true);
            helper.setGone(R.id.d_line,true);
        }else {
            helper.setGone(R.id.tv_company_addr,false);
            helper.setGone(R.id.d_line,false);
        }

        // The count is followed by a fixed suffix, so a jobs_count of 5 shows "5个职位".
        helper.setText(R.id.tv_post_num,item.getJobs_count()+"个职位");


    }
}
