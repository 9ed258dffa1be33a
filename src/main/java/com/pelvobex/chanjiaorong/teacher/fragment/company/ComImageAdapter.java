/*
 * Binds a list of image path or URL strings to square thumbnail cells sized so that SPAN_COUNT of
 * them fit across the screen. The constructor works out the cell side once from the screen width.
 * onCreateDefViewHolder applies that size, with margins, to each new row. convert loads each
 * string into the holder's ImageView through GlideUtils, first adding a resize query to web URLs.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.utils.GlideUtils;
import com.pelvobex.common.utils.ScreenUtils;

import java.util.List;

public class ComImageAdapter extends BaseQuickAdapter<String, ComImageAdapter.ImageHolder> {

    /**
     * Margin in raw pixels, applied on every side of each cell and also subtracted twice per
     * column when itemSize is computed.
     */
    private static final int ITEM_MARGIN = 8;
    public static final int SPAN_COUNT = 3;

    private Context mContext;

    /**
     * Side of each square cell in pixels; it stays 0 when the screen width is not positive, and
     * then cells keep the size from the inflated layout.
     */
    private int itemSize;

    public ComImageAdapter(Context context, List<String> list) {
        super(R.layout.item_company_image, list);
        mContext = context;
        int width = ScreenUtils.getScreenWidth(context);
        if (width > 0) {
            int margin = SizeUtils.dp2px(16) * 2;
            // Screen width minus 16dp padding on each side and an ITEM_MARGIN on both sides of each
            // column, split over SPAN_COUNT columns with integer division. At 1080px width and
            // density 3 that is (1080 - 96 - 48) / 3 = 312px.
            itemSize = (width - margin - ITEM_MARGIN * 2 * SPAN_COUNT) / SPAN_COUNT;
        }
    }

    @Override
    protected ImageHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_image, parent, false);
        ImageHolder holder = new ImageHolder(view);
        if (itemSize > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            params.setMargins(ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN);
            holder.rootView.setLayoutParams(params);
        }
        return holder;
    }

    @Override
    protected void convert(ImageHolder viewHolder, String url) {
        if (url == null) return;

        // Any string starting with http, which covers https too, gets a fixed resize query
        // appended before loading; other strings, such as local paths, are loaded unchanged.
        if (url.startsWith("http") || url.startsWith("https")) {
            url = url + "?imageView2/1/w/150/h/150";
            GlideUtils.momentImgThumb(mContext, url, viewHolder.img);
        } else {
            GlideUtils.momentImgThumb(mContext, url, viewHolder.img);
        }
    }

    static class ImageHolder extends BaseViewHolder {
        public ImageView img;
        public View rootView;

        public ImageHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_img_iv);
            rootView = itemView;
        }
    }
}
