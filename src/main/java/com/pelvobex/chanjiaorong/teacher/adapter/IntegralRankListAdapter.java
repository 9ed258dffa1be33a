/*
 * Shows ranking rows. Positions 1 to 3 get a medal image instead of a number, and later positions
 * show their position as text. Each row also shows an avatar, a name and a points count clamped at
 * zero.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.bean.IntegralBean;

public class IntegralRankListAdapter extends KitBaseQuickAdapter<IntegralBean,BaseViewHolder> {
    public IntegralRankListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, IntegralBean item) {

        // Each branch both shows one rank view and hides the other, because a recycled row may
        // come from a position of the other kind.
        if(helper.getAdapterPosition()==1){
            helper.setVisible(R.id.iv_rank_num,true);
            helper.setGone(R.id.tv_rank_num,false);
            helper.setImageResource(R.id.iv_rank_num,R.mipmap.level1);
        }else if(helper.getAdapterPosition()==2){
            helper.setVisible(R.id.iv_rank_num,true);
            helper.setGone(R.id.tv_rank_num,false);
            helper.setImageResource(R.id.iv_rank_num,R.mipmap.level2);
        }else if(helper.getAdapterPosition()==3){
            helper.setVisible(R.id.iv_rank_num,true);
            helper.setGone(R.id.tv_rank_num,false);
            helper.setImageResource(R.id.iv_rank_num,R.mipmap.level3);
        }else{
            helper.setVisible(R.id.tv_rank_num,true);
            helper.setGone(R.id.iv_rank_num,false);
            helper.setTextColor(R.id.tv_rank_num,Color.parseColor("#333333"));
            // The header row is position 0, so the position is the rank, for example position 4 shows "4".
            helper.setText(R.id.tv_rank_num,""+helper.getAdapterPosition());
        }

        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.user_avator_def).into((ClipCircleImageView) helper.getView(R.id.iv_user_face));
        helper.setText(R.id.tv_show_name,item.getName());

        // Negative points show as 0: for example, -5 gives "0" and 12 gives "12". Zero also takes
        // this branch and gives the same text.
        if(item.getIntegral() <= 0){
            helper.setText(R.id.tv_integral_num,"0");
        }else{
            helper.setText(R.id.tv_integral_num,String.valueOf(item.getIntegral()));
        }
    }

}
