/*
 * Checks how BaseObserver turns stream errors into onError(code, msg) and, when it is given a
 * view, how it drives that view. A BaseException keeps its own code and message. Every other error
 * tested becomes code 1000, with a message chosen by the exception's type. Errors reach the
 * observer while subscribe runs, so each result can be read right after subscribing.
 */
package com.velsato.frame.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonParseException;
import com.velsato.frame.http.BaseException;
import com.velsato.frame.http.ResultBean;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseObserverTest {

    /** Subscribes to a failing stream without a view; returns "code:msg". */
    private static String errorOf(Throwable error) {
        // A one-element array lets the anonymous observer store its result; it stays null if
        // onError is never called.
        final String[] got = new String[1];
        Observable.error(error).subscribe(new BaseObserver<Object>(null) {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(int code, String msg) {
                got[0] = code + ":" + msg;
            }
        });
        return got[0];
    }

    @Test
    public void streamErrorsAreMapped() {
        assertEquals("4001:密码错误", errorOf(new BaseException(4001, "密码错误")));
        // A Retrofit 500 error response wrapped in an HttpException is reported as 1000 网络问题, not
        // with its HTTP status.
        HttpException http = new HttpException(Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "")));
        assertEquals("1000:网络问题", errorOf(http));
        // ConnectException and UnknownHostException share one message.
        assertEquals("1000:连接错误", errorOf(new ConnectException()));
        assertEquals("1000:连接错误", errorOf(new UnknownHostException()));
        assertEquals("1000:连接超时", errorOf(new SocketTimeoutException()));
        assertEquals("1000:解析数据失败", errorOf(new JsonParseException("bad")));
        // An exception of no matched type falls through to 未知错误.
        assertEquals("1000:未知错误", errorOf(new IllegalStateException()));
    }

    @Test
    public void viewGetsLoadingAndTheError() {
        final List<String> calls = new ArrayList<>();
        BaseView view = new BaseView() {
            @Override
            public void showLoading() {
                calls.add("show");
            }

            @Override
            public void hideLoading() {
                calls.add("hide");
            }

            @Override
            public void onErrorCode(ResultBean model) {
                calls.add(model.getCode() + ":" + model.getMessage());
            }
        };
        Observable.error(new BaseException(50000, "登录过期")).subscribe(new BaseObserver<Object>(view, true) {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(int code, String msg) {
                calls.add("onError");
            }
        });
        // The order is show, hide, then the ResultBean for the view. There is no onError entry, so
        // for this error the subscriber's own onError is not called.
        assertEquals(List.of("show", "hide", "50000:登录过期"), calls);
    }
}
