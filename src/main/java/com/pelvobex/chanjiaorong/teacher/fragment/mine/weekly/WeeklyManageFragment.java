/*
 * Shows a three-tab pager of weekly-report list pages (本周, 上周, 全部) under a sliding tab strip, and
 * puts a marker on each tab from counts the server returns. initData builds the titles and child
 * fragments in matching order, hands both to setPager, then calls sendRequest to fetch the counts.
 * setPager binds the adapter and strip only once but restyles the strip on every call. sendRequest
 * runs again whenever an Update_Counts event arrives, which child pages such as
 * YesterdayWeeklyFragment post after a refresh or retry.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.weekly;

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
 * 我的-周报管理
 */

public class WeeklyManageFragment extends BaseFragment{

    /**
     * Bound to vp_content in setPager; sendRequest later toggles its per-tab markers by index.
     */
    PagerSlidingTabStrip pagerTabStrip;
    ViewPager vp_content;

    MyFragmentPageAdapter pageAdapter = null;
    /**
     * Child pages in tab order: index i pairs with title i and with tab marker i.
     */
    ArrayList<Fragment> fragmentlist=new ArrayList<>();

    /**
     * Arguments are attached only when non-null, so null leaves the fragment without arguments.
     */
    public static WeeklyManageFragment newInstance(Bundle args) {
        WeeklyManageFragment fragment = new WeeklyManageFragment();
        if(args!=null)
            fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_weekly_manage;
    }

    @Override
    protected void initView(View view) {
        pagerTabStrip = view.findViewById(R.id.pagerTabStrip);
        vp_content = view.findViewById(R.id.vp_content);
    }

    @Override
    protected void initData() {
        super.initData();

        // Order must match the fragments added below, because titles and pages are paired by
        // position.
        List<String> list = new ArrayList<>();
        list.add("本周");
        list.add("上周");
        list.add("全部");

        TodayWeeklyFragment todayFragment = TodayWeeklyFragment.newInstance(null);
        fragmentlist.add(todayFragment);

        YesterdayWeeklyFragment yesterdayFragment = YesterdayWeeklyFragment.newInstance(null);
        fragmentlist.add(yesterdayFragment);

        AllWeeklyFragment allFragment = AllWeeklyFragment.newInstance(null);
        fragmentlist.add(allFragment);

        // Runs only after both the title list and fragmentlist are filled.
        setPager(list);
        sendRequest();
    }

    private void setTabsValue() {
        // 设置Tab Indicator的高度
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts 2.5dp to pixels for the screen density; at density 2.0 this gives 5px.
        pagerTabStrip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, displayMetrics));
        // 设置Tab Indicator的颜色
        pagerTabStrip.setIndicatorColorResource(R.color.colorPrimary);
        pagerTabStrip.setIndicatorinFollowerTv(true);
        pagerTabStrip.setMsgToastPager(false);
        // The sp value scales with the font scale, and the cast truncates; 15sp at a scale of 2.75
        // is 41.25, stored as 41.
        pagerTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, displayMetrics));
        pagerTabStrip.setSelectedTextColorResource(R.color.colorPrimary);
        pagerTabStrip.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics));
        pagerTabStrip.setTabBackground(0);
        pagerTabStrip.setShouldExpand(true);
    }

    private void setPager(List<String> datas) {
        // Keeps a single adapter, so a repeated call does not rebind the pager or strip.
        if(pageAdapter == null){
            pageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(),fragmentlist);
            pageAdapter.setTitleList(datas);
            vp_content.setAdapter(pageAdapter);
            pagerTabStrip.setViewPager(vp_content);
        }
        // Outside the guard, so styling is reapplied even when the adapter already exists.
        setTabsValue();
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        switch (event.getType()){
            // Posted by child pages on refresh or retry, so the tab markers are fetched again.
            case BusEntity.Update_Counts:
                sendRequest();
                break;
        }
    }

    private void sendRequest(){
        // Fixed page 1 and size 15; only the option counts of the reply are used and the list is
        // ignored.
        addDisposable(apiServer.getDailyList(1, 15, 2, 0, 1, 0, 0), new BaseObserver<HttpResult<DailyBean>>(null,false) {
            @Override
            public void onSuccess(HttpResult<DailyBean> dailyBeanHttpResult) {
                if(Util.isNotEmpty(dailyBeanHttpResult)){
                    if(Util.isNotEmpty(dailyBeanHttpResult.getData())){
                        DailyBean bean = dailyBeanHttpResult.getData();
                        // Skips the update if the strip has not been bound yet.
                        if(bean!=null && pagerTabStrip!=null) {
                            // Count option0, option1 and option2 drive the markers on tabs 0, 1
                            // and 2: a value above zero shows the marker, and zero or below hides
                            // it. For example, option1 = 3 turns on the 上周 marker.
                            if(bean.getOption0()>0) pagerTabStrip.setMsgToast(0, true);
                            else pagerTabStrip.setMsgToast(0, false);
                            if(bean.getOption1()>0) pagerTabStrip.setMsgToast(1, true);
                            else pagerTabStrip.setMsgToast(1, false);
                            if(bean.getOption2()>0) pagerTabStrip.setMsgToast(2, true);
                            else pagerTabStrip.setMsgToast(2, false);
                        }
                    }
                }
            }

            // Failures are ignored, so the markers keep their last state.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
