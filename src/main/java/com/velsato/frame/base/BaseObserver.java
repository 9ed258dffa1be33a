/*
 * Adapts an RxJava DisposableObserver to a BaseView. onStart shows the loading indicator, and
 * onComplete or onError hides it, but only when a view was given and the dialog flag is true. Each
 * item goes straight to onSuccess. Every failure becomes a BaseException. Its code and message
 * reach the view's onErrorCode wrapped in a ResultBean, or, when the view is null, the subclass's
 * onError(code, msg).
 */
package com.velsato.frame.base;

import com.velsato.frame.http.BaseException;
import com.velsato.frame.http.ResultBean;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {

    protected BaseView view;
    /**
     * Stays false unless the two-argument constructor sets it, so the one-argument form never
     * shows or hides loading.
     */
    private boolean isShowDialog;//是否显示加载框，默认为否


    protected BaseObserver(BaseView view){
        this.view = view;
    }

    protected BaseObserver(BaseView view, boolean isShowDialog){
        this.view = view;
        this.isShowDialog = isShowDialog;
    }

    @Override
    protected void onStart() {
        if (view != null&&isShowDialog) {

            view.showLoading();
        }

    }


    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (view != null&&isShowDialog) {
            view.hideLoading();
        }
        BaseException exception;
        // A BaseException passes through unchanged, so its own code and message are kept. Other
        // throwables are wrapped under a category message with the original passed to the
        // constructor; for example, an UnknownHostException becomes 连接错误.
        if (e != null) {
            String msg = e.getMessage();
            boolean isBaseException = e instanceof BaseException;
            LogUtil.e("HttpException 111>error:" + msg + "  >" + isBaseException);
            if (e instanceof BaseException) {
                exception = (BaseException) e;
                LogUtil.e("HttpException 222>error:" + exception.getErrorCode() + "  >" + exception.getErrorMsg() + ">" + view);
            } else if (e instanceof HttpException) {
                exception = new BaseException("网络问题", e);
            } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                exception = new BaseException("连接错误", e);
            } else if (e instanceof InterruptedIOException) {
                exception = new BaseException("连接超时", e);
            } else if (e instanceof JsonParseException
                    || e instanceof JSONException
                    || e instanceof ParseException) {
                exception = new BaseException("解析数据失败", e);
            } else { //未知错误
                exception = new BaseException("未知错误", e);
            }
        } else {
            // A null throwable gets the same unknown-error message as an unmatched type, but no
            // cause is passed.
            exception = new BaseException("未知错误");
        }

        /**错误回调*/
        if (view != null) {
            // When a view exists only its onErrorCode receives the failure; the abstract
            // onError(code, msg) runs only in the else branch.
            ResultBean bean = new ResultBean(exception.getErrorCode(), exception.getErrorMsg());
            view.onErrorCode(bean);
        } else {
            LogUtil.e("HttpException 3333>error:" + exception.getErrorCode() + "  >" + exception.getErrorMsg());
            onError(exception.getErrorCode(), exception.getErrorMsg());
        }
    }

    /**
     * 完成
     */
    @Override
    public void onComplete() {
        if (view != null&&isShowDialog) {
            view.hideLoading();
        }

    }

    public abstract void onSuccess(T t);

    public abstract void onError(int code, String msg);
}
