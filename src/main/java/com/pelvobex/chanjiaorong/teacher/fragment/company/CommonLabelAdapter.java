/*
 * Generic RecyclerView adapter that shows each list item as an icon-and-text label and hands the
 * choice of what to show to a LabelTextProvider. onBindViewHolder fetches the item for the
 * position and asks the provider for its text and icon URL. It applies whichever of these are
 * non-empty, then lets the provider style the row's root layout. Both the list and the provider
 * can be set after construction, and no row is bound while the provider is null.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.company;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.utils.GlideUtils;
import com.pelvobex.common.utils.EmptyUtils;

import java.util.List;

public class CommonLabelAdapter<T> extends RecyclerView.Adapter<CommonLabelAdapter.MyHolder> {


    private Context mContext;
    private List<T> dataList;
    private LabelTextProvider<T> provider;

    /**
     * Leaves the list and provider null, so getItemCount is 0 and rows are not bound until
     * setDataList and setProvider are called.
     */
    public CommonLabelAdapter(Context context){
        this.mContext = context;
    }

    public CommonLabelAdapter(Context context, List<T> dataList, LabelTextProvider<T> textProvider) {
        this.mContext = context;
        this.provider = textProvider;
        this.dataList = dataList;
    }
    public void setProvider(LabelTextProvider<T> textProvider) {
        this.provider = textProvider;
    }

    /**
     * Only replaces the reference; callers must notify the adapter themselves for the new list to
     * be shown.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    /**
     * Returns null when EmptyUtils reports no element at position, which onBindViewHolder treats
     * as a row to skip.
     */
    private T getData(int position){
        if (EmptyUtils.isNotEmpty(dataList,position)) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_label, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (provider == null) {
            return;
        }
        T item = getData(position);
        if (item == null) return;
        // The provider receives the TextView and ImageView so it can style them itself; a null or
        // empty result leaves the view's current content in place.
        String text = provider.getLabelText(position,holder.title,item);
        if(!TextUtils.isEmpty(text)){
            holder.title.setText(text);
        }
        String url = provider.getLabelUrl(position,holder.icon,item);
        if(!TextUtils.isEmpty(url)){
            GlideUtils.companyWelfareIcon(mContext, url, holder.icon);
        }

        // Called on every bind, even when both the text and the URL were empty.
        provider.setBackground(holder.root);

    }


    @Override
    public int getItemCount() {
        if (dataList !=null){
            return  dataList.size();
        }
        return  0;
    }
    
    static class MyHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public  LinearLayout root;
        public View mRootView;

        public MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_content);
            icon = itemView.findViewById(R.id.iv_icon);
            root = itemView.findViewById(R.id.layout_root);
            mRootView = itemView;
        }
    }

    public interface LabelTextProvider<T>{
        String getLabelText(int position, TextView textView, T data);
        String getLabelUrl(int position, ImageView imageView, T data);
        void setBackground(LinearLayout layout);
    }
}
