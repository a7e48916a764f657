/*
 * Collects the bank name, card number, holder name and phone, and posts them with the login token
 * to bind_card. The submit click checks the four fields in form order and reports only the first
 * empty one. The request goes out only when all four fields have text. Any answer other than code
 * 0 shows the server's msg and keeps the form as typed.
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
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * 添加银行卡: binds the card on the server, then returns result 1 so FuKuanActivity reloads its
 * pay methods.
 */
public class FuKuanAddBankActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText bank_name, card_no, real_name, tel_no;
    private TextView submit;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fukuan_add_bank);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        bank_name = findViewById(R.id.bank_name_edt);
        card_no = findViewById(R.id.bank_card_no_edt);
        real_name = findViewById(R.id.bank_real_name_edt);
        tel_no = findViewById(R.id.bank_tel_no_edt);
        submit = findViewById(R.id.bank_submit);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.bank_submit:
                // The checks use the raw text without trimming, so a field holding only spaces
                // passes. The same untrimmed text is what BindCard sends.
                if (TextUtils.isEmpty(bank_name.getText().toString())) {
                    showToast("请输入开户银行");
                } else if (TextUtils.isEmpty(card_no.getText().toString())) {
                    showToast("请输入银行卡号");
                } else if (TextUtils.isEmpty(real_name.getText().toString())) {
                    showToast("请输入持卡人姓名");
                } else if (TextUtils.isEmpty(tel_no.getText().toString())) {
                    showToast("请输入预留手机号");
                } else {
                    BindCard();
                }
                break;
        }
    }

    /**
     * Each field is read again when the request is sent, and a missing login_token goes as an
     * empty string. A network failure only shows a toast and leaves the form open with its
     * contents.
     */
    private void BindCard() {
        OkHttpUtils.post().url("https://shop.example/users/api.bank/bind_card")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("bank_name", bank_name.getText().toString())
                .addParams("card_no", card_no.getText().toString())
                .addParams("real_name", real_name.getText().toString())
                .addParams("tel_no", tel_no.getText().toString())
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
                            showToast("绑定成功");
                            // FuKuanActivity ignores a result without data, so an empty Intent goes back.
                            setResult(1, new Intent());
                            finish();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }
}
