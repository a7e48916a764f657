/*
 * Shows an agreement page. The address is built from the agree number, the page is downloaded with
 * a plain GET, and the returned HTML string is rendered in the WebView. The title extra only sets
 * the header text. A failed download shows a toast and leaves the WebView blank.
 */
package com.evvodor.newshop;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * Shows the agreement page for the "agree" extra (1 用户协议, 2 隐私政策, 3 退换货政策) under the
 * "title" extra. The page is fetched through OkHttpUtils and handed to the WebView.
 */
public class AgreeWebViewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private WebView webView;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_webview);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        title = findViewById(R.id.agree_title);
        webView = findViewById(R.id.agree_webview);
        back.setOnClickListener(this);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        title.setText(getIntent().getStringExtra("title"));
        // A missing agree extra defaults to 1, so the URL ends in 1.html. For example, agree 3
        // requests .../agreement/3.html.
        getAgreement("https://shop.example/agreement/" + getIntent().getIntExtra("agree", 1) + ".html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
        }
    }

    private void getAgreement(final String url) {
        OkHttpUtils.get().url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Passing the page's own URL as the base lets relative links and resources
                        // in the HTML resolve against it. The text is read as UTF-8 HTML.
                        webView.loadDataWithBaseURL(url, response, "text/html", "utf-8", null);
                    }
                });
    }
}
