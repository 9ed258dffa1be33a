/*
 * Base fragment built on RxFragment. Once the view exists it calls the subclass's initView, then
 * initData. It also offers shared helpers: an IO-to-main-thread transformer, a loading dialog,
 * toasts, logging tagged with the class name, and closing the host activity.
 */
package com.pelvobex.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.pelvobex.common.utils.LogUtils;
import com.trello.rxlifecycle4.components.support.RxFragment;
import com.velsato.frame.util.DialogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RxLifecycle fragment base: the subclass makes its view, then initView and initData run in
 * onViewCreated.
 */
public abstract class BaseFragment extends RxFragment {

    public abstract void initView(View view);

    public abstract void initData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data loading can use the views it has already set up.
        initView(view);
        initData();
    }

    /** Raw, like BaseActivity's, so a later compose may name its own element type. */
    @SuppressWarnings("rawtypes")
    protected ObservableTransformer applySchedulers() {
        // Subscribes on the IO pool and delivers on the main thread, so subscribers can update
        // views directly.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void showLoadingDialog() {
        DialogUtils.showProgressDialogWithMessage(getActivity(), "加载中...");
    }

    public void hideLoadingDialog() {
        DialogUtils.dismiss();
    }

    public void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void log(Object object) {
        // Prefixes the simple class name, for example "HomeFragment:" followed by the object's
        // text.
        LogUtils.log(getClass().getSimpleName() + ":" + object);
    }

    public void finishActivity() {
        // getActivity() is null once the fragment is detached, and the call is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
