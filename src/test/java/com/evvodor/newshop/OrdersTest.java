/*
 * Checks order lists, the order detail screen and its actions, the address form and the refund and
 * after-sale screens against shop01's seed orders on a ShopServer started fresh for each test.
 * Helper methods look up server db rows by id, so the assertions observe the server-side effect of
 * what the UI sent. The detail helper opens DingDanXiangQingActivity for an order and waits for
 * its number text, which is the sign that the detail reply was bound. Within one test, steps share
 * the same server state, so each later step sees the changes made by earlier ones.
 */
package com.evvodor.newshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * Order lists, the order detail (texts and buttons per kind and status, its actions), the address form
 * and the refund / after-sale screens, against the seed orders of shop01 (ids 1-14, see seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private ShopServer server;
    /**
     * The Robolectric application, used to build intents, to log in and to reach the preferences.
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
     * Scans the table linearly, re-reading db() each time, so it sees the current server state; a
     * missing row throws AssertionError with a message such as "no orders 99" instead of returning
     * null.
     */
    private JsonObject row(String table, String key, int id) {
        for (int i = 0; i < server.db().getAsJsonArray(table).size(); i++) {
            JsonObject o = server.db().getAsJsonArray(table).get(i).getAsJsonObject();
            if (o.get(key).getAsInt() == id) return o;
        }
        throw new AssertionError("no " + table + " " + id);
    }

    private int orderInt(int id, String field) {
        return row("orders", "order_id", id).get(field).getAsInt();
    }

    /**
     * The order id travels as a String extra, as the app's own intents carry it; a non-empty
     * number text signals that the reply was bound.
     */
    private DingDanXiangQingActivity detail(int orderId) {
        Intent i = new Intent(ctx, DingDanXiangQingActivity.class).putExtra("order_id", String.valueOf(orderId));
        DingDanXiangQingActivity a = Robolectric.buildActivity(DingDanXiangQingActivity.class, i).setup().get();
        TextView num = a.findViewById(R.id.dingdanxiangqing_num);
        TestServer.waitFor(() -> num.getText().length() > 0);
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Returns the item count once the screen has attached an adapter to dingdan_list.
     */
    private static int listCount(Activity a) {
        RecyclerView rv = a.findViewById(R.id.dingdan_list);
        TestServer.waitFor(() -> rv.getAdapter() != null);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void listsByTypeAndRowOpensDetail() {
        // Without a type extra the list holds all 14 seed orders.
        assertEquals(14, listCount(Robolectric.buildActivity(QuanBuDingDanActivity.class).setup().get()));
        // The four per-type counts add up to 11 of the 14 orders listed when no type is given.
        int[] expected = {4, 3, 3, 1}; // seed orders of shop01 per status 0..3
        for (int type = 0; type < 4; type++) {
            Intent i = new Intent(ctx, QuanBuDingDanActivity.class).putExtra("type", type);
            assertEquals("type " + type, expected[type], listCount(Robolectric.buildActivity(QuanBuDingDanActivity.class, i).setup().get()));
        }
        // The refund list opened here holds one seed order, which the later check shows is order
        // 10.
        Activity refunds = Robolectric.buildActivity(TuiKuanShouHouActivity.class).setup().get();
        assertEquals(1, listCount(refunds));
        RecyclerView rv = refunds.findViewById(R.id.dingdan_list);
        // findViewHolderForAdapterPosition returns null until the list has been measured and laid
        // out, so an exact 1080x1920 pass is forced first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_dingdanxinxi_onclick).performClick();
        Intent next = shadowOf(refunds).getNextStartedActivity();
        assertEquals(DingDanXiangQingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("order_id"));
    }

    @Test
    public void detailTextAndButtonsPerKindAndStatus() {
        // The buttons and letters arrays are parallel; visible buttons are appended in this fixed
        // order, so "QXP" means the first three are visible and the other four are not.
        int[] buttons = {R.id.order_quxiaodingdan, R.id.order_xiugaidizhi, R.id.order_quzhifu, R.id.order_shenqingtuikuan,
                R.id.order_tixingfahuo, R.id.order_querenshouhuo, R.id.order_shenqingshouhou};
        String[] letters = {"Q", "X", "P", "T", "F", "R", "S"}; // cancel, address, pay, refund, remind, confirm, after-sale
        String unpaid = "您已下单，请及时完成支付";
        // For example, order 3 expects "TF", so only the refund and remind buttons are visible and
        // all others are hidden.
        Object[][] rows = { // order id, status text, visible buttons
                {1, unpaid, "QXP"},          // kind 0, pay_method 0
                {2, unpaid, "QX"},           // kind 0, pay_method 7 (offline)
                {3, "已付款，等待发货", "TF"},
                {4, "已付款，等待发货", "T"},   // points exchange: no remind
                {5, "等待收货", "RS"},
                {6, "已确认收货", "S"},
                {7, "支付失败", ""},
                {8, "交易取消", ""},
                {9, "交易关闭", ""},
                {11, unpaid, "QXP"},         // kind 1 (shop registration)
                {12, "等待收货", "QR"},        // kind 1: cancel stays as the code sets it
                {13, unpaid, "Q"},           // kind 2 (upgrade): 取消升级
                {14, "等待收货", "R"},         // kind 2, if_upgrade 1
        };
        for (Object[] r : rows) {
            // Each row gets a new detail activity, so one order's button state cannot leak into
            // the next.
            DingDanXiangQingActivity a = detail((int) r[0]);
            String m = "order " + r[0];
            assertEquals(m, r[1], ((TextView) a.findViewById(R.id.dingdanxiangqing_status)).getText().toString());
            StringBuilder shown = new StringBuilder();
            for (int b = 0; b < buttons.length; b++) {
                if (a.findViewById(buttons[b]).getVisibility() == View.VISIBLE) shown.append(letters[b]);
            }
            assertEquals(m, r[2], shown.toString());
        }
        // Order 13 reuses the cancel button, but with a different label.
        DingDanXiangQingActivity a = detail(13);
        assertEquals("取消升级", ((TextView) a.findViewById(R.id.order_quxiaodingdan)).getText().toString());

        // buyer, region, goods and express rows
        a = detail(5);
        assertEquals("王小明", ((TextView) a.findViewById(R.id.dingdanxiangqing_name)).getText().toString());
        assertEquals("广东省 深圳市 南山区", ((TextView) a.findViewById(R.id.dingdanxiangqing_address)).getText().toString());
        assertEquals("微信", ((TextView) a.findViewById(R.id.dingdanxiangqing_pay)).getText().toString());
        RecyclerView wuliu = a.findViewById(R.id.wuliu_list);
        assertEquals(View.VISIBLE, wuliu.getVisibility());
        assertEquals(4, wuliu.getAdapter().getItemCount()); // express header + 3 records
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.dingdanxiangqing_order_list)).getAdapter().getItemCount());
        // The unpaid order 1 hides the express list entirely.
        assertEquals(View.GONE, detail(1).findViewById(R.id.wuliu_list).getVisibility());

        // registration order: the packs expand and collapse
        a = detail(11);
        RecyclerView goods = a.findViewById(R.id.dingdanxiangqing_goods_list);
        assertEquals(1, goods.getAdapter().getItemCount());
        // The down toggle shows the goods list and the up toggle hides it again.
        click(a, R.id.dingdanxiangqing_shangpinxiangqing_lin_down);
        assertEquals(View.VISIBLE, goods.getVisibility());
        click(a, R.id.dingdanxiangqing_shangpinxiangqing_lin_up);
        assertEquals(View.GONE, goods.getVisibility());
    }

    @Test
    public void detailActionsChangeServerOrders() {
        // pay, then edit the address: AddAddressActivity's result 666 is sent to the server
        DingDanXiangQingActivity a = detail(1);
        click(a, R.id.order_quzhifu);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FuKuanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("order_id"));
        click(a, R.id.order_xiugaidizhi);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
        // Fields of the kind AddAddressActivity returns; the ids are Strings, and the server is
        // expected to store city_id as the int 201.
        Intent data = new Intent().putExtra("buyer_name", "李四").putExtra("buyer_mobile", "13900000000")
                .putExtra("province_id", "2").putExtra("city_id", "201").putExtra("area_id", "20101").putExtra("address", "文三路9号");
        // Feeds result code 666 back as if AddAddressActivity had returned; the detail screen then
        // sends the address, and the success toast is awaited before the row is read.
        shadowOf(a).receiveResult(next, 666, data);
        TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject o = row("orders", "order_id", 1);
        assertEquals("李四", o.get("buyer_name").getAsString());
        assertEquals(201, o.get("city_id").getAsInt());
        assertEquals("文三路9号", o.get("address").getAsString());

        // cancel the normal order, then the main screen
        click(a, R.id.order_quxiaodingdan);
        final DingDanXiangQingActivity cancelled = a;
        TestServer.waitFor(cancelled::isFinishing);
        // Status 5 is what a cancelled order carries here; the detail screen also finishes and
        // starts MainActivity.
        assertEquals(5, orderInt(1, "status"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // cancel a registration order: the stored shop
        ctx.getSharedPreferences("userInfo", 0).edit().putString("shop_id", "1").commit();
        a = detail(11);
        click(a, R.id.order_quxiaodingdan);
        TestServer.waitFor(() -> orderInt(11, "status") == 5 && row("shops", "shop_id", 1).get("status").getAsInt() == 4);

        // cancel an upgrade through the confirm dialog
        a = detail(13);
        // The upgrade order's cancel asks for confirmation, and only ask_yes sends it.
        click(a, R.id.order_quxiaodingdan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ask_yes).performClick();
        TestServer.waitFor(() -> orderInt(13, "status") == 5);

        // confirm receipt
        click(detail(5), R.id.order_querenshouhuo);
        TestServer.waitFor(() -> orderInt(5, "status") == 3);

        // remind shipment, refund and after-sale screens
        a = detail(3);
        click(a, R.id.order_tixingfahuo);
        // The remind action is checked only through its toast, not against the server.
        assertEquals("已提醒发货", ShadowToast.getTextOfLatestToast());
        click(a, R.id.order_shenqingtuikuan);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(TuiKuanChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("order_id"));
        a = detail(6);
        click(a, R.id.order_shenqingshouhou);
        assertEquals(ShouHouChooseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refundAndAfterSaleCountUnderShouHou() {
        // Each row holds the screen, its order id, the toast it shows for an empty reason, and the
        // refund_status stored after a submit: 1 for a refund and 2 for an after-sale.
        Object[][] rows = {{TuiKuanChooseActivity.class, 3, "请填写退款原因", 1}, {ShouHouChooseActivity.class, 6, "请填写售后原因", 2}};
        for (Object[] r : rows) {
            @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) r[0];
            int id = (int) r[1];
            Activity a = Robolectric.buildActivity(cls, new Intent(ctx, cls).putExtra("order_id", String.valueOf(id))).setup().get();
            click(a, R.id.tuikuan_submit);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(R.id.tuikuan_reason)).setText("质量问题");
            click(a, R.id.tuikuan_submit);
            TestServer.waitFor(a::isFinishing);
            assertEquals((int) r[3], orderInt(id, "refund_status"));
        }
        // The list now holds 3 orders, the seed order 10 plus orders 3 and 6, so refund_status 1
        // and 2 both appear under TuiKuanShouHouActivity.
        assertEquals(3, listCount(Robolectric.buildActivity(TuiKuanShouHouActivity.class).setup().get()));
    }

    @Test
    public void addAddressRefusesEmptyFieldsAndReturns666() {
        // buyer_name arrives empty, so the first save must stop on the missing consignee, while
        // the phone is copied into its field as given.
        Intent in = new Intent(ctx, AddAddressActivity.class).putExtra("buyer_name", "").putExtra("buyer_mobile", "13800000001")
                .putExtra("address", "天河路1号").putExtra("province_name", "浙江省 杭州市 上城区")
                .putExtra("price", "192.00").putExtra("goods_info", "[]");
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class, in).setup().get();
        assertEquals("13800000001", ((EditText) a.findViewById(R.id.address_tel)).getText().toString());
        click(a, R.id.address_save);
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.address_name)).setText("王小明");
        Spinner province = a.findViewById(R.id.address_province);
        Spinner city = a.findViewById(R.id.address_city);
        Spinner area = a.findViewById(R.id.address_area);
        // the region received is preselected; another province refills the cities and areas
        TestServer.waitFor(() -> area.getAdapter() != null && "上城区".equals(area.getSelectedItem()));
        assertEquals("浙江省", province.getSelectedItem());
        // Choosing the first province refills the city and area spinners, which settle on the
        // values waited for below.
        province.setSelection(0);
        TestServer.waitFor(() -> "广州市".equals(city.getSelectedItem()) && "天河区".equals(area.getSelectedItem()));
        ((EditText) a.findViewById(R.id.address_xiangxi)).setText("");
        click(a, R.id.address_save);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.address_xiangxi)).setText("天河路2号");
        click(a, R.id.address_save);
        // A valid save finishes at once with result 666, carrying the new region's ids (1, 101,
        // 10101) and passing price and goods_info through unchanged.
        assertTrue(a.isFinishing());
        assertEquals(666, shadowOf(a).getResultCode());
        Intent out = shadowOf(a).getResultIntent();
        assertEquals("王小明", out.getStringExtra("buyer_name"));
        assertEquals("13800000001", out.getStringExtra("buyer_mobile"));
        assertEquals("广东省 广州市 天河区", out.getStringExtra("province_name"));
        assertEquals("1", out.getStringExtra("province_id"));
        assertEquals("101", out.getStringExtra("city_id"));
        assertEquals("10101", out.getStringExtra("area_id"));
        assertEquals("天河路2号", out.getStringExtra("address"));
        assertEquals("192.00", out.getStringExtra("price"));
        assertEquals("[]", out.getStringExtra("goods_info"));
    }
}
