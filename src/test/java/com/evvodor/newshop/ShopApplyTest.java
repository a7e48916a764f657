/*
 * Drives the shop application flow: ShenQingActivity collects the applicant's fields and starts
 * GouMaiLiBaoActivity, the pack purchase validates and then submits a new shop and order,
 * XiangQingActivity shows the result, and the admin's ShenHeActivity reviews applications and
 * opens pictures in PhotoViewActivity. Static helpers take the platform's place: they lay lists
 * out so that rows exist, answer activities started for a result with made-up results, write a PNG
 * into the cache for the picture picker, and scan started intents. Each test starts its own server
 * and logs in as the account its flow needs (new01 or admin), and the final checks read the
 * server's db and the stored preferences.
 */
package com.evvodor.newshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.newshop.app.Config;
import com.evvodor.newshop.bean.GetReviewListBean;
import com.evvodor.newshop.fragment.PhotoViewFragment;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import shopserver.ShopServer;

/** Shop application, gift packs, XiangQing, the admin's review. */
@RunWith(RobolectricTestRunner.class)
public class ShopApplyTest {
    /**
     * Keys ShenQingActivity must pass on as String extras; gouMai fills every one with an empty
     * string so GouMaiLiBaoActivity can be opened without going through the form.
     */
    static final String[] EXTRAS = {"real_name", "sex", "phone", "join_time", "id_card", "shg_province_id",
            "shg_city_id", "shg_area_id", "shg_address", "house_owner_type", "lease_term", "shg_area", "is_jianying",
            "has_license", "license_img", "house_img", "door_img", "house_area", "nag_distance", "social_credit_code",
            "register_date", "company_name", "company_provice", "company_city", "company_area", "company_address"};
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    // ---- helpers shared with ShopUpgradeTest ----

    /** Lays the list out and returns the row view at pos. */
    static View row(Activity a, int listId, int pos) {
        // Laying out at a height of 5000 binds many rows at once; a position that still does not
        // fit gets no view holder, and itemView then throws.
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void waitForList(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        // Waits for a non-empty adapter, not just an attached one, so rows exist before row() is
        // used.
        TestServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
    }

    /** Taps + on the pack row pos n times. */
    static void addPacks(Activity a, int pos, int n) {
        for (int i = 0; i < n; i++) {
            row(a, R.id.libao_list, pos).findViewById(R.id.libao_item_jia).performClick();
        }
        // Idling the main looper runs queued UI work, such as the total update, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void next(Activity a) {
        a.findViewById(R.id.goumai_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the AddAddressActivity started by the view viewId, as it would (666). */
    static void address(Activity a, int viewId, String provinceId) {
        // The click must start AddAddressActivity for a result; the reply is always result 666
        // with fixed fields, and only province_id varies so callers can tell two regions apart.
        a.findViewById(viewId).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddAddressActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(a).receiveResult(request, 666, new Intent().putExtra("buyer_name", "王五")
                .putExtra("buyer_mobile", "13900000000").putExtra("province_name", "广东省 广州市 天河区")
                .putExtra("address", "天河路9号").putExtra("province_id", provinceId)
                .putExtra("city_id", "101").putExtra("area_id", "10101"));
    }

    /** Picks a real small PNG from the app's cache through the picker started by a click on view. */
    static void pickPicture(Activity a, View view) throws Exception {
        // Camera permission is granted first so the click goes straight to the picker instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.permission_camera);
        view.performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The uptime in the name keeps repeated calls from overwriting each other's file.
        File png = new File(a.getCacheDir(), "pic" + SystemClock.uptimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        }
        // Returned as a file Uri with RESULT_OK, as a picker would return it.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Waits until a started activity of cls shows up and returns its intent. */
    static Intent waitStarted(Class<?> cls) {
        // A single-element array lets the lambda hand back the match; non-matching intents drained
        // on the way are discarded and cannot be found by a later call.
        Intent[] found = new Intent[1];
        TestServer.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Returns null when nothing matches, so callers that chain get() fail with a
     * NullPointerException rather than an assertion message.
     */
    static JsonObject find(ShopServer s, String table, String key, int value) {
        for (JsonElement e : s.db().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString(key, null);
    }

    /**
     * Every EXTRAS key is set to an empty string first, then name, phone and an int shop_level
     * overwrite their entries; the method returns once the pack list has rows.
     */
    private GouMaiLiBaoActivity gouMai(int level) {
        Intent t = new Intent(RuntimeEnvironment.getApplication(), GouMaiLiBaoActivity.class);
        for (String key : EXTRAS) {
            t.putExtra(key, "");
        }
        t.putExtra("real_name", "张新").putExtra("phone", "13800000002").putExtra("shop_level", level);
        GouMaiLiBaoActivity a = Robolectric.buildActivity(GouMaiLiBaoActivity.class, t).setup().get();
        waitForList(a, R.id.libao_list);
        return a;
    }

    private void expectToast(Activity a, String toast) {
        next(a);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    // ---- tests ----

    @Test
    public void shenQingFillsAndGoesToGouMaiLiBaoWithEveryExtra() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "new01");
        ShenQingActivity a = Robolectric.buildActivity(ShenQingActivity.class).setup().get();
        // An empty form stops at the first required field.
        a.findViewById(R.id.shenqing_next).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.shenqing_real_name)).setText("张新");
        ((EditText) a.findViewById(R.id.shenqing_phone)).setText("13800000002");
        ((EditText) a.findViewById(R.id.shenqing_company_name)).setText("新新商贸");
        address(a, R.id.shenqing_shg_region, "1");
        address(a, R.id.shenqing_company_region, "2");
        pickPicture(a, a.findViewById(R.id.shenqing_license_img));
        // The private license_img field turning non-empty shows that the upload reply was stored
        // before the form goes on.
        TestServer.waitFor(() -> !"".equals(ReflectionHelpers.getField(a, "license_img")));
        ((android.widget.RadioButton) a.findViewById(R.id.shenqing_level2)).setChecked(true);
        a.findViewById(R.id.shenqing_next).performClick();

        Intent t = waitStarted(GouMaiLiBaoActivity.class);
        // Every key must be present as a String; picture fields that were never picked, such as
        // door_img, stay as empty strings.
        for (String key : EXTRAS) {
            assertNotNull(key, t.getStringExtra(key));
        }
        assertEquals(2, t.getIntExtra("shop_level", 0));
        assertEquals("张新", t.getStringExtra("real_name"));
        assertEquals("1", t.getStringExtra("shg_province_id"));
        assertEquals("天河路9号", t.getStringExtra("shg_address"));
        assertEquals("2", t.getStringExtra("company_provice"));
        assertEquals("10101", t.getStringExtra("company_area"));
        // The license picture was uploaded, so its value is a URL on the test server.
        assertTrue(t.getStringExtra("license_img").startsWith("http://127.0.0.1:" + server.port() + "/"));
        assertEquals("", t.getStringExtra("door_img"));
    }

    @Test
    public void gouMaiChecksInOrderAndLevelPicksRange() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "new01");
        GouMaiLiBaoActivity a = gouMai(1); // level 1: 1..5
        expectToast(a, "请选择购买的礼包");
        addPacks(a, 0, 6);
        // Six taps on pack 0 give a total of 1194.00, that is 6 × 199.00, and six exceeds level
        // 1's maximum of 5.
        assertEquals("1194.00", ((TextView) a.findViewById(R.id.goumai_all_money)).getText().toString());
        expectToast(a, "您购买的礼包超过最大数量");

        GouMaiLiBaoActivity b = gouMai(2); // level 2: 6..10
        // The limits apply to the total over all packs: 5 is below level 2's minimum of 6, and
        // adding 6 of pack 1 gives 11, above its maximum of 10.
        addPacks(b, 0, 5);
        expectToast(b, "您购买的礼包小于最小数量");
        addPacks(b, 1, 6);
        expectToast(b, "您购买的礼包超过最大数量");

        GouMaiLiBaoActivity c = gouMai(3); // level 3: 11..20, so 11 passes the range
        addPacks(c, 0, 11);
        // Once the count is in range, the remaining checks come in order: address first, then
        // proof of payment.
        expectToast(c, "请填写收货地址");
        address(c, R.id.goumai_address_lin, "1");
        expectToast(c, "请上传付款凭证");
    }

    @Test
    public void applyWithPictureCreatesShopAndOrderThenXiangQing() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "new01");
        GouMaiLiBaoActivity a = gouMai(1);
        addPacks(a, 0, 2);
        address(a, R.id.goumai_address_lin, "1");
        // The first cell of rv_pictures is the proof-of-payment picker.
        pickPicture(a, row(a, R.id.rv_pictures, 0).findViewById(R.id.picture_item));
        next(a);

        Intent x = waitStarted(XiangQingActivity.class);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The private progress dialog must have been dismissed by the time XiangQingActivity
        // starts.
        assertFalse(((Dialog) ReflectionHelpers.getField(a, "dialog")).isShowing());
        // User 2 is the logged-in new01 account in this seed; its new shop has status 1, and its
        // shop_id and order_id are stored in prefs.
        JsonObject shop = find(server, "shops", "user_id", 2);
        assertEquals(1, shop.get("status").getAsInt());
        assertEquals("张新", shop.get("real_name").getAsString());
        assertEquals(shop.get("shop_id").getAsString(), prefs("shop_id"));
        JsonObject order = find(server, "orders", "order_id", Integer.parseInt(prefs("order_id")));
        assertEquals(1, order.get("is_register").getAsInt());
        // Two taps on one pack become one item with num 2, the single picked picture becomes one
        // proof image, and the same count reaches XiangQingActivity in buy_goods.
        assertEquals(2, order.getAsJsonArray("items").get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals(1, order.getAsJsonArray("proof_imgs").size());
        assertTrue(x.getStringExtra("buy_goods").contains("\"num\":2"));
    }

    @Test
    public void xiangQingShowsPacksOpensOrderAndGoesHome() {
        TestServer.login(RuntimeEnvironment.getApplication(), "new01");
        // The order button opens whatever order_id is stored in prefs, so 11 is written first.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("order_id", "11").commit();
        Intent t = new Intent(RuntimeEnvironment.getApplication(), XiangQingActivity.class)
                .putExtra("buy_goods", "[{\"goods_id\":1,\"good_name\":\"创业礼包A\",\"num\":2}]");
        XiangQingActivity a = Robolectric.buildActivity(XiangQingActivity.class, t).setup().get();
        // Each pack is shown as its name, a multiplication sign and its count.
        assertEquals("创业礼包A × 2", ((TextView) a.findViewById(R.id.xiangqing_goods)).getText().toString());
        a.findViewById(R.id.xiangqing_order).performClick();
        assertEquals("11", waitStarted(DingDanXiangQingActivity.class).getStringExtra("order_id"));
        a.findViewById(R.id.xiangqing_home).performClick();
        waitStarted(MainActivity.class);
        assertTrue(a.isFinishing());
    }

    /**
     * Waits until the private list field holds an entry of that type and id, then returns its
     * index; the unbounded loop always ends because the wait guaranteed a match.
     */
    private int reviewRow(ShenHeActivity a, int type, String id) {
        TestServer.waitFor(() -> {
            List<GetReviewListBean.DataBean> list = ReflectionHelpers.getField(a, "list");
            for (GetReviewListBean.DataBean b : list) {
                if (b.getType() == type && id.equals(b.getId())) {
                    return true;
                }
            }
            return false;
        });
        List<GetReviewListBean.DataBean> list = ReflectionHelpers.getField(a, "list");
        for (int i = 0; ; i++) {
            if (list.get(i).getType() == type && id.equals(list.get(i).getId())) {
                return i;
            }
        }
    }

    @Test
    public void shenHeApprovesAndRejectsOnTheServer() {
        TestServer.login(RuntimeEnvironment.getApplication(), "admin");
        ShenHeActivity a = Robolectric.buildActivity(ShenHeActivity.class).setup().get();
        // shop02's application (shop 2): reject with a typed reason
        View shopRow = row(a, R.id.shenhe_list, reviewRow(a, 1, "2"));
        ((EditText) shopRow.findViewById(R.id.shenhe_item_reason)).setText("证照不清晰");
        shopRow.findViewById(R.id.shenhe_item_reject).performClick();
        TestServer.waitFor(() -> "已驳回".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, find(server, "shops", "shop_id", 2).get("status").getAsInt());
        assertEquals("证照不清晰", find(server, "shops", "shop_id", 2).get("reject_reason").getAsString());
        // shop01's upgrade order 13 (to level 2): approve, the list reloads without it
        row(a, R.id.shenhe_list, reviewRow(a, 2, "13")).findViewById(R.id.shenhe_item_pass).performClick();
        TestServer.waitFor(() -> find(server, "orders", "order_id", 13).get("status").getAsInt() == 1);
        assertEquals(2, find(server, "shops", "shop_id", 1).get("shop_level").getAsInt());
        TestServer.waitFor(() -> {
            List<GetReviewListBean.DataBean> list = ReflectionHelpers.getField(a, "list");
            for (GetReviewListBean.DataBean b : list) {
                if (b.getType() == 2 && "13".equals(b.getId())) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void shenHePictureOpensPhotoViewThatClosesOnTap() {
        TestServer.login(RuntimeEnvironment.getApplication(), "admin");
        ShenHeActivity a = Robolectric.buildActivity(ShenHeActivity.class).setup().get();
        LinearLayout imgs = row(a, R.id.shenhe_list, reviewRow(a, 1, "2")).findViewById(R.id.shenhe_item_imgs);
        // The first picture in the row opens PhotoViewActivity with a URL on the test server.
        imgs.getChildAt(0).performClick();
        Intent t = waitStarted(PhotoViewActivity.class);
        assertTrue(t.getStringExtra("image_url").startsWith("http://127.0.0.1:" + server.port() + "/"));

        // Built from the started intent itself, so the fragment must receive the same URL in its
        // arguments.
        PhotoViewActivity p = Robolectric.buildActivity(PhotoViewActivity.class, t).setup().get();
        Fragment f = p.getSupportFragmentManager().findFragmentById(R.id.photo_container);
        assertTrue(f instanceof PhotoViewFragment);
        assertEquals(t.getStringExtra("image_url"), f.getArguments().getString("image_url"));
        View pv = p.findViewById(R.id.content_pv);
        long now = SystemClock.uptimeMillis();
        // A down and an up 20 ms apart make a tap; idling for a second lets delayed tap handling
        // run before finishing is checked.
        pv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(p.isFinishing());

        // a long press on a picture that failed to load offers to save it, and saving fails
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.permission_storage);
        PhotoViewActivity missing = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent().putExtra("image_url", "http://127.0.0.1:" + server.port() + "/uploads/missing.png")).setup().get();
        // Only a down event is sent; idling for a second lets the platform's long-press timeout
        // elapse, which opens the save dialog.
        missing.findViewById(R.id.content_pv).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
