/*
 * Turns a Retrofit response body into T by reading it as text, checking its integer "code" field,
 * and passing the text to the Gson adapter only when the code is 2000. Any other code becomes a
 * BaseException carrying the server's code and message. JSON that can't be parsed, or a missing
 * "code" or "message" field, becomes a BaseException with a generic message. The body is closed on
 * every path.
 */
package com.velsato.frame.http.gson;

import com.velsato.frame.common.BusEntity;
import com.velsato.frame.http.BaseException;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class BaseResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    private static final int SUCCESS_CODE = 2000;

    BaseResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The whole body is read into one string because the stream can be consumed only once; the
        // same text serves both the code check and the Gson parse.
        String response = value.string();
        LogUtil.d("OkHttpUtils convert " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (SUCCESS_CODE != code) {
                String message = jsonObject.getString("message");
                if (code == 50000 || code == 50001) {
                    // Codes 50000 and 50001 also post BaseEvent 5 (back to the login screen) before throwing.
                    EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.Login_In_Again));
                }
                throw new BaseException(code, message);
            }
            // Gson parses the full envelope, so T must model the outer object, not just its
            // payload.
            return adapter.fromJson(response);
        } catch (JSONException e) {
            LogUtil.e("解析json错误信息=>" + e.getMessage());
            e.printStackTrace();
            throw new BaseException("解析数据失败");
        } finally {
            value.close();
        }
    }
}
