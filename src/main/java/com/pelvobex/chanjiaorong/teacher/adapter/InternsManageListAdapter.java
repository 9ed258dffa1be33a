/*
 * Declares a list adapter over internship records, built from a layout resource and an integer
 * type that is kept in a field.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import com.velsato.frame.brvadapter.BaseViewHolder;
import com.velsato.frame.brvadapter.KitBaseQuickAdapter;
import com.pelvobex.chanjiaorong.teacher.bean.InternsExamineBean;

public class InternsManageListAdapter extends KitBaseQuickAdapter<InternsExamineBean,BaseViewHolder> {
    /**
     * This starts at 0, but the constructor always overwrites it.
     */
    int type = 0;
    public InternsManageListAdapter(int layoutResId,int type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void kitConvert(BaseViewHolder helper, InternsExamineBean item) {

    }
}
