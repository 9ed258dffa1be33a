/*
 * Binds group members for viewing only. Glide sets each row's avatar with the default avatar as
 * placeholder, and the nickname becomes the name text; unlike the member-selection adapter, it has
 * no selection icon.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;

public class LookGroupMemberListAdapter extends KitBaseQuickAdapter<FriendsItemBean, BaseViewHolder> {
    int type = 1;


    public LookGroupMemberListAdapter(int layoutResId, int type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, FriendsItemBean item) {

        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.user_avator_def).into((ClipCircleImageView) helper.getView(R.id.iv_user_face));
        helper.setText(R.id.tv_show_name, item.getNickname());
    }
}
