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
     * Loads url into imageView with Glide, tied to the lifecycle of o. Only a resourceId above 0
     * is used as a placeholder.
     */
    public static void display(Object o, String url, int resourceId, ImageView imageView) {
        RequestManager load = null;
        if (o instanceof Activity) {
            load = Glide.with((Activity) o);
        } else if (o instanceof Fragment) {
            load = Glide.with((Fragment) o);
        } else if (o instanceof Context) {
            load = Glide.with((Context) o);
        } else if (o instanceof View) {
            load = Glide.with((View) o);
        } else if (o instanceof FragmentActivity) {
            load = Glide.with((FragmentActivity) o);
        } else {
            load = Glide.with(imageView);
        }

        if (load != null) {
            // A resourceId of 0 or below loads the image with no placeholder.
            if (resourceId > 0) {
                load.load(url).placeholder(resourceId).into(imageView);
            } else {
                load.load(url).into(imageView);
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
