/*
 * Hosts the internship management tabs: a ViewPager of three child list fragments with titled
 * tabs, opening on the tab given by the "index" argument. initData builds the titles and fragments
 * in matching order, binds them through setPager, and then asks the server for pending counts.
 * Those counts drive red dots on the two review tabs. An Update_Counts event, which the examine
 * tab sends after a refresh or a review, repeats the count request.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.interns;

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
import com.pelvobex.chanjiaorong.teacher.bean.StudentMarkBean;
import com.longsh.longshlibrary.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 实习管理
 */
public class InternsManageFragment extends BaseFragment {

    ViewPager vp_content;
    PagerSlidingTabStrip pagerTabStrip;
    MyFragmentPageAdapter pageAdapter = null;
    /**
     * Holds the three child fragments in tab order. The title list in initData must keep the same
     * order, because the pager adapter pairs titles and fragments by position.
     */
    ArrayList<Fragment> fragmentlist = new ArrayList<>();//内容列表

    int index = 0;

    public static InternsManageFragment newInstance(Bundle args) {
        InternsManageFragment fragment = new InternsManageFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_interns_manage;
    }

    @Override
    protected void initView(View view) {

        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, so the first tab opens by default.
            index = getArguments().getInt("index");
        }

        pagerTabStrip = view.findViewById(R.id.pagerTabStrip);
        vp_content = view.findViewById(R.id.vp_content);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initData() {
        super.initData();

        List<String> list = new ArrayList<>();
        list.add("实习学生");
        list.add("绑定审核");
        list.add("实习审核");

        //实习学生
        InternsStudentFragment studentFragment = InternsStudentFragment.newInstance(null);
        fragmentlist.add(studentFragment);
        //绑定审核
        BindExamineFragment bindExamineFragment = BindExamineFragment.newInstance(null);
        fragmentlist.add(bindExamineFragment);
        //实习审核
        InternsExamineFragment internsExamineFragment = InternsExamineFragment.newInstance(null);
        fragmentlist.add(internsExamineFragment);

        // setPager must run after fragmentlist is filled, because the pager adapter is built from
        // that list.
        setPager(list);

        sendRequest();
    }

    private void setTabsValue() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // 设置Tab Indicator的高度
        pagerTabStrip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));

        // 设置Tab标题文字的大小
        pagerTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));

        // 设置Tab Indicator的颜色
        pagerTabStrip.setIndicatorColorResource(R.color.colorPrimary);

        pagerTabStrip.setIndicatorinFollowerTv(true);
        pagerTabStrip.setMsgToastPager(false);
        pagerTabStrip.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置选中时Tab文字的颜色
        pagerTabStrip.setSelectedTextColorResource(R.color.colorPrimary);

        // 取消点击Tab时的背景色
        pagerTabStrip.setTabBackground(0);

        pagerTabStrip.setShouldExpand(true);//是否自平分
    }

    //获取tab红点标志
    private void sendRequest() {
        addDisposable(apiServer.practiceStudentMark(), new BaseObserver<HttpResult<StudentMarkBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<StudentMarkBean> result) {
                if (Util.isNotEmpty(result) && Util.isNotEmpty(result.getData())) {
                    StudentMarkBean bean = result.getData();
                    if (bean != null && pagerTabStrip != null) {
                        // Tab 1 is the bind review tab and tab 2 the internship review tab,
                        // matching the fragment order. A dot is shown when its count is above zero
                        // and cleared otherwise; tab 0 is never marked.
                        if (bean.getRelationList() > 0) {
                            pagerTabStrip.setMsgToast(1, true);
                        } else {
                            pagerTabStrip.setMsgToast(1, false);
                        }
                        if (bean.getPracticeList() > 0) {
                            pagerTabStrip.setMsgToast(2, true);
                        } else {
                            pagerTabStrip.setMsgToast(2, false);
                        }
                    }
                }
            }

            // A failed count request leaves the existing dots as they were.
            @Override
            public void onError(int error_code, String msg) {

            }
        });
    }

    //标题和界面绑定
    private void setPager(List<String> datas) {
        // The adapter, starting page and strip link are set up only once, while the tab styling is
        // applied on every call.
        if (pageAdapter == null) {
            pageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentlist);
            pageAdapter.setTitleList(datas);
            vp_content.setAdapter(pageAdapter);
            vp_content.setCurrentItem(index);
            //关联ViewPager用于联动
            pagerTabStrip.setViewPager(vp_content);
        }
        setTabsValue();
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        // Only Update_Counts triggers a recount; other events reach only the base handler.
        if(event.getType() == BusEntity.Update_Counts){
            sendRequest();
        }
    }
}
