// Stand-in for Banner 1.x Transformer: the page animations by name (only the plain slide is used).
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = Slide.class;

    public static class Slide implements ViewPager.PageTransformer {
        @Override
        public void transformPage(android.view.View page, float position) {
        }
    }
}
