/*
 * Checks the Retrofit response-body converter that BaseConverterFactory gives for
 * BaseResponse<String>. A reply with code 2000 parses into a response, and any other code tested
 * throws a BaseException with the reply's code and message. Codes 50000 and 50001 also post an
 * EventBus BaseEvent of type 5. A reply without a message fails as a parse error with
 * BaseException.DEFAULT_CODE. convert feeds a JSON body to the converter, and failure requires
 * that call to throw.
 */
package com.velsato.frame.http.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.common.net.BaseResponse;
import com.velsato.frame.http.BaseException;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseResponseBodyConverterTest {

    public static class Listener {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(BaseEvent event) {
            types.add(event.getType());
        }
    }

    @SuppressWarnings("unchecked")
    private static BaseResponse<String> convert(String json) throws Exception {
        // The converter is requested with no annotations and a null Retrofit instance, so only the
        // type decides which converter is made.
        Converter<ResponseBody, ?> converter = BaseConverterFactory.create().responseBodyConverter(
                new TypeToken<BaseResponse<String>>() {}.getType(), new Annotation[0], null);
        // The cast is unchecked because the factory returns Converter<ResponseBody, ?>.
        return (BaseResponse<String>) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    private static BaseException failure(String json) throws Exception {
        try {
            convert(json);
        } catch (BaseException e) {
            return e;
        }
        // fail throws an AssertionError, so the return below is never reached and exists only so
        // the method compiles.
        fail("no BaseException for " + json);
        return null;
    }

    @Test
    public void code2000IsParsed() throws Exception {
        BaseResponse<String> reply = convert("{\"code\":2000,\"message\":\"ok\",\"data\":\"abc\"}");
        assertEquals(2000, reply.getCode());
        assertEquals("ok", reply.getMessage());
        assertEquals("abc", reply.getData());
    }

    @Test
    public void otherCodeThrowsItsMessage() throws Exception {
        BaseException e = failure("{\"code\":4001,\"message\":\"密码错误\"}");
        assertEquals(4001, e.getErrorCode());
        assertEquals("密码错误", e.getErrorMsg());
    }

    @Test
    public void sessionCodesPostTheReLoginEvent() throws Exception {
        Listener listener = new Listener();
        // The listener is unregistered in finally so that it cannot stay on the bus for later
        // tests when an assertion fails.
        EventBusUtils.register(listener);
        try {
            assertEquals(50000, failure("{\"code\":50000,\"message\":\"登录过期\"}").getErrorCode());
            assertEquals(50001, failure("{\"code\":50001,\"message\":\"异地登录\"}").getErrorCode());
            // Code 4001 posts no event, so listener.types ends as [5, 5], one entry per session
            // code.
            failure("{\"code\":4001,\"message\":\"x\"}");
        } finally {
            EventBusUtils.unregister(listener);
        }
        assertEquals(List.of(5, 5), listener.types);
    }

    @Test
    public void replyWithoutMessageIsParseError() throws Exception {
        // A code without a message is still a parse failure, and the reply's 4001 is not kept.
        BaseException e = failure("{\"code\":4001}");
        assertEquals("解析数据失败", e.getErrorMsg());
        assertEquals(BaseException.DEFAULT_CODE, e.getErrorCode());
    }
}
