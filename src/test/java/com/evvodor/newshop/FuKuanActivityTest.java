/*
 * Drives the payment screen against a local test server that is started fresh and logged in for
 * each test. Each test checks what the screen shows, which screen it starts next and what the
 * server stored. Network answers arrive asynchronously, so steps use waitFor on a visible effect
 * before asserting. Tests edit server.db() before opening a screen to change what it loads, and
 * read it afterwards to confirm the order stays unpaid unless the test itself marks it paid.
 */
package com.evvodor.newshop;

import static com.evvodor.newshop.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import shopserver.ShopServer;

/** The payment screen with the unpaid seed order 1 of shop01, and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class FuKuanActivityTest {
    /**
     * Paired by index with BOXES: clicking CHANNELS[i] must tick BOXES[i], so both arrays must
     * stay in the same order.
     */
    private static final int[] CHANNELS = {R.id.lin_fukuan_wx, R.id.lin_fukuan_ali, R.id.lin_fukuan_wx_sf,
            R.id.lin_fukuan_ali_sf, R.id.lin_fukuan_xx, R.id.lin_fukuan_ysf};
    private static final int[] BOXES = {R.id.checkbox_wx, R.id.checkbox_ali, R.id.checkbox_wx_sf,
            R.id.checkbox_ali_sf, R.id.checkbox_xx, R.id.checkbox_ysf};
    /**
     * A new server for each test, so edits to its db never carry over between tests.
     */
    private ShopServer server;

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Logs in before any screen is built, so every request carries that shop's token.
        TestServer.login(RuntimeEnvironment.getApplication(), "shop01");
        // the pay button ignores a tap within 3 s of the last one, across screens
        Field last = FuKuanActivity.Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Setting the static field to 0 makes the next tap count as the first.
        last.setLong(null, 0L);
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can start its own.
        TestServer.stop(server);
    }

    /**
     * Opens order 1 and waits until every card the adapter holds is laid out, so getChildAt(0)
     * works afterwards.
     */
    private FuKuanActivity open() {
        FuKuanActivity a = Robolectric.buildActivity(FuKuanActivity.class,
                new Intent().putExtra("order_id", "1")).setup().get();
        RecyclerView cards = a.findViewById(R.id.fukuan_list);
        // Both conditions are needed: the adapter is set when the response arrives, and its
        // children appear only after layout.
        waitFor(() -> cards.getAdapter() != null && cards.getChildCount() == cards.getAdapter().getItemCount());
        return a;
    }

    /**
     * Reads the live first order in the server's db, so assertions see changes the screens caused.
     */
    private JsonObject order1() {
        return server.db().getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    private Intent pay(FuKuanActivity a) {
        click(a, R.id.fukuan_ok);
        // Returns null when the tap starts no screen.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void channelsShowServerNamesAndStatusZeroHides() {
        JsonArray channels = server.db().getAsJsonObject("config").getAsJsonArray("pay_channels");
        // The test expects pay_channels index 3 to control the lin_fukuan_ali_sf row and index 1
        // to set the fukuan_ali label.
        channels.get(3).getAsJsonObject().addProperty("status", 0);
        channels.get(1).getAsJsonObject().addProperty("name", "支付宝支付");
        FuKuanActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.lin_fukuan_ali_sf).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_fukuan_ali).getVisibility());
        assertEquals("支付宝支付", ((TextView) a.findViewById(R.id.fukuan_ali)).getText().toString());
        RecyclerView cards = a.findViewById(R.id.fukuan_list);
        assertEquals(1, cards.getAdapter().getItemCount());
        // The single seed card's name begins with its bank's name and has more text after it.
        assertTrue(((TextView) cards.getChildAt(0).findViewById(R.id.lin_fukuan_item_name)).getText().toString().startsWith("中国工商银行"));

        // With open_bank 0, the card section is hidden: both the add button and the card list.
        server.db().getAsJsonObject("config").addProperty("open_bank", 0);
        FuKuanActivity noBank = Robolectric.buildActivity(FuKuanActivity.class,
                new Intent().putExtra("order_id", "1")).setup().get();
        // Waits on the add button because hiding happens only when the config response arrives.
        waitFor(() -> noBank.findViewById(R.id.lin_fukuan_add).getVisibility() == View.GONE);
        assertEquals(View.GONE, noBank.findViewById(R.id.fukuan_list).getVisibility());
    }

    @Test
    public void choosingTicksOneAloneAndUnticksTheCard() {
        FuKuanActivity a = open();
        // With nothing chosen, paying starts no screen and asks for a method.
        assertEquals(null, pay(a));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < CHANNELS.length; i++) {
            a.findViewById(CHANNELS[i]).performClick();
            for (int j = 0; j < BOXES.length; j++) {
                // Only the tapped channel's box is ticked; every other box is clear.
                assertEquals(i == j, ((CheckBox) a.findViewById(BOXES[j])).isChecked());
            }
        }
        RecyclerView cards = a.findViewById(R.id.fukuan_list);
        // Picking a card clears every channel box, and picking a channel afterwards clears the
        // card, so the two groups share one selection.
        cards.getChildAt(0).findViewById(R.id.lin_fukuan_item_lin).performClick();
        waitFor(() -> ((CheckBox) cards.getChildAt(0).findViewById(R.id.lin_fukuan_item_cb)).isChecked());
        for (int box : BOXES) {
            assertFalse(((CheckBox) a.findViewById(box)).isChecked());
        }
        click(a, R.id.lin_fukuan_wx);
        waitFor(() -> !((CheckBox) cards.getChildAt(0).findViewById(R.id.lin_fukuan_item_cb)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.checkbox_wx)).isChecked());
    }

    @Test
    public void offlineUploadsProofAndOrderWaitsForReview() throws Exception {
        FuKuanActivity a = open();
        click(a, R.id.lin_fukuan_xx);
        Intent proof = pay(a);
        assertEquals(ShangChuanPingZhengActivity.class.getName(), proof.getComponent().getClassName());
        assertEquals("1", proof.getStringExtra("order_id"));

        // Granted before the proof screen is built, so it starts with camera and storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShangChuanPingZhengActivity p = Robolectric.buildActivity(ShangChuanPingZhengActivity.class, proof).setup().get();
        click(p, R.id.pingzheng_submit);
        assertEquals("请上传付款凭证", ShadowToast.getTextOfLatestToast());

        RecyclerView pictures = p.findViewById(R.id.rv_pictures);
        // The picture list begins with a single item, and tapping it opens the system content
        // picker.
        waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).findViewById(R.id.picture_item).performClick();
        Intent picker = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Writes the decoded bytes to a cache file whose Uri is returned as the picker's result.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        shadowOf(p).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // A picked picture adds a second item to the list.
        waitFor(() -> pictures.getChildCount() == 2);

        click(p, R.id.pingzheng_submit);
        waitFor(p::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(QuanBuDingDanActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // The stored order records the uploaded file's path, yet its status is still 0.
        assertTrue(order1().toString().contains("/upload"));
        assertEquals(0, order1().get("status").getAsInt());
    }

    @Test
    public void addCardBindsItAndTheListReloads() {
        FuKuanActivity a = open();
        click(a, R.id.lin_fukuan_add);
        Intent add = shadowOf(a).getNextStartedActivity();
        FuKuanAddBankActivity b = Robolectric.buildActivity(FuKuanAddBankActivity.class, add).setup().get();
        // Submitting with every field empty stops at the first check, the bank name.
        click(b, R.id.bank_submit);
        assertEquals("请输入开户银行", ShadowToast.getTextOfLatestToast());
        ((EditText) b.findViewById(R.id.bank_name_edt)).setText("中国建设银行");
        ((EditText) b.findViewById(R.id.bank_card_no_edt)).setText("6217000000001111");
        ((EditText) b.findViewById(R.id.bank_real_name_edt)).setText("王小明");
        ((EditText) b.findViewById(R.id.bank_tel_no_edt)).setText("13800000009");
        click(b, R.id.bank_submit);
        waitFor(b::isFinishing);
        // The add-card screen finishes with result code 1 and a data intent.
        assertEquals(1, shadowOf(b).getResultCode());
        assertNotNull(shadowOf(b).getResultIntent());

        // Feeding that result back makes the payment screen reload its cards, now two.
        shadowOf(a).receiveResult(add, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        RecyclerView cards = a.findViewById(R.id.fukuan_list);
        waitFor(() -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() == 2);
    }

    @Test
    public void cardPaymentAsksACodeAndStaysUnpaid() {
        FuKuanActivity a = open();
        RecyclerView cards = a.findViewById(R.id.fukuan_list);
        // With a card selected, the pay button opens the code screen instead of a channel.
        cards.getChildAt(0).findViewById(R.id.lin_fukuan_item_lin).performClick();
        Intent ver = pay(a);
        assertEquals(FuKuanVerCodeActivity.class.getName(), ver.getComponent().getClassName());
        assertTrue(ver.getBooleanExtra("isFuKuan", false));
        // The first card carries bank_id 1.
        assertEquals("1", ver.getStringExtra("bank_id"));

        FuKuanVerCodeActivity v = Robolectric.buildActivity(FuKuanVerCodeActivity.class, ver).setup().get();
        assertEquals("13800000001", ((TextView) v.findViewById(R.id.vercode_tel)).getText().toString());
        click(v, R.id.vercode_ok);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(v, R.id.vercode_send);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) v.findViewById(R.id.vercode_edt)).setText(server.smsCode("13800000001"));
        click(v, R.id.vercode_ok);
        // The server refuses card payment, so the screen stays open with an error and the order
        // remains unpaid.
        waitFor(() -> "银行卡支付通道未开通，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(v.isFinishing());
        assertEquals(0, order1().get("status").getAsInt());
    }

    @Test
    public void sdkChannelsGetParametersAndStayUnpaid() throws Exception {
        FuKuanActivity a = open();
        click(a, R.id.lin_fukuan_wx);
        click(a, R.id.fukuan_ok);
        // No app can take the request under Robolectric, so the screen reports that it could not
        // open the other app. By then the server has already recorded one payment.
        waitFor(() -> "打开微信失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.db().getAsJsonArray("payments").size());
        // A second tap within 3 s is dropped by the shared lastClickTime. Idling the looper lets
        // any request it sent land, and the payment count stays 1.
        click(a, R.id.fukuan_ok);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, server.db().getAsJsonArray("payments").size());

        // Resets the throttle so the tap on each following channel counts.
        Field last = FuKuanActivity.Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        click(a, R.id.lin_fukuan_ysf);
        click(a, R.id.fukuan_ok);
        // This channel answers with a toast right away, so no wait is needed.
        assertEquals("支付失败请更换支付方式", ShadowToast.getTextOfLatestToast());

        last.setLong(null, 0L);
        click(a, R.id.lin_fukuan_ali_sf);
        click(a, R.id.fukuan_ok);
        // This channel opens a URI for a result; the test checks only its scheme and fixed prefix.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString()
                .startsWith("alipays://platformapi/startapp?saId=10000007&qrcode="));

        last.setLong(null, 0L);
        click(a, R.id.lin_fukuan_ali);
        click(a, R.id.fukuan_ok);
        // The last channel fails, finishes the screen and opens the order list.
        waitFor(a::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(QuanBuDingDanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, order1().get("status").getAsInt());
    }

    @Test
    public void aliQrResultOfAnInvoiceOrderIsAskedByItsOrderNumber() {
        // Same order, opened with the is_fp and fp_money extras also set.
        FuKuanActivity a = Robolectric.buildActivity(FuKuanActivity.class, new Intent().putExtra("order_id", "1")
                .putExtra("is_fp", 1).putExtra("fp_money", "5.00")).setup().get();
        // Waits for the row because its visibility comes from the loaded config.
        waitFor(() -> a.findViewById(R.id.lin_fukuan_ali_sf).getVisibility() == View.VISIBLE);
        click(a, R.id.lin_fukuan_ali_sf);
        click(a, R.id.fukuan_ok);
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent qr = shadowOf(a).getNextStartedActivityForResult().intent;
        order1().addProperty("status", 1); // test code alone: the provider confirmed the payment
        // RESULT_OK arrives after the server order is already marked paid, and the screen then
        // reports success and finishes.
        shadowOf(a).receiveResult(qr, Activity.RESULT_OK, new Intent());
        waitFor(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeaving() {
        FuKuanActivity a = open();
        click(a, R.id.btn_back);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Leaving asks for confirmation first.
        assertEquals("您的订单将被取消", shadowOf(ask).getMessage().toString());
        // The positive button keeps the user on the screen and only closes the dialog.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ask.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // The negative button is the one that leaves the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
    }
}
