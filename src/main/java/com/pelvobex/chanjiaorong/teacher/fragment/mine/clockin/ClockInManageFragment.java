/*
 * Hosts three clock-in lists (today, yesterday, all) in a ViewPager driven by a
 * PagerSlidingTabStrip. It also sets per-tab markers from counts returned by getClockList.
 * initData builds the title list and the fragments in matching order, and setPager attaches the
 * adapter and styles the strip. sendRequest then fetches the counts, and fetches them again
 * whenever an Update_Counts event arrives.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.clockin;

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
import com.pelvobex.chanjiaorong.teacher.bean.ClockinBean;
import com.longsh.longshlibrary.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description 打卡管理
 */
public class ClockInManageFragment extends BaseFragment {

    PagerSlidingTabStrip pagerTabStrip;
    ViewPager vp_content;

    MyFragmentPageAdapter pageAdapter=null;
    /**
     * Index 0 is today, 1 is yesterday and 2 is all. This order must match the title list built in
     * initData.
     */
    ArrayList<Fragment> fragmentlist=new ArrayList<>();

    /**
     *@Description
     *
     *@Param _args
     *@return com.pelvobex.chanjiaorong.teacher.fragment.mine.clockin.ClockInManageFragment
     *
     */
    public static ClockInManageFragment newInstance(Bundle _args) {
        ClockInManageFragment fragment = new ClockInManageFragment();
        if (_args != null)
            fragment.setArguments(_args);

        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_clockin_manage;
    }

    @Override
    protected void initView(View mView) {
        pagerTabStrip=mView.findViewById(R.id.pagerTabStrip);
        vp_content=mView.findViewById(R.id.vp_content);
    }

    @Override
    protected void initData() {
        super.initData();

        // The titles are added in the same order as the fragments below, so each tab title lines
        // up with its page.
        List<String> list=new ArrayList<>();
        list.add("今天");
        list.add("昨天");
        list.add("全部");

        TodayClockInFragment todayFragment = TodayClockInFragment.newInstance(null);
        fragmentlist.add(todayFragment);

        YesterdayClockInFragment yesterdayFragment = YesterdayClockInFragment.newInstance(null);
        fragmentlist.add(yesterdayFragment);

        AllClockInFragment allFragment = AllClockInFragment.newInstance(null);
        fragmentlist.add(allFragment);

        // fragmentlist must be filled before this call, because the adapter is created from it.
        setPager(list);

        sendRequest();
    }
    /**
     *@Description 设置pagerSlidingTabStrip的属性
     *@return void
     *
     */
    private void setTabsValue() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, 2.5dp at density 2.0 gives a 5px indicator.
        pagerTabStrip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, displayMetrics));
        pagerTabStrip.setIndicatorColorResource(R.color.colorPrimary);
        pagerTabStrip.setIndicatorinFollowerTv(true);
        pagerTabStrip.setMsgToastPager(false);
        // The value is truncated to int after the sp conversion. For example, a scaled density of
        // 1.5 gives 22.5, which becomes 22 px.
        pagerTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics));
        pagerTabStrip.setSelectedTextColorResource(R.color.colorPrimary);
        pagerTabStrip.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        // With 0 as the background, tabs have no background. Expanding makes the three tabs share
        // the full width.
        pagerTabStrip.setTabBackground(0);
        pagerTabStrip.setShouldExpand(true);
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        // Only Update_Counts triggers a new count request. Other events go to the base handler
        // alone.
        if (event.getType() ==BusEntity.Update_Counts){
           sendRequest();
        }
    }

    /**
     *@Description 设置Pagers
     *
     *@Param list
     *@return void
     *
     */
    private void setPager(List<String> list){
        // The adapter and the ViewPager binding are set only on the first call, but setTabsValue
        // reapplies the styling on every call.
        if (pageAdapter==null) {
            pageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentlist);
            pageAdapter.setTitleList(list);

            //viewpager加载adapter
            vp_content.setAdapter(pageAdapter);
            pagerTabStrip.setViewPager(vp_content);
        }
        setTabsValue();
    }

    /**
     *@Description 获取打卡统计，更新标签提示
     *
     *@Param
     *@return void
     *
     */
    private void sendRequest() {
        // Uses fixed arguments (page 1, 15 items, type 0, is_clock 1). Only the counts in the
        // response are read; the list items are ignored.
        addDisposable(apiServer.getClockList(1,15, 0,1), new BaseObserver<HttpResult<ClockinBean>>(null,false) {
            @Override
            public void onSuccess(HttpResult<ClockinBean> result) {
                if (Util.isNotEmpty(result)&&Util.isNotEmpty(result.getData())){
                    ClockinBean bean=result.getData();
                    if (bean != null) {
                        // pagerTabStrip is checked because the response can arrive when the view
                        // field is not set.
                        if (pagerTabStrip != null) {
                            // getType0 drives the marker on tab 2 (all), and getType2 drives tab 1
                            // (yesterday). Tab 0 is never marked here.
                            if (bean.getType0()>0){
                                pagerTabStrip.setMsgToast(2,true);
                            }else {
                                pagerTabStrip.setMsgToast(2,false);
                            }
                            if (bean.getType2()>0){
                                pagerTabStrip.setMsgToast(1,true);
                            }else {
                                pagerTabStrip.setMsgToast(1,false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }
}
