/*
 * Fills each row of a user search list with the user's avatar, showing the default avatar while it
 * loads, and the user's nickname.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.FindStudentBean;

public class StudentListAdapter extends KitBaseQuickAdapter<FindStudentBean, BaseViewHolder> {

    public StudentListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, final FindStudentBean item) {
        // Glide ties the load to the row's ImageView, so a reused row drops the previous user's
        // pending image.
        Glide.with(getContext()).load(item.getAvatar()).placeholder(R.mipmap.user_avator_def).into((ImageView) helper.getView(R.id.iv_user_face));
        helper.setText(R.id.tv_show_name, item.getNickname());
    }

}
