/*
 * Shows incoming friend requests with an avatar and a nickname, and switches the row's action area
 * according to the request status.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.IMRFriendBean;

public class NewFriendListAdapter extends KitBaseQuickAdapter<IMRFriendBean,BaseViewHolder> {
    public NewFriendListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, IMRFriendBean item) {

        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.user_avator_def).into((ClipCircleImageView) helper.getView(R.id.iv_user_face));
        helper.setText(R.id.tv_show_name,item.getNickname());

        // Status 0 shows the two action views and removes the third. Any other status, for example
        // 1, hides the actions and shows the item's status message in the third view instead.
        if(item.getStatus() == 0){
            helper.setVisible(R.id.tv_apply_handle_01,true);
            helper.setVisible(R.id.tv_apply_handle_02,true);
            helper.setGone(R.id.tv_apply_handle_03,false);
        }else{
            helper.setGone(R.id.tv_apply_handle_01,false);
            helper.setVisible(R.id.tv_apply_handle_02,false);
            helper.setVisible(R.id.tv_apply_handle_03,true);
            // The message is set only in this branch, because under status 0 the view that holds
            // it is gone.
            helper.setText(R.id.tv_apply_handle_03,item.getStatus_msg());
        }
    }
}
