/*
 * Builds the settings screen: it shows the app version, and one click handler routes taps on seven
 * rows. Four rows open pages in CommonActivity by a "type" string. One row clears caches, one
 * checks for upgrades through Bugly Beta, and logout asks for confirmation before calling the
 * server. Local session data is cleared, IM is logged out, the login screen opens and an exit
 * event is broadcast only when the server logout succeeds.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.AccountLoginActivity;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.dialog.TwoBtnDialog;
import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;
import com.pelvobex.rongcloud.im.IMManager;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * Describe:设置
 */
public class SettingFragment extends BaseFragment {

    RelativeLayout layout_password_setting;
    RelativeLayout layout_notice_setting;
    RelativeLayout layout_privacy_setting;
    RelativeLayout layout_logout;
    TextView tv_version_code;
    RelativeLayout layout_user_feedback;
    RelativeLayout layout_clear;
    RelativeLayout layout_check_version;

    public static SettingFragment newInstance(Bundle bundle) {
        SettingFragment fragment = new SettingFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_user_setting;
    }

    @Override
    protected void initView(View view) {
        layout_password_setting = view.findViewById(R.id.layout_password_setting);
        layout_notice_setting = view.findViewById(R.id.layout_notice_setting);
        layout_privacy_setting = view.findViewById(R.id.layout_privacy_setting);
        layout_logout = view.findViewById(R.id.layout_logout);
        tv_version_code = view.findViewById(R.id.tv_version_code);
        layout_user_feedback = view.findViewById(R.id.layout_user_feedback);
        layout_clear = view.findViewById(R.id.layout_clear);
        layout_check_version = view.findViewById(R.id.layout_check_version);

        // Shows the version name from Util with a "V" in front.
        tv_version_code.setText("V" + Util.getVersionName());
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // One listener serves every row passed after it; a row left out of that list never reaches
        // the switch.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.layout_logout:
                        TwoBtnDialog dialog = TwoBtnDialog.buildDialog(
                                mContext
                                , "退出登录"
                                , "是否立即退出登录？"
                                , "取消"
                                , "立即退出"
                        );
                        dialog.setMargin(50)
                                .setOutCancel(false)
                                .show(getActivity().getSupportFragmentManager());

                        // The listener is attached after show(). The left button only closes the
                        // dialog; the right one closes it and then starts the server logout.
                        dialog.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.btn_left) {
                                    dialog.dismiss();
                                } else if (v.getId() == R.id.btn_right) {
                                    dialog.dismiss();
                                    userLogout();
                                }
                            }
                        });
                        break;

                    case R.id.layout_password_setting:
                        // Each navigation case builds a fresh Bundle whose only entry is the
                        // "type" string handed to CommonActivity.goPage.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "mine_change_password");
                        CommonActivity.goPage(mContext, bundle);
                        break;

                    case R.id.layout_notice_setting:
                        Bundle noticeBundle = new Bundle();
                        noticeBundle.putString("type", "mine_change_notice");
                        CommonActivity.goPage(mContext, noticeBundle);
                        break;

                    case R.id.layout_privacy_setting:
                        Bundle privacyBundle = new Bundle();
                        privacyBundle.putString("type", "system_setting_privacy");
                        CommonActivity.goPage(mContext, privacyBundle);
                        break;

                    case R.id.layout_user_feedback:
                        Bundle feedbackBundle = new Bundle();
                        feedbackBundle.putString("type", "mine_user_feedback");
                        CommonActivity.goPage(mContext, feedbackBundle);
                        break;

                    case R.id.layout_clear:
                        // Empties both the internal and the external cache directories through
                        // CleanUtils, then shows the toast without checking their boolean results.
                        CleanUtils.cleanInternalCache();
                        CleanUtils.cleanExternalCache();
                        showToast("缓存已清除");
                        break;

                    case R.id.layout_check_version:
                        checkVersion();
                        break;
                }
            }
        }, layout_logout,
                layout_password_setting,
                layout_notice_setting,
                layout_privacy_setting,
                layout_user_feedback,
                layout_clear,
                layout_check_version
        );
    }

    //检测版本
    private void checkVersion() {
        // The progress dialog opens and closes within this same call in both branches. Non-empty
        // upgrade info from Beta hands off to Beta.checkUpgrade(). Empty info means no upgrade is
        // on offer, and the user is told the app is current.
        DialogUtils.showProgressDialogWithMessage(mContext, "检测版本中...");
        UpgradeInfo info = Beta.getUpgradeInfo();
        LogUtil.e(GsonUtils.toJson(info));
        if (Util.isNotEmpty(info)) {
            Beta.checkUpgrade();
            DialogUtils.dismiss();
        } else {
            DialogUtils.dismiss();
            showToast("已是最新版本");
        }
    }

    //退出登录
    private void userLogout() {
        // Local logout happens only after the server accepts it. On error nothing is cleared, the
        // user stays logged in and sees the message.
        addDisposable(apiServer.userLogout(2), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                // Order of steps: the stored token and user info go first, then the IM session,
                // then the login screen starts. The Exit event then goes out on the event bus for
                // any subscribed screens, and this page finishes last.
                UserMMKV.clearToken();
                UserMMKV.clearUserInfo();
                IMManager.getInstance().logout();
                startActivity(new Intent(mContext, AccountLoginActivity.class));
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Exit));
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }
}
