/*
 * Tests MainActivity's start-up behaviour: tab switching between the home and mine fragments, the
 * version-update dialog, the supplementary-rules agreement dialog, its timing against a slow
 * index-config reply, and the redirect for admins. Every test starts a server and logs in before
 * building the activity. Tests edit the server's config object first, so the activity's start-up
 * requests receive the changed values. start() waits for the first dialog, because dialogs open
 * only after server replies.
 */
package com.evvodor.newshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvodor.newshop.fragment.MainFragment;
import com.evvodor.newshop.fragment.MineFragment;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.OkHttpClient;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication(), "shop01");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * The server's live config object. Properties added here before the activity is built are what
     * its requests return.
     */
    private JsonObject config() {
        return server.db().getAsJsonObject("config");
    }

    /**
     * Returns only after some dialog has been shown, since the update and agreement dialogs depend
     * on server replies.
     */
    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return a;
    }

    /** Taps the middle of v on the dialog's window, as a finger on the default screen would. */
    private static void tap(Dialog d, int id) {
        View v = d.findViewById(id), window = d.getWindow().getDecorView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Aims at the view's centre in window coordinates. Example: a view at (100,200) sized
        // 300×80 is tapped at (250,240).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        TestServer.waitFor(() -> true);
    }

    /**
     * Returns the first attached fragment of the given class, or null when that tab has not been
     * created yet.
     */
    private Fragment fragment(MainActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void tabsCreateEachFragmentOnceThenShowOrHide() {
        // index_tc is set to 0 in config, and the activity is built without start(), because this
        // test does not wait for a dialog.
        config().addProperty("index_tc", 0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> fragment(a, MainFragment.class) != null);
        // The mine fragment does not exist until its tab is clicked.
        assertNull(fragment(a, MineFragment.class));
        a.findViewById(R.id.main_mine_lin).performClick();
        TestServer.waitFor(() -> fragment(a, MineFragment.class) != null);
        Fragment mine = fragment(a, MineFragment.class);
        assertTrue(fragment(a, MainFragment.class).isHidden());
        // The selected tab's label takes this colour, so the colour marks which tab is active.
        int blue = a.getResources().getColor(R.color.blue_4461f2);
        assertEquals(blue, ((TextView) a.findViewById(R.id.main_mine_tv)).getCurrentTextColor());
        a.findViewById(R.id.main_main_lin).performClick();
        a.findViewById(R.id.main_mine_lin).performClick();
        TestServer.waitFor(() -> !fragment(a, MineFragment.class).isHidden());
        // Returning to the mine tab reuses the same instance, and only two fragments ever exist.
        assertSame(mine, fragment(a, MineFragment.class));
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void newerVersionOffersUpdate() {
        // Version "2" in config makes the server report a newer version, so the update dialog
        // opens.
        config().getAsJsonObject("app_version").addProperty("version", "2");
        MainActivity a = start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d.findViewById(R.id.btn_rb));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_lb).getVisibility());
        assertTrue(shadowOf(d).isCancelable());
        // click_tv starts a view intent for the download URL from the activity.
        d.findViewById(R.id.click_tv).performClick();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals("https://shop.example/app-release.apk", download.getDataString());
        d.findViewById(R.id.btn_rb).performClick();
        // The store intent is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.evvodor.newshop", store.getDataString());
    }

    @Test
    public void mustUpdateHasNoLaterButton() {
        config().getAsJsonObject("app_version").addProperty("version", "2");
        // With is_must 1, the later button is hidden and the dialog cannot be cancelled.
        config().getAsJsonObject("app_version").addProperty("is_must", 1);
        start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.btn_lb).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
    }

    @Test
    public void agreementDialogNeedsTickAndCloseFinishes() {
        MainActivity a = start();
        Dialog d = ShadowDialog.getLatestDialog();
        WebView web = d.findViewById(R.id.content_wb);
        assertEquals("https://shop.example/bcgd.html", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView does not run page loads, so the test calls onPageFinished itself to
        // reveal the tick row.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://shop.example/bcgd.html");
        assertEquals(View.VISIBLE, d.findViewById(R.id.xieyi_lin).getVisibility());
        // OK before ticking keeps the dialog open and shows the reading-required toast.
        tap(d, R.id.dialog_ok);
        assertTrue(d.isShowing());
        assertEquals("请先向上滑动阅读全文并勾选我已阅读并同意补充规定通知", ShadowToast.getTextOfLatestToast());
        tap(d, R.id.xieyi_lin);
        tap(d, R.id.dialog_ok);
        assertFalse(d.isShowing());
        // Accepting only closes the dialog and leaves the activity running.
        assertFalse(a.isFinishing());

        MainActivity b = start();
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_close);
        assertTrue(b.isFinishing());
    }

    @Test
    public void agreementShowsOnceWhenIndexConfigAnswersLast() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Adds a 500 ms delay to get_index_config only, so its reply arrives after the others.
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("get_index_config")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interceptor may throw only IOException, so the interruption is wrapped.
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
        start();
        // Waits 1500 ms, well past the 500 ms delay, so the late reply has been handled before
        // counting dialogs.
        long end = System.currentTimeMillis() + 1500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        // Even with the late config reply, exactly one dialog is shown, and it is the agreement
        // dialog with its WebView.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.content_wb));
    }

    @Test
    public void adminGoesToReview() {
        // is_admin=1 is committed before the build, so during setup the activity starts
        // ShenHeActivity and finishes, without any waiting.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putInt("is_admin", 1).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ShenHeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
