/*
 * Wraps Glide loads into image views: plain loads, a centre-cropped thumbnail, a full-size load
 * into a PhotoView that retries once, and a centre-cropped icon with rounded corners. Each call
 * starts a new request tied to the given context.
 */
package com.pelvobex.chanjiaorong.teacher.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;

import io.rong.imkit.picture.photoview.PhotoView;

public class GlideUtils {

    /** A failed load is tried once more, without the listener. */
    public static void viewBigImage(Context context, String url, PhotoView view, RequestListener<Drawable> listener) {
        // The error request loads the same url again and takes over only if the first load fails;
        // the listener is attached to the first attempt only.
        Glide.with(context).load(url).listener(listener).error(Glide.with(context).load(url)).into(view);
    }

    public static void viewBigImage(Context context, String url, PhotoView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void momentImgThumb(Context context, String url, ImageView view) {
        Glide.with(context).load(url).centerCrop().into(view);
    }

    public static void companyWelfareIcon(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** url: a String or anything else Glide loads. */
    public static void companyIconRoundCorner(Context context, Object url, ImageView view) {
        // Converts 6 dp to pixels, so a density of 3.0 gives an 18 px corner radius.
        int radius = (int) (6 * context.getResources().getDisplayMetrics().density);
        // CenterCrop runs first, so the corners are rounded on the cropped image rather than on
        // the original bounds.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }
}
