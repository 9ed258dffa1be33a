/*
 * Shows the teacher's message tab: a conversation list fragment placed in the layout's container,
 * a contacts icon with a red dot, and an add button that opens a three-item popup menu. The red
 * dot is driven by getIminfo, which runs on first data load and again whenever an
 * Update_Contact_Notice event arrives. Popup items open CommonActivity pages selected by a "type"
 * string, or start ScannerActivity. The scan result comes back through onActivityResult under the
 * same request code 2000. Popup views are created in initPopupWindow during initView, so they must
 * exist before initEvent registers their click handlers.
 */
package com.pelvobex.chanjiaorong.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.GsonUtils;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.ScannerActivity;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.ContactRedPointBean;

import io.rong.imkit.conversationlist.ConversationListFragment;

public class MessageFragment extends BaseFragment {

    /**
     * Both image views and the red-dot view are looked up in initView; the click handlers and the
     * network callback use them afterwards.
     */
    ImageView iv_contacts, iv_add;//联系人  ,//添加
    View contact_red_point;

    PopupWindow popupWindow = null;
    TextView tv_menu_popup_01, tv_menu_popup_02, tv_menu_popup_03;
    ConversationListFragment conversationListFragment;

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view) {
        iv_contacts = view.findViewById(R.id.iv_contacts);
        iv_add = view.findViewById(R.id.iv_add);
        contact_red_point = view.findViewById(R.id.contact_red_point);

        initPopupWindow();


        // A new ConversationListFragment is created on each initView and swapped into
        // R.id.container with replace, so the container holds one list rather than stacking
        // copies.
        conversationListFragment = new ConversationListFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, conversationListFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on every resume, not just the first one, so listeners refresh the unread count
        // each time this tab comes back into view.
        EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_Message_Count));
    }

    @Override
    protected void initData() {
        super.initData();
        getIminfo();

    }

    @Override
    public void receiveEvent(BaseEvent baseEvent) {
        super.receiveEvent(baseEvent);
        if (baseEvent.getType() == BusEntity.Update_Contact_Notice) {
            getIminfo();
        }
    }

    /**
     * Asks the server with argument 2 and toggles the contacts red dot from the returned
     * friend_num; the result is applied asynchronously in the observer.
     */
    private void getIminfo() {
        addDisposable(apiServer.getIminfo(2), new BaseObserver<HttpResult<ContactRedPointBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<ContactRedPointBean> model) {
                LogUtil.e("红点消息....");
                LogUtil.e(GsonUtils.toJson(model.getData()));
                // If the response or its data is empty, the dot keeps its current visibility
                // instead of being hidden.
                if (Util.isNotEmpty(model) && Util.isNotEmpty(model.getData())) {
                    ContactRedPointBean data = model.getData();
                    // For example, friend_num 3 shows the dot, and 0 or a negative value hides it
                    // with GONE.
                    if (data.getFriend_num() > 0) {
                        contact_red_point.setVisibility(View.VISIBLE);
                    } else {
                        contact_red_point.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.e(msg);

            }
        });
    }

    /**
     * The content view is inflated on every call, but a PopupWindow is built only while the field
     * is null, so the window is created at most once.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_message_layout, null, false);
        tv_menu_popup_01 = contentView.findViewById(R.id.tv_menu_popup_01);
        tv_menu_popup_02 = contentView.findViewById(R.id.tv_menu_popup_02);
        tv_menu_popup_03 = contentView.findViewById(R.id.tv_menu_popup_03);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Focusable and outside-touchable with a background drawable, so a tap outside the popup
        // or the back key closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_add:
                        if (popupWindow != null) {
                            popupWindow.showAsDropDown(iv_add, 0, 0, 5);
                        }
                        break;
                    case R.id.iv_contacts:
                        // The "header" value "gone" is passed through to CommonActivity, as the
                        // contacts entry in MineFragment also does.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "mine_contacts_list");
                        bundle.putString("header", "gone");

                        CommonActivity.goPage(mContext, bundle);
                        break;
                }
            }
        }, iv_contacts, iv_add);

        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_menu_popup_01) {//发起聊天
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "chat_add_group_member");
                    bundle.putString("header", "gone");
                    CommonActivity.goPage(mContext, bundle);
                } else if (view.getId() == R.id.tv_menu_popup_02) {//添加好友
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "chat_add_friend");

                    CommonActivity.goPage(mContext, bundle);
                } else if (view.getId() == R.id.tv_menu_popup_03) {//扫一扫
                    Intent intent = new Intent(mContext, ScannerActivity.class);
                    // Request code 2000 must match the check in onActivityResult, or the scan
                    // result is ignored.
                    startActivityForResult(intent, 2000);
                }

                // This runs after whichever item was tapped, so the menu closes before or while
                // the new screen opens.
                if (popupWindow != null)
                    popupWindow.dismiss();

            }
        }, tv_menu_popup_01, tv_menu_popup_02, tv_menu_popup_03);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            //显示扫描到的内容
            if (bundle.getInt("result_type") == 1) {
                String result = data.getExtras().getString("result_string");

                // The whole scanned string, including its "findFriend" prefix, is passed on as
                // user_id, so the target page must accept that form.
                if (result.startsWith("findFriend")) {
                    Bundle userBundle = new Bundle();
                    userBundle.putString("type", "home_scan_add_friend");
                    userBundle.putString("user_id", result);
                    CommonActivity.goPage(mContext, userBundle);
                } else {
                    showToast("非法二维码~");
                }
            }
        }
    }
}
