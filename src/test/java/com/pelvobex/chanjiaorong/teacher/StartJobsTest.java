/*
 * Covers app start under Robolectric: the launcher's privacy consent dialog, password and SMS
 * login, the main screen's tabs and back key, an expired session and the update check. Tests build
 * activities directly or use the inherited helpers, then follow each screen change by the activity
 * it starts. Native graphics mode makes views draw real pixels, which the screenshot needs. Two
 * private helpers close the file: one finds the shown consent dialog among an activity's
 * fragments, the other renders a view to a PNG.
 */
package com.pelvobex.chanjiaorong.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvobex.chanjiaorong.server.StubServer;
import com.pelvobex.chanjiaorong.teacher.activity.AccountLoginActivity;
import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;
import com.pelvobex.chanjiaorong.teacher.activity.MainActivity;
import com.pelvobex.chanjiaorong.teacher.activity.SplashActivity;
import com.pelvobex.chanjiaorong.teacher.activity.VerifyCodeLoginActivity;
import com.pelvobex.chanjiaorong.teacher.fragment.CompanyManageFragment;
import com.pelvobex.chanjiaorong.teacher.fragment.HomeFragment;
import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: launcher and privacy consent, password and SMS login, the main screen, session end (A1-A5, A7, A10). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest extends AppTest {

    /** Also the README's start command: the launcher from the manifest, and a screenshot of what it shows in target/start.png. */
    @Test
    public void firstStartAsksForPrivacyConsentThenLogin() throws Exception {
        // The package manager's launch intent names the launcher class, which is then loaded by
        // name; with no launcher declared, launch is null and the test fails here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        FragmentActivity splash = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment exists only after the idle has run the splash's posted work.
        DialogFragment privacy = privacyDialog(splash);
        assertNotNull("privacy dialog shown", privacy);
        screenshot(privacy.getDialog().getWindow().getDecorView(), new File("target/start.png"));

        privacy.getDialog().findViewById(R.id.btn_sure).performClick();
        next(splash, AccountLoginActivity.class);

        // A second splash shows no dialog, so consent was stored, and it goes straight to login.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("consent remembered", privacyDialog(again));
        next(again, AccountLoginActivity.class);
    }

    /** A2: the agreement link in the consent text opens the web page with its title and address. */
    @Test
    public void agreementLinkOpensTheWebPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = privacyDialog(splash).getDialog().findViewById(R.id.tv_show_privacy);
        // The first ClickableSpan in the consent text is the user agreement link.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        CommonActivity web = next(splash, CommonActivity.class);
        assertTrue(texts(web.findViewById(R.id.header_layout)).contains("产教融用户使用协议"));
        // content(web) gives the page's fragment, whose view is the WebView.
        WebView page = (WebView) content(web).getView();
        assertEquals("https://portal.example/common/app/userAgreement?port=2", shadowOf(page).getLastLoadedUrl());
    }

    /** A5: the tabs switch the page shown; back once only warns, twice leaves. */
    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        MainActivity main = login();
        main.findViewById(R.id.layout_nav3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        // If several fragments are visible, the last one found is kept; the check needs it to be
        // the company fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown = f;
        assertTrue(shown instanceof CompanyManageFragment);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows a toast; a second back straight after finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", toast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitFromPrivacyDialogClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        privacyDialog(splash).getDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(splash.isFinishing());
        // Exit finishes the splash without starting any other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedTokenGoesStraightToMain() {
        // login() leaves a stored token, so the new splash opens MainActivity instead of login
        // once consent is given.
        login();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        privacyDialog(splash).getDialog().findViewById(R.id.btn_sure).performClick();
        next(splash, MainActivity.class);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        type(login, R.id.edit_user_phone, PHONE);
        type(login, R.id.edit_user_password, "nope");
        click(login, R.id.btn_login);
        // The toast text comes from the server's reply; the screen stays and no token is stored.
        waitUntil(() -> "账号或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(UserMMKV.getToken() == null || UserMMKV.getToken().isEmpty());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        assertEquals("手机号不能为空~", toast());
        type(login, R.id.edit_user_phone, PHONE);
        // Moving the clock 600 ms lets the click throttle lapse; otherwise the second click would
        // be dropped and the toast unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        click(login, R.id.btn_login);
        assertEquals("密码不能为空~", toast());
    }

    @Test
    public void rightPasswordReachesMainOnHomeTab() {
        MainActivity main = login();
        // After login the home container holds a visible HomeFragment, and App holds the profile.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.home_content);
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
        assertEquals("王建国", App.instance().getUserBean().getRealname());
    }

    @Test
    public void smsLoginWithTheIssuedCode() {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        click(login, R.id.tv_code_login);
        VerifyCodeLoginActivity sms = next(login, VerifyCodeLoginActivity.class);
        type(sms, R.id.edit_user_phone, PHONE);
        click(sms, R.id.btn_get_verify_code);
        // The code is issued asynchronously, so the test waits until StubServer records one.
        waitUntil(() -> StubServer.lastCode(PHONE) != null);
        String code = StubServer.lastCode(PHONE);
        // Drops the first digit and appends 2 if it was 1, else 1: 123456 becomes 234562; equality
        // would need every digit to equal the appended one, which differs from the first.
        type(sms, R.id.edit_user_code, code.substring(1) + (code.charAt(0) == '1' ? '2' : '1'));
        click(sms, R.id.btn_login);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(sms, R.id.edit_user_code, code);
        // Keeps the second login press from being swallowed by the click throttle.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        click(sms, R.id.btn_login);
        next(sms, MainActivity.class);
    }

    @Test
    public void smsCodeWithoutPhoneLeavesTheButtonFree() {
        VerifyCodeLoginActivity sms = Robolectric.buildActivity(VerifyCodeLoginActivity.class).setup().get();
        click(sms, R.id.btn_get_verify_code);
        assertEquals("手机号不能为空~", toast());
        // Without a phone the request is refused locally and no countdown starts, so the button
        // stays enabled.
        assertTrue(sms.findViewById(R.id.btn_get_verify_code).isEnabled());
    }

    @Test
    public void expiredTokenBringsTheLoginScreen() throws Exception {
        MainActivity main = login();
        // After the reset the stored token is refused, so the Mine tab's request leads back to
        // login with the token cleared.
        StubServer.reset();
        main.findViewById(R.id.layout_nav4).performClick();
        next(main, AccountLoginActivity.class);
        assertTrue(UserMMKV.getToken() == null || UserMMKV.getToken().isEmpty());
    }

    @Test
    public void updateCheckSaysUpToDate() {
        MainActivity main = login();
        // Opens the settings page directly by its page constant, without going through the Mine
        // tab.
        CommonActivity setting = page(main, CommonActivity.mine_user_setting, null);
        click(setting, R.id.layout_check_version);
        assertEquals("已是最新版本", toast());
    }

    /**
     * Returns the first DialogFragment whose dialog exists, or null if none is showing.
     */
    private static DialogFragment privacyDialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }

    private static void screenshot(View v, File out) throws Exception {
        // Each size is raised to at least 1 because createBitmap refuses zero, which a view that
        // was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
