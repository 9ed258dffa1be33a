/*
 * Fills one row of a report list with a photo, the student name and a date line built from month
 * and time.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.StatementBean;

public class DailyListAdapter extends KitBaseQuickAdapter<StatementBean, BaseViewHolder> {
    public DailyListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, StatementBean item) {
        Glide.with(mContext)
                .load(item.getPhoto())
                .placeholder(R.mipmap.user_avator_def)
                .into((ClipCircleImageView) helper.getView(R.id.iv_user_face));

        helper.setText(R.id.tv_show_name, item.getStudent_name());

        // Month and time are joined by a full-width space. Both are concatenated as they are, so a
        // null value appears as the text "null".
        helper.setText(R.id.tv_show_time, item.getMonth() + "　" + item.getTime());
    }
}
