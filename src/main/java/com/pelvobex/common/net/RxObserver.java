/*
 * Turns a stream of BaseResponse values into two callbacks. Replies whose code equals
 * NetConstants.CODE_SUCCESS go to onSuccess with their data and message. Other replies, and any
 * error the stream raises, go to onFailure. Subclasses must implement onSuccess and may override
 * onFailure. onSubscribe and onComplete do nothing.
 */
package com.pelvobex.common.net;

import com.google.gson.JsonParseException;
import com.pelvobex.common.utils.LogUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class RxObserver<T> implements Observer<BaseResponse<T>> {

    private static final String TAG = "RxObserver";

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.getCode() == NetConstants.CODE_SUCCESS) {
            onSuccess(response.getData(), response.getMessage());
        } else {
            String errorMsg = response.getMessage();

            //返回信息含有HttpException时直接显示请求异常
            if (errorMsg != null && errorMsg.contains("HttpException")) {
                errorMsg = "请求异常";
            }

            onFailure(response.getCode(), errorMsg);
        }

    }

    public abstract void onSuccess(T t, String msg);

    /**
     * Does nothing unless overridden, so a subclass that only implements onSuccess ignores
     * failures.
     */
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onError(Throwable e) {

        LogUtils.log(TAG, "Throwable: " + e.getMessage());

        ApiException exception;
        // The branches are tested in order. The ApiException only carries the chosen code, because
        // its message is never passed on.
        if (e instanceof JsonParseException    //
                || e instanceof JSONException  //
                || e instanceof ParseException) {
            exception = new ApiException(1001, e.getMessage());
        } else if (e instanceof ConnectException) {
            exception = new ApiException(1002, e.getMessage());
        } else if (e instanceof UnknownHostException
                || e instanceof SocketTimeoutException) {
            exception = new ApiException(1002, e.getMessage());
        } else {
            exception = new ApiException(1000, e.getMessage());
        }

        // Stream errors reach onFailure with their kind's code (1001 parse, 1002 network, 1000
        // other) and the exception's toString as the message.
        onFailure(exception.getCode(), e.toString());
    }

    @Override
    public void onComplete() {

    }
}
