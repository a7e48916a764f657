/*
 * Loads a product list from the server and shows it in a two-column grid. On success the server
 * data goes straight into a new adapter, and a nonzero response code shows the server's message
 * instead. The back button closes the screen.
 */
package com.evvodor.newshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.newshop.adapter.HuanGouAdapter;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.JFProjectListBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

public class HuanGouActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    RecyclerView libao_list;
    private HuanGouAdapter huanGouAdapter;
    /**
     * This field is never assigned; the parsed list lives only inside the response callback.
     */
    private JFProjectListBean jfProjectListBean;
    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huangouzhuanqu);
        setStatusBar();
        libao_list = findViewById(R.id.libao_list);
        back = findViewById(R.id.img_login_return);
        back.setOnClickListener(this);
        // Two columns per row for the product grid.
        libao_list.setLayoutManager(new GridLayoutManager(this,2));
        JFProjectList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_login_return:
                finish();
                break;
        }
    }

    /**
     * Posts the stored login token and, on code 0, parses the full response and replaces the
     * grid's adapter. A network failure only shows a toast and leaves the grid empty.
     */
    private void JFProjectList(){
        OkHttpUtils.post()
                .url("https://api.newshop.example/orders/api.jf/product_list")
                .addParams("login_token", shared.getString("login_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The response is read first for the common code and message, and parsed
                        // into the typed list only when the code is 0.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 0) {
                            JFProjectListBean projectListBean = GsonUtil.GsonToBean(response,JFProjectListBean.class);
                            huanGouAdapter = new HuanGouAdapter(HuanGouActivity.this,projectListBean.getData());
                            libao_list.setAdapter(huanGouAdapter);
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                });
    }
}
