/*
 * Pays an order by bank card in two steps. SendPaySms asks the server to text a code to the card's
 * phone, and ConfirmBankPay sends order_id, bank_id and the typed code to confirm the payment. The
 * three ids are read from the starting Intent once in onCreate and reused by both requests. The
 * confirm click checks only that the code field is not empty. It does not require that a code was
 * sent first.
 */
package com.evvodor.newshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.utils.CountDownTimerUtils;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * 银行卡支付: a code is sent to the card's tel_no, then confirm_bank_pay pays order_id with bank_id.
 * Only code 0 returns result 1 (with order_id) to FuKuanActivity; any other answer shows its msg
 * and the screen stays.
 */
public class FuKuanVerCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tel, send, ok;
    private EditText code_edt;
    /**
     * These are set once from the Intent extras in onCreate. Any extra that is missing stays null.
     */
    private String order_id, bank_id, tel_no;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fukuan_vercode);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        tel = findViewById(R.id.vercode_tel);
        send = findViewById(R.id.vercode_send);
        ok = findViewById(R.id.vercode_ok);
        code_edt = findViewById(R.id.vercode_edt);
        back.setOnClickListener(this);
        send.setOnClickListener(this);
        ok.setOnClickListener(this);
        order_id = getIntent().getStringExtra("order_id");
        bank_id = getIntent().getStringExtra("bank_id");
        tel_no = getIntent().getStringExtra("tel_no");
        // The number shown is the same tel_no that SendPaySms sends the code to.
        tel.setText(tel_no);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.vercode_send:
                SendPaySms();
                break;
            case R.id.vercode_ok:
                if (TextUtils.isEmpty(code_edt.getText().toString())) {
                    showToast("请输入验证码");
                } else {
                    ConfirmBankPay();
                }
                break;
        }
    }

    private void SendPaySms() {
        // The + "" turns a missing tel_no into the text "null" instead of passing null to
        // addParams. The stored login token, or an empty string, goes with it.
        OkHttpUtils.post().url("https://shop.example/users/api.bank/send_pay_sms")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("tel_no", tel_no + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            showToast("发送成功");
                            // Starts a countdown on the send button: 60000 ms in 1000 ms steps,
                            // which is 60 one-second ticks. It starts only after the server has
                            // accepted the send, and each accepted send starts a new timer.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(60000, 1000, send);
                            mCountDownTimerUtils.start();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * order_id and bank_id get the same + "" as tel_no, so a missing extra goes as the text
     * "null". The code is sent untrimmed, exactly as typed.
     */
    private void ConfirmBankPay() {
        OkHttpUtils.post().url("https://shop.example/users/api.bank/confirm_bank_pay")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("order_id", order_id + "")
                .addParams("bank_id", bank_id + "")
                .addParams("code", code_edt.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            showToast("支付成功");
                            // The result carries back the same order_id this screen received.
                            Intent data = new Intent();
                            data.putExtra("order_id", order_id);
                            setResult(1, data);
                            finish();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }
}
