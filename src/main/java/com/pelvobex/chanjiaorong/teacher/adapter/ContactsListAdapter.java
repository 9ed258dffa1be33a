/*
 * Fills one contacts row with an avatar and a nickname. The no-argument constructor fixes the
 * layout to item_contacts_listview, and the other two constructors take the layout and,
 * optionally, the first data list.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;

import java.util.List;

public class ContactsListAdapter extends KitBaseQuickAdapter<FriendsItemBean, BaseViewHolder> {
    public ContactsListAdapter() {
        super(R.layout.item_contacts_listview);
    }

    public ContactsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ContactsListAdapter(int layoutResId, List<FriendsItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, FriendsItemBean item) {
        // Unlike the other adapters, this one gets the Glide context from getContext(). The
        // placeholder covers loading and missing avatars.
        Glide.with(getContext())
                .load(item.getAvatar())
                .placeholder(R.mipmap.user_avator_def)
                .into((ImageView) helper.getView(R.id.iv_user_face));

        helper.setText(R.id.tv_show_name, item.getNickname());
    }
}
