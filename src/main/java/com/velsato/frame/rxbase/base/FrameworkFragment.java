/*
 * Base fragment that builds its view from getContentLayout and hands it to initView. On the first
 * onResume after a view is created, it optionally registers with EventBus and then runs initData
 * and initEvent. onDestroyView resets that first-load flag, so a rebuilt view gets the same setup
 * on its next resume. onDestroy unregisters from EventBus and drops the cached Activity and
 * Context, which the activity-start and finish helpers rely on.
 */
package com.velsato.frame.rxbase.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FrameworkFragment extends Fragment {
    protected View mContentView;
    public Activity mActivity;
    //上下文
    public Context mContext;
    //第一次刷新数据
    private boolean isFirstLoad = true;

    public boolean isBarTintFlag = false;


    /**
     * Must return either a ready View or an Integer layout resource id; see createContentView.
     */
    protected abstract Object getContentLayout();

    protected abstract void initView(View rootView);

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the fragment is attached to a non-Activity
        // context.
        mActivity = (Activity) context;
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView and setStatusBarColor both run before the view is returned, so subclasses can
        // look up child views there.
        mContentView = createContentView();
        initView(mContentView);
        setStatusBarColor();
        return mContentView;
    }

    /**
     * 沉浸式状态栏设置，需要在需要Fragment中重写此方法，调用StatusBarUtil改变状态栏的颜色
     */
    public void setStatusBarColor() {
    }

    /**
     * onResume()的时候去判断是否是首次加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // This block runs only on the first resume per view; later resumes, such as returning from
        // another screen, skip reloading.
        if (isFirstLoad) {
            if (isRegisterEventBus()) {
                EventBusUtils.register(this);
            }
            initData();
            initEvent();
            isFirstLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this reset, a view rebuilt from the back stack would never get initData or
        // initEvent wired to its new widgets.
        isFirstLoad = true;
        unbindView(mContentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is attempted even when isRegisterEventBus returned false.
        unRegistEventBus();
        mContext = null;
        mActivity = null;
    }

    /**
     * 获得全局的，防止使用getActivity()为空
     */
    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * 创建fragment视图
     */
    private View createContentView() {
        Object layout = getContentLayout();
        View view = null;
        // Any result other than a View or an Integer leaves view null.
        if (layout instanceof View) {
            view = (View) layout;
        } else if (layout instanceof Integer) {
            // The layout is inflated with no parent, so the XML root's layout params are not
            // applied here.
            view = getLayoutInflater().inflate((Integer) layout, null);
        }
        if (null == view) {
            new IllegalArgumentException("getContentLayout must View or LayoutId");
        }
        return view;
    }

    /**
     * not find view to null
     *
     * @param rootView rootView
     */
    protected void unbindView(View rootView) {

    }

    public final void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public final void startActivity(Class<?> cls, Bundle bundle) {
        // mActivity is null before onAttach and after onDestroy, so call this only while attached.
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void setText(TextView textView, CharSequence charSequence) {
        if (null == textView || null == charSequence) return;
        textView.setText(charSequence);
    }

    //默认不使用EventBus
    protected boolean isRegisterEventBus() {
        // Subclasses return true to be registered on their first onResume and so receive
        // receiveEvent and receiveStickyEvent.
        return false;
    }

    protected void unRegistEventBus() {
        EventBusUtils.unregister(this);
    }

    //接收普通发送过来的Event事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent event) {

    }

    //接收粘性发送的事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveStickyEvent(BaseEvent event) {

    }

    public void showToast(String toast) {
        ToastUtils.showLong(toast);
    }


}
