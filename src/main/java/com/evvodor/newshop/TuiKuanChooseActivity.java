/*
 * Collects a refund reason and posts it to the after-sale endpoint together with the login token,
 * the order id and a type code. onCreate binds the views and sets the refund defaults. Subclasses
 * change type, title and hint after calling super. Submit first checks the trimmed reason and only
 * then sends the request. A reply with code 0 shows success and closes the screen; any other code
 * shows the server's message.
 */
package com.evvodor.newshop;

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
 * 申请退款：填写原因后提交（type 1）；申请售后同此页
 */
public class TuiKuanChooseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * These views are assigned in onCreate, so a subclass must call super.onCreate before it
     * touches them.
     */
    protected TextView title;
    protected EditText reason;
    private TextView submit;
    /**
     * 1 退款，2 售后
     */
    protected String type = "1";

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuikuan_choose);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        title = findViewById(R.id.tuikuan_title);
        reason = findViewById(R.id.tuikuan_reason);
        submit = findViewById(R.id.tuikuan_submit);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        title.setText("申请退款");
        reason.setHint("请填写退款原因");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.tuikuan_submit:
                // A blank or whitespace-only reason shows the hint as the toast, so the prompt
                // follows whatever hint a subclass set.
                if (TextUtils.isEmpty(reason.getText().toString().trim())) {
                    showToast(reason.getHint());
                } else {
                    ApplyAfterSale();
                }
                break;
        }
    }

    private void ApplyAfterSale() {
        OkHttpUtils
                .post()
                .url("https://shop.example/orders/api.orders/apply_after_sale")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("order_id", getIntent().getStringExtra("order_id") + "")
                .addParams("type", type)
                .addParams("reason", reason.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // Code 0 means success; on any other code the page stays open so the user
                        // can edit the reason and submit again.
                        if (emptyBean.getCode() == 0) {
                            showToast("申请成功");
                            finish();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }
}
