/*
 * Shows two server-side privacy switches, friend_audit and address_list, plus a link to the
 * privacy policy page. initData fetches the current values with apiServer.getPrivacy. A tap on
 * either switch sends both values, one flipped, through apiServer.setPrivacy. The int fields and
 * icons change only in the success callback. The two fields hold the last values the server
 * reported or accepted, and every change request builds its payload from them. Tapping the policy
 * text opens CommonActivity with a web-view bundle.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.DialogUtils;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.PrivacyBean;

/**
 * 系统设置 -> 隐私
 */
public class PrivacySettingFragment extends BaseFragment {

    ImageView iv_switch_01;
    ImageView iv_switch_02;
    TextView tv_privacy;

    /**
     * A value of 1 draws the selected icon and any other value draws the off icon. Both fields
     * stay 0 until getPrivacy succeeds, so a tap before that flips from 0.
     */
    int friend_audit = 0;
    int address_list = 0;

    public static PrivacySettingFragment newInstance(Bundle bundle) {
        PrivacySettingFragment fragment = new PrivacySettingFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_system_privacy_setting;
    }

    @Override
    protected void initView(View view) {
        iv_switch_01 = view.findViewById(R.id.iv_switch_01);
        iv_switch_02 = view.findViewById(R.id.iv_switch_02);

        tv_privacy = view.findViewById(R.id.tv_privacy);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_switch_01:
                        // changePrivacy sends the flipped value plus the other switch's current
                        // value; the fields take them only once the server accepts.
                        changePrivacy(friend_audit == 0 ? 1 : 0, address_list);
                        break;

                    case R.id.iv_switch_02:
                        // Mirror of the first switch: only address_list is flipped and
                        // friend_audit is sent as it stands.
                        changePrivacy(friend_audit, address_list == 0 ? 1 : 0);
                        break;
                    case R.id.tv_privacy:
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "common_webview");
                        bundle.putString("title", "隐私政策");
                        bundle.putString("url", "https://app.example/common/app/privacyPolicy?port=2");
                        CommonActivity.goPage(mContext, bundle);
                        break;
                }
            }
        }, iv_switch_01, iv_switch_02, tv_privacy);
    }

    @Override
    protected void initData() {
        super.initData();
        getPrivacy();
    }

    /**
     * 获取隐私设置
     */
    private void getPrivacy() {
        DialogUtils.showProgressDialogWithMessage(mContext, "加载中...");
        // The 2 argument is passed as given, the same value setPrivacy receives first.
        addDisposable(apiServer.getPrivacy(2), new BaseObserver<HttpResult<PrivacyBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<PrivacyBean> result) {
                LogUtil.e("获取当前隐私设置...");
                DialogUtils.dismiss();
                LogUtil.e(GsonUtils.toJson(result.getData()));

                // A null result or null data leaves the fields and icons as they were; the dialog
                // is already dismissed above.
                if (Util.isNotEmpty(result) && Util.isNotEmpty(result.getData())) {
                    friend_audit = result.getData().getFriend_audit();
                    address_list = result.getData().getAddress_list();
                    iv_switch_01.setImageResource(friend_audit == 1 ? R.mipmap.v1_icon_switch_sel : R.mipmap.v1_icon_switch_nor);
                    iv_switch_02.setImageResource(address_list == 1 ? R.mipmap.v1_icon_switch_sel : R.mipmap.v1_icon_switch_nor);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure the fields keep their previous values, 0 on first load.
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 修改隐私设置
     */
    private void changePrivacy(int audit, int list) {
        // audit and list are complete new values for both switches, not a change. For example,
        // with friend_audit 1 and address_list 0, tapping the first switch sends (0, 0).
        DialogUtils.showProgressDialogWithMessage(mContext, "提交中...");
        addDisposable(apiServer.setPrivacy(2, audit, list), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                DialogUtils.dismiss();
                LogUtil.e("修改当前隐私设置...");
                DialogUtils.dismiss();
                LogUtil.e(GsonUtils.toJson(result.getData()));

                // Flags and icons change only after the server accepts the change.
                friend_audit = audit;
                address_list = list;
                iv_switch_01.setImageResource(friend_audit == 1 ? R.mipmap.v1_icon_switch_sel : R.mipmap.v1_icon_switch_nor);
                iv_switch_02.setImageResource(address_list == 1 ? R.mipmap.v1_icon_switch_sel : R.mipmap.v1_icon_switch_nor);
                showToast("修改成功~");
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Fields and icons are untouched on failure, so the switch keeps showing the old
                // state.
                DialogUtils.dismiss();
                showToast(msg);
            }
        });
    }
}
