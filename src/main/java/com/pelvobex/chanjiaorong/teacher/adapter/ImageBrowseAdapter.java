/*
 * Pages through a list of image URLs, giving each item one zoomable PhotoView. Each bind looks up
 * the URL by position and starts a large-image load through GlideUtils. The text label stays on
 * screen until the picture arrives, and then the listener hides it. When a position yields no URL,
 * the label shows an error message instead.
 */
package com.pelvobex.chanjiaorong.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.utils.GlideUtils;
import com.pelvobex.common.utils.ListUtils;
import com.pelvobex.common.utils.LogUtils;

import io.rong.imkit.picture.photoview.PhotoView;

import java.util.List;

public class ImageBrowseAdapter extends RecyclerView.Adapter<ImageBrowseAdapter.MyHolder> {

    private Context      context;
    /**
     * The adapter keeps the caller's list itself rather than a copy, so later changes to it show
     * up only after the adapter is notified.
     */
    private List<String> images;

    static class MyHolder extends RecyclerView.ViewHolder {

        public TextView  title;
        public PhotoView photoView;
        public View      mRootView;

        public MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_text);
            photoView = itemView.findViewById(R.id.image);
            mRootView = itemView;
        }
    }

    public ImageBrowseAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * The null check in onBindViewHolder is the only handling for a position where
     * ListUtils.getData returns null.
     */
    private String getUrl(int position) {
        return ListUtils.getData(images, position);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent's context and attachToRoot false, because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vp_image, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final String url = getUrl(position);
        // A recycled holder may have hidden the title for an earlier page.
        holder.title.setVisibility(View.VISIBLE);
        if (url != null) {
            LogUtils.log("url : " + url);
            GlideUtils.viewBigImage(context, url, holder.photoView, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its normal failure handling, which
                    // retries once without the listener, so a second failure does not retry again.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The label is hidden only here, once the image is ready, so a slow or failed
                    // load leaves it visible over the empty image.
                    holder.title.setVisibility(View.GONE);
                    return false;
                }
            });
        } else {
            // The label was made visible above, so this message shows where the image would be.
            holder.title.setText("出错了...");
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the pager shows no pages rather than failing.
        return images != null ? images.size() : 0;
    }
}
