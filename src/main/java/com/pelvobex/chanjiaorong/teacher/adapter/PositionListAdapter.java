/*
 * Turns each job posting of a recycler list into one row showing title, wage, company, district,
 * company logo and a row of benefit labels built from the posting's label array; the base adapter
 * calls kitConvert for every row it binds.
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

public class PositionListAdapter extends KitBaseQuickAdapter<PostBean, BaseViewHolder> {

    public PositionListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, final PostBean item) {
        helper.setText(R.id.tv_position_name, item.getJobs_name());
        // A blank wage is shown as the fixed text 面议 rather than left empty.
        if (Util.isEmpty(item.getWage())) {
            helper.setText(R.id.tv_show_salary, "面议");
        } else {
            helper.setText(R.id.tv_show_salary, item.getWage());
        }
        helper.setText(R.id.tv_company_name, item.getCompany_name());
        helper.setText(R.id.tv_show_address, item.getDistrict_str());

        // Glide shows the default avatar until the logo arrives and, tied to the row's ImageView,
        // drops any load still pending from the row's previous item.
        Glide.with(mContext).load(item.getCompany_logo()).placeholder(R.mipmap.user_avator_def).into((ImageView) helper.getView(R.id.iv_company_face));

        LabelsView mLabelsView = helper.getView(R.id.labels_fuli);
        List<String> stringList = new ArrayList<>();
        // The label row's visibility is set on every path because reused rows would otherwise keep
        // the last posting's labels.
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
