/*
 * Binds job postings to list rows: position name, salary, company name, district text, company
 * logo and benefit labels copied from the posting's label array. kitConvert is called by the base
 * adapter once for each row being displayed.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.PostBean;

import java.util.ArrayList;
import java.util.List;

public class PositionListAdapterV2 extends KitBaseQuickAdapter<PostBean, BaseViewHolder> {

    public PositionListAdapterV2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, final PostBean item) {
        helper.setText(R.id.tv_position_name, item.getJobs_name());
        // When the wage is empty the salary view gets the fixed text 面议, so a reused row never
        // shows the previous wage.
        if (Util.isEmpty(item.getWage())) {
            helper.setText(R.id.tv_show_salary, "面议");
        } else {
            helper.setText(R.id.tv_show_salary, item.getWage());
        }
        helper.setText(R.id.tv_company_name, item.getCompany_name());
        helper.setText(R.id.tv_show_address, item.getDistrict_str());

        // The default avatar stays up while the logo loads.
        Glide.with(mContext).load(item.getCompany_logo()).placeholder(R.mipmap.user_avator_def).into((ImageView) helper.getView(R.id.iv_company_face));

        LabelsView mLabelsView = helper.getView(R.id.labels_fuli);
        List<String> stringList = new ArrayList<>();
        // A non-empty array is copied element by element into a list for the LabelsView; an absent
        // or empty one sends the view through setGone instead.
        if (Util.isNotEmpty(item.getLabel())){
            for (int i = 0; i < item.getLabel().length; i++) {
                stringList.add(item.getLabel()[i]);
            }
            if (stringList.size() > 0) {
                helper.setVisible(R.id.labels_fuli, true);
                mLabelsView.setLabels(stringList);
            } else {
                helper.setGone(R.id.labels_fuli, false);
            }
        } else {
            helper.setGone(R.id.labels_fuli, false);
        }
    }

}
