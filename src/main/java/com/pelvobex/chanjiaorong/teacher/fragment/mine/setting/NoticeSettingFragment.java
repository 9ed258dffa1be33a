/*
 * Toggles a notification preference stored under the boolean key "sp_notice" and mirrors it into
 * Constants.Notice_Switch_Flag. initData draws the switch icon from the stored value. Each tap on
 * the row flips the value, draws the matching icon, saves it, and calls IMManager init again with
 * the application.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.utils.Constants;
import com.pelvobex.rongcloud.im.IMManager;

/**
 * 消息通知
 */
public class NoticeSettingFragment extends BaseFragment {

    ImageView iv_switch;
    RelativeLayout layout_notice_setting;

    public static NoticeSettingFragment newInstance(Bundle bundle) {
        NoticeSettingFragment fragment = new NoticeSettingFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_setting_notice;
    }

    @Override
    protected void initView(View view) {
        layout_notice_setting = view.findViewById(R.id.layout_notice_setting);
        iv_switch = view.findViewById(R.id.iv_switch);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.layout_notice_setting:
                        // State is read from preferences on every tap rather than kept in a field,
                        // so the icon and stored value move together. For example, a stored false
                        // draws the selected icon, then sets the flag and the preference to true.
                        boolean isOpen = Util.getSpBoolean("sp_notice");
                        if (!isOpen) {
                            iv_switch.setImageResource(R.mipmap.v1_icon_switch_sel);
                        } else {
                            iv_switch.setImageResource(R.mipmap.v1_icon_switch_nor);
                        }
                        Constants.Notice_Switch_Flag = !isOpen;
                        Util.putSpBoolean("sp_notice", Constants.Notice_Switch_Flag, true);
                        // Called only after both the constant and the preference hold the new
                        // value.
                        IMManager.getInstance().init(getActivity().getApplication());
                        break;
                }
            }
        }, layout_notice_setting);
    }

    @Override
    protected void initData() {
        super.initData();
        // The selected icon means the stored value is true; an absent key draws whatever
        // getSpBoolean returns for it.
        iv_switch.setImageResource(Util.getSpBoolean("sp_notice") ? R.mipmap.v1_icon_switch_sel : R.mipmap.v1_icon_switch_nor);
    }
}
