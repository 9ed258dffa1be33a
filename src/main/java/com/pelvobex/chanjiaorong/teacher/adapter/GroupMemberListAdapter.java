/*
 * Fills member rows with an avatar, a nickname and a selection icon; the icon follows each
 * member's status unless the adapter was built with type 3.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;

public class GroupMemberListAdapter extends KitBaseQuickAdapter<FriendsItemBean, BaseViewHolder> {
    /**
     * The constructor always replaces this value, and only 3 changes how rows bind.
     */
    int type = 1;

    public GroupMemberListAdapter(int layoutResId, int type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, FriendsItemBean item) {

        // Type 3 hides the selection icon outright. Any other type keeps it and picks the image
        // per row, so status 1 shows the selected icon and 0 or 2 show the unselected one.
        if (type == 3) {
            helper.setGone(R.id.iv_select_member, false);
        } else {
            if (item.getStatus() == 1) {
                helper.setImageResource(R.id.iv_select_member, R.mipmap.ic_select_member_sel);
            } else {
                helper.setImageResource(R.id.iv_select_member, R.mipmap.ic_select_member_nor);
            }
        }

        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.user_avator_def).into((ClipCircleImageView) helper.getView(R.id.iv_user_face));
        helper.setText(R.id.tv_show_name, item.getNickname());
    }

}
