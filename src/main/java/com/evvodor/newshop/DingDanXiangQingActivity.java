/*
 * Shows the detail of one order, identified by the "order_id" extra in the launching intent, and
 * offers the actions allowed for it. onCreate binds the views and registers the click handlers,
 * then GetOrderDetail posts one request; its response fills the text fields and lists and decides
 * which action buttons are visible from the order's is_register type (0, 1 or 2) and its status.
 * The type is also stored in Is_register, so the shared cancel button later calls DelOrder,
 * CancleShop or, after a confirmation dialog, CancleUpgrade. Refund, after-sales and payment open
 * other screens and pass the same order_id on. Address editing goes out to AddAddressActivity with
 * request code 666 and comes back through onActivityResult to changeAddress.
 */
package com.evvodor.newshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.newshop.adapter.DingDanWuLiuAdapter;
import com.evvodor.newshop.adapter.DingDanXiangQingAdapter;
import com.evvodor.newshop.adapter.ShangPinXiangQingAdapter;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetOrderDetailBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.hjq.toast.Toaster;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * One onClick serves all ten views registered in onCreate and tells them apart by view id. Every
 * server call here is a form POST through OkHttpUtils that sends the stored login_token.
 */
public class DingDanXiangQingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The views from here down to shangpinxiangqing_lin_up are looked up once in onCreate. The
     * detail response sets their text and visibility; a view that no branch touches keeps the
     * state from the layout.
     */
    private TextView status;
    private TextView name;
    private TextView tel;
    private TextView address;
    private TextView price;
    private TextView miaoshu;
    private TextView num;
    private TextView time;
    private TextView pay;
    private TextView quxiaodingdan;
    private TextView xiugaidizhi;
    private TextView shenqingtuikuan;
    private TextView shenqingshouhou;

    private TextView all_price;//订单总额
    private TextView all_tv;//实付款/实付积分

    private LinearLayout all_lin;//底部显示了价格
    private LinearLayout chanpinmiaoshu_lin;//产品描述布局
    private LinearLayout shangpinxiangqing_lin;//商品详情布局（收缩展开布局）
    private LinearLayout shangpinxiangqing_lin_down;
    private LinearLayout shangpinxiangqing_lin_up;

    /**
     * Copied from the order's is_register field when a detail response succeeds, and read by the
     * cancel case in onClick. Until that happens it holds Java's default 0, so a cancel tap at
     * that point takes the DelOrder path. A value other than 0, 1 or 2 makes the cancel button do
     * nothing.
     */
    int Is_register;//是否微升级单

    /**
     * Action buttons for pay, confirm receipt and remind to ship. Their visibility is set per
     * status in the detail response.
     */
    private TextView quzhifu,querenshouhuo,tixingfahuo;
    private ImageView back;//公共返回按钮
    /**
     * Null until the first successful detail response. Each later successful response replaces it.
     */
    private GetOrderDetailBean getOrderDetailBean;
    /**
     * order_list shows the order detail, goods_list the items (used only by the is_register 1 and
     * 2 layouts), and wuliu_list the shipping information. All three get a vertical
     * LinearLayoutManager in onCreate before any adapter is attached.
     */
    RecyclerView order_list,goods_list,wuliu_list;

    private DingDanXiangQingAdapter dingDanXiangQingAdapter;//订单详情
    private ShangPinXiangQingAdapter shangPinXiangQingAdapter;//订单详情（商品）
    private DingDanWuLiuAdapter dingDanWuLiuAdapter;//物流信息


    /**
     * Makes the status bar translucent and switches it to dark icons so they stay readable on a
     * light background. onCreate calls it right after setContentView.
     */
    @Override
    public void setStatusBar(){
        StatusBarCompat.translucentStatusBar(DingDanXiangQingActivity.this, true);  //白色状态栏用textDark = true 浅色状态栏用textDark = false
        StatusBarCompat.changeToLightStatusBar(DingDanXiangQingActivity.this);
    }

    /**
     * The order matters here. The layout must be inflated before findViewById can return the
     * views, and listeners and layout managers are in place before GetOrderDetail is started, so
     * its response can attach adapters and change visibility directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdanxiangqing);

        setStatusBar();

        status = findViewById(R.id.dingdanxiangqing_status);
        name = findViewById(R.id.dingdanxiangqing_name);
        tel = findViewById(R.id.dingdanxiangqing_tel);
        address = findViewById(R.id.dingdanxiangqing_address);
        price = findViewById(R.id.dingdanxiangqing_price);
        miaoshu = findViewById(R.id.dingdanxiangqing_miaoshu);
        num = findViewById(R.id.dingdanxiangqing_num);
        time = findViewById(R.id.dingdanxiangqing_time);
        pay = findViewById(R.id.dingdanxiangqing_pay);
        quxiaodingdan = findViewById(R.id.order_quxiaodingdan);
        xiugaidizhi = findViewById(R.id.order_xiugaidizhi);
        shenqingtuikuan = findViewById(R.id.order_shenqingtuikuan);
        shenqingshouhou = findViewById(R.id.order_shenqingshouhou);
        quzhifu = findViewById(R.id.order_quzhifu);
        querenshouhuo = findViewById(R.id.order_querenshouhuo);
        tixingfahuo = findViewById(R.id.order_tixingfahuo);
        back = findViewById(R.id.img_login_return);
        all_price =findViewById(R.id.dingdanxiangqing_all_price);
        all_tv =findViewById(R.id.dingdanxiangqing_all_tv);
        all_lin = findViewById(R.id.dingdanxiangqing_all_lin);
        chanpinmiaoshu_lin = findViewById(R.id.dingdanxiangqing_chanpinmiaoshu_lin);
        shangpinxiangqing_lin = findViewById(R.id.dingdanxiangqing_shangpinxiangqing_lin);
        shangpinxiangqing_lin_down = findViewById(R.id.dingdanxiangqing_shangpinxiangqing_lin_down);
        shangpinxiangqing_lin_up = findViewById(R.id.dingdanxiangqing_shangpinxiangqing_lin_up);
        order_list = findViewById(R.id.dingdanxiangqing_order_list);
        goods_list = findViewById(R.id.dingdanxiangqing_goods_list);
        wuliu_list = findViewById(R.id.wuliu_list);

        // The back arrow, the six action buttons and both expand/collapse bars all send their
        // clicks to this activity's onClick.
        back.setOnClickListener(this);
        xiugaidizhi.setOnClickListener(this);
        quzhifu.setOnClickListener(this);
        shenqingshouhou.setOnClickListener(this);
        shenqingtuikuan.setOnClickListener(this);
        quxiaodingdan.setOnClickListener(this);
        tixingfahuo.setOnClickListener(this);
        querenshouhuo.setOnClickListener(this);
        shangpinxiangqing_lin_down.setOnClickListener(this);
        shangpinxiangqing_lin_up.setOnClickListener(this);

        // A RecyclerView lays out nothing without a LayoutManager, so each list gets one here,
        // ahead of the adapters that arrive later with the detail response.
        wuliu_list.setLayoutManager(new LinearLayoutManager(DingDanXiangQingActivity.this));
        order_list.setLayoutManager(new LinearLayoutManager(DingDanXiangQingActivity.this));
        goods_list.setLayoutManager(new LinearLayoutManager(DingDanXiangQingActivity.this));

        GetOrderDetail();
    }

    /**
     * Opens the refund choice screen and passes on the order_id this activity was started with.
     */
    public void TuiKuan(){
        Intent intent = new Intent(this,TuiKuanChooseActivity.class);
        intent.putExtra("order_id",getIntent().getStringExtra("order_id"));
        startActivity(intent);
    }

    /**
     * Opens the after-sales choice screen with the same order_id.
     */
    public void ShouHou(){
        Intent intent = new Intent(this, ShouHouChooseActivity.class);
        intent.putExtra("order_id",getIntent().getStringExtra("order_id"));
        startActivity(intent);
    }

    /**
     * Used by DelOrder after a successful delete, so that the user goes back to the main screen.
     */
    public void Main(){
        startActivity(new Intent(this,MainActivity.class));
    }

    /**
     * Opens the payment screen for this order. The button is shown only for unpaid orders in
     * status 0.
     */
    public void Pay(){
        Intent intent =new Intent(this,FuKuanActivity.class);
        intent.putExtra("order_id",getIntent().getStringExtra("order_id"));
        startActivity(intent);
    }

    /**
     * Request code 666 must match the check in onActivityResult. That method also requires the
     * result code to be 666 before it sends the address change.
     */
    public void Address(){
        startActivityForResult(new Intent(this, AddAddressActivity.class),666);
    }

    /**
     * Dispatches by view id. The two bar cases toggle the goods list, the cancel case chooses a
     * request by order type, and the other cases open a screen, post a request or close the
     * activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Expand: shows the goods list, and replaces the "down" bar with the "up" bar so the
            // next tap collapses it.
            case R.id.dingdanxiangqing_shangpinxiangqing_lin_down:
                goods_list.setVisibility(View.VISIBLE);
                shangpinxiangqing_lin_up.setVisibility(View.VISIBLE);
                shangpinxiangqing_lin_down.setVisibility(View.GONE);
                break;

            // Collapse: the exact reverse of the expand case, which hides the list again and
            // restores the "down" bar.
            case R.id.dingdanxiangqing_shangpinxiangqing_lin_up:
                goods_list.setVisibility(View.GONE);
                shangpinxiangqing_lin_up.setVisibility(View.GONE);
                shangpinxiangqing_lin_down.setVisibility(View.VISIBLE);
                break;

            // Is_register decides what the cancel button does. Type 1 cancels the shop
            // (CancleShop), type 0 deletes the order (DelOrder), and type 2 asks first through
            // showLevelDialog, which then calls CancleUpgrade.
            case R.id.order_quxiaodingdan:

                if (Is_register==1){
                    CancleShop();
                }else if (Is_register==0){
                    DelOrder();
                }else if (Is_register==2){
                    showLevelDialog();
                }

                break;
            case R.id.order_shenqingtuikuan:
                TuiKuan();
                break;
            case R.id.order_shenqingshouhou:
                ShouHou();
                break;
            case R.id.order_xiugaidizhi:
                Address();
                break;
            case R.id.order_quzhifu:
                Pay();
                break;
            case R.id.order_querenshouhuo:
                ConfirmDelivery();
                break;
            // Only shows a local toast. No request is sent.
            case R.id.order_tixingfahuo:
                Toaster.show("已提醒发货");
                break;
            // Closes this screen without sending anything.
            case R.id.img_login_return:
                finish();
                break;
        }
    }

    /**
     * Loads the order detail and builds the whole screen from it. This is the only place that sets
     * Is_register, getOrderDetailBean and the list adapters.
     */
    private void GetOrderDetail(){
        OkHttpUtils
                .post()
                .url("https://newshop.example/orders/api.orders/get_order_detail")
                .addParams("login_token",shared.getString("login_token",""))
                .addParams("order_id",getIntent().getStringExtra("order_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed twice. First as EmptyBean, to read the code and
                        // message; then, only when the code is 0, as the full GetOrderDetailBean.
                        // That way a failure response never reaches the detailed parse.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==0){

                            getOrderDetailBean = GsonUtil.GsonToBean(response,GetOrderDetailBean.class);

                            // The shipping list is shown only when express info is present;
                            // otherwise it is hidden.
                            if (getOrderDetailBean.getData().getExpress_info()!=null){
                                wuliu_list.setVisibility(View.VISIBLE);
                                dingDanWuLiuAdapter = new DingDanWuLiuAdapter(DingDanXiangQingActivity.this,getOrderDetailBean.getData());
                                wuliu_list.setAdapter(dingDanWuLiuAdapter);
                            }else {
                                wuliu_list.setVisibility(View.GONE);
                            }

                            // The order detail list is filled the same way for all three order
                            // types, before any type-specific branch runs.
                            dingDanXiangQingAdapter = new DingDanXiangQingAdapter(DingDanXiangQingActivity.this,getOrderDetailBean.getData());
                            order_list.setAdapter(dingDanXiangQingAdapter);

                            // Buyer fields are filled for every order type. The address line joins
                            // province, city and area with single spaces, so "P", "C" and "A" give
                            // "P C A".
                            name.setText(getOrderDetailBean.getData().getOrder_info().getBuyer_name());
                            tel.setText(getOrderDetailBean.getData().getOrder_info().getBuyer_mobile());
                            address.setText(getOrderDetailBean.getData().getOrder_info().getProvince_name()+" "+getOrderDetailBean.getData().getOrder_info().getCity_name()+" "+getOrderDetailBean.getData().getOrder_info().getArea_name());
                            num.setText(getOrderDetailBean.getData().getOrder_info().getOrder_no());
                            time.setText(getOrderDetailBean.getData().getOrder_info().getBuy_time());
                            pay.setText(getOrderDetailBean.getData().getOrder_info().getPay_method_name());

                            // Three layouts by order type. Types 1 and 2 show the expandable goods
                            // list and hide the bottom total. Type 0 shows the description line
                            // and the total in money or points. A response with any other type
                            // only fills the shared fields above.
                            if (getOrderDetailBean.getData().getOrder_info().getIs_register()==1){

                                // Saved so that a later cancel tap calls CancleShop.
                                Is_register=1;//是微升级的单

                                shangPinXiangQingAdapter = new ShangPinXiangQingAdapter(DingDanXiangQingActivity.this,getOrderDetailBean.getData());
                                goods_list.setAdapter(shangPinXiangQingAdapter);

                                all_price.setVisibility(View.GONE);//订单底部显示总金额，微升级详情不显示
                                all_tv.setVisibility(View.GONE);//实付款/实付积分，微升级详情不显示

                                shangpinxiangqing_lin.setVisibility(View.VISIBLE);//商品信息详情区域显示
                                chanpinmiaoshu_lin.setVisibility(View.GONE);//商品描述隐藏

                                status.setVisibility(View.VISIBLE);//状态

                                all_lin.setVisibility(View.VISIBLE);

                                // An if_upgrade value of 1 hides cancel for this type; any other
                                // value shows it.
                                if (getOrderDetailBean.getData().getOrder_info().getIf_upgrade()==1){
                                    //不允许取消此单
                                     quxiaodingdan.setVisibility(View.GONE);
                                }else {
                                    //显示可以取消
                                    quxiaodingdan.setVisibility(View.VISIBLE);
                                }

                                // For type 1, status 0 shows change-address and pay, and status 2
                                // shows confirm receipt. Statuses 1 and 3 to 6 hide every action
                                // button except cancel, which the if_upgrade check already set. A
                                // status outside 0 to 6 matches no case and leaves the buttons as
                                // they were.
                                switch (getOrderDetailBean.getData().getOrder_info().getStatus()){

                                    case 0:status.setText("您已下单，请及时完成支付");xiugaidizhi.setVisibility(View.VISIBLE);quzhifu.setVisibility(View.VISIBLE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 1:status.setText("已付款，等待发货");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);break;
                                    case 2:status.setText("等待收货");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.VISIBLE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 3:status.setText("已确认收货");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 4:status.setText("支付失败");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 5:status.setText("交易取消");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 6:status.setText("交易关闭");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                }

                            }else if (getOrderDetailBean.getData().getOrder_info().getIs_register()==2){

                                // Saved so that a later cancel tap goes through showLevelDialog.
                                // The layout steps below are the same as for type 1; the
                                // differences are the cancel rule and status 0.
                                Is_register=2;//是微会员升级降级单

                                shangPinXiangQingAdapter = new ShangPinXiangQingAdapter(DingDanXiangQingActivity.this,getOrderDetailBean.getData());
                                goods_list.setAdapter(shangPinXiangQingAdapter);

                                all_price.setVisibility(View.GONE);//订单底部显示总金额，微升级详情不显示
                                all_tv.setVisibility(View.GONE);//实付款/实付积分，微升级详情不显示

                                shangpinxiangqing_lin.setVisibility(View.VISIBLE);//商品信息详情区域显示
                                chanpinmiaoshu_lin.setVisibility(View.GONE);//商品描述隐藏

                                status.setVisibility(View.VISIBLE);//状态

                                all_lin.setVisibility(View.VISIBLE);

                                // Cancel is offered only when both refund_status and if_upgrade
                                // are 0, and its label is changed for this case. For example,
                                // refund_status 0 with if_upgrade 1 hides it.
                                if (getOrderDetailBean.getData().getOrder_info().getRefund_status()==0&&getOrderDetailBean.getData().getOrder_info().getIf_upgrade()==0){
                                    //允许取消此单
                                    quxiaodingdan.setText("取消升级");
                                    quxiaodingdan.setVisibility(View.VISIBLE);
                                }else {
                                    //显示不可以取消
                                    quxiaodingdan.setVisibility(View.GONE);
                                }

                                // Unlike type 1, status 0 here hides change-address and pay. Only
                                // status 2 shows an action button, confirm receipt.
                                switch (getOrderDetailBean.getData().getOrder_info().getStatus()){

                                    case 0:status.setText("您已下单，请及时完成支付");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 1:status.setText("已付款，等待发货");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);break;
                                    case 2:status.setText("等待收货");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.VISIBLE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 3:status.setText("已确认收货");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 4:status.setText("支付失败");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 5:status.setText("交易取消");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 6:status.setText("交易关闭");xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                }

                            }else if (getOrderDetailBean.getData().getOrder_info().getIs_register()==0){

                                // Saved so that a later cancel tap calls DelOrder. In this layout,
                                // cancel visibility comes from the status switch below, not from a
                                // separate check.
                                Is_register=0;

                                // is_jfhg 0 shows the price as money, so a price of "99.00"
                                // becomes "￥99.00元" labelled as actual payment. Any other value
                                // shows the pv field with a points suffix and a points label.
                                if (getOrderDetailBean.getData().getOrder_info().getIs_jfhg()==0){
                                    all_price.setText("￥"+getOrderDetailBean.getData().getOrder_info().getPrice()+"元");
                                    all_tv.setText("实付款:");
                                }else {
                                    all_price.setText(getOrderDetailBean.getData().getOrder_info().getPv()+"积分");
                                    all_tv.setText("实付积分:");
                                }

                                all_lin.setVisibility(View.VISIBLE);//订单底部显示总金额，微升级详情不显示

                                // The reverse of the other two types: the expandable goods area is
                                // hidden and the one-line product description is shown instead.
                                shangpinxiangqing_lin.setVisibility(View.GONE);//商品信息详情区域隐藏
                                chanpinmiaoshu_lin.setVisibility(View.VISIBLE);//商品描述显示

                                status.setVisibility(View.VISIBLE);//状态

                                // Builds the description from every detail item as name*count
                                // followed by a space. For example, items Tea×2 and Cup×1 give
                                // "Tea*2 Cup*1 ", with a trailing space. An empty item list gives
                                // an empty description.
                                StringBuilder builder = new StringBuilder();
                                for (int i=0;i<getOrderDetailBean.getData().getOrder_detail_info().size();i++){
                                    builder.append(getOrderDetailBean.getData().getOrder_detail_info().get(i).getGood_name()+"*"+getOrderDetailBean.getData().getOrder_detail_info().get(i).getNum()+" ");
                                }
                                miaoshu.setText(builder.toString());

                                // Type 0 has the most detailed rules. Cancel is visible only in
                                // status 0, and refund, remind-to-ship and after-sales also depend
                                // on is_jfhg and the order-level all_asale flag.
                                switch (getOrderDetailBean.getData().getOrder_info().getStatus()){

                                    // Unpaid: cancel and change-address are shown. Whether pay
                                    // shows depends on the pay method checked below.
                                    case 0:status.setText("您已下单，请及时完成支付");quxiaodingdan.setVisibility(View.VISIBLE);
                                        xiugaidizhi.setVisibility(View.VISIBLE);shenqingtuikuan.setVisibility(View.GONE);
                                        shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);

                                        // A pay method of 7 hides the pay button even though the
                                        // order is unpaid; every other method shows it.
                                        if (getOrderDetailBean.getData().getOrder_info().getPay_method()==7){
                                            quzhifu.setVisibility(View.GONE);
                                        }else {
                                            quzhifu.setVisibility(View.VISIBLE);
                                        }

                                        break;
                                    // Paid, waiting to ship. Remind-to-ship is first set from
                                    // is_jfhg, and the all_asale check below may then override it.
                                    case 1:status.setText("已付款，等待发货");xiugaidizhi.setVisibility(View.GONE);
                                        quxiaodingdan.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        if (getOrderDetailBean.getData().getOrder_info().getIs_jfhg()==1){
                                            //积分换购商品已支付，提醒发货按钮不显示
                                            tixingfahuo.setVisibility(View.GONE);
                                        }else {
                                            //非积分换购商品，提醒发货按钮显示
                                            tixingfahuo.setVisibility(View.VISIBLE);
                                        }

                                        // Runs after the is_jfhg check, so all_asale 0 hides both
                                        // refund and remind. For example, is_jfhg 0 with all_asale
                                        // 0 ends with remind hidden. all_asale other than 0 shows
                                        // refund and keeps remind's earlier setting.
                                        if (getOrderDetailBean.getData().getAll_asale()==0){
                                            shenqingtuikuan.setVisibility(View.GONE);
                                            tixingfahuo.setVisibility(View.GONE);
                                        }else {
                                            shenqingtuikuan.setVisibility(View.VISIBLE);
                                        }

                                        shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);break;
                                    // Waiting for delivery: confirm receipt is shown, and
                                    // after-sales appears only when all_asale is not 0.
                                    case 2:status.setText("等待收货");quxiaodingdan.setVisibility(View.GONE);
                                        xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);
                                        if (getOrderDetailBean.getData().getAll_asale()==0){
                                            shenqingshouhou.setVisibility(View.GONE);
                                        }else {
                                            shenqingshouhou.setVisibility(View.VISIBLE);
                                        }
                                        querenshouhuo.setVisibility(View.VISIBLE);tixingfahuo.setVisibility(View.GONE);break;
                                    // Receipt confirmed: every action is hidden except
                                    // after-sales, which again follows all_asale.
                                    case 3:status.setText("已确认收货");quxiaodingdan.setVisibility(View.GONE);
                                        xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);
                                        if (getOrderDetailBean.getData().getAll_asale()==0){
                                            shenqingshouhou.setVisibility(View.GONE);
                                        }else {
                                            shenqingshouhou.setVisibility(View.VISIBLE);
                                        }
                                        querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    // Statuses 4, 5 and 6 (payment failed, cancelled, closed)
                                    // differ only in the status text; every action button is
                                    // hidden.
                                    case 4:status.setText("支付失败");quxiaodingdan.setVisibility(View.GONE);
                                        xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 5:status.setText("交易取消");quxiaodingdan.setVisibility(View.GONE);
                                        xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;
                                    case 6:status.setText("交易关闭");quxiaodingdan.setVisibility(View.GONE);
                                        xiugaidizhi.setVisibility(View.GONE);quzhifu.setVisibility(View.GONE);
                                        shenqingtuikuan.setVisibility(View.GONE);shenqingshouhou.setVisibility(View.GONE);querenshouhuo.setVisibility(View.GONE);tixingfahuo.setVisibility(View.GONE);break;

                                }
                            }
                        }else {
                            // A code other than 0 shows the server's message and leaves the screen
                            // as the layout defined it.
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Cancels a type 1 order by sending the shop_id from stored preferences, not the order_id. On
     * success it toasts and closes the screen; on failure it stays open and shows the message.
     */
    private void CancleShop(){


        OkHttpUtils
                .post()
                .url("https://newshop.example/shops/api.shop/cancle_shop_info")
                .addParams("login_token",shared.getString("login_token",""))
                .addParams("shop_id",shared.getString("shop_id",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toaster.show("服务异常，请稍候再试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==0){
                            Toaster.show("取消成功");
                            finish();
                        }else {
                            Toaster.show(emptyBean.getMsg());
                        }
                    }
                });

    }

    /**
     * Continues Address(). Only a result with both request and result code 666 is acted on, and
     * the returned intent's six extras are passed to changeAddress in parameter order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==666&&resultCode==666){

            changeAddress(data.getStringExtra("buyer_name"),data.getStringExtra("buyer_mobile"),data.getStringExtra("province_id"),data.getStringExtra("city_id"),data.getStringExtra("area_id"),data.getStringExtra("address"));

        }
    }

    /**
     * Posts the new receiver and region ids for this order. The result is reported only as a
     * toast; the address shown on screen is the one from the detail response.
     */
    private void changeAddress(String buyer_name,String buyer_mobile,String province_id,String city_id,String area_id,String address ){
        OkHttpUtils
                .post()
                .url("https://newshop.example/orders/api.orders/edit_order_address")
                .addParams("login_token",shared.getString("login_token",""))
                .addParams("order_id",getIntent().getStringExtra("order_id"))
                .addParams("buyer_name",buyer_name)
                .addParams("buyer_mobile",buyer_mobile)
                .addParams("province_id",province_id)
                .addParams("city_id",city_id)
                .addParams("area_id",area_id)
                .addParams("address",address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==0){
                             showToast("修改成功");
                        }else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Confirms receipt of this order. Success shows a toast and the screen stays open; a non-zero
     * code shows the server's message.
     */
    private void ConfirmDelivery(){
        OkHttpUtils
                .post()
                .url("https://newshop.example/orders/api.orders/confirm_delivery")
                .addParams("login_token",shared.getString("login_token",""))
                .addParams("order_id",getIntent().getStringExtra("order_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toaster.show("服务异常，请稍候再试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==0){
                            Toaster.show("已确认收货");
                        }else {
                            Toaster.show(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Confirmation before cancelling an upgrade. "Yes" closes the dialog and starts the request,
     * and the screen closes only if the request succeeds. "No", a tap outside or the back
     * key cancels it.
     */
    private void showLevelDialog() {

         // The dialog is created again on each call; no field keeps it.
         Dialog mDialog = new Dialog(DingDanXiangQingActivity.this, R.style.DialogStyle_Dark_Background);
         View view = LayoutInflater.from(DingDanXiangQingActivity.this).inflate(R.layout.activity_ask_level, null);
         TextView yes = view.findViewById(R.id.ask_yes);
         TextView no = view.findViewById(R.id.ask_no);
         yes.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Dismisses the dialog before the request starts, so a second tap on yes cannot
                 // reach this handler.
                 mDialog.dismiss();
                 CancleUpgrade();
             }
         });
         no.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 mDialog.cancel();
             }
         });
         mDialog.setContentView(view);
         // The dialog's width is set to the full width of the default display, in pixels, and the
         // dialog is centred.
         Point size = new Point();
         getWindowManager().getDefaultDisplay().getSize(size);
         Window window = mDialog.getWindow();
         if (window != null) {
             WindowManager.LayoutParams layoutParams = window.getAttributes();
             layoutParams.width = size.x;

             window.setGravity(Gravity.CENTER);

         }
         mDialog.setCanceledOnTouchOutside(true);
         mDialog.setCancelable(true);

         // Showing a dialog after the activity has started finishing would attach it to a window
         // that is going away, so the dialog is skipped in that case.
         if (!isFinishing()) {

             mDialog.show();
         }

    }

    /**
     * Cancels a type 2 upgrade order with both the stored shop_id and this order's order_id. On
     * success it toasts and closes the screen, the same handling as CancleShop.
     */
    private void CancleUpgrade(){
        OkHttpUtils
                .post()
                .url("https://newshop.example/shops/api.shop/cancle_upgrade")
                .addParams("login_token",shared.getString("login_token",""))
                .addParams("shop_id",shared.getString("shop_id",""))
                .addParams("order_id",getIntent().getStringExtra("order_id"))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==0){
                            Toaster.show("取消成功");
                            finish();
                        }else {
                            Toaster.show(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Deletes a type 0 order. On success the screen closes and MainActivity is started.
     */
    private void DelOrder(){
        OkHttpUtils
                .post()
                .url("https://newshop.example/orders/api.orders/del_order")
                .addParams("login_token",shared.getString("login_token",""))
                .addParams("order_id",getIntent().getStringExtra("order_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toaster.show("服务异常，请稍候再试"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==0){
                            Toaster.show("取消成功");
                            // finish() only marks this activity to close, so the startActivity
                            // call in Main() right after it still runs from this context.
                            finish();
                            Main();
                        }else {
                            Toaster.show(emptyBean.getMsg());
                        }
                    }
                });
    }

}
