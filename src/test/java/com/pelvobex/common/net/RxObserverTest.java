/*
 * Checks how RxObserver routes a stream of BaseResponse<String> to its two callbacks. A reply with
 * code 2000 reaches onSuccess with its data and message, and the other codes tested reach
 * onFailure. A stream error reaches onFailure with code 1000, or with 1002 for a ConnectException.
 * Each test builds a one-item or failing Observable and compares the recorded calls.
 */
package com.pelvobex.common.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxObserverTest {

    private static List<String> run(Observable<BaseResponse<String>> stream) {
        // The list is filled during subscribe, because Observable.just and Observable.error emit
        // on the calling thread, so every call is recorded by the time run returns.
        final List<String> calls = new ArrayList<>();
        stream.subscribe(new RxObserver<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                calls.add("success " + data + " " + msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                calls.add("failure " + code + " " + msg);
            }
        });
        return calls;
    }

    private static Observable<BaseResponse<String>> reply(String json) {
        // The TypeToken gives Gson the full generic type; a reply with no data field leaves data
        // null.
        BaseResponse<String> response = new Gson().fromJson(json, new TypeToken<BaseResponse<String>>() {}.getType());
        return Observable.just(response);
    }

    @Test
    public void successCodeGoesToOnSuccess() {
        assertEquals(List.of("success abc ok"), run(reply("{\"code\":2000,\"message\":\"ok\",\"data\":\"abc\"}")));
    }

    @Test
    public void otherCodeGoesToOnFailure() {
        assertEquals(List.of("failure 4001 无权限"), run(reply("{\"code\":4001,\"message\":\"无权限\"}")));
        // The 500 reply's own message is not passed on: onFailure gets 请求异常 in its place, while
        // the 4001 reply above keeps its message.
        assertEquals(List.of("failure 500 请求异常"), run(reply("{\"code\":500,\"message\":\"retrofit2.HttpException: 500\"}")));
    }

    @Test
    public void streamErrorGoesToOnFailure1000() {
        IOException error = new IOException("down");
        // The expected message is the error's toString, here java.io.IOException: down.
        assertEquals(List.of("failure 1000 " + error), run(Observable.<BaseResponse<String>>error(error)));
    }

    @Test
    public void connectErrorGoesToOnFailure1002() {
        ConnectException error = new ConnectException("refused");
        assertEquals(List.of("failure 1002 " + error), run(Observable.<BaseResponse<String>>error(error)));
    }
}
