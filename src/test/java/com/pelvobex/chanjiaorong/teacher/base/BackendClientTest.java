/*
 * Checks how the app's two HTTP clients send the login token to StubServer. Before each test the
 * stored token is cleared and the Retrofit client rebuilt, so no header from an earlier test
 * carries over. Two await helpers subscribe with the app's own observer types and block on a latch
 * until they get either a result or a "code:message" string. The test then covers both clients:
 * the Retrofit one needs a rebuild before it sends a saved token, while NetManager's picks it up
 * with no rebuild.
 */
package com.pelvobex.chanjiaorong.teacher.base;

import com.pelvobex.chanjiaorong.server.StubServer;
import com.pelvobex.chanjiaorong.teacher.TestServer;
import com.pelvobex.chanjiaorong.teacher.bean.IMUserInfo;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;
import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;
import com.pelvobex.common.data.KVTool;
import com.pelvobex.common.net.BaseResponse;
import com.pelvobex.common.net.RxObserver;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.GlobalConstant;
import com.velsato.frame.http.HttpResult;

import io.reactivex.rxjava3.core.Observable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's two HTTP clients against the backend stand-in: the login token in each. */
@RunWith(RobolectricTestRunner.class)
public class BackendClientTest {
    private static final String PHONE = "13800000001";
    /**
     * A refused request gives exactly this string, in the helpers' code:message form.
     */
    private static final String EXPIRED = StubServer.EXPIRED + ":登录已失效，请重新登录";

    @BeforeClass
    public static void startServer() {
        // TestServer.start keeps its base address, so the call in setUp only returns that address
        // and starts no second server.
        TestServer.start();
    }

    @Before
    public void setUp() {
        GlobalConstant.init(TestServer.start());
        KVTool.init(RuntimeEnvironment.getApplication());
        UserMMKV.clearToken();
        // The rebuilt client starts from the just-cleared token.
        RetrofitService.getInstance().resetRetrofit();
    }

    private static API api() {
        return RetrofitService.getInstance().getApiServer();
    }

    /** Subscribes with the app's BaseObserver; gives the reply, or "code:message" from onError. */
    private static <T> Object await(Observable<T> call) throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // Either path sets one value and releases the latch; no reply within 15 seconds fails the
        // assertion instead of hanging.
        call.subscribe(new BaseObserver<T>(null, false) {
            @Override
            public void onSuccess(T t) {
                out.set(t);
                done.countDown();
            }

            @Override
            public void onError(int code, String msg) {
                out.set(code + ":" + msg);
                done.countDown();
            }
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        return out.get();
    }

    /** NetManager's client with RxObserver; gives the data, or "code:message" from onFailure. */
    private static Object awaitNew(Observable<BaseResponse<IMUserInfo>> call) throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        call.subscribe(new RxObserver<IMUserInfo>() {
            @Override
            public void onSuccess(IMUserInfo info, String msg) {
                out.set(info);
                done.countDown();
            }

            @Override
            public void onFailure(int code, String msg) {
                out.set(code + ":" + msg);
                done.countDown();
            }
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        return out.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loginTokenIsSentAfterRebuild() throws Exception {
        API before = api();
        // With no token the server answers with the expired code.
        assertEquals(EXPIRED, await(before.getUserInfo()));

        HttpResult<UserBean> login = (HttpResult<UserBean>) await(api().accountLogin(PHONE, "teacher123", 2));
        String token = login.getData().getToken();
        assertNotNull(token);
        // The token from the login reply becomes the stored token.
        UserMMKV.saveToken(token);
        // The old client keeps the header it was built with; the rebuilt one sends the new token.
        assertEquals(EXPIRED, await(before.getUserInfo()));
        RetrofitService.getInstance().resetRetrofit();
        // Only the rebuilt client gets the profile back.
        HttpResult<UserBean> info = (HttpResult<UserBean>) await(api().getUserInfo());
        assertEquals(PHONE, info.getData().getPhone());
        assertEquals("王建国", info.getData().getRealname());
        assertTrue(info.getData().getPractice_student() > 0);

        // NetManager reads the token on every request.
        IMUserInfo me = (IMUserInfo) awaitNew(NetManager.getInstance().getApi().imBasicInfo("t1"));
        // The same stored token works through NetManager with no rebuild.
        assertEquals("王老师", me.getTim_usernickname());
    }
}
