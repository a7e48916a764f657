/*
 * Posts the feedback text, trimmed, to add_feedback along with the stored login token. The submit
 * click blocks empty text before any request is made. On failure the server's msg is shown and the
 * typed text stays for another try.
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
 * 意见反馈: the text is sent to add_feedback; the screen closes once the server took it.
 */
public class FanKuiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText content_edt;
    private TextView submit;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        content_edt = findViewById(R.id.fankui_edt);
        submit = findViewById(R.id.fankui_submit);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.fankui_submit:
                // The text is trimmed before the check, so text of only spaces counts as empty and
                // nothing is sent.
                if (TextUtils.isEmpty(content_edt.getText().toString().trim())) {
                    showToast("请输入反馈内容");
                } else {
                    AddFeedback();
                }
                break;
        }
    }

    /**
     * The field is read again when the request is sent, so the current trimmed text is posted. A
     * missing login_token is sent as an empty string.
     */
    private void AddFeedback() {
        OkHttpUtils.post().url("https://shop.example/users/api.user/add_feedback")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("content", content_edt.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only code 0 counts as success. A network error just shows a toast and
                        // keeps the screen open.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            showToast("提交成功");
                            finish();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }
}
