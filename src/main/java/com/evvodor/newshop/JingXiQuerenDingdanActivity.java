/*
 * Confirms an order for goods handed in by the calling screen. It lists the parcelable goods in a
 * RecyclerView, shows the price extra, and gets a delivery address from AddAddressActivity. That
 * screen's result (request code 0, result code 666) fills the visible address fields and the ids
 * the order request needs, and may replace goods_info. Tapping next is refused until province_id
 * is set; ConfirmOrder then posts the address, goods and login token, and on code 0 opens
 * FuKuanActivity with the returned order id. The adapter is given the handler, and a what == 2
 * message on it opens a description dialog.
 */
package com.evvodor.newshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.newshop.adapter.JingXiQuerenDingdanAdapter;
import com.evvodor.newshop.bean.ConfirmOrderBean;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetDCGoodsBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

public class JingXiQuerenDingdanActivity extends BaseActivity implements View.OnClickListener {

   private TextView name,tel,city,xiangxi,money,next;
    private ImageView back;
    private LinearLayout address;
    /**
     * These stay null until onActivityResult copies them from the address screen; province_id also
     * serves as the sign that an address was chosen.
     */
    private String province_id,city_id,area_id,buyer_name,buyer_mobile,buyer_address,price;
    RecyclerView libao_list;
    /**
     * Goods read from the "list" parcelable extra in onCreate; the adapter is built directly on
     * this list.
     */
    private List<GetDCGoodsBean.DataBean> mList;
    private GetDCGoodsBean getDCGoodsBean;
    private JingXiQuerenDingdanAdapter jingXiQuerenDingdanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingxi_queren);
        setStatusBar();
        name = findViewById(R.id.goumai_name);
        tel = findViewById(R.id.goumai_tel);
        city = findViewById(R.id.goumai_address_city);
        xiangxi = findViewById(R.id.goumai_address_xiangxi);
        money = findViewById(R.id.goumai_all_money);
        next = findViewById(R.id.goumai_next);
        address = findViewById(R.id.goumai_address_lin);
        back = findViewById(R.id.img_login_return);
        libao_list = findViewById(R.id.libao_list);
        libao_list.setLayoutManager(new LinearLayoutManager(this));
        back.setOnClickListener(this);
        address.setOnClickListener(this);
        next.setOnClickListener(this);
        // The total arrives as a ready-made string from the caller and is shown unchanged; nothing
        // is summed here.
        money.setText(getIntent().getStringExtra("price"));
        goods_info = getIntent().getStringExtra("goods_info");
        mList = getIntent().getParcelableArrayListExtra("list");
        jingXiQuerenDingdanAdapter = new JingXiQuerenDingdanAdapter(JingXiQuerenDingdanActivity.this,mList,handler);
        libao_list.setAdapter(jingXiQuerenDingdanAdapter);
    }
    /**
     * A Handler built with no looper argument runs on the thread that created the activity, so the
     * dialog is built on the UI thread. Only what == 2 is handled, with the text read from the
     * "desc" key of the message bundle; any other what is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //显示数据
            if (msg.what == 2) {
                String desc = msg.getData().getString("desc");
                showDescDialog(desc);
            }
        }
    };

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    /**
     * Sends what the screen currently shows, so the address form can open prefilled; the city
     * field carries the province_name text. ""+goods_info always yields a String, which is the
     * text "null" when goods_info is null.
     */
    public void AddAddress() {
        Intent intent = new Intent(JingXiQuerenDingdanActivity.this,AddAddressActivity.class);
        intent.putExtra("buyer_name",name.getText().toString());
        intent.putExtra("buyer_mobile",tel.getText().toString());
        intent.putExtra("address",xiangxi.getText().toString());
        intent.putExtra("province_name",city.getText().toString());
        intent.putExtra("goods_info",""+goods_info);
        // Request code 0 is the only one onActivityResult accepts.
        startActivityForResult(intent,0);
    }
    private String goods_info;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 0 with result code 666 is used. A cancel or any other code keeps
        // the previous address, and a null data intent is ignored.
        if(requestCode==0&&resultCode==666){
            if(data==null){
                return;
            }else {
                name.setText(data.getStringExtra("buyer_name"));
                tel.setText(data.getStringExtra("buyer_mobile"));
                city.setText(data.getStringExtra("province_name"));
                xiangxi.setText(data.getStringExtra("address"));
                province_id = data.getStringExtra("province_id");
                city_id = data.getStringExtra("city_id");
                area_id = data.getStringExtra("area_id");
                buyer_name = data.getStringExtra("buyer_name");
                buyer_mobile = data.getStringExtra("buyer_mobile");
                buyer_address = data.getStringExtra("address");
                // price and goods_info are overwritten by whatever the address screen returns, so
                // an extra missing there sets them to null; goods_info is what ConfirmOrder sends
                // as buy_goods.
                price = data.getStringExtra("price");
                goods_info = data.getStringExtra("goods_info");
            }
        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.img_login_return:
                finish();
                break;
            case R.id.goumai_address_lin:
                AddAddress();
            break;
            case R.id.goumai_next:
                // province_id is set only by an accepted address result, so this check blocks
                // ordering until an address has been picked.
                if(province_id==null){
                    showToast("请填写收货地址");
                }else {
                    ConfirmOrder();
                }
            break;

        }
    }


    private void showDescDialog(String desc) {
        final Dialog dialog = new Dialog(JingXiQuerenDingdanActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(JingXiQuerenDingdanActivity.this).inflate(R.layout.activity_jingxi_dialog, null);
        TextView seeDesc = view.findViewById(R.id.jingxi_desc);

        seeDesc.setText(desc);

        //设计宽度占满屏幕
        dialog.setContentView(view);
        Point p = new Point();
        // The dialog window is widened to the full default display width in pixels and centred;
        // tapping outside it or pressing back closes it.
        getWindowManager().getDefaultDisplay().getSize(p);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = p.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        //显示前判断，activity是否已销毁
        if (!isFinishing()) {
            dialog.show();
        }
    }


    public void ConfirmOrder() {
        // Each field is appended to "" so addParams gets a String, and a null field is sent as the
        // text "null". login_token falls back to an empty string when none is stored.
        OkHttpUtils.post().url("https://shop.example/orders/api.orders/confirm_order")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("buyer_name", buyer_name+"")
                .addParams("buyer_mobile",buyer_mobile+"")
                .addParams("province_id",province_id+"")
                .addParams("city_id",city_id+"")
                .addParams("area_id",area_id+"")
                .addParams("address",buyer_address+"")
                .addParams("buy_goods",goods_info+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed twice: first into EmptyBean to read code and msg,
                        // and only on code 0 into ConfirmOrderBean for the order id.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            ConfirmOrderBean confirmOrderBean = GsonUtil.GsonToBean(response, ConfirmOrderBean.class);
                            Intent intent = new Intent(JingXiQuerenDingdanActivity.this,FuKuanActivity.class);
                            intent.putExtra("order_id",confirmOrderBean.getOrder_id());
                            // This screen is not finished, so it stays under the payment screen.
                            startActivity(intent);

                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }


}
