/*
 * Drives the points-exchange screen and the DC goods order flow against a shop server that setUp
 * starts and tearDown stops for every test. The first test logs in and checks the exchange grid's
 * layout, its first card and the back arrow. The second skips login and checks that the server's
 * error becomes a toast with no adapter attached. The third walks from the home screen's activity
 * button through the confirm-order screen, its description dialog, the address check and the
 * add-address screen, whose result is handed back by hand. It ends with the order the server
 * stores and the intent that opens the payment screen.
 */
package com.evvodor.newshop;

import static com.evvodor.newshop.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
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

/** Points exchange grid and the DC goods order. */
@RunWith(RobolectricTestRunner.class)
public class HuanGouJingXiTest {
    /**
     * One server per test: setUp creates it and tearDown passes it to TestServer.stop. The order
     * test also reads its database to inspect stored orders.
     */
    private ShopServer server;

    /**
     * Clicks synchronously through performClick. findViewById returning null would throw here, so
     * the id must exist in the activity's current layout.
     */
    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsProductsInATwoColumnGrid() {
        // Logging in first is what separates this test from the error test below, which leaves it
        // out and gets the server's error instead of products.
        TestServer.login(RuntimeEnvironment.getApplication(), "shop01");
        HuanGouActivity a = Robolectric.buildActivity(HuanGouActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.libao_list);
        // The adapter is attached and rows bound only after the server reply arrives, so the check
        // goes through waitFor instead of being asserted at once. Four children are the rows the
        // server returns.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        // A span count of 2 is what makes the list a two-column grid rather than a single column.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("保温杯", text(grid.getChildAt(0), R.id.huangou_item_name));
        assertEquals("300积分", text(grid.getChildAt(0), R.id.huangou_item_pv));
        click(a, R.id.img_login_return);
        assertTrue(a.isFinishing());
    }

    @Test
    public void serverErrorShowsItsToastAndLeavesTheGridEmpty() {
        // No login call here, so the product request is answered with an error.
        HuanGouActivity a = Robolectric.buildActivity(HuanGouActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A null adapter shows that the failure path never attached one, so the grid stays empty.
        assertNull(((RecyclerView) a.findViewById(R.id.libao_list)).getAdapter());
    }

    @Test
    public void dcGoodsOrderNeedsAnAddressThenCreatesTheOrder() {
        TestServer.login(RuntimeEnvironment.getApplication(), "shop01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.main_huodong) != null);
        // Drains every intent MainActivity started during setup. The next intent read after the
        // click can then only come from the activity button.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the activity button's screen is wanted
        }
        click(main, R.id.main_huodong);
        // peek waits without consuming the intent, so the following get still returns it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(JingXiQuerenDingdanActivity.class.getName(), start.getComponent().getClassName());

        // Building the screen from the captured intent is what delivers the extras (goods list and
        // price) to it.
        JingXiQuerenDingdanActivity q = Robolectric.buildActivity(JingXiQuerenDingdanActivity.class, start).setup().get();
        // The total is on screen right after setup, before any rows are bound, so it comes from
        // the intent rather than from a later request.
        assertEquals("192.00", ((TextView) q.findViewById(R.id.goumai_all_money)).getText().toString());
        RecyclerView rows = q.findViewById(R.id.libao_list);
        waitFor(() -> rows.getChildCount() > 0);
        // getItemCount counts every row in the adapter, independent of how many child views are
        // laid out.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("有机大米5kg", text(rows.getChildAt(0), R.id.jingxi_item_name));
        rows.getChildAt(0).findViewById(R.id.jingxi_item_desc).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog desc = ShadowDialog.getLatestDialog();
        assertEquals("东北有机大米，当季新米", ((TextView) desc.findViewById(R.id.jingxi_desc)).getText().toString());
        desc.dismiss();

        // The first submit happens before any address is chosen, so it must stop at the address
        // toast and start nothing.
        click(q, R.id.goumai_next);
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(q).peekNextStartedActivity());

        click(q, R.id.goumai_address_lin);
        // get consumes the address intent, so the later peek can only see the payment intent.
        Intent toAddress = shadowOf(q).getNextStartedActivity();
        AddAddressActivity address = Robolectric.buildActivity(AddAddressActivity.class, toAddress).setup().get();
        // The area spinner is filled from a server reply, so the form is completed only after it
        // has entries.
        waitFor(() -> ((Spinner) address.findViewById(R.id.address_area)).getCount() > 0);
        ((EditText) address.findViewById(R.id.address_name)).setText("王小明");
        ((EditText) address.findViewById(R.id.address_tel)).setText("13800000001");
        ((EditText) address.findViewById(R.id.address_xiangxi)).setText("体育西路1号");
        click(address, R.id.address_save);
        assertTrue(address.isFinishing());
        // Activities built separately are not linked, so the address screen's result code and data
        // are delivered to the confirm screen by hand, using the intent that started it.
        shadowOf(q).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        // The size is read again after the click from this same array, so the test relies on the
        // server appending new orders to it in place.
        JsonArray orders = server.db().getAsJsonArray("orders");
        int before = orders.size();
        click(q, R.id.goumai_next);
        waitFor(() -> shadowOf(q).peekNextStartedActivity() != null);
        Intent pay = shadowOf(q).getNextStartedActivity();
        assertEquals(FuKuanActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(before + 1, orders.size());
        // The new order sits at index before, directly after the orders that existed when the
        // button was clicked.
        JsonObject order = orders.get(before).getAsJsonObject();
        assertEquals(order.get("order_id").getAsString(), pay.getStringExtra("order_id"));
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("王小明", order.get("buyer_name").getAsString());
        // The product name is matched in the serialized JSON, so the check does not depend on how
        // goods are nested inside the order.
        assertTrue(order.toString().contains("山茶油1L"));
    }
}
