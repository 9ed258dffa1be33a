/*
 * Hosts a two-tab pager under a shared search box, with the position list first and the company
 * list second. initView binds the views, and initData builds both child fragments and then the
 * pager. The page-change listener records the visible tab in currPosition. When the keyboard's
 * search action fires, the typed keyword is posted on the event bus under the position or company
 * search key, chosen by that tab, rather than being handled here.
 */
package com.pelvobex.chanjiaorong.teacher.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velsato.frame.common.BusEntity;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.YUtils;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.adapter.MyFragmentPageAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.recruit.CompanyListFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.recruit.PositionListFragment;
import com.pelvobex.chanjiaorong.teacher.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CompanyManageFragment extends BaseFragment {

    EditText edit_search_cont;

    PagerSlidingTabStrip pagerTabStrip;
    ViewPager vp_content;

    MyFragmentPageAdapter pageAdapter = null;
    /**
     * Order matters: index 0 is the position list and index 1 the company list, matching both the
     * titles and the currPosition check.
     */
    ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();

    /**
     * Index of the visible page, changed only by onPageSelected; it starts at 0, the position tab.
     */
    int currPosition = 0;

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_company;
    }

    @Override
    protected void initView(View view) {
        edit_search_cont = view.findViewById(R.id.edit_search_cont);

        pagerTabStrip = view.findViewById(R.id.pagerTabStrip);
        vp_content = view.findViewById(R.id.vp_content);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        edit_search_cont.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and go to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    YUtils.closeSoftKeyboard();
                    // An empty box still posts an event, carrying an empty keyword.
                    String keyword = edit_search_cont.getText().toString();
                    // 2001: position search, 2002: company search
                    if (currPosition == 0) {
                        EventBusUtils.sendEvent(new BaseEvent<String>(BusEntity.Search_Position_List, keyword));
                    } else {
                        EventBusUtils.sendEvent(new BaseEvent<String>(BusEntity.Search_Company_List, keyword));
                    }
                    return true;
                }
                return false;
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        List<String> titles = new ArrayList<>();
        titles.add("职位");
        titles.add("公司");
        PositionListFragment positionListFragment = PositionListFragment.newInstance(null);
        fragmentlist.add(positionListFragment);
        CompanyListFragment companyListFragment = CompanyListFragment.newInstance(null);
        fragmentlist.add(companyListFragment);
        setPager(titles);
    }

    private void setPager(List<String> titles) {
        // The adapter is built only once, so a later call reuses it and does not reattach the
        // fragment list.
        if (pageAdapter == null) {
            pageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentlist);
            pageAdapter.setTitleList(titles);
            vp_content.setAdapter(pageAdapter);
        }
        // With only two pages, a limit of 2 keeps both child fragments alive whichever tab is
        // showing.
        vp_content.setOffscreenPageLimit(2);
        pagerTabStrip.setDividerColorResource(R.color.mainColor);
        pagerTabStrip.setIndicatorColorResource(R.color.mainColor);
        pagerTabStrip.setUnSelectedTabTextColor(R.color.color_333333);
        pagerTabStrip.setViewPager(vp_content);
        pagerTabStrip.setTextSize(16);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs changes where the next search goes; for example, on tab 1 a
                // search is posted as a company search.
                currPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
