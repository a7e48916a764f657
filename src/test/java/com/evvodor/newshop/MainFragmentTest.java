/*
 * Tests the home tab inside MainActivity against the server's seed data: the shop panel for each
 * shop status, the buttons and the intents they start, cancelling a shop, and order rows that open
 * the detail screen. Tests change the seed through server.db() before opening the activity, so its
 * requests see the change. open waits until both the status text and the bottom bar reflect the
 * server's reply. Each call builds a new activity that fetches again.
 */
package com.evvodor.newshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.newshop.bean.GetDCGoodsBean;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import shopserver.ShopServer;

/**
 * The home tab (MainFragment) against the seed: shop panel per status, the status broadcast, its buttons and order rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private ShopServer server;
    /**
     * The application context, shared by login and the preference reads.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.login(ctx, "shop01");
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Searches the shops array by shop_id. A missing id throws AssertionError, so a seed mismatch
     * fails the test with a clear message.
     */
    private JsonObject shop(int id) {
        for (int i = 0; i < server.db().getAsJsonArray("shops").size(); i++) {
            JsonObject s = server.db().getAsJsonArray("shops").get(i).getAsJsonObject();
            if (s.get("shop_id").getAsInt() == id) return s;
        }
        throw new AssertionError("no shop " + id);
    }

    /** Opens MainActivity and waits until the panel shows {@code status} and the bottom bar follows it. */
    private MainActivity open(String status, int mainAll) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tv = a.findViewById(R.id.main_dianpuzhuangtai_tv);
        View all = a.findViewById(R.id.main_all);
        // Waits for both conditions, because the status text and the bottom bar's visibility may
        // be set at different moments after the reply. contentEquals compares the CharSequence
        // from getText directly.
        TestServer.waitFor(() -> status.contentEquals(tv.getText()) && all.getVisibility() == mainAll);
        return a;
    }

    private static int vis(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsSeedShopAndOrders() {
        MainActivity a = open("已通过", View.VISIBLE);
        assertEquals("店主小王", text(a.getWindow().getDecorView(), R.id.main_name));
        assertEquals("小王便利店", text(a.getWindow().getDecorView(), R.id.main_dianpu_name));
        assertEquals("2026-01-10 10:00:00", text(a.getWindow().getDecorView(), R.id.main_dianpu_time));
        assertEquals(View.VISIBLE, vis(a.getWindow().getDecorView(), R.id.main_dianpu_yifu_lin));
        // The shop id is stored as the string "1", not an int, in userInfo.
        assertEquals("1", ctx.getSharedPreferences("userInfo", 0).getString("shop_id", ""));
        assertEquals(View.GONE, vis(a.getWindow().getDecorView(), R.id.main_change_lin));
        RecyclerView rv = a.findViewById(R.id.main_dingdanxinxi_rv);
        // The adapter is attached after the orders reply, and 14 rows are expected from the seed.
        TestServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 14);
    }

    @Test
    public void panelAndBottomBarPerShopStatus() {
        // status, text, reject reason row, upgrade, modify, cancel, main_all
        Object[][] rows = {
                {1, "审核中", View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE},
                {2, "已驳回", View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE},
                {3, "已通过", View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE},
                {4, "已取消", View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE},
        };
        // Set once before the loop. Only status 2 must show the reason row.
        shop(1).addProperty("reject_reason", "资料不全");
        for (Object[] r : rows) {
            // Each status is written into the server's shop before a fresh activity is opened, so
            // every row is a separate fetch.
            shop(1).addProperty("status", (int) r[0]);
            // Passing r[6] makes open wait for the bottom bar too, before visibilities are read.
            View v = open((String) r[1], (int) r[6]).getWindow().getDecorView();
            // The status is used as the assertion message, so a failure names the table row.
            String m = "status " + r[0];
            assertEquals(m, (int) r[2], vis(v, R.id.main_dianpu_bohui_lin));
            assertEquals(m, (int) r[3], vis(v, R.id.main_dianpu_shengji));
            assertEquals(m, (int) r[4], vis(v, R.id.main_dianpu_xiugai));
            assertEquals(m, (int) r[5], vis(v, R.id.main_dianpu_quxiao));
            if ((int) r[0] == 2) assertEquals("资料不全", text(v, R.id.main_dianpu_bohui_tv));
        }
        // a user without a shop
        TestServer.login(ctx, "new01");
        // new01 has no shop, so the panel shows the not-applied status with the modify button
        // visible. The buy button then leads to ShenQingActivity.
        MainActivity none = open("未申请", View.GONE);
        View v = none.getWindow().getDecorView();
        assertEquals(View.VISIBLE, vis(v, R.id.main_dianpu_xiugai));
        assertEquals(View.GONE, vis(v, R.id.main_dianpu_yifu_lin));
        v.findViewById(R.id.main_goumai).performClick();
        assertEquals(ShenQingActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonsStartTheirScreens() {
        MainActivity a = open("已通过", View.VISIBLE);
        a.findViewById(R.id.main_dianpu_shengji).performClick();
        Intent up = shadowOf(a).getNextStartedActivity();
        assertEquals(UpLevelActivity.class.getName(), up.getComponent().getClassName());
        // The extras come from the seed shop and its owner, so the upgrade screen receives the id,
        // name and ID-card number.
        assertEquals("1", up.getStringExtra("shop_id"));
        assertEquals("王小明", up.getStringExtra("real_name"));
        assertEquals("440101199001011234", up.getStringExtra("id_card"));
        a.findViewById(R.id.main_goumai).performClick();
        Intent goumai = shadowOf(a).getNextStartedActivity();
        assertEquals(UpLevelActivity.class.getName(), goumai.getComponent().getClassName());
        assertEquals("1", goumai.getStringExtra("shop_id"));
        a.findViewById(R.id.main_xiangqing).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(QuanBuDingDanActivity.class.getName(), all.getComponent().getClassName());
        // The order-list screen is opened with type 10.
        assertEquals(10, all.getIntExtra("type", -1));

        a.findViewById(R.id.main_dianpu_xiugai).performClick();
        assertEquals(ShenQingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.main_huangou).performClick();
        assertEquals(HuanGouActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Setting num to 0 on the second dc_goods entry drops it: the intent then carries two
        // goods, ids 101 and 103, and the price extra becomes 104.00.
        server.db().getAsJsonArray("dc_goods").get(1).getAsJsonObject().addProperty("num", 0);
        a.findViewById(R.id.main_huodong).performClick();
        Intent[] dc = new Intent[1];
        // The lambda needs an effectively final holder. get consumes the intent, so it is kept in
        // the array for the checks below.
        TestServer.waitFor(() -> (dc[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(JingXiQuerenDingdanActivity.class.getName(), dc[0].getComponent().getClassName());
        ArrayList<GetDCGoodsBean.DataBean> list = dc[0].getParcelableArrayListExtra("list");
        assertEquals(2, list.size());
        assertEquals("红枣礼盒", list.get(1).getGood_name());
        assertEquals("104.00", dc[0].getStringExtra("price"));
        assertEquals("[{\"goods_id\":101,\"good_name\":\"有机大米5kg\",\"num\":1},"
                + "{\"goods_id\":103,\"good_name\":\"红枣礼盒\",\"num\":1}]", dc[0].getStringExtra("goods_info"));
    }

    @Test
    public void cancelShowsCancelledShop() {
        shop(1).addProperty("status", 1);
        MainActivity a = open("审核中", View.GONE);
        // Cancelling is sent to the server. The panel then changes to cancelled and the stored
        // status becomes 4.
        a.findViewById(R.id.main_dianpu_quxiao).performClick();
        TextView tv = a.findViewById(R.id.main_dianpuzhuangtai_tv);
        TestServer.waitFor(() -> "已取消".contentEquals(tv.getText()));
        assertEquals(4, shop(1).get("status").getAsInt());
    }

    @Test
    public void orderRowOpensDetail() {
        MainActivity a = open("已通过", View.VISIBLE);
        RecyclerView rv = a.findViewById(R.id.main_dingdanxinxi_rv);
        TestServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 1080×1920 makes the RecyclerView create view holders.
        // Without it, findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        String orderNo = text(row, R.id.main_dingdanxinxi_num);
        row.findViewById(R.id.main_dingdanxinxi_onclick).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DingDanXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("order_id"));
        DingDanXiangQingActivity d = Robolectric.buildActivity(DingDanXiangQingActivity.class, detail).setup().get();
        TextView num = d.findViewById(R.id.dingdanxiangqing_num);
        // The detail screen loads the order and must show the same number as the row that was
        // clicked.
        TestServer.waitFor(() -> orderNo.contentEquals(num.getText()));
    }
}
