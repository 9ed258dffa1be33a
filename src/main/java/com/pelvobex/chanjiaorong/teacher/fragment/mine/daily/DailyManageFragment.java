/*
 * Hosts three daily-report tabs (today, yesterday, all) in a ViewPager with a sliding tab strip,
 * and keeps a dot on each tab in step with counts from the server. initView reads the starting tab
 * from the arguments. initData builds the three child fragments, attaches them through setPager
 * and requests the counts. An Update_Counts event repeats that request, and each of option0,
 * option1 and option2 above zero turns on the dot for tab 0, 1 or 2.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.daily;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.adapter.MyFragmentPageAdapter;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.DailyBean;
import com.longsh.longshlibrary.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报管理界面
 */
public class DailyManageFragment extends BaseFragment {

    /**
     * 界面
     */
    PagerSlidingTabStrip pagerTabStrip;
    ViewPager vp_content;

    /**
     * 数据
     */
    MyFragmentPageAdapter pageAdapter = null;
    ArrayList<Fragment> fragmentlist = new ArrayList<>();
    /**
     * Tab to open first, read from the "index" argument; it stays 0, the first tab, without
     * arguments.
     */
    int index = 0;

    public static DailyManageFragment newInstance(Bundle bundle) {
        DailyManageFragment fragment = new DailyManageFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_daily_manage;
    }

    @Override
    protected void initView(View v) {
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
        pagerTabStrip = v.findViewById(R.id.pagerTabStrip);
        vp_content = v.findViewById(R.id.vp_content);
    }


    @Override
    protected void initData() {
        super.initData();
        // Titles are added in the same order as the fragments below: today, yesterday, all.
        List<String> tabs = new ArrayList<>();
        tabs.add("今天");
        tabs.add("昨天");
        tabs.add("全部");

        TodayDailyFragment todayDailyFragment = TodayDailyFragment.newInstance(null);
        fragmentlist.add(todayDailyFragment);

        YesterdayDailyFragment yesterdayDailyFragment = YesterdayDailyFragment.newInstance(null);
        fragmentlist.add(yesterdayDailyFragment);

        AllDailyFragment allDailyFragment = AllDailyFragment.newInstance(null);
        fragmentlist.add(allDailyFragment);
        setPager(tabs);
        sendRequest();
    }

    private void setTabsValue() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置指示器的高度
        pagerTabStrip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        pagerTabStrip.setIndicatorColorResource(R.color.colorPrimary);
        pagerTabStrip.setIndicatorinFollowerTv(true);
        pagerTabStrip.setMsgToastPager(false);
        pagerTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        pagerTabStrip.setSelectedTextColorResource(R.color.colorPrimary);
        // 设置tab底部线的高度
        pagerTabStrip.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        pagerTabStrip.setTabBackground(0);
        pagerTabStrip.setShouldExpand(true);

    }


    private void setPager(List<String> tabs) {
        // The adapter and strip binding are set up only once; a repeated call just reapplies the
        // strip styling.
        if (pageAdapter == null) {
            pageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentlist);
            pageAdapter.setTitleList(tabs);
            vp_content.setAdapter(pageAdapter);
            vp_content.setCurrentItem(index);
            pagerTabStrip.setViewPager(vp_content);
        }
        setTabsValue();
    }


    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        if (event.getType() == BusEntity.Update_Counts) {
            sendRequest();
        }
    }


    /**
     * 获取日报列表
     */
    private void sendRequest() {
        // Fixed arguments (page 1, size 15, type 1, status 1, option 0). Only the option counts of
        // the result are used here; the list is ignored.
        addDisposable(apiServer.getDailyList(1, 15, 1, 0, 1, 0, 0), new BaseObserver<HttpResult<DailyBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<DailyBean> data) {
                if (Util.isNotEmpty(data) && Util.isNotEmpty(data.getData())) {
                    DailyBean bean = data.getData();
                    if (bean != null) {
                        // The strip field is assigned in initView, and the check skips the dot
                        // update while it is unset.
                        if (pagerTabStrip != null) {
                            // Example: option0 of 3 shows the dot on the first tab, and 0 clears
                            // it. The other two tabs follow the same rule.
                            if (bean.getOption0() > 0) {
                                pagerTabStrip.setMsgToast(0, true);
                            } else {
                                pagerTabStrip.setMsgToast(0, false);
                            }

                            if (bean.getOption1() > 0) {
                                pagerTabStrip.setMsgToast(1, true);
                            } else {
                                pagerTabStrip.setMsgToast(1, false);
                            }

                            if (bean.getOption2() > 0) {
                                pagerTabStrip.setMsgToast(2, true);
                            } else {
                                pagerTabStrip.setMsgToast(2, false);
                            }
                        }
                    }
                }
            }

            // Failures are ignored, so the dots keep their previous state.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
