package com.pelvobex.chanjiaorong.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.GsonUtils;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.ActivityUtil;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.im.TIMManager;
import com.pelvobex.chanjiaorong.teacher.App;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseActivity;
import com.pelvobex.chanjiaorong.teacher.bean.IMUserInfo;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;
import com.pelvobex.chanjiaorong.teacher.fragment.CompanyManageFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.HomeFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.MessageFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.MineFragment;
import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;
import com.pelvobex.chanjiaorong.teacher.utils.AppExitHelper;
import com.pelvobex.chanjiaorong.teacher.utils.Utils;
import com.pelvobex.common.utils.EmptyUtils;
import com.pelvobex.rongcloud.im.IMManager;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private final List<ImageView> navIvs = new ArrayList<>();
    private final List<TextView> navTvs = new ArrayList<>();
    private final List<LinearLayout> navTabs = new ArrayList<>();
    private int navColorSelect;
    private int navColorUnselect;

    private AppExitHelper mAppExitHelper;
    private TextView msgUnreadCountView;
    private View mineUnreadCountView;

    private final FragmentManager mFragmentManager = getSupportFragmentManager();
    private final Fragment[] fragments = new Fragment[4];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppExitHelper = new AppExitHelper(this);
        Utils.checkPermission(this);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        updateApiServer();
    }

    @Override
    protected void initData() {
        //检查升级
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        LogUtil.e(GsonUtils.toJson(upgradeInfo));
        if (Util.isNotEmpty(upgradeInfo)) {
            Beta.checkUpgrade();
        }

        if (getIntent() != null && getIntent().getParcelableExtra("pushNotificationMessage") != null) {
            // 是push消息会进入此方法
            PushNotificationMessage pushNotificationMessage = getIntent().getParcelableExtra("pushNotificationMessage");
            handleNotificationClickEvent(mContext, false, pushNotificationMessage);
        }

        updateView();
        getUserInfo();
        bindPushRegistrationIdInfo();
    }


    private void updateView() {
        msgUnreadCountView = findViewById(R.id.tv_nav_msg_count);
        mineUnreadCountView = findViewById(R.id.tv_nav_msg_mine);
        navColorSelect = getResources().getColor(R.color.icon_sel);
        navColorUnselect = getResources().getColor(R.color.icon_nor);
        navTabs.add(findViewById(R.id.layout_nav1));
        navTabs.add(findViewById(R.id.layout_nav2));
        navTabs.add(findViewById(R.id.layout_nav3));
        navTabs.add(findViewById(R.id.layout_nav4));
        navIvs.add(findViewById(R.id.iv_nav1));
        navIvs.add(findViewById(R.id.iv_nav2));
        navIvs.add(findViewById(R.id.iv_nav3));
        navIvs.add(findViewById(R.id.iv_nav4));
        navTvs.add(findViewById(R.id.tv_nav1));
        navTvs.add(findViewById(R.id.tv_nav2));
        navTvs.add(findViewById(R.id.tv_nav3));
        navTvs.add(findViewById(R.id.tv_nav4));
        navTabs.get(0).setOnClickListener((view) -> selectPosition(0));
        navTabs.get(1).setOnClickListener((view) -> {
            selectPosition(1);
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_Contact_Notice));

        });
        navTabs.get(2).setOnClickListener((view) -> selectPosition(2));
        navTabs.get(3).setOnClickListener((view) -> {
            selectPosition(3);
            EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Update_User_info));
        });
        selectPosition(0);

    }


    private void selectPosition(int position) {
        if (position < fragments.length) {
            if (fragments[position] == null) {
                if (position == 0) {
                    fragments[position] = new HomeFragment();
                } else if (1 == position) {
                    fragments[position] = new MessageFragment();
                } else if (2 == position) {
                    fragments[position] = new CompanyManageFragment();
                } else if (3 == position) {
                    fragments[position] = new MineFragment();
                }
                mFragmentManager.beginTransaction().add(R.id.home_content, fragments[position]).commitNow();
            }
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                mFragmentManager.beginTransaction().hide(fragment).commitNow();
            }
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.show(fragments[position]);
            transaction.commitNow();
        }

        if (position > 3) return;
        if (EmptyUtils.isNotEmpty(navIvs) && EmptyUtils.isNotEmpty(navTvs)) {
            for (ImageView imageView : navIvs) imageView.setColorFilter(navColorUnselect);
            for (TextView textView : navTvs) textView.setTextColor(navColorUnselect);
        }
        if (EmptyUtils.isNotEmpty(navIvs, position))
            navIvs.get(position).setColorFilter(navColorSelect);
        if (EmptyUtils.isNotEmpty(navTvs, position)) {
            navTvs.get(position).setTextColor(navColorSelect);
        }
    }

    private void updateUnreadMsgView(final int count) {
        if (count > 0) {
            msgUnreadCountView.setVisibility(View.VISIBLE);
        } else {
            msgUnreadCountView.setVisibility(View.GONE);
        }
        String text = count + "";
        if (count > 99) {
            text = "99+";
        }
        msgUnreadCountView.setText(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMsgCount();
    }

    /**
     * 绑定推送 id
     */
    private void bindPushRegistrationIdInfo() {
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String registrationId) {
                LogUtil.e("获取唯一值..." + registrationId);
                sendBindPushRegistrationIdInfo(registrationId);
            }
        });
    }

    private void sendBindPushRegistrationIdInfo(String pRid) {
        addDisposable(apiServer.addRegistrationId(pRid, 2), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                LogUtil.e("绑定推送的设备Id...");
                LogUtil.e(GsonUtils.toJson(result.getData()));
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }

    //获取用户信息
    private void getUserInfo() {
        addDisposable(apiServer.getUserInfo(), new BaseObserver<HttpResult<UserBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<UserBean> data) {
                if (Util.isNotEmpty(data) && Util.isNotEmpty(data.getData())) {
                    LogUtil.e(GsonUtils.toJson(data.getData()));
                    final UserBean userbean = data.getData();

                    UserMMKV.saveUserInfo(userbean);
                    App.instance().setUserBean(userbean);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }


    private void updateMsgCount() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, Conversation.ConversationType.PRIVATE);
    }

    UnReadMessageManager.IUnReadMessageObserver observer = new UnReadMessageManager.IUnReadMessageObserver() {
        @Override
        public void onCountChanged(final int count) {
            if (!App.isImTencent){
                log("rong 更新未读信息...." + count);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUnreadMsgView(count);
                    }
                });
            }

        }
    };

    @Override
    public void receiveEvent(final BaseEvent event) {
        super.receiveEvent(event);
        if (event.getType() == BusEntity.Exit_App || event.getType() == BusEntity.Exit) {
            finish();
        } else if (event.getType() == BusEntity.Get_IM_User_Info) {
            updateImUserInfo((String) event.getData());
        } else if (event.getType() == BusEntity.Update_Message_Count) {
            updateMsgCount();
        } else if (event.getType() == BusEntity.Login_In_Again) {
            showToast("异常登录，请重新登录");
            UserMMKV.clearToken();
            UserMMKV.clearUserInfo();
            IMManager.getInstance().logout();
            ActivityUtil.closeAllActivity();
            startActivity(new Intent(mContext, AccountLoginActivity.class));
        } else if (event.getType() == BusEntity.Hide_Mine_Badge) {
            mineUnreadCountView.setVisibility(View.INVISIBLE);
        } else if (event.getType() == BusEntity.Show_Mine_Badge) {
            mineUnreadCountView.setVisibility(View.VISIBLE);
        }
    }

    private void updateImUserInfo(String userId) {
        addDisposable(apiServer.getUserInfoByTimUid(userId, 2), new BaseObserver<HttpResult<IMUserInfo>>(null, false) {
            @Override
            public void onSuccess(HttpResult<IMUserInfo> data) {
                LogUtil.e(GsonUtils.toJson(data.getData()));
                IMUserInfo userInfo = data.getData();
                // A reply without data leaves the cache as it is; a user without an avatar gets none.
                if (userInfo == null) return;
                UserInfo info = new UserInfo(userInfo.getTim_userid(), userInfo.getTim_usernickname(), userInfo.getAvatar() == null ? null : Uri.parse(userInfo.getAvatar()));
                RongIM.getInstance().refreshUserInfoCache(info);
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mAppExitHelper.onKeyDown(keyCode, event);
    }

    private void handleNotificationClickEvent(final Context context, boolean isMulti, final
    PushNotificationMessage data) {
        Intent intent = new Intent(context, CusConversationActivity.class);
        intent.putExtra("ConversationType", data.getConversationType().getName().toLowerCase());
        intent.putExtra("targetId", data.getTargetId());
        context.startActivity(intent);
    }


    /**
     * tim 登录
     */
    private void timLogin() {
        UserBean userBean = App.instance().getUserBean();
        if (userBean != null) {
            TIMManager.getInstance().login(userBean.getTim_userid(), userBean.getIm_usersig(), new TIMManager.OnLoginListener() {
                @Override
                public void onSuccess() {
                    timRegisterListener();
                }
            });
        }
    }

    /**
     * 注册监听
     */
    private void timRegisterListener() {
        //设置会话界面未读信息总数变化回调
        ConversationManagerKit.getInstance().addUnreadWatcher(new ConversationManagerKit.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {


                if (App.isImTencent){
                    log("Tencent SDK 更新未读信息...."+ count);
                    updateUnreadMsgView(count);
                }

            }
        });


        //群组管理，包括修改群信息，离开群组，解散群组，群成员管理
        GroupChatManagerKit.getInstance();
    }
}
