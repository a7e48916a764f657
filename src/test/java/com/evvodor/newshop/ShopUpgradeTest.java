/*
 * Drives the shop upgrade screens under Robolectric against a local shop server that is started
 * and logged in as the seeded user shop01 before each test, then stopped after it. Each test
 * builds UpLevelActivity or NextLevelActivity with the same applicant extras and fills in packs,
 * address and payment picture through the shared helpers. It then checks the toasts, which
 * activity starts next, and the server's orders array. The outcome depends on the packs bought:
 * with 2 still needed, 1 pack leads to a confirm dialog and an order, while 2 packs hand off to
 * NextLevelActivity without an order.
 */
package com.evvodor.newshop;

import static com.evvodor.newshop.ShopApplyTest.addPacks;
import static com.evvodor.newshop.ShopApplyTest.address;
import static com.evvodor.newshop.ShopApplyTest.find;
import static com.evvodor.newshop.ShopApplyTest.next;
import static com.evvodor.newshop.ShopApplyTest.pickPicture;
import static com.evvodor.newshop.ShopApplyTest.prefs;
import static com.evvodor.newshop.ShopApplyTest.row;
import static com.evvodor.newshop.ShopApplyTest.waitForList;
import static com.evvodor.newshop.ShopApplyTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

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

/**
 * UpLevelActivity and NextLevelActivity. Seed: shop01's shop 1 is level 1 with 4 packs
 * bought, level 2 needs 6, so 2 packs are still needed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopUpgradeTest {
    /**
     * A new server is created for each test, so order counts and the level edit in
     * levelThreeSubmitsAtOnce do not carry over to other tests.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Login must come after start, because TestServer.login refuses to run without a current
        // server; it stores the token in the userInfo preferences.
        TestServer.login(RuntimeEnvironment.getApplication(), "shop01");
    }

    @After
    public void tearDown() {
        // The server is stopped only after the shared client has no running call and the main
        // looper is idle, so callbacks from the last step still get answered.
        TestServer.stop(server);
    }

    /**
     * shop_id 1 is the seeded shop at level 1 with 4 packs bought, which sets the counts every
     * test expects.
     */
    private Intent applicant(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("shop_id", "1")
                .putExtra("real_name", "王小明").putExtra("sex", "男").putExtra("phone", "13800000001")
                .putExtra("join_time", "2026-01-10").putExtra("id_card", "440101199001011234");
    }

    /**
     * Reads the orders straight from the server's data, so a test can compare counts before and
     * after a submit without going through the app.
     */
    private int orders() {
        return server.db().getAsJsonArray("orders").size();
    }

    /** Opens UpLevelActivity, buys packs of the first row, sets address and picture, submits. */
    private UpLevelActivity submit(int packs) throws Exception {
        // The rows of the pack list arrive from the server, so the code waits for the list before
        // adding packs; next(a) only starts the submit, and callers wait for its result
        // themselves.
        UpLevelActivity a = Robolectric.buildActivity(UpLevelActivity.class, applicant(UpLevelActivity.class)).setup().get();
        waitForList(a, R.id.libao_list);
        addPacks(a, 0, packs);
        address(a, R.id.goumai_address_lin, "1");
        pickPicture(a, row(a, R.id.rv_pictures, 0).findViewById(R.id.picture_item));
        next(a);
        return a;
    }

    @Test
    public void upLevelShowsCountsAndChecks() {
        UpLevelActivity a = Robolectric.buildActivity(UpLevelActivity.class, applicant(UpLevelActivity.class)).setup().get();
        waitForList(a, R.id.libao_list);
        // With 4 packs bought and 6 needed for level 2, the two labels read 4 and 2 (6 - 4).
        assertEquals("4个礼包，", ((TextView) a.findViewById(R.id.goumai_level_yimai)).getText().toString());
        assertEquals("2个礼包", ((TextView) a.findViewById(R.id.goumai_level_xuyao)).getText().toString());
        // Each next(a) stops at the first missing input, in this order: packs, then address, then
        // payment picture. Filling them in one at a time walks through the three toasts.
        next(a);
        assertEquals("请选择购买的礼包", ShadowToast.getTextOfLatestToast());
        addPacks(a, 1, 1);
        // One pack of the second row gives a total of 399.00.
        assertEquals("399.00", ((TextView) a.findViewById(R.id.goumai_all_money)).getText().toString());
        next(a);
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        address(a, R.id.goumai_address_lin, "1");
        next(a);
        assertEquals("请上传付款凭证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelOneBelowNeededAsksThenSubmits() throws Exception {
        int before = orders();
        // One pack brings the shop to 5 of the 6 needed, which is short of level 2, so the app
        // asks for confirmation.
        submit(1);
        // The wait also requires an ask_yes button, so that any other dialog that might show is
        // not taken for the confirm dialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ask_yes) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ask_yes).performClick();
        waitStarted(MainActivity.class);
        assertEquals(before + 1, orders());
        // The new order's id is read from preferences and looked up on the server; the order keeps
        // up_level 1, the shop's current level.
        JsonObject order = find(server, "orders", "order_id", Integer.parseInt(prefs("order_id")));
        assertEquals(2, order.get("is_register").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(1, order.get("up_level").getAsInt());
        assertEquals("1", prefs("shop_id"));
    }

    @Test
    public void levelOneReachingNextLevelGoesToNextLevelActivity() throws Exception {
        int before = orders();
        // Two packs reach exactly 6, the level 2 threshold, so the app starts NextLevelActivity
        // with the purchase in extras. No order is created, so the count stays equal.
        submit(2);
        Intent t = waitStarted(NextLevelActivity.class);
        assertEquals("1", t.getStringExtra("shop_level"));
        assertEquals("10101", t.getStringExtra("area_id"));
        assertTrue(t.getStringExtra("imgs").contains("http://127.0.0.1:" + server.port() + "/"));
        assertTrue(t.getStringExtra("buy_goods").contains("\"num\":2"));
        assertEquals(before, orders());
    }

    @Test
    public void levelThreeSubmitsAtOnce() throws Exception {
        // Editing the seeded shop in place raises it to level 3. With that, one pack submits at
        // once with no dialog, and the level section stays hidden.
        find(server, "shops", "shop_id", 1).addProperty("shop_level", 3);
        int before = orders();
        UpLevelActivity a = submit(1);
        waitStarted(MainActivity.class);
        assertEquals(before + 1, orders());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.goumai_level_lin).getVisibility());
    }

    @Test
    public void nextLevelSubmitsTheChosenLevel() {
        // The extras carry level 1 and 2 packs of goods 1, giving 4 + 2 = 6 packs.
        Intent t = applicant(NextLevelActivity.class).putExtra("shop_level", "1")
                .putExtra("buyer_name", "王小明").putExtra("buyer_mobile", "13800000001")
                .putExtra("province_id", "1").putExtra("city_id", "101").putExtra("area_id", "10101")
                .putExtra("address", "天河路1号").putExtra("imgs", "[\"http://127.0.0.1:" + server.port() + "/img/proof1.png\"]")
                .putExtra("buy_goods", "[{\"goods_id\":1,\"good_name\":\"创业礼包A\",\"num\":2}]");
        NextLevelActivity a = Robolectric.buildActivity(NextLevelActivity.class, t).setup().get();
        // The current level 1 is not offered, and level 2 is preselected.
        assertEquals(View.GONE, a.findViewById(R.id.nextlevel_level1).getVisibility());
        assertTrue(((RadioButton) a.findViewById(R.id.nextlevel_level2)).isChecked());
        // 4 bought + 2 reach level 2 (6), not level 3 (11)
        ((RadioButton) a.findViewById(R.id.nextlevel_level3)).setChecked(true);
        a.findViewById(R.id.nextlevel_next).performClick();
        // waitFor runs the main looper until the refusal toast for level 3 appears.
        TestServer.waitFor(() -> "所购礼包不足以升级至3级".equals(ShadowToast.getTextOfLatestToast()));
        ((RadioButton) a.findViewById(R.id.nextlevel_level2)).setChecked(true);
        a.findViewById(R.id.nextlevel_next).performClick();
        waitStarted(MainActivity.class);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = find(server, "orders", "order_id", Integer.parseInt(prefs("order_id")));
        assertEquals(2, order.get("is_register").getAsInt());
        // up_level holds the chosen level 2, and the activity finishes after the submit.
        assertEquals(2, order.get("up_level").getAsInt());
        assertTrue(a.isFinishing());
    }
}
