/*
 * Binds each group to a list row: Glide loads the avatar URL into the rounded image view, showing
 * the default user avatar until the load ends, and the group's name becomes the row title.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.GroupBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class GroupListAdapter extends KitBaseQuickAdapter<GroupBean, BaseViewHolder> {
    public GroupListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, GroupBean item) {
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.user_avator_def).into((QMUIRadiusImageView) helper.getView(R.id.iv_group_face));
        helper.setText(R.id.tv_group_name, item.getName());
    }
}
