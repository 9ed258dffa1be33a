/*
 * Binds message rows with an icon chosen by operation type, the title, and the add time exactly as
 * given.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.MessageBean;

public class MessageListAdapter extends KitBaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MessageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, MessageBean item) {

        // Only opType 1 gets the first icon; any other value, for example 0 or 2, falls to the
        // second.
        if(item.getOpType() == 1){
            helper.setImageResource(R.id.iv_message_type,R.mipmap.v1_message_type_01);
        }else{
            helper.setImageResource(R.id.iv_message_type,R.mipmap.v1_message_type_02);
        }

        helper.setText(R.id.tv_show_title,item.getTitle());
        helper.setText(R.id.tv_show_time,item.getAddtime());
    }
}
