/*
 * Exercises the Mine tab of MainActivity and the activities its rows start, under Robolectric,
 * against a ShopServer that is started for each test with a session logged in as shop01. Each test
 * builds its activity, waits until the server's reply reaches the views, and then asserts
 * visibilities, texts, started intents or changes in the server's in-memory db. Expected badge
 * numbers are computed from server.db() rather than hard-coded, so they follow whatever orders the
 * seed holds. Tests that change the db do it before the screen fetches again, so the new values
 * are what the UI must show.
 */
package com.evvodor.newshop;

import static com.evvodor.newshop.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The Mine tab of MainActivity and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Started in setUp and stopped in tearDown; tests read and change its db() directly, both to
     * build cases and to check what the app sent.
     */
    private ShopServer server;
    /**
     * Mode 0 is Context.MODE_PRIVATE; this is the preferences file the logout test inspects for
     * login_token.
     */
    private SharedPreferences prefs;

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(RuntimeEnvironment.getApplication(), "shop01");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Waits for the name row to show the expected owner name, which is the sign that the user info
     * reply has been bound, and not merely that the layout exists.
     */
    private MainActivity openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_mine_lin);
        waitFor(() -> main.findViewById(R.id.mine_name) != null
                && "店主小王".equals(((TextView) main.findViewById(R.id.mine_name)).getText().toString()));
        // Drains every intent already started, for example by the home tab, so that later
        // getNextStartedActivity calls in a test see only what a Mine row starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop whatever the home tab started
        }
        return main;
    }

    /**
     * Counts orders with user_id 1 and the given status straight from the server db; for example,
     * statuses 0, 0 and 1 for user 1 give count(0) == 2 and count(1) == 1.
     */
    private int count(int status) {
        int n = 0;
        for (JsonElement e : server.db().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == 1 && o.get("status").getAsInt() == status) {
                n++;
            }
        }
        return n;
    }

    /**
     * A zero count requires GONE and does not check the text; a positive count requires VISIBLE
     * and the exact number, so n = 3 needs the text "3".
     */
    private static void assertBadge(MainActivity main, int id, int n) {
        TextView badge = main.findViewById(id);
        assertEquals(n > 0 ? View.VISIBLE : View.GONE, badge.getVisibility());
        if (n > 0) {
            assertEquals(String.valueOf(n), badge.getText().toString());
        }
    }

    @Test
    public void nameAndBadgesShownAndHiddenAtZero() {
        MainActivity main = openMine();
        // One badge turning visible is the sign that the counts arrived, which relies on the seed
        // having at least one status-0 order.
        waitFor(() -> main.findViewById(R.id.mine_daifukuan_num).getVisibility() == View.VISIBLE);
        assertBadge(main, R.id.mine_daifukuan_num, count(0));
        assertBadge(main, R.id.mine_daifahuo_num, count(1));
        assertBadge(main, R.id.mine_daishouhuo_num, count(2));
        // These two badges are checked against fixed visibilities instead of a count from the db.
        assertEquals(View.GONE, main.findViewById(R.id.mine_yishouhuo_num).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_tuikuan_num).getVisibility());

        // the goods arrive: no order waits for receipt any more, nor for after-sale
        for (JsonElement e : server.db().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("status").getAsInt() == 2) {
                o.addProperty("status", 3);
            }
            o.addProperty("refund_status", 0);
        }
        // The test relies on this click being followed by a fresh fetch of the counts, and waits
        // for the status-2 badge to disappear as proof.
        click(main, R.id.mine_guanyu);
        waitFor(() -> main.findViewById(R.id.mine_daishouhuo_num).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.mine_tuikuan_num).getVisibility());
        // Status-0 orders were not changed, so that badge must still equal count(0).
        assertBadge(main, R.id.mine_daifukuan_num, count(0));
    }

    @Test
    public void configRowStatusZeroHidesRowAndDivider() {
        // Entries 2 and 6 of my_config are switched off before the activity is built, so the very
        // first config fetch already carries status 0.
        JsonArray rows = server.db().getAsJsonObject("config").getAsJsonArray("my_config");
        rows.get(2).getAsJsonObject().addProperty("status", 0);
        rows.get(6).getAsJsonObject().addProperty("status", 0);
        MainActivity main = openMine();
        // Each switched-off entry hides both its row and its divider line.
        waitFor(() -> main.findViewById(R.id.mine_fankui).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.line_fankui).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_huiyi).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.line_huiyi).getVisibility());
        // Every other configurable row and divider stays visible, proving that a status of 0 hides
        // only its own entry.
        for (int id : new int[]{R.id.mine_jifen, R.id.line_jifen, R.id.mine_huangou, R.id.mine_guanyu,
                R.id.mine_kefu, R.id.mine_tuihuanhuo, R.id.mine_exit, R.id.line_exit}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void eachRowOpensItsScreen() {
        MainActivity main = openMine();
        // Each entry holds the row id, the expected target activity, and the expected int extra,
        // or null when no extra is checked.
        Object[][] rows = {
                {R.id.mine_all, QuanBuDingDanActivity.class, 10}, {R.id.mine_daifukuan, QuanBuDingDanActivity.class, 0},
                {R.id.mine_daifahuo, QuanBuDingDanActivity.class, 1}, {R.id.mine_daishouhuo, QuanBuDingDanActivity.class, 2},
                {R.id.mine_yishouhuo, QuanBuDingDanActivity.class, 3}, {R.id.mine_tuikuanshouhou, TuiKuanShouHouActivity.class, null},
                {R.id.mine_jifen, JiFenActivity.class, null}, {R.id.mine_huiyi, HuiYiActivity.class, null},
                {R.id.mine_huangou, HuanGouActivity.class, null}, {R.id.mine_yinsi, AgreeWebViewActivity.class, 2},
                {R.id.mine_fankui, FanKuiActivity.class, null}, {R.id.mine_guanyu, GuanYuActivity.class, null},
                {R.id.mine_kefu, KeFuActivity.class, null}, {R.id.mine_tuihuanhuo, AgreeWebViewActivity.class, 3}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if (row[2] != null) {
                // AgreeWebViewActivity takes its value under "agree" and the others under "type";
                // the -1 default makes a missing extra fail the comparison, for example mine_all
                // must carry type 10 and mine_yinsi must carry agree 2.
                String key = row[1] == AgreeWebViewActivity.class ? "agree" : "type";
                assertEquals(row[2], next.getIntExtra(key, -1));
            }
        }
    }

    @Test
    public void pointsScreenShowsTotalAndRecords() {
        // Built directly rather than through the Mine tab, since only the login session is needed.
        JiFenActivity a = Robolectric.buildActivity(JiFenActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.jifen_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("1200", ((TextView) a.findViewById(R.id.jifen_num)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        // Children exist only after layout, so this second wait follows the adapter wait before
        // row 0 is read.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("积分换购保温杯", ((TextView) list.getChildAt(0).findViewById(R.id.jifen_item_title)).getText().toString());
        click(a, R.id.img_login_return);
        assertTrue(a.isFinishing());
    }

    @Test
    public void meetingsScreenListsMeetingsAndCloses() {
        HuiYiActivity a = Robolectric.buildActivity(HuiYiActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.dialog_rv);
        // Both the adapter and at least one laid-out child are needed before the first row's text
        // can be read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.meeting_tv)).getText().toString().contains("2026春季新品发布会"));
        click(a, R.id.dialog_ok);
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyThenServerStoresIt() {
        FanKuiActivity a = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
        // The empty submit must show the warning toast and leave the feedback table empty, which
        // shows that validation happens before any request.
        click(a, R.id.fankui_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.db().getAsJsonArray("feedback").size());
        ((EditText) a.findViewById(R.id.fankui_edt)).setText("希望增加更多活动商品");
        click(a, R.id.fankui_submit);
        // Finishing is the sign that the request completed; only after that is the stored text
        // checked on the server.
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db().getAsJsonArray("feedback").toString().contains("希望增加更多活动商品"));
    }

    @Test
    public void logoutAsksCancelKeepsConfirmClears() {
        MainActivity main = openMine();
        click(main, R.id.mine_exit);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel must close the dialog while keeping the activity and a non-empty token.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ask.isShowing());
        assertFalse(main.isFinishing());
        assertFalse(prefs.getString("login_token", "").isEmpty());

        click(main, R.id.mine_exit);
        // Confirm must finish MainActivity, clear login_token to an empty string and start
        // LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        assertEquals("", prefs.getString("login_token", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
