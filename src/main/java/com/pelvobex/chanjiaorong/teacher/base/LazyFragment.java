package com.pelvobex.chanjiaorong.teacher.base;

/**
 * ViewPager page that loads its data when it first comes on screen. MyFragmentPageAdapter
 * resumes only the current page, so the first onResume of a view is that moment; a view built
 * again (after the pager dropped it) loads again.
 */
public abstract class LazyFragment extends BaseFragment {
    private boolean loaded;

    protected abstract void lazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }
}
