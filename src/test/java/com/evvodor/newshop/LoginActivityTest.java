/*
 * Exercises LoginActivity: the first-run policy dialog and its links, the agreement web page, the
 * switch between SMS-code and password login, the agreement tick, SMS sending, and both login
 * paths with their validation order and routing. Each test starts a fresh server and reads the
 * userInfo preferences, where the activity records isFirst, login_token and is_admin. launch
 * decides whether the policy dialog appears by pre-setting isFirst. Tests that use the login form
 * launch with firstRun false so the dialog does not cover it. Validation failures are checked at
 * once through clickLoginExpect. Outcomes that need a server reply are waited for through waitFor
 * or loginAndWait.
 */
package com.evvodor.newshop;

import static com.evvodor.newshop.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** LoginActivity against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ShopServer server;
    /**
     * The same preferences file the activity writes. Tests seed isFirst in it and read the login
     * results back.
     */
    private SharedPreferences prefs;

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * With firstRun false, it stores isFirst=false before creating the activity, so the policy
     * dialog is skipped. With true, it leaves the preferences untouched, so the dialog appears
     * only if nothing has stored isFirst=false yet.
     */
    private LoginActivity launch(boolean firstRun) {
        if (!firstRun) {
            // commit writes synchronously, so the value is already stored when the activity reads
            // it during setup.
            prefs.edit().putBoolean("isFirst", false).commit();
        }
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the latest toast right after the click, with no waiting. It suits only checks that
     * fail locally before any request is sent.
     */
    private void clickLoginExpect(LoginActivity a, String toast) {
        click(a, R.id.btn_login);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * peek waits without consuming the intent. get then removes it, so later checks start with an
     * empty queue.
     */
    private Intent loginAndWait(LoginActivity a) {
        click(a, R.id.btn_login);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void policyDialogLinksOkStoresIsFirstCloseFinishes() {
        LoginActivity a = launch(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.zhengce_dialog);
        // The dialog text must carry exactly two clickable spans, one for each agreement page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Span index agree-1 must open the web screen with the extra agree equal to agree.
        // Example: agree=1 uses links[0] and expects the first title, agree=2 uses links[1] and
        // the second.
        for (int agree = 1; agree <= 2; agree++) {
            links[agree - 1].onClick(text);
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(AgreeWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(agree, web.getIntExtra("agree", 0));
            assertEquals(agree == 1 ? "用户协议" : "隐私政策", web.getStringExtra("title"));
        }
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("isFirst", true));
        // A second launch after OK must show no new dialog: the latest dialog is still the old one
        // because isFirst is now false.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        // Clearing the preferences restores first-run state, so the next launch shows the dialog
        // again.
        prefs.edit().clear().commit();
        LoginActivity again = launch(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        assertTrue(again.isFinishing());
        // Close must not store isFirst, so reading it with default true still returns true.
        assertTrue(prefs.getBoolean("isFirst", true));
    }

    @Test
    public void agreementRowsOpenTheWebPageWhichLoadsAndCloses() {
        LoginActivity a = launch(false);
        click(a, R.id.tv_agreement1);
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("agree", 0));
        click(a, R.id.tv_agreement2);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(2, web.getIntExtra("agree", 0));

        AgreeWebViewActivity page = Robolectric.buildActivity(AgreeWebViewActivity.class, web).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.agree_title)).getText().toString());
        WebView webView = page.findViewById(R.id.agree_webview);
        // The page content arrives from a server request and is loaded through
        // loadDataWithBaseURL, so the test waits for that call.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        // The base URL ends with the page for agree 2, and the data contains markup, so real HTML
        // was loaded.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl.endsWith("/agreement/2.html"));
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<"));
        click(page, R.id.img_login_return);
        assertTrue(page.isFinishing());
    }

    @Test
    public void modeToggleClearsFieldsAndAgreementTicks() {
        LoginActivity a = launch(false);
        type(a, R.id.login_account_edt, "13800000001");
        type(a, R.id.login_yanzheng_edt, "1234");
        // The first click switches to password mode and must empty all three fields, including the
        // two typed above.
        click(a, R.id.login_login_tv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_psd_lin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.login_yanzheng_lin).getVisibility());
        for (int id : new int[]{R.id.login_account_edt, R.id.login_psd_edt, R.id.login_yanzheng_edt}) {
            assertEquals("", ((EditText) a.findViewById(id)).getText().toString());
        }
        // The second click switches back, so the password row is hidden again.
        click(a, R.id.login_login_tv);
        assertEquals(View.GONE, a.findViewById(R.id.login_psd_lin).getVisibility());

        // Each click on the agreement row flips the tick: visible after the first click, gone
        // after the second.
        click(a, R.id.login_xieyi_lin);
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_xieyi_ok).getVisibility());
        click(a, R.id.login_xieyi_lin);
        assertEquals(View.GONE, a.findViewById(R.id.login_xieyi_ok).getVisibility());
    }

    @Test
    public void sendSmsRefusesEmptyElseServerMakesACode() {
        LoginActivity a = launch(false);
        TextView send = a.findViewById(R.id.login_yanzheng_tv);
        send.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // No code is stored after the empty-number click, so the check stops before any request.
        assertNull(server.smsCode("13800000002"));
        type(a, R.id.login_account_edt, "13800000002");
        send.performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.smsCode("13800000002"));
        // After a successful send, the button shows a countdown and cannot be clicked until it
        // ends.
        waitFor(() -> send.getText().toString().endsWith("s后重新获取"));
        assertFalse(send.isClickable());
    }

    @Test
    public void passwordLoginChecksInOrderWrongPasswordAndRouting() {
        LoginActivity a = launch(false);
        // Switches to password mode. The empty-account, empty-password and missing-agreement
        // checks then fire in that order, each revealed by fixing the one before.
        click(a, R.id.login_login_tv);
        clickLoginExpect(a, "请输入账号");
        type(a, R.id.login_account_edt, "shop01");
        clickLoginExpect(a, "请输入密码");
        type(a, R.id.login_psd_edt, "wrong");
        clickLoginExpect(a, "请同意用户协议");
        click(a, R.id.login_xieyi_lin);
        click(a, R.id.btn_login);
        // The wrong password reaches the server, and no token is stored on failure.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs.getString("login_token", ""));

        type(a, R.id.login_psd_edt, "123456");
        Intent next = loginAndWait(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs.getString("login_token", "").isEmpty());
        // The default -1 tells an explicitly stored 0 apart from a missing key.
        assertEquals(0, prefs.getInt("is_admin", -1));
        assertTrue(a.isFinishing());

        LoginActivity admin = launch(false);
        click(admin, R.id.login_login_tv);
        click(admin, R.id.login_xieyi_lin);
        type(admin, R.id.login_account_edt, "admin");
        type(admin, R.id.login_psd_edt, "123456");
        // An admin account is routed to ShenHeActivity instead of MainActivity, and is_admin is
        // stored as 1.
        assertEquals(ShenHeActivity.class.getName(), loginAndWait(admin).getComponent().getClassName());
        assertEquals(1, prefs.getInt("is_admin", 0));
    }

    @Test
    public void smsLoginChecksInOrderAndNewUserGoesToApplication() {
        LoginActivity a = launch(false);
        // SMS mode is the starting mode (no toggle click), so the first check asks for the phone
        // number.
        clickLoginExpect(a, "请输入手机号");
        type(a, R.id.login_account_edt, "13800000002");
        clickLoginExpect(a, "请输入验证码");
        // A non-empty code passes the local check, so only the server can reject it.
        type(a, R.id.login_yanzheng_edt, "abc");
        clickLoginExpect(a, "请同意用户协议");
        click(a, R.id.login_xieyi_lin);
        // A code must exist on the server before the wrong-code attempt, so the rejection comes
        // from comparison rather than from a missing code.
        click(a, R.id.login_yanzheng_tv);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).peekNextStartedActivity());

        // Typing the code the server actually generated succeeds. This phone number then routes to
        // ShenQingActivity rather than MainActivity.
        type(a, R.id.login_yanzheng_edt, server.smsCode("13800000002"));
        Intent next = loginAndWait(a);
        assertEquals(ShenQingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, prefs.getInt("is_admin", -1));
    }
}
