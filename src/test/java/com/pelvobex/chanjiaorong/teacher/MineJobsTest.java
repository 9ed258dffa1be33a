/*
 * Runs the teacher app's Mine tab end to end under Robolectric, checking both what each screen
 * shows and what StubServer recorded. Every test starts from the inherited login() and moves
 * between screens by tapping views. The static helpers share one pattern: they press views only
 * after moving the paused main looper forward, read text or drawable resource ids back, and take
 * locked deep copies of the server's JSON. Settings tests call menu twice, first for the settings
 * page and then for a sub page, because each sub page is another CommonActivity started from the
 * one before.
 */
package com.pelvobex.chanjiaorong.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvobex.chanjiaorong.server.StubServer;
import com.pelvobex.chanjiaorong.teacher.activity.AccountLoginActivity;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.MainActivity;
import com.pelvobex.chanjiaorong.teacher.activity.UserInfoActivity;
import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;
import com.velsato.frame.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;

/** Issue 12: the Mine tab (H1, H2, H4-H10). */
public class MineJobsTest extends AppTest {

    /** Clicks after the RxView double-click window has passed. */
    static void tap(View v) {
        // The main looper is paused, so time only passes when the test moves it; this 600 ms jump
        // is what lets the window run out, and the idle after performClick runs whatever the click
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        // The cast throws ClassCastException for an Activity that is not a FragmentActivity.
        tap(view((FragmentActivity) a, id));
    }

    static String text(Activity a, int id) {
        return ((TextView) view((FragmentActivity) a, id)).getText().toString();
    }

    static int icon(Activity a, int id) {
        // Uses Robolectric's drawable shadow to get the resource id the current drawable was made
        // from, so a switch's state can be compared with R.mipmap ids.
        return shadowOf(((ImageView) view((FragmentActivity) a, id)).getDrawable()).getCreatedFromResId();
    }

    static JsonObject teacher() {
        // Reads under the StubServer class monitor and returns a Gson deep copy of the first user,
        // so later server changes can't alter what the assertions see; the tests treat that user
        // as the logged-in teacher.
        synchronized (StubServer.class) {
            return StubServer.data().getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
        }
    }

    /** The main screen on the Mine tab, its profile loaded. */
    static MainActivity mine() {
        MainActivity main = login();
        tap(main, R.id.layout_nav4);
        // The profile loads asynchronously after the tab switch, so a non-empty name marks the
        // point where the text checks become meaningful.
        waitUntil(() -> text(main, R.id.tv_user_name).length() > 0);
        return main;
    }

    static CommonActivity menu(Activity from, int row) {
        tap(from, row);
        CommonActivity page = next(from, CommonActivity.class);
        // The idle runs the new page's posted start-up work before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void profileAndCountersFromServer() {
        MainActivity main = mine();
        assertEquals("王建国", text(main, R.id.tv_user_name));
        assertEquals(PHONE, text(main, R.id.tv_user_phone));
        assertEquals("示范职业技术学院", text(main, R.id.tv_school_name));
        // All four values come from the first StubServer user; 8 is its practice-student count.
        assertEquals("8", text(main, R.id.tv_practice_student));
        // pending bindings and practices light the Mine red dot (event 6001)
        assertEquals(View.VISIBLE, view(main, R.id.tv_nav_msg_mine).getVisibility());
    }

    @Test
    public void nicknameAndEmailChangedAndShown() {
        MainActivity main = mine();
        tap(main, R.id.layout_user_info);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        waitUntil(() -> text(info, R.id.edit_nickname).equals("王老师"));
        assertEquals("wang@school.example", text(info, R.id.edit_email));

        // An empty nickname is refused on the device: the toast appears with no wait and the
        // server still holds the old nickname.
        type(info, R.id.edit_nickname, "");
        tap(info, R.id.btn_save);
        assertEquals("请输入昵称", toast());
        assertEquals("王老师", teacher().get("nickname").getAsString());
        type(info, R.id.edit_nickname, "建国老师");
        type(info, R.id.edit_email, "jianguo@school.example");
        tap(info, R.id.btn_save);
        // The page finishes only after the server accepts the save, so the toast and stored fields
        // are checked after that.
        waitUntil(info::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals("建国老师", teacher().get("nickname").getAsString());
        assertEquals("jianguo@school.example", teacher().get("email").getAsString());

        // A newly built page must load the new nickname, which shows it came back from the server.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil(() -> text(again, R.id.edit_nickname).equals("建国老师"));
    }

    @Test
    public void avatarPickedAndUploaded() throws Exception {
        MainActivity main = mine();
        tap(main, R.id.layout_user_info);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        tap(info, R.id.layout_user_face);
        // The avatar row opens a bottom dialog, and its choose-photo entry must start a gallery
        // pick for a result.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_choose_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(info.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 JPEG in the cache directory serves as the picked photo, so the upload has
            // a real, decodable file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String before = teacher().get("avatar").getAsString();
        // Returning the pick result with a file Uri starts the upload; the server's avatar path
        // changes and must begin with files/avatar/.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> !teacher().get("avatar").getAsString().equals(before));
        assertTrue(teacher().get("avatar").getAsString().startsWith("files/avatar/"));
    }

    @Test
    public void helpArticles() {
        CommonActivity help = menu(mine(), R.id.layout_menu_08);
        WebView web = (WebView) view(help, R.id.webView);
        // Articles are shown through loadDataWithBaseURL once fetched, so the test waits for that
        // call before searching the HTML.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("如何审核学生绑定？"));
    }

    @Test
    public void feedbackWithTypeAndText() {
        CommonActivity page = menu(mine(), R.id.layout_menu_09);
        // An empty submit is stopped locally: toast shown, StubServer's feedback list still empty.
        tap(page, R.id.tv_submit);
        assertEquals("反馈内容不能为空~", toast());
        assertEquals(0, feedback().size());

        ViewGroup labels = (ViewGroup) view(page, R.id.labels_type);
        assertEquals("功能建议", ((TextView) labels.getChildAt(2)).getText().toString());
        // Here label child 2, the third tag, is sent as type "3".
        tap(labels.getChildAt(2));
        type(page, R.id.edit_feedback_cont, "日志列表希望能按班级筛选");
        // The counter shows typed characters over 80; the sentence has 12 characters, hence 12/80.
        assertEquals("12/80", text(page, R.id.tv_text_size));
        tap(page, R.id.tv_submit);
        waitUntil(page::isFinishing);
        JsonObject sent = feedback().get(0).getAsJsonObject();
        assertEquals("3", sent.get("type").getAsString());
        assertEquals("日志列表希望能按班级筛选", sent.get("content").getAsString());
    }

    static JsonArray feedback() {
        synchronized (StubServer.class) {
            // The same locked deep copy as teacher(), for the feedback array.
            return StubServer.data().getAsJsonArray("feedback").deepCopy();
        }
    }

    @Test
    public void settingsShowVersionAndClearCache() throws Exception {
        CommonActivity settings = menu(mine(), R.id.layout_menu_10);
        assertEquals("V1.0.0", text(settings, R.id.tv_version_code));
        // The file must be gone right after the tap, so clearing finishes within the tap's idle.
        File cached = new File(settings.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        tap(settings, R.id.layout_clear);
        assertFalse(cached.exists());
        assertEquals("缓存已清除", toast());
    }

    @Test
    public void passwordChangedWithIssuedCode() {
        CommonActivity settings = menu(mine(), R.id.layout_menu_10);
        CommonActivity page = menu(settings, R.id.layout_password_setting);
        tap(page, R.id.btn_get_verify_code);
        waitUntil(() -> "验证码已发送！".equals(toast()));
        // After the code is sent, the button stays disabled while its countdown runs.
        assertFalse(view(page, R.id.btn_get_verify_code).isEnabled());
        // StubServer keeps the last code issued for each phone, so the test can type the real one.
        String code = StubServer.lastCode(PHONE);

        type(page, R.id.edit_verify_code, code);
        type(page, R.id.edit_password_01, "newpass1");
        type(page, R.id.edit_password_02, "newpass2");
        tap(page, R.id.btn_sure);
        // Mismatched passwords are refused on the device before any code check.
        assertEquals("两次密码不一致，请重新输入~", toast());

        // Picks a code that can't match: 111111 if the issued code is 000000, otherwise 000000;
        // the server rejects it and the page stays open.
        type(page, R.id.edit_verify_code, code.equals("000000") ? "111111" : "000000");
        type(page, R.id.edit_password_02, "newpass1");
        tap(page, R.id.btn_sure);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(page.isFinishing());

        type(page, R.id.edit_verify_code, code);
        tap(page, R.id.btn_sure);
        waitUntil(page::isFinishing);
        assertEquals("修改成功~", toast());

        // A new login screen shows the change reached the server: the old password is refused and
        // the new one reaches MainActivity.
        AccountLoginActivity old = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        type(old, R.id.edit_user_phone, PHONE);
        type(old, R.id.edit_user_password, PASSWORD);
        click(old, R.id.btn_login);
        waitUntil(() -> "账号或密码错误".equals(toast()));
        type(old, R.id.edit_user_password, "newpass1");
        // tap, not click, because this is a second press on the same button inside the
        // double-click window.
        tap(old, R.id.btn_login);
        next(old, MainActivity.class);
    }

    @Test
    public void codeCountdownEndsWithThePage() {
        CommonActivity settings = menu(mine(), R.id.layout_menu_10);
        tap(settings, R.id.layout_password_setting);
        // The tap's page instance is not used; a controller is built from the intent that settings
        // started, so the test can destroy that page.
        ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class, started(settings)).setup();
        tap(page.get(), R.id.btn_get_verify_code);
        waitUntil(() -> "验证码已发送！".equals(toast()));
        page.pause().stop().destroy();
        // No assertion follows: the test passes only if 61 s of remaining countdown ticks after
        // destroy throw nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void noticesToggled() {
        CommonActivity settings = menu(mine(), R.id.layout_menu_10);
        // The shadow records every posted notification, so its size counts them.
        ShadowNotificationManager posted = shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE));
        CommonActivity page = menu(settings, R.id.layout_notice_setting);
        assertEquals(R.mipmap.v1_icon_switch_nor, icon(page, R.id.iv_switch));
        RongIM.getInstance().receiveMessage(ConversationType.PRIVATE, "s101", "s101", "在吗");
        // While notices are off, the message posts nothing; the wait lets RongIM look up s101's
        // user info before the count.
        waitUntil(() -> RongIM.getInstance().getUserInfo("s101") != null);
        assertEquals(0, posted.size());
        // Tapping the row flips the stored sp_notice flag and the icon together.
        tap(page, R.id.layout_notice_setting);
        assertTrue(Util.getSpBoolean("sp_notice"));
        assertEquals(R.mipmap.v1_icon_switch_sel, icon(page, R.id.iv_switch));
        RongIM.getInstance().receiveMessage(ConversationType.PRIVATE, "s101", "s101", "老师好");
        // With notices on, one notification is posted at once, titled with the sender's nickname
        // and carrying the message text.
        assertEquals(1, posted.size());
        Notification n = posted.getAllNotifications().get(0);
        assertEquals("阿伟", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("老师好", n.extras.getString(Notification.EXTRA_TEXT));

        // The reopened page reads the saved flag back; switching it off keeps the count at 1 for
        // the next message.
        CommonActivity reopened = menu(settings, R.id.layout_notice_setting);
        assertEquals(R.mipmap.v1_icon_switch_sel, icon(reopened, R.id.iv_switch));
        tap(reopened, R.id.layout_notice_setting);
        assertFalse(Util.getSpBoolean("sp_notice"));
        assertEquals(R.mipmap.v1_icon_switch_nor, icon(reopened, R.id.iv_switch));
        RongIM.getInstance().receiveMessage(ConversationType.PRIVATE, "s101", "s101", "再见");
        assertEquals(1, posted.size());
    }

    @Test
    public void privacySavedAndReadBack() {
        CommonActivity settings = menu(mine(), R.id.layout_menu_10);
        CommonActivity page = menu(settings, R.id.layout_privacy_setting);
        // Both switches turn on only after the server's privacy settings load, which is why the
        // first check waits.
        waitUntil(() -> icon(page, R.id.iv_switch_01) == R.mipmap.v1_icon_switch_sel);
        assertEquals(R.mipmap.v1_icon_switch_sel, icon(page, R.id.iv_switch_02));

        // Switch 2 drives address_list: it is saved as 0 while friend_audit stays 1.
        tap(page, R.id.iv_switch_02);
        waitUntil(() -> "修改成功~".equals(toast()));
        assertEquals(0, teacher().get("address_list").getAsInt());
        assertEquals(1, teacher().get("friend_audit").getAsInt());

        CommonActivity reopened = menu(settings, R.id.layout_privacy_setting);
        waitUntil(() -> icon(reopened, R.id.iv_switch_02) == R.mipmap.v1_icon_switch_nor);
        assertEquals(R.mipmap.v1_icon_switch_sel, icon(reopened, R.id.iv_switch_01));
    }

    @Test
    public void logout() throws Exception {
        MainActivity main = mine();
        // Kept so the server can later be asked whether it still accepts this token.
        String token = UserMMKV.getToken();
        CommonActivity settings = menu(main, R.id.layout_menu_10);
        tap(settings, R.id.layout_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_left closes the confirmation without logging out.
        dialog.findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        tap(settings, R.id.layout_logout);
        // btn_right confirms: login opens, both activities finish, and the stored token and user
        // info are cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        next(settings, AccountLoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(Util.isEmpty(UserMMKV.getToken()));
        assertNull(UserMMKV.getUserInfo());
        // the server was told: the old token is refused
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("teacher.server") + "api/teacher/getInfo").openConnection();
        http.setRequestProperty("Authorization", token);
        try (InputStream in = http.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":" + StubServer.EXPIRED));
        }
    }
}
