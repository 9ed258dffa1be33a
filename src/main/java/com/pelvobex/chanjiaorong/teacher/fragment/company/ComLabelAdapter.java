/*
 * Renders Label items as icon-and-text chips, in one of three styles chosen by the type given to
 * the constructor. The type is fixed for the adapter's life, so every row gets the same styling.
 * convert branches on it to decide which fields to fill and how to size and tint the icon. Icons
 * are loaded by URL through GlideUtils.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.company;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.utils.GlideUtils;

public class ComLabelAdapter extends BaseQuickAdapter<ComLabelAdapter.Label, ComLabelAdapter.MyHolder> {


    private final Context mContext;
    /**福利待遇*/
    public static final int TYPE_WELFARE = 1;
    /**工作环境*/
    public static final int TYPE_WORK_EN = 2;
    public static final int TYPE_LIFE_LABEL = 3;

    /**
     * One of the TYPE_ constants; any other value makes convert bind nothing, leaving rows as
     * inflated.
     */
    private int type;

    public ComLabelAdapter(Context context,int type) {
        // Layout id 0 is passed here because onCreateDefViewHolder inflates item_company_welfare
        // itself.
        super(0);
        mContext = context;
        this.type = type;
    }

    @Override
    protected MyHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_welfare, parent, false);
        return new MyHolder(view);
    }

    @Override
    protected void convert(final MyHolder viewHolder,  final  ComLabelAdapter.Label item) {
        if (item == null) return;

        if (type == TYPE_WELFARE) {
            if (item.getTitle() != null) {
                viewHolder.title.setText(item.getTitle());
            }
            // A null icon URL hides the ImageView with GONE, so it takes no space in the row.
            if (item.getIcon() != null) {
                viewHolder.icon.setVisibility(View.VISIBLE);
                GlideUtils.companyWelfareIcon(mContext, item.getIcon(), viewHolder.icon);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
        } else if (type == TYPE_WORK_EN) {
            if(item.getTitle() != null){
                viewHolder.title.setText(item.getTitle());
            }
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.text_black_333));
            // The icon is resized to 15 by 15 raw pixels, but no image is loaded and its
            // visibility is not set in this branch.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            viewHolder.icon.setLayoutParams(params);
            viewHolder.root.setBackground(null);
        } else if (type == TYPE_LIFE_LABEL){
            if(item.getTitle() != null){
                viewHolder.title.setText(item.getTitle());
                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.text_black_333));
            }
            if(item.getIcon() != null){
                viewHolder.icon.setVisibility(View.VISIBLE);
                GlideUtils.companyWelfareIcon(mContext, item.getIcon(), viewHolder.icon);
                // The loaded icon is tinted with the hint color and sized to 13dp square, unlike
                // the 15px used for TYPE_WORK_EN.
                viewHolder.icon.setColorFilter(mContext.getResources().getColor(R.color.text_hint));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(13), SizeUtils.dp2px(13));
                viewHolder.icon.setLayoutParams(params);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
            // Unlike the welfare style, both the work-environment and life styles clear the
            // background of the layout_root container.
            viewHolder.root.setBackground(null);
        }
    }

      static class MyHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView title;
        public LinearLayout root;
        public View mRootView;

        public MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_content);
            icon = itemView.findViewById(R.id.iv_icon);
            root = itemView.findViewById(R.id.layout_root);
            mRootView = itemView;
        }
    }

    /**
     * Plain bean for one label: a display title and an icon URL, either of which may be null and
     * is then skipped in convert.
     */
    public static  class Label {
        private String title;
        private String icon;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
