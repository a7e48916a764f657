/*
 * Runs checkout for one order. It fetches the order's payment methods, shows or hides each fixed
 * method row by its type_cid and status, and lists bank cards through MyAdapter when the server
 * enables them. Row taps keep a single choice ticked. The confirm button turns that choice into a
 * pay_type string and then posts to the pay endpoint, launches a mini program, opens another
 * screen or starts a card flow. Results return through onActivityResult, the registered
 * PayWXBroadcastReceiver and mHandler messages posted from SDK worker threads, and these read
 * shared fields (pay_type, order_sn, bean, currPos) that must already hold the values of the flow
 * in progress.
 */
package com.evvodor.newshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetAdapayOrderInfoBean;
import com.evvodor.newshop.bean.GetPayMethodBean;
import com.evvodor.newshop.bean.SFZFBPayBean;
import com.evvodor.newshop.bean.WxPayBean;
import com.evvodor.newshop.bean.YsfPayBean;
import com.evvodor.newshop.bean.ZFBPayBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.evvodor.newshop.utils.LogUtil;
import com.evvodor.newshop.utils.MyUtil;
import com.rey.material.app.BottomSheetDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passing this to setOnClickListener and overriding onClick means BaseActivity supplies the
 * View.OnClickListener role, and it also provides the shared store and showToast used below.
 */
public class FuKuanActivity extends BaseActivity {


    private SwipeRecyclerView fukuan_list;
    private LinearLayout lin_add;
    private BottomSheetDialog couponDialog;
    private ProgressDialog dialog;


    private ImageView back;
    private CheckBox checkBox_ali, checkBox_ali_sanfang, checkBox_wx, checkBox_wx_sanfang, checkBox_daifu;
    private LinearLayout lin_ali, lin_ali_sf, lin_wx, lin_wx_sf, lin_daifu;
    private TextView ali, wx, ali_sf, wx_sf, xx, ysf;
    private LinearLayout lin_xx, lin_ysf;
    private CheckBox checkBox_xx, checkBox_ysf;
    private Button ok;
    /**
     * pay_type is empty until the confirm button sets it, and the receiver reads it later to tell
     * which flow a broadcast belongs to. order_sn is assigned only from a type "5" pay response,
     * for use when request 999 returns.
     */
    private String pay_type = "", order_sn;
    /**
     * order_id is read from the launching intent in onCreate and sent with every order request. tn
     * receives the pay_info token handed to the UnionPay control for type "8".
     */
    private String order_id = "", pay_pwd = "", pay_daifu = "", tn = "";
    private String ali_auth_code = "";
    /**
     * Starts as the intent's openid extra, normalized to empty, and is replaced by the openid from
     * the token exchange in the receiver.
     */
    private String open_id = "";
    private String buyer_id = "";
    private String zfb_user_id = "";
    private int pt_id = 0;
    /**
     * Index into pay_lists of the bank card last ticked in MyAdapter. The confirm button reads it
     * only when bank == 1, and it stays 0 until a card is ticked.
     */
    private int currPos;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * this activity exists.
     */
    private PayWXBroadcastReceiver mBroadcastReceiver;

    /**
     * The pay_type check comes first, so while a type "2" payment is in flight every broadcast is
     * handled as its result, whatever its action. Otherwise the int extra "type" picks the branch:
     * 1 exchanges a login code, 2 queries payment status, and a missing extra (default 0) does
     * nothing.
     */
    public class PayWXBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pay_type.equals("2")) {//微信
                // success defaults to false, so a broadcast without the extra closes the screen
                // without opening the order list.
                if (intent.getBooleanExtra("success", false)) {
                    Intent intent1 = new Intent(FuKuanActivity.this, QuanBuDingDanActivity.class);
                    startActivity(intent1);
                }
                // Runs on both outcomes, so checkout ends after any broadcast received while
                // pay_type is "2".
                finish();
            } else if (intent.getIntExtra("type", 0) == 1) {//微信登录获取code
                // The code from the broadcast is put into the query of the public OAuth token
                // endpoint, which answers with a JSON body holding access_token and openid.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + intent.getStringExtra("code") + "&grant_type=authorization_code";
                OkHttpUtils.get().url(url).
                        build().
                        execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToast("获取微信授权失败");
                            }

                            @Override
                            public void onResponse(String s, int id) {
                                try {
                                    // getString throws JSONException when a key is absent, for
                                    // example on an error body with no access_token. That lands in
                                    // the catch and shows the failure toast instead of paying.
                                    JSONObject jsonObject = new JSONObject(s);
                                    String accessToken = jsonObject.getString("access_token");//用来获取用户信息的token
                                    open_id = jsonObject.getString("openid");//微信用户的身份标识
                                    // Repeats the payment with the pay_type already chosen, now
                                    // that open_id holds the openid from the exchange.
                                    pay(pay_type);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast("获取微信授权失败");
                                }
                            }
                        });
            } else if (intent.getIntExtra("type", 0) == 2) {
                // Uses the order_sn extra of the intent that started this activity, not the
                // order_sn field filled by the type "5" flow.
                checkPayResult(getIntent().getStringExtra("order_sn"));
            }
        }
    }


    private MyAdapter myAdapter;
    private GetPayMethodBean bean;
    private int bank;
    private IWXAPI api;

    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * Serves several sources: the UnionPay control's pay_result extra, request 999 from the app
     * opened for type "5", request 1 from FuKuanAddBankActivity and request 2 from
     * FuKuanVerCodeActivity. A null data returns at once, so a request 999 that comes back with no
     * intent does not reach checkPayResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // 支付控件返回的支付结果
        String pay_result = data.getStringExtra("pay_result");
        // Calling equalsIgnoreCase on the constant accepts a null pay_result, which then matches
        // none of the three branches and opens nothing.
        if ("success".equalsIgnoreCase(pay_result)) {
            showToast(" 支付成功！ ");
            startActivity(new Intent(this, QuanBuDingDanActivity.class));
        } else if ("fail".equalsIgnoreCase(pay_result)) {
            showToast(" 支付失败！ ");
            startActivity(new Intent(this, QuanBuDingDanActivity.class));
        } else if ("cancel".equalsIgnoreCase(pay_result)) {
            showToast(" 已取消支付！ ");
            startActivity(new Intent(this, QuanBuDingDanActivity.class));
        }
        // Checked apart from pay_result, so a return from the external app always queries the
        // server using the order_sn saved in pay.
        if (requestCode == 999) {
            checkPayResult(order_sn);
        }
        // A resultCode of 1 from the add-card screen reloads the methods, which rebuilds bean and
        // the card adapter.
        if (requestCode == 1 && resultCode == 1) {
            getPayModle();
        }
        // A resultCode of 1 from the verification screen opens the order list with this order_id
        // and closes checkout.
        if (requestCode == 2 && resultCode == 1) {
            Intent intent = new Intent(FuKuanActivity.this, QuanBuDingDanActivity.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Assigns the field dialog so both callbacks dismiss this instance. Every path ends in
     * finish(): the error path closes with only a toast, while a response opens the order list
     * first.
     */
    private void checkPayResult(String order_sn) {
        dialog = new ProgressDialog(FuKuanActivity.this);
        dialog.setMessage("查询支付结果...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Concatenating order_sn with "" sends the text null rather than failing when no order
        // number was saved.
        OkHttpUtils.post().url("https://shop.example/users/api.apppay/get_adapay_order_info").addParams("login_token", shared.getString("login_token", ""))
                .addParams("order_no", order_sn + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
                finish();
            }

            @Override
            public void onResponse(String s, int id) {
                dialog.dismiss();
                // The body is parsed twice, generically for code and as GetAdapayOrderInfoBean for
                // status. Success needs both code 0 and status 1, so code 0 with status 0 is
                // reported as a failure.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                GetAdapayOrderInfoBean bean2 = GsonUtil.GsonToBean(s, GetAdapayOrderInfoBean.class);
                if (emptyBean.getCode() == 0 && bean2.getData().getStatus() == 1) {
                    showToast("支付成功");
                    Intent intent = new Intent(FuKuanActivity.this, QuanBuDingDanActivity.class);
                    startActivity(intent);
                } else {
                    showToast("支付失败");
                    Intent intent = new Intent(FuKuanActivity.this, QuanBuDingDanActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The WeChat API and the receiver are set up before any payment can start, the views are
        // bound before getPayModle's callback touches them, and the intent extras are read before
        // that first request sends order_id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fukuan);

        api = WXAPIFactory.createWXAPI(this, null);
        // Registering the app id here lets later sendReq calls for payment and the mini program go
        // through this api instance.
        api.registerApp("YOUR_WX_APP_ID");

        mBroadcastReceiver = new PayWXBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.paydemo.pay.wx");
        filter.addAction("com.paydemo.login.wx");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app, for both
        // actions in the filter.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        fukuan_list = findViewById(R.id.fukuan_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        fukuan_list.setLayoutManager(linearLayoutManager);
        back = findViewById(R.id.btn_back);
        ali = findViewById(R.id.fukuan_ali);
        ali_sf = findViewById(R.id.fukuan_ali_sf);
        wx = findViewById(R.id.fukuan_wx);
        wx_sf = findViewById(R.id.fukuan_wx_sf);
        lin_ali = findViewById(R.id.lin_fukuan_ali);
        lin_ali_sf = findViewById(R.id.lin_fukuan_ali_sf);
        lin_wx = findViewById(R.id.lin_fukuan_wx);
        lin_wx_sf = findViewById(R.id.lin_fukuan_wx_sf);
        lin_daifu = findViewById(R.id.lin_fukuan_daifu);
        lin_add = findViewById(R.id.lin_fukuan_add);
        checkBox_ali = findViewById(R.id.checkbox_ali);
        checkBox_ali_sanfang = findViewById(R.id.checkbox_ali_sf);
        checkBox_wx = findViewById(R.id.checkbox_wx);
        checkBox_wx_sanfang = findViewById(R.id.checkbox_wx_sf);
        checkBox_daifu = findViewById(R.id.checkbox_daifu);
        xx = findViewById(R.id.fukuan_xx);
        lin_xx = findViewById(R.id.lin_fukuan_xx);
        checkBox_xx = findViewById(R.id.checkbox_xx);
        ysf = findViewById(R.id.fukuan_ysf);
        lin_ysf = findViewById(R.id.lin_fukuan_ysf);
        checkBox_ysf = findViewById(R.id.checkbox_ysf);

        ok = findViewById(R.id.fukuan_ok);
        back.setOnClickListener(this);
        lin_ali.setOnClickListener(this);
        lin_ali_sf.setOnClickListener(this);
        lin_wx.setOnClickListener(this);
        lin_wx_sf.setOnClickListener(this);
        lin_daifu.setOnClickListener(this);
        lin_add.setOnClickListener(this);
        lin_xx.setOnClickListener(this);
        lin_ysf.setOnClickListener(this);
        ok.setOnClickListener(this);
        order_id = getIntent().getStringExtra("order_id");

        // getStringExtra returns null for a missing extra, and each of these three ids is turned
        // into the empty string in that case.
        zfb_user_id = getIntent().getStringExtra("zfb_user_id");
        if (TextUtils.isEmpty(zfb_user_id)) {
            zfb_user_id = "";
        }
        open_id = getIntent().getStringExtra("openid");
        if (TextUtils.isEmpty(open_id)) {
            open_id = "";
        }
        buyer_id = getIntent().getStringExtra("buyer_id");
        if (TextUtils.isEmpty(buyer_id)) {
            buyer_id = "";
        }

        // With the boxes themselves unclickable, only taps on the enclosing rows change them, and
        // onClick keeps those changes to one ticked box.
        checkBox_wx_sanfang.setClickable(false);
        checkBox_wx.setClickable(false);
        checkBox_ali.setClickable(false);
        checkBox_ali_sanfang.setClickable(false);
        checkBox_xx.setClickable(false);
        checkBox_ysf.setClickable(false);
        // Row visibility and the card list are decided only when this asynchronous call answers.
        getPayModle();
    }

    /**
     * MyAdapter calls this when a card is ticked, so picking a card clears any fixed-method
     * choice.
     */
    private void setOurPayFalse() {
        checkBox_wx_sanfang.setChecked(false);
        checkBox_wx.setChecked(false);
        checkBox_ali.setChecked(false);
        checkBox_ali_sanfang.setChecked(false);
        checkBox_xx.setChecked(false);
        checkBox_ysf.setChecked(false);
    }

    //获取第三方支付方式
    private void getPayModle() {
        // A failed request closes the screen. A response whose code is not 0 leaves every row in
        // its layout state and bean unchanged.
        OkHttpUtils.post().url("https://shop.example/orders/api.orders/get_pay_method_final")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("order_id", order_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("获取支付方式失败，请重试");
                finish();
            }

            @Override
            public void onResponse(String s, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                if (emptyBean.getCode() == 0) {
                    // bean is replaced on every load, and MyAdapter and the confirm button read it
                    // directly rather than keeping copies.
                    bean = GsonUtil.GsonToBean(s, GetPayMethodBean.class);
                    // Each entry with type_cid 2, 3, 4, 5, 7 or 8 drives one fixed row: status 0
                    // hides it, otherwise it is shown with the server's name. Any other type_cid
                    // changes no fixed row.
                    for (int i = 0; i < bean.getData().getPay_lists().size(); i++) {
                        if (bean.getData().getPay_lists().get(i).getType_cid() == 2) {//微信
                            if (bean.getData().getPay_lists().get(i).getStatus() == 0) {
                                lin_wx.setVisibility(View.GONE);
                            } else {
                                lin_wx.setVisibility(View.VISIBLE);
                                wx.setText(bean.getData().getPay_lists().get(i).getName());
                            }

                        } else if (bean.getData().getPay_lists().get(i).getType_cid() == 3) {//支付宝
                            if (bean.getData().getPay_lists().get(i).getStatus() == 0) {
                                lin_ali.setVisibility(View.GONE);
                            } else {
                                lin_ali.setVisibility(View.VISIBLE);
                                ali.setText(bean.getData().getPay_lists().get(i).getName());
                            }
                        } else if (bean.getData().getPay_lists().get(i).getType_cid() == 4) {//三方微信
                            if (bean.getData().getPay_lists().get(i).getStatus() == 0) {
                                lin_wx_sf.setVisibility(View.GONE);
                            } else {
                                lin_wx_sf.setVisibility(View.VISIBLE);
                                wx_sf.setText(bean.getData().getPay_lists().get(i).getName());
                            }
                        } else if (bean.getData().getPay_lists().get(i).getType_cid() == 5) {//三方支付宝
                            if (bean.getData().getPay_lists().get(i).getStatus() == 0) {
                                lin_ali_sf.setVisibility(View.GONE);
                            } else {
                                lin_ali_sf.setVisibility(View.VISIBLE);
                                ali_sf.setText(bean.getData().getPay_lists().get(i).getName());
                            }
                        } else if (bean.getData().getPay_lists().get(i).getType_cid() == 7) {//线下
                            if (bean.getData().getPay_lists().get(i).getStatus() == 0) {
                                lin_xx.setVisibility(View.GONE);
                            } else {
                                lin_xx.setVisibility(View.VISIBLE);
                                xx.setText(bean.getData().getPay_lists().get(i).getName());
                            }
                        } else if (bean.getData().getPay_lists().get(i).getType_cid() == 8) {//银联
                            if (bean.getData().getPay_lists().get(i).getStatus() == 0) {
                                lin_ysf.setVisibility(View.GONE);
                            } else {
                                lin_ysf.setVisibility(View.VISIBLE);
                                ysf.setText(bean.getData().getPay_lists().get(i).getName());
                            }
                        }
                    }

                    // With open_bank 0 the card section is hidden and bank stays 0, which keeps
                    // onClick from calling into myAdapter, created only in the other branch.
                    if (bean.getData().getOpen_bank() == 0) {
                        bank = 0;
                        findViewById(R.id.add_line).setVisibility(View.GONE);
                        lin_add.setVisibility(View.GONE);
                        fukuan_list.setVisibility(View.GONE);
                    } else {//开启银行卡支付通道
                        bank = 1;
                        findViewById(R.id.add_line).setVisibility(View.VISIBLE);
                        lin_add.setVisibility(View.VISIBLE);
                        fukuan_list.setVisibility(View.VISIBLE);
                        // A fresh adapter is made on each load with cards enabled, so a reload
                        // after adding a card rebinds from the new bean.
                        myAdapter = new MyAdapter(FuKuanActivity.this);
                        fukuan_list.setAdapter(myAdapter);
                        // The list is reversed in place after the fixed rows were set from it, so
                        // the adapter and the currPos lookup in onClick both index the reversed
                        // order.
                        Collections.reverse(bean.getData().getPay_lists());
                    }
                }
            }
        });

    }

    //支付
    private void pay(String type) {
        // The same type string picks how the response is used: "3" runs the Alipay SDK, "2" the
        // WeChat SDK, "5" opens an alipays link, and "8" starts the UnionPay control. Any other
        // type only shows a parameter-error toast. is_fp and fp_money are added only when the
        // intent's is_fp extra equals 1.
        Map<String, String> map = new HashMap<>();
        map.put("login_token", shared.getString("login_token", ""));
        map.put("order_id", order_id);
        map.put("pay_type", "" + type);
        if (getIntent().getIntExtra("is_fp", 0) == 1) {
            map.put("is_fp", "" + getIntent().getIntExtra("is_fp", 0));
            map.put("fp_money", getIntent().getStringExtra("fp_money"));
        }

        OkHttpUtils.post().url("https://shop.example/users/api.apppay/appPayFunc").params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike checkPayResult, a failure here leaves the screen open, so the
                        // user can choose again and retry.
                        showToast("服务异常，请稍候再试" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        LogUtil.e("888888", s);
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                        if (emptyBean.getCode() == 0) {
                            if (type.equals("3")) {//支付宝
                                ZFBPayBean zfbPayBean = GsonUtil.GsonToBean(s, ZFBPayBean.class);
                                payByAL(zfbPayBean.getData().getZfbdata());
                            } else if (type.equals("2")) {//微信
                                WxPayBean wxPayBean = GsonUtil.GsonToBean(s, WxPayBean.class);
                                payByWX(wxPayBean.getData());
                            } else if (type.equals("5")) {
                                SFZFBPayBean sfzfbPayBean = GsonUtil.GsonToBean(s, SFZFBPayBean.class);
                                // Saved so the request 999 return in onActivityResult can query
                                // this payment by its order number.
                                order_sn = sfzfbPayBean.getData().getSfzfbdata().getOrder_no();
                                // The pay_info string from the response is appended unchanged as
                                // the qrcode parameter of the alipays link.
                                String url = "alipays://platformapi/startapp?saId=10000007&qrcode=" + sfzfbPayBean.getData().getSfzfbdata().getExpend().getPay_info();
                                Intent intent = new Intent();
                                intent.putExtra("is_fp", getIntent().getIntExtra("is_fp", 0));
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                // Using a request code ties the return from the external app to
                                // the status query in onActivityResult.
                                startActivityForResult(intent, 999);
                            } else if (type.equals("8")) {//银联
                                YsfPayBean ysfPayBean = GsonUtil.GsonToBean(s, YsfPayBean.class);
                                tn = ysfPayBean.getData().getSfysfdata().getExpend().getPay_info();
                                // The UnionPay control reports back through onActivityResult,
                                // where its pay_result extra is read.
                                UPPayAssistEx.startPay(FuKuanActivity.this, null, null, tn, "00");
                            } else {
                                showToast("参数错误，支付失败");
                            }
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    //调起三方微信小程序支付
    private void pay2() {
        // Type "4" skips the pay endpoint. It opens the release build of the mini program, with
        // login_token, order_id and pay_type=4 carried in the page path.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/AppPay/AppPay?login_token=" + shared.getString("login_token", "") + "&order_id=" + order_id + "&pay_type=4";   //拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    //支付宝支付
    private void payByAL(String s) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // is posted to mHandler as message 666 for handling on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(FuKuanActivity.this);
                Map<String, String> result = alipay.payV2(s, true);
                Message msg = new Message();
                msg.what = 666;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付
    private void payByWX(WxPayBean.DataBean bean) {
        // Copies the server-signed fields into the request unchanged. Only packageValue is fixed
        // on the client, to the value the WeChat SDK uses for app payment.
        PayReq request = new PayReq();
        request.appId = bean.getWxdata().getAppId();
        request.partnerId = bean.getWxdata().getPartnerid();
        request.prepayId = bean.getWxdata().getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = bean.getWxdata().getNoncestr();
        request.timeStamp = bean.getWxdata().getTimestamp();
        request.sign = bean.getWxdata().getSign();
        // A false return shows a toast and leaves the screen open. After a true return, the
        // receiver's pay_type "2" branch closes the screen when a broadcast arrives.
        if (!api.sendReq(request)) {
            showToast("打开微信失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. The positive button only dismisses the dialog,
        // the negative one finishes, and super.onBackPressed is not called.
        AlertDialog dialog = new AlertDialog.Builder(this)  //先得到构造器
                .setTitle("提示") //设置标题
                .setMessage("您的订单将被取消") //设置内容
                .setPositiveButton("继续支付", null) //设置确定按钮
                .setNegativeButton("确认离开", new DialogInterface.OnClickListener() { //设置取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //点击后关闭页面
                        FuKuanActivity.this.finish();
                    }
                }).show();
        // Styling is applied after show(), once the dialog's views exist.
        MyUtil.setDialogStyle(dialog);
    }

    @Override
    public void onClick(View v) {
        // Each method row ticks its own box and clears the other five. When bank == 1 it also
        // clears the card checks through setFalse, a guard needed because myAdapter exists only
        // when cards are enabled.
        switch (v.getId()) {
            case R.id.btn_back:
                // Same confirmation as onBackPressed, so the on-screen back button and the system
                // back behave alike.
                AlertDialog backDialog = new AlertDialog.Builder(this)  //先得到构造器
                        .setTitle("提示") //设置标题
                        .setMessage("您的订单将被取消") //设置内容
                        .setPositiveButton("继续支付", null) //设置确定按钮
                        .setNegativeButton("确认离开", new DialogInterface.OnClickListener() { //设置取消按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //点击后关闭页面
                                FuKuanActivity.this.finish();
                            }
                        }).show();
                MyUtil.setDialogStyle(backDialog);
                break;
            case R.id.lin_fukuan_ali://支付宝
                checkBox_ali.setChecked(true);
                checkBox_ali_sanfang.setChecked(false);
                checkBox_wx.setChecked(false);
                checkBox_wx_sanfang.setChecked(false);
                checkBox_xx.setChecked(false);
                checkBox_ysf.setChecked(false);
                if (bank == 1) {
                    myAdapter.setFalse();
                }
                break;
            case R.id.lin_fukuan_ali_sf:
                checkBox_ali_sanfang.setChecked(true);
                checkBox_ali.setChecked(false);
                checkBox_wx.setChecked(false);
                checkBox_wx_sanfang.setChecked(false);
                checkBox_xx.setChecked(false);
                checkBox_ysf.setChecked(false);
                if (bank == 1) {
                    myAdapter.setFalse();
                }
                break;
            case R.id.lin_fukuan_wx://微信
                checkBox_wx.setChecked(true);
                checkBox_ali.setChecked(false);
                checkBox_ali_sanfang.setChecked(false);
                checkBox_wx_sanfang.setChecked(false);
                checkBox_xx.setChecked(false);
                checkBox_ysf.setChecked(false);
                if (bank == 1) {
                    myAdapter.setFalse();
                }
                break;
            case R.id.lin_fukuan_wx_sf://三方微信
                checkBox_wx_sanfang.setChecked(true);
                checkBox_ali.setChecked(false);
                checkBox_ali_sanfang.setChecked(false);
                checkBox_wx.setChecked(false);
                checkBox_xx.setChecked(false);
                checkBox_ysf.setChecked(false);
                if (bank == 1) {
                    myAdapter.setFalse();
                }
                break;
            case R.id.lin_fukuan_add://添加银行卡
                // Opens the add-card screen as request 1; a resultCode of 1 then reloads the
                // methods.
                getisShiMing();
                break;
            case R.id.lin_fukuan_xx:
                checkBox_xx.setChecked(true);
                checkBox_wx_sanfang.setChecked(false);
                checkBox_ali.setChecked(false);
                checkBox_ali_sanfang.setChecked(false);
                checkBox_wx.setChecked(false);
                checkBox_ysf.setChecked(false);
                if (bank == 1) {
                    myAdapter.setFalse();
                }
                break;
            case R.id.lin_fukuan_ysf:
                checkBox_xx.setChecked(false);
                checkBox_wx_sanfang.setChecked(false);
                checkBox_ali.setChecked(false);
                checkBox_ali_sanfang.setChecked(false);
                checkBox_wx.setChecked(false);
                checkBox_ysf.setChecked(true);
                if (bank == 1) {
                    myAdapter.setFalse();
                }
                break;
            case R.id.fukuan_ok:
                // Acts only when isFastClick returns true, that is when at least 3000 ms passed
                // since its previous call, so a quick second tap on confirm is ignored.
                if (Utils.isFastClick()) {
                    // A local dialog, separate from the field used by checkPayResult, so the two
                    // never dismiss each other's instance.
                    ProgressDialog dialog = new ProgressDialog(this);
                    dialog.setMessage("正在支付...");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Branches are tried in this order. Because the row taps keep one fixed box
                    // ticked, at most one of the first six normally applies, and the card branch
                    // is reached only when none is ticked.
                    if (checkBox_ali.isChecked()) {
                        pay_type = "3";
                        pay("3");
                    } else if (checkBox_ali_sanfang.isChecked()) {//三方支付宝
                        pay_type = "5";
                        pay("5");
                    } else if (checkBox_wx.isChecked()) {
                        pay_type = "2";
                        pay("2");
                    } else if (checkBox_wx_sanfang.isChecked()) {
                        pay_type = "4";
                        pay2();
                    } else if (checkBox_xx.isChecked()) {//线下
                        // The type_cid 7 row does not pay here; it hands the order to
                        // ShangChuanPingZhengActivity.
                        Intent intent = new Intent(this, ShangChuanPingZhengActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    } else if (checkBox_ysf.isChecked()) {//银联
                        PackageManager packageManager = getPackageManager();
                        try {
                            // getPackageInfo throws NameNotFoundException when no package with
                            // that name is installed. That path dismisses the dialog itself and
                            // returns before pay("8") is sent.
                            PackageInfo packageInfo = packageManager.getPackageInfo("com.unionpay", 0);
                            pay_type = "8";
                            pay("8");
                        } catch (PackageManager.NameNotFoundException e) {
                            showToast("支付失败请更换支付方式");
                            dialog.dismiss();
                            return;
                        }
                    } else if (bank == 1 && bean.getData().getPay_lists().get(currPos).getIs_check() == 1) {
                        Intent intent = new Intent(this, FuKuanVerCodeActivity.class);
                        intent.putExtra("isFuKuan", true);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("bank_id", bean.getData().getPay_lists().get(currPos).getUser_bink_id() + "");
                        intent.putExtra("tel_no", bean.getData().getPay_lists().get(currPos).getTel_no());
                        startActivityForResult(intent, 2);
                    } else {
                        showToast("请选择支付方式");
                    }
                    // Dismisses as soon as the request is queued or the screen is opened, not when
                    // the payment completes.
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void getisShiMing() {
        startActivityForResult(new Intent(this, FuKuanAddBankActivity.class), 1);
    }


    //解绑银行卡
    private void deleteBank(String bank_id) {
        dialog = new ProgressDialog(FuKuanActivity.this);
        dialog.setMessage("正在解绑...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post().url("https://shop.example")
                .addParams("s", "User.center.unBindCard")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("bank_id", bank_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String s, int id) {
                dialog.dismiss();
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                if (emptyBean.getCode() == 0) {
                    showToast("解绑成功");
                    getPayModle();
                } else {
                    showToast(emptyBean.getMsg());
                }
            }
        });

    }


    /**
     * The is_check flag on each pay_lists entry is the single record of which card is chosen, and
     * each bind derives the CheckBox state from it.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.activity_fukuan_item, parent, false));
        }

        /**
         * Clears is_check on every entry and rebinds. A null list returns early, which leaves
         * currPos unchanged.
         */
        public void setFalse() {
            if (bean.getData().getPay_lists() == null) {
                return;
            }
            for (int i = 0; i < bean.getData().getPay_lists().size(); i++) {
                bean.getData().getPay_lists().get(i).setIs_check(0);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder recyclerViewHolder = (MyHolder) holder;
            recyclerViewHolder.item_name.setText(bean.getData().getPay_lists().get(position).getName());
            Glide.with(FuKuanActivity.this).load(bean.getData().getPay_lists().get(position).getBank_icon()).into(recyclerViewHolder.item_icon);
            // The listener is attached before the setChecked call at the end of bind, so rebinding
            // a recycled holder fires it. The is_check != 1 test then keeps a rebind of the chosen
            // entry from repeating the selection.
            recyclerViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking sets is_check 1 on this entry and 0 on the rest, stores currPos and
                    // clears the fixed boxes. Unticking changes no state.
                    if (isChecked && bean.getData().getPay_lists().get(position).getIs_check() != 1) {
                        for (int i = 0; i < bean.getData().getPay_lists().size(); i++) {
                            if (i == position) {
                                bean.getData().getPay_lists().get(i).setIs_check(1);
                            } else {
                                bean.getData().getPay_lists().get(i).setIs_check(0);
                            }
                        }
                        currPos = position;
                        notifyDataSetChanged();
                        setOurPayFalse();
                    }
                }
            });

            recyclerViewHolder.item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row ticks the box, which reaches the listener above.
                    recyclerViewHolder.checkBox.setChecked(true);
                }
            });

            // Restores the box from the data on each bind, so a recycled view does not keep the
            // previous entry's tick.
            if (bean.getData().getPay_lists().get(position).getIs_check() == 1) {
                recyclerViewHolder.checkBox.setChecked(true);
            } else {
                recyclerViewHolder.checkBox.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            // An empty list is not treated as null, so only a missing list is caught here.
            if (bean.getData().getPay_lists() == null) {
                return 0;
            }
            // Six entries are left out of the count, and positions start at 0, so the rows are the
            // first size - 6 entries of the list as now ordered. For example, after the reversal
            // in getPayModle a 9-entry list shows 3 rows: the server's last three entries.
            return bean.getData().getPay_lists().size() - 6;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private ImageView item_icon;
            private LinearLayout item_lin;
            private TextView item_name;
            private CheckBox checkBox;

            public MyHolder(View itemView) {
                super(itemView);
                item_icon = itemView.findViewById(R.id.lin_fukuan_item_icon);
                item_lin = itemView.findViewById(R.id.lin_fukuan_item_lin);
                item_name = itemView.findViewById(R.id.lin_fukuan_item_name);
                checkBox = itemView.findViewById(R.id.lin_fukuan_item_cb);
            }
        }
    }

    /**
     * Created with the activity on the main thread, so it is bound to that looper and its cases
     * can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666: {
                    // The cast matches the map posted by payByAL under code 666.
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(result);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        Intent intent = new Intent(FuKuanActivity.this, QuanBuDingDanActivity.class);
                        startActivity(intent);
                    } else {
                        showToast("支付失败");
                        Intent intent = new Intent(FuKuanActivity.this, QuanBuDingDanActivity.class);
                        startActivity(intent);
                    }
                    // Both outcomes open the order list and then close checkout.
                    finish();
                    break;

                }
                case 888: {
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    AuthResult authResult = new AuthResult(result, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“0”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "0")) {
                        ali_auth_code = authResult.getAuthCode();
                        pay(pay_type);
                    } else {
                        // 其他状态值则为授权失败
                        showToast("授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 防重复点击
     */
    public static class Utils {
        /**
         * lastClickTime is static, so one 3000 ms window is shared by every caller of isFastClick
         * in the process and outlives this activity.
         */
        private static final int MIN_CLICK_DELAY_TIME = 3000;
        private static long lastClickTime;

        /**
         * The first call compares against 0 and returns true. Taps at t, t+2000 and t+4000 give
         * true, false, false, because each call moves lastClickTime even when rejected.
         */
        public static boolean isFastClick() {
            boolean flag = false;
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                flag = true;
            }
            lastClickTime = curClickTime;
            return flag;
        }
    }

    private void getAuth() {
        OkHttpUtils.post().url("https://shop.example").addParams("s", "App.xhInterface.getZfbRequestUrl")
                .addParams("user_id", shared.getString("user_id", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String s, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                if (emptyBean.getCode() == 0) {
                    ZFBPayBean zfbPayBean = GsonUtil.GsonToBean(s, ZFBPayBean.class);
                    authAL(zfbPayBean.getData().getZfbdata());

                }
            }
        });
    }


    /**
     * 支付宝授权
     *
     * @param authInfo 调用授权接口获取授权信息
     */
    private void authAL(final String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(FuKuanActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = 888;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

}
