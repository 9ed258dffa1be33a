/*
 * Chooses a Glide RequestManager from the host passed to display, so the request follows that
 * host's lifecycle, then loads the url into the ImageView.
 */
package com.velsato.frame.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImgLoader {


    /**
     * Loads url into imageView with Glide, tied to the lifecycle of host. Only a resourceId above 0
     * is used as a placeholder.
     */
    public static void display(Object host, String url, int resourceId, ImageView imageView) {
        RequestManager requestManager = null;
        // Order matters here: Activity is checked before Context, since every Activity is also a
        // Context and would otherwise take the Context overload.
        if (host instanceof Activity) {
            requestManager = Glide.with((Activity) host);
        } else if (host instanceof Fragment) {
            requestManager = Glide.with((Fragment) host);
        } else if (host instanceof Context) {
            requestManager = Glide.with((Context) host);
        } else if (host instanceof View) {
            requestManager = Glide.with((View) host);
        } else if (host instanceof FragmentActivity) {
            requestManager = Glide.with((FragmentActivity) host);
        } else {
            // Any other host, including null, falls back to the ImageView's own lifecycle.
            requestManager = Glide.with(imageView);
        }

        if (requestManager != null) {
            if (resourceId > 0) {
                requestManager.load(url).placeholder(resourceId).into(imageView);
            } else {
                requestManager.load(url).into(imageView);
            }

            return;
        }
        try {
            throw new Exception("图片加载类初始化失败");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
