/*
 * Shows the user's orders filtered by the type extra and sets the title from that type. The list
 * is reloaded from the server on every onResume. Unknown types fall back to 10, so the request
 * always carries one of the five listed values. Each successful reply installs a new
 * MainDingDanAdapter and toggles the empty-state text.
 */
package com.evvodor.newshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.newshop.adapter.MainDingDanAdapter;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetOrderListBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * 订单列表：type 10 全部，0 待付款，1 待发货，2 待收货，3 已收货
 */
public class QuanBuDingDanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView empty;
    protected TextView title;
    RecyclerView dingdan_list;
    /**
     * The order filter sent to the server; onCreate normalises it to 0 through 3, or to 10.
     */
    protected int type;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanbudingdan);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        title = findViewById(R.id.dingdan_title);
        empty = findViewById(R.id.dingdan_empty);
        dingdan_list = findViewById(R.id.dingdan_list);
        dingdan_list.setLayoutManager(new LinearLayoutManager(this));
        back.setOnClickListener(this);

        // A missing extra defaults to 10, the all-orders view.
        type = getIntent().getIntExtra("type", 10);
        switch (type) {
            case 0:
                title.setText("待付款");
                break;
            case 1:
                title.setText("待发货");
                break;
            case 2:
                title.setText("待收货");
                break;
            case 3:
                title.setText("已收货");
                break;
            default:
                // For example, type 7 is rewritten to 10, so the request asks for all orders
                // instead of an unrecognised filter.
                type = 10;
                title.setText("全部订单");
                break;
        }
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this call performs the first load as well as
        // later refreshes.
        super.onResume();
        // 从订单详情返回时刷新
        GetOrderList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
        }
    }

    private void GetOrderList() {
        OkHttpUtils
                .post()
                .url("https://shop.example/orders/api.orders/get_order_list")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("type", type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // A non-zero code shows the server message and leaves the current list and
                        // empty-state text unchanged.
                        if (emptyBean.getCode() == 0) {
                            GetOrderListBean getOrderListBean = GsonUtil.GsonToBean(response, GetOrderListBean.class);
                            // A new adapter is created for each reply, so the old list is replaced
                            // wholesale rather than updated.
                            MainDingDanAdapter adapter = new MainDingDanAdapter(QuanBuDingDanActivity.this, getOrderListBean.getData());
                            dingdan_list.setAdapter(adapter);
                            // The empty text follows the new adapter's item count and is shown
                            // only when it is zero.
                            empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }
}
