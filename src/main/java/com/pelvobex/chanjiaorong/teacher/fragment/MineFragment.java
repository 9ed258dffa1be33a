/*
 * Shows the teacher's profile tab: avatar, name, phone, school, four counters, and a grid of menu
 * rows that open other screens. sendRequest fetches the user info and runs on first data load, on
 * pull-to-refresh, and on Update_User_info or Update_Counts events. Each success fills the views
 * through initUserInfo and posts a badge show/hide event for the tab. An empty response sends the
 * user to AccountLoginActivity and closes this screen. Menu rows open CommonActivity pages
 * selected by a "type" string, and the profile header opens UserInfoActivity.
 */
package com.pelvobex.chanjiaorong.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.AccountLoginActivity;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.UserInfoActivity;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;

public class MineFragment extends BaseFragment {

    /**
     * Pull-to-refresh container; every path through sendRequest's callbacks calls finishRefreshing
     * so the spinner does not hang.
     */
    TwinklingRefreshLayout refreshlayout;

    ClipCircleImageView iv_user_face;//头像
    TextView tv_user_name, tv_user_phone, tv_school_name, tv_practice_student, tv_student_today_statement,
            tv_student_week_statement, tv_practice_clock;
    ImageView iv_qrcode;
    RelativeLayout layout_user_info, layout_menu_01, layout_menu_02, layout_menu_03,
            layout_menu_04, layout_menu_05, layout_menu_06, layout_menu_07, layout_menu_08, layout_menu_09, layout_menu_10;

    /**
     * Holds the most recent successful user info; it stays null until the first successful
     * response.
     */
    UserBean userBean = null;

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        refreshlayout = view.findViewById(R.id.refreshlayout);
        iv_user_face = view.findViewById(R.id.iv_user_face);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_user_phone = view.findViewById(R.id.tv_user_phone);
        tv_school_name = view.findViewById(R.id.tv_school_name);
        iv_qrcode = view.findViewById(R.id.iv_qrcode);
        layout_menu_01 = view.findViewById(R.id.layout_menu_01);
        layout_menu_02 = view.findViewById(R.id.layout_menu_02);
        layout_menu_03 = view.findViewById(R.id.layout_menu_03);
        layout_menu_04 = view.findViewById(R.id.layout_menu_04);
        layout_menu_05 = view.findViewById(R.id.layout_menu_05);
        layout_menu_06 = view.findViewById(R.id.layout_menu_06);
        layout_menu_07 = view.findViewById(R.id.layout_menu_07);
        layout_menu_08 = view.findViewById(R.id.layout_menu_08);
        layout_menu_09 = view.findViewById(R.id.layout_menu_09);
        layout_menu_10 = view.findViewById(R.id.layout_menu_10);
        layout_user_info = view.findViewById(R.id.layout_user_info);
        tv_practice_student = view.findViewById(R.id.tv_practice_student);
        tv_student_today_statement = view.findViewById(R.id.tv_student_today_statement);
        tv_student_week_statement = view.findViewById(R.id.tv_student_week_statement);
        tv_practice_clock = view.findViewById(R.id.tv_practice_clock);

        // Only pull-down refresh is used; load-more is turned off because this page has no paging.
        refreshlayout.setEnableLoadmore(false);

        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                sendRequest();
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View v) {
                // A fresh Bundle per click keeps extras from one menu choice from leaking into
                // another.
                Bundle bundle = new Bundle();
                switch (v.getId()) {
                    case R.id.layout_user_info://用户信息
                        startActivity(new Intent(mContext, UserInfoActivity.class));
                        break;
                    case R.id.iv_qrcode://用户二维码
                        bundle.putString("type", "mine_user_qrcode");

                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_01://实习生管理
                        bundle.putString("type", "mine_interns_manage");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_02://实习生二维码
                        bundle.putString("type", "mine_interns_qrcode");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_03://记工打卡管理
                        bundle.putString("type", "mine_clockin_manage");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_04:    //日志上报
                        // Only the daily-report entry adds an "index" extra, set to 0, alongside
                        // its type.
                        bundle.putInt("index", 0);
                        bundle.putString("type", "mine_daily_manage");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_05://周记上报
                        bundle.putString("type", "mine_weekly_manage");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_06://积分排行榜
                        bundle.putString("type", "mine_integral_rank_list");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_07://通讯录
                        bundle.putString("type", "mine_contacts_list");
                        // "header" = "gone" matches the extra MessageFragment sends for the same
                        // contacts page.
                        bundle.putString("header", "gone");

                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_08://使用帮助
                        bundle.putString("type", "mine_user_help");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_09://意见反馈
                        bundle.putString("type", "mine_user_feedback");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                    case R.id.layout_menu_10://设置
                        bundle.putString("type", "mine_user_setting");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                }
            }
        }, layout_user_info, iv_qrcode, layout_menu_01, layout_menu_02, layout_menu_03,
                layout_menu_04, layout_menu_05, layout_menu_06, layout_menu_07, layout_menu_08,
                layout_menu_09, layout_menu_10);

    }

    @Override
    protected void initData() {
        super.initData();
        sendRequest();
    }


    @Override
    public void receiveEvent(BaseEvent baseEvent) {
        super.receiveEvent(baseEvent);
        // Both a profile edit and a counter change re-fetch the whole user record, not just the
        // changed part.
        if (baseEvent.getType() == BusEntity.Update_User_info || baseEvent.getType() == BusEntity.Update_Counts) {
            sendRequest();
        }
    }

    /**
     * Fills the views from one UserBean and drives the tab badge; it must run on the main thread
     * because it touches views and is called from the request callback.
     */
    private void initUserInfo(UserBean model) {
        Glide.with(mContext).load(model.getPhoto()).placeholder(R.mipmap.user_avator_def).into(iv_user_face);

        // Shows the real name when it is non-empty and falls back to the nickname otherwise.
        tv_user_name.setText(Util.isNotEmpty(model.getRealname()) ? model.getRealname() : model.getNickname());
        tv_user_phone.setText(model.getPhone());
        tv_school_name.setText(model.getSchool_name());

        // Any positive info_num shows the tab badge; zero or less hides it. The badge is owned by
        // whoever listens for these events.
        if (model.getInfo_num() > 0) {
            EventBusUtils.sendEvent(new BaseEvent(BusEntity.Show_Mine_Badge));
        } else {
            EventBusUtils.sendEvent(new BaseEvent(BusEntity.Hide_Mine_Badge));

        }

        // Each counter follows the same rule: a positive count is shown as text, and anything else
        // hides the view with GONE. For example, practice_clock 3 shows "3", while 0 removes the
        // view from layout.
        if (model.getPractice_clock() > 0) {
            tv_practice_clock.setVisibility(View.VISIBLE);
            // Appending "" turns the int into a String; passing a bare int to setText would be
            // read as a string resource id.
            tv_practice_clock.setText(model.getPractice_clock() + "");
        } else {
            tv_practice_clock.setVisibility(View.GONE);
        }

        if (model.getPractice_student() > 0) {
            tv_practice_student.setVisibility(View.VISIBLE);
            tv_practice_student.setText(model.getPractice_student() + "");
        } else {
            tv_practice_student.setVisibility(View.GONE);
        }

        if (model.getStudent_today_statement() > 0) {
            tv_student_today_statement.setVisibility(View.VISIBLE);
            tv_student_today_statement.setText(model.getStudent_today_statement() + "");
        } else {
            tv_student_today_statement.setVisibility(View.GONE);
        }

        if (model.getStudent_week_statement() > 0) {
            tv_student_week_statement.setVisibility(View.VISIBLE);
            tv_student_week_statement.setText(model.getStudent_week_statement() + "");
        } else {
            tv_student_week_statement.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the current teacher's info; every caller (initial load, refresh, events) goes
     * through here, so all views are updated in one place.
     */
    private void sendRequest() {
        addDisposable(apiServer.getUserInfo(), new BaseObserver<HttpResult<UserBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<UserBean> model) {
                LogUtil.e("教师个人信息...");
                LogUtil.e(GsonUtils.toJson(model.getData()));
                // Called before the emptiness check so the refresh indicator stops on both the
                // success and the empty-data paths.
                refreshlayout.finishRefreshing();

                if (Util.isNotEmpty(model) && Util.isNotEmpty(model.getData())) {
                    userBean = model.getData();

                    initUserInfo(userBean);
                } else {
                    // An empty body is treated as no logged-in user: the login screen opens and
                    // finish() closes this screen.
                    startActivity(new Intent(mContext, AccountLoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error the refresh indicator stops and the server message is toasted; the
                // views keep their last shown values.
                refreshlayout.finishRefreshing();

                showToast(msg);
            }
        });
    }

}
