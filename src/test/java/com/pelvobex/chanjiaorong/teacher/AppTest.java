package com.pelvobex.chanjiaorong.teacher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvobex.chanjiaorong.server.StubServer;
import com.pelvobex.chanjiaorong.teacher.activity.AccountLoginActivity;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.MainActivity;
import com.pelvobex.chanjiaorong.teacher.base.RetrofitService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the jobs' tests: the backend stand-in, a fresh store per test, and ways to drive the app from its start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PHONE = "13800000001", PASSWORD = "teacher123";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** A fresh store and client; and a new default bus, since earlier tests' activities stay subscribed to the static one. */
    @Before
    public void fresh() throws Exception {
        StubServer.reset();
        RetrofitService.getInstance().resetRetrofit();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs step with the backend stand-in down, so its requests fail to connect; then starts it again on its port, fresh. */
    public static void offline(Runnable step) {
        StubServer.stop();
        try {
            step.run();
        } finally {
            try {
                StubServer.start(java.net.URI.create(TestServer.start()).getPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether the pull-to-refresh layout still shows a refresh or load-more under way. */
    public static boolean spinning(com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout layout) {
        try {
            Field refreshing = layout.getClass().getDeclaredField("refreshing"), loadingMore = layout.getClass().getDeclaredField("loadingMore");
            refreshing.setAccessible(true);
            loadingMore.setAccessible(true);
            return refreshing.getBoolean(layout) || loadingMore.getBoolean(layout);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until cond holds; replies arrive from the io scheduler. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the activity starts another one (start-up permission requests aside) and returns its intent. */
    public static Intent started(Activity from) {
        Intent[] it = new Intent[1];
        waitUntil(() -> (it[0] = shadowOf(from).getNextStartedActivity()) != null && !REQUEST_PERMISSIONS.equals(it[0].getAction()));
        return it[0];
    }

    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** Waits until the activity starts another one, and starts it. */
    /** The Mine tab, then its row: the page that row opens. */
    public static CommonActivity mine(MainActivity main, int row) {
        click(main, R.id.layout_nav4);
        click(main, row);
        return next(main, CommonActivity.class);
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent it = started(from);
        assertTrue(it.getComponent().getClassName(), it.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, it).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast's text; the app's toasts (utilcode's) carry it in their own view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView text = t.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Logs in as the seed teacher through the login screen and returns the main screen. */
    public static MainActivity login() {
        return login(PHONE, PASSWORD);
    }

    /** Logs in (again, as another account) through the login screen, after what the earlier screens started. */
    public static MainActivity login(String phone, String password) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        type(login, R.id.edit_user_phone, phone);
        type(login, R.id.edit_user_password, password);
        click(login, R.id.btn_login);
        MainActivity main = next(login, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens a CommonActivity page as the app's screens do with CommonActivity.goPage. */
    public static CommonActivity page(Activity from, String type, Bundle extras) {
        Bundle b = extras == null ? new Bundle() : extras;
        b.putString("type", type);
        CommonActivity.goPage(from, b);
        CommonActivity page = next(from, CommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    public static Fragment content(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    /** Every text under a view, rows of list views included. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) out.addAll(texts(l.getAdapter().getView(i, null, l)));
        } else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static View view(FragmentActivity a, int id) {
        return a.getWindow().getDecorView().findViewById(id);
    }
}
