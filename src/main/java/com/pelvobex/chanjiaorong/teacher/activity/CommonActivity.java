/*
 * Hosts one of many screens inside a single activity. Callers start it through goPage with a
 * Bundle whose "type" extra picks the fragment to show, while the "title" and "header" extras
 * shape the top bar. When the view is created, the activity reads those extras and initFragment
 * maps the type to a fragment factory and usually a fixed title. The header is then configured and
 * the fragment is placed in the content container. The whole extras bundle goes unchanged to the
 * chosen fragment's newInstance, so per-screen arguments travel alongside the routing keys, and
 * activity results are forwarded to a hosted fragment that implements OnFragmentResultListener.
 */
package com.pelvobex.chanjiaorong.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.Util;
import com.velsato.frame.view.HeaderLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseActivity;
import com.pelvobex.chanjiaorong.teacher.fragment.CommonWebFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.company.CompanyDetailFragmentV2;
import com.pelvobex.chanjiaorong.teacher.fragment.company.CompanyPositionListFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.home.MessageListFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.home.ReportDetailFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.home.ScanAddFriendFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.message.AddFriendFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.message.AddGroupMemberFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.message.CreateGroupFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.message.FindFriendFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.message.FriendProfileFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.message.GroupInfoFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.message.GroupMemberListFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.message.LookGroupListFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.FeedBackFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.HelpFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.InternsQrcodeFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.QrcodeFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.SettingFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.clockin.ClockInManageFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.contacts.ChatGroupListFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.contacts.ContactsListFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.contacts.NewsFriendFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.daily.DailyManageFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.interns.HeClockInInfoFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.interns.HeDailyInfoFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.interns.InternsManageFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.interns.InternsSDetailFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.rank.IntegralRankListFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.setting.ChangePasswordFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.setting.NoticeSettingFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.setting.PrivacySettingFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.mine.weekly.WeeklyManageFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.recruit.PositionDetailFragment;

/**
 * Generic fragment container: a screen is chosen by the "type" string rather than by a dedicated
 * activity class, so adding a screen means adding a constant here and a branch in initFragment.
 */
public class CommonActivity extends BaseActivity {
    /**
     * Top bar, looked up in onViewCreated; it is either hidden or given a back action and the
     * resolved title.
     */
    HeaderLayout header_layout;
    FrameLayout layout_content;

    /**
     * Values for the "type" extra; initFragment compares the incoming type with these strings
     * using equals, so callers must pass exactly these values (or a class simple name for the last
     * two branches).
     */
    public final static String home_system_message_list = "home_system_message_list";
    public final static String home_common_report_detail = "home_common_report_detail";

    public final static String mine_contacts_list = "mine_contacts_list";//通讯录
    public final static String mine_user_qrcode = "mine_user_qrcode";//我的二维码
    public final static String mine_interns_qrcode = "mine_interns_qrcode";//实习二维码
    public final static String mine_user_feedback = "mine_user_feedback";//意见反馈
    public final static String mine_user_help = "mine_user_help";//帮助
    public final static String mine_user_setting = "mine_user_setting";//设置
    public final static String mine_news_friend = "mine_news_friend";//新的联系人

    public final static String mine_interns_manage = "mine_interns_manage";//实习生列表
    public final static String mine_interns_manage_sdetail = "mine_interns_manage_sdetail";//实习生详情
    public final static String mine_integral_rank_list = "mine_integral_rank_list";//积分排行榜
    public final static String mine_clockin_manage = "mine_clockin_manage";//打卡
    public final static String mine_daily_manage = "mine_daily_manage";//实习日报
    public final static String mine_weekly_manage = "mine_weekly_manage";//实习周报
    public final static String mine_interns_he_clockin_info = "mine_interns_he_clockin_info";//考勤信息
    public final static String mine_interns_he_daily_info = "mine_interns_he_daily_info";//汇报信息
    public final static String mine_change_password = "mine_change_password";//修改密码
    public final static String mine_change_notice = "mine_change_notice";//通知
    public final static String system_setting_privacy = "system_setting_privacy";//隐私

    public final static String chat_find_friend = "chat_find_friend";
    public final static String chat_add_friend = "chat_add_friend";
    public final static String chat_create_group = "chat_create_group";
    public final static String chat_group_list = "chat_group_list";
    public final static String chat_group_info = "chat_group_info";
    public final static String chat_group_member_list = "chat_group_member_list";
    public final static String chat_add_group_member = "chat_add_group_member";
    public final static String chat_friend_profile = "chat_friend_profile";
    public final static String chat_look_group_member = "chat_look_group_member";

    public final static String home_scan_add_friend = "home_scan_add_friend";
    public final static String company_position_list = "company_position_list";
    public final static String common_webview = "common_webview";

    /**
     * Layout inflated by BaseActivity; it must contain the header_layout and layout_content views,
     * which onViewCreated looks up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    /**
     * Fragment chosen by initFragment and committed into layout_content; it is assigned only when
     * the type matches one of the branches.
     */
    Fragment mFragment;
    /**
     * Raw "header" extra; only the exact value "gone" hides the top bar, and any other value,
     * including null, shows it.
     */
    private String header;
    private String type;
    private String title;

    /**
     * Wraps the bundle as intent extras; with a null bundle the activity starts without a "type"
     * extra and onViewCreated stops before showing any fragment. For example, a bundle holding
     * type=mine_user_setting opens the settings screen with its fixed title.
     */
    public static void goPage(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Intentionally empty: all setup happens in onViewCreated, which reads the intent extras
     * itself.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Extras are read first so initFragment can use type and then override title before the
        // header is built.
        if (getIntent() != null) {
            header = getIntent().getStringExtra("header");
            type = getIntent().getStringExtra("type");
            title = getIntent().getStringExtra("title");
        }

        // Views are looked up before the empty-type check, so they exist even when no fragment is
        // shown.
        header_layout = findViewById(R.id.header_layout);
        layout_content = findViewById(R.id.layout_content);

        // Without a type there is nothing to route to; the activity keeps its bare layout, and the
        // header is never configured.
        if (Util.isEmpty(type)) {
            return;
        }
        // Must run before the header setup below, because most branches replace the title taken
        // from the intent.
        initFragment();
        if (Util.isNotEmpty(header) && header.equals("gone")) {
            header_layout.setVisibility(View.GONE);
        } else {
            // The left button closes the whole activity, since each screen here is the only
            // fragment it hosts; title is the value left after initFragment.
            header_layout.setLeftCenter(new HeaderLayout.OnLeftClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            }, title);
        }
        // replace rather than add, so any fragment already in layout_content is swapped out for
        // the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, mFragment).commit();
    }

    /**
     * Each branch sets title and builds its fragment from the full intent extras, so routing keys
     * such as "type" and "title" are also visible to the fragment. A title set here wins over the
     * caller's "title" extra; for example, mine_change_password always shows its fixed title even
     * if the caller passed another.
     */
    private void initFragment() {
        if (type.equals(home_system_message_list)) {
            title = "消息中心";
            mFragment = MessageListFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_interns_manage)) {//实习生管理
            title = "实习学生";
            mFragment = InternsManageFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_clockin_manage)) {
            title = "实习学生打卡";
            mFragment = ClockInManageFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_daily_manage)) {
            title = "学生日报";
            mFragment = DailyManageFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_weekly_manage)) {
            title = "学生周报";
            mFragment = WeeklyManageFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_integral_rank_list)) {
            title = "积分排行榜";
            mFragment = IntegralRankListFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_interns_manage_sdetail)) {
            title = "实习学生";
            mFragment = InternsSDetailFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_contacts_list)) {
            title = "通讯录";
            mFragment = ContactsListFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_user_qrcode)) {
            title = "我的二维码";
            mFragment = QrcodeFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_interns_qrcode)) {
            title = "实习二维码";
            mFragment = InternsQrcodeFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_user_feedback)) {
            title = "意见反馈";
            mFragment = FeedBackFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_user_setting)) {
            title = "设置";
            mFragment = SettingFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_user_help)) {
            title = "帮助";
            mFragment = HelpFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(home_common_report_detail)) {
            title = "详情";
            mFragment = ReportDetailFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(home_scan_add_friend)) {
            // An empty title here blanks any title the caller passed, leaving the header with only
            // its back button.
            title = "";
            mFragment = ScanAddFriendFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(chat_group_info)) {
            title = "";
            mFragment = GroupInfoFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(chat_group_member_list)) {
            title = "群聊成员";
            mFragment = GroupMemberListFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(chat_add_group_member)) {
            title = "";
            mFragment = AddGroupMemberFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(chat_create_group)) {
            title = "创建群聊";
            mFragment = CreateGroupFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(chat_add_friend)) {
            title = "添加朋友";
            mFragment = AddFriendFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(chat_find_friend)) {
            title = "找同学";
            mFragment = FindFriendFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(chat_group_list)) {
            title = "群聊";
            mFragment = ChatGroupListFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_news_friend)) {
            title = "新的联系人";
            mFragment = NewsFriendFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_interns_he_clockin_info)) {
            title = "TA的打卡";
            mFragment = HeClockInInfoFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_interns_he_daily_info)) {
            title = "TA的汇报";
            mFragment = HeDailyInfoFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_change_password)) {
            title = "修改密码";
            mFragment = ChangePasswordFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(mine_change_notice)) {
            title = "消息通知";
            mFragment = NoticeSettingFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(system_setting_privacy)) {
            title = "隐私";
            mFragment = PrivacySettingFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(company_position_list)) {
            title = "在招职位";
            mFragment = CompanyPositionListFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(chat_friend_profile)) {
            title = "";
            mFragment = FriendProfileFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(chat_look_group_member)) {
            title = "群成员";
            mFragment = LookGroupListFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(common_webview)) {
            // No title is assigned for this branch or the two below, so the caller's "title" extra
            // is shown as it is, or none when it is absent.
            mFragment = CommonWebFragment.newInstance(getIntent().getExtras());
        } else if (type.equals(CompanyDetailFragmentV2.class.getSimpleName())) {
            mFragment = CompanyDetailFragmentV2.newInstance(getIntent().getExtras());
        } else if (type.equals(PositionDetailFragment.class.getSimpleName())) {
            mFragment = PositionDetailFragment.newInstance(getIntent().getExtras());
        }
    }

    /**
     * Logs both codes, then offers the result to the fragment currently in layout_content before
     * calling super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode:" + requestCode + "；resultCode:" + resultCode);
        // Looks up the fragment by container id instead of using mFragment, so it also finds a
        // fragment the fragment manager restored.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_content);
        // Fragments that do not implement the listener are skipped and receive only what
        // super.onActivityResult dispatches.
        if (fragment instanceof OnFragmentResultListener) {
            ((OnFragmentResultListener) fragment).OnFragmentResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Implemented by hosted fragments that need results from activities launched on this
     * activity's behalf; requestCode and resultCode are passed through unchanged.
     */
    public interface OnFragmentResultListener {
        void OnFragmentResult(int requestCode, int resultCode, Intent data);
    }

}
