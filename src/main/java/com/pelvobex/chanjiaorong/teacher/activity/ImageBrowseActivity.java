/*
 * Full-screen image pager built in code. startActivity puts the URL list and start index into
 * extras; onViewCreated sets a black ViewPager2 as the whole content, and initData hands the URLs
 * to ImageBrowseAdapter and jumps to the index. getLayoutId returns 0 because the view is set
 * directly, and the event bus is not registered.
 */
package com.pelvobex.chanjiaorong.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.pelvobex.chanjiaorong.teacher.adapter.ImageBrowseAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen photos, one page per URL, opened at the tapped one.
 */
public class ImageBrowseActivity extends BaseActivity {

    ViewPager2 viewPager;

    public static void startActivity(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        viewPager = new ViewPager2(this);
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
    }

    @Override
    protected void initData() {
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        // The URL list goes to the adapter exactly as it came from the extras.
        viewPager.setAdapter(new ImageBrowseAdapter(this, urls));
        // false jumps without a scroll animation; with no "position" extra, the first page opens.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
