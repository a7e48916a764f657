/*
 * Runs one step of a shop application in which the user buys gift packages, sets a delivery
 * address, attaches payment-proof pictures and then submits everything. On start it fetches
 * default data to get the min and max package count for the tier in shop_level, then loads the
 * goods into LiBaoChanPin2Adapter, which reports totals back through handler. The next button
 * checks quantity, address and pictures, then uploads the pictures one by one, compressing each
 * first. ApplyShop runs only after the last upload succeeds. A successful application stores
 * shop_id and order_id in shared preferences, closes this screen and opens XiangQingActivity with
 * region ids and the goods string.
 */
package com.evvodor.newshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.adapter.LiBaoChanPin2Adapter;
import com.evvodor.newshop.app.Config;
import com.evvodor.newshop.bean.ApplyShopBean;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetApplyDefaultDataBean;
import com.evvodor.newshop.bean.GetRegisterGoodsBean;
import com.evvodor.newshop.bean.UploadFileBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.evvodor.newshop.utils.LogUtil;
import com.evvodor.newshop.utils.MyUtil;
import com.evvodor.newshop.view.GlideLoadEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Handles clicks for the back icon, the address row and the next button, all registered in
 * onCreate.
 */
public class GouMaiLiBaoActivity extends BaseActivity implements View.OnClickListener {
    private TextView name, tel, city, xiangxi, money, next;
    private LinearLayout address;
    private ImageView back;
    private TextView sheng, shiqu;

    RecyclerView libao_list;
    private LiBaoChanPin2Adapter liBaoChanPinAdapter;

    /**
     * These are null until AddAddressActivity returns resultCode 666 for request 0. ApplyShop
     * sends each as ""+value, so an unset one goes out as the text "null".
     */
    private String buyer_name,buyer_mobile,province_id,city_id,area_id,buyer_address;

    /**
     * Holds the total quantity chosen in the adapter and is changed only by a handler message with
     * what == 1. While it is zero, the next button stops at the first check.
     */
    double num;

    /**
     * Allowed range for num, filled in getApplyShopDetail for the tier in Type. Both stay 0 when
     * that request fails or returns a nonzero code.
     */
    int min,max;

    /**
     * Holds shop_level from the starting intent, default 0. It chooses the min/max tier and is
     * posted as shop_level.
     */
    int Type;

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private PicutreAdapter adapter;
    /**
     * Index 0 always holds a placeholder string rather than a path, and picked image paths follow
     * from index 1. So size minus one is the number of real pictures.
     */
    private List<String> pictureList = new ArrayList<>();
    /**
     * Holds URLs from the upload endpoint, appended in the same order as pictureList from index 1.
     * It is cleared before each upload chain and sent as JSON in fukuan_imgs.
     */
    private List<String> pictureList_upload = new ArrayList<>();

    @Override
    public void setStatusBar() {
        // Draws the layout under a translucent status bar and switches the bar to its light style.
        StatusBarCompat.translucentStatusBar(this,true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goumailibao2);
        name = findViewById(R.id.goumai_name);
        tel = findViewById(R.id.goumai_tel);
        city = findViewById(R.id.goumai_address_city);
        xiangxi = findViewById(R.id.goumai_address_xiangxi);
        money = findViewById(R.id.goumai_all_money);
        next = findViewById(R.id.goumai_next);
        address = findViewById(R.id.goumai_address_lin);
        back = findViewById(R.id.img_login_return);
        libao_list = findViewById(R.id.libao_list);
        // The list has no adapter until GetRegisterGoods succeeds.
        libao_list.setLayoutManager(new LinearLayoutManager(this));

        back.setOnClickListener(this);
        address.setOnClickListener(this);
        next.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_pictures);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The placeholder goes in before the adapter is set, so the grid's first cell is the add
        // button.
        pictureList.add(0, "添加一个占位符用来选择图片");
        adapter = new PicutreAdapter();
        recyclerView.setAdapter(adapter);


        // Type is read before getApplyShopDetail because that request's callback uses it to pick
        // the tier.
        Type = getIntent().getIntExtra("shop_level",0);

        // Starts a chained load: default data first, then goods. This way min and max are set
        // before they are passed to the adapter.
        getApplyShopDetail();
    }
    /**
     * Forwards the region ids and company area from the starting intent, the chosen delivery
     * region and the goods string. It is only called after a successful ApplyShop, which has
     * already used liBaoChanPinAdapter.
     */
    public void Next(){
        Intent t = new Intent(this,XiangQingActivity.class);
        t.putExtra("shg_province_id",getIntent().getStringExtra("shg_province_id"));
        t.putExtra("shg_city_id",getIntent().getStringExtra("shg_city_id"));
        t.putExtra("shg_area_id",getIntent().getStringExtra("shg_area_id"));
        t.putExtra("company_provice",getIntent().getStringExtra("company_provice"));
        t.putExtra("company_city",getIntent().getStringExtra("company_city"));
        t.putExtra("company_area",getIntent().getStringExtra("company_area"));
        t.putExtra("province_id",""+province_id);
        t.putExtra("city_id",""+city_id);
        t.putExtra("area_id",""+area_id);
        t.putExtra("buy_goods",liBaoChanPinAdapter.getGoodString());
        startActivity(t);
    }
    /**
     * Pre-fills the address screen with the current texts and waits on request code 0.
     * onActivityResult accepts its answer only with resultCode 666.
     */
    public void AddAddress(){
        Intent t = new Intent(this,AddAddressActivity.class);
        t.putExtra("buyer_name",name.getText().toString());
        t.putExtra("buyer_mobile",tel.getText().toString());
        t.putExtra("address",xiangxi.getText().toString());
        t.putExtra("province_name",city.getText().toString());
        startActivityForResult(t,0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from Matisse in choosePicture, and the picked paths are appended after
        // the placeholder. The grid is refreshed even when the pick was cancelled.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                pictureList.addAll(Matisse.obtainPathResult(data));
            }
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the address screen. Both the shown texts and the fields posted later are
        // copied from the returned extras.
        if (requestCode == 0 && resultCode == 666) {
            if (data == null) {
                return;
            }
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

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_login_return:
                finish();
                break;
            case R.id.goumai_address_lin:
                AddAddress();
                break;
            case R.id.goumai_next:
                // Checks run in this order and stop at the first failure. For example, with min 2
                // and max 10, a num of 12 gets the too-many message and a num of 1 the too-few
                // one. A non-empty phone text is what counts as an address.
                if (num == 0){
                    showToast("请选择购买的礼包");
                    return;
                }
                if (num >max){
                    showToast("您购买的礼包超过最大数量");
                    return;
                }
                if (num <min){
                    showToast("您购买的礼包小于最小数量");
                    return;
                }
                if (TextUtils.isEmpty(tel.getText().toString())){
                    showToast("请填写收货地址");
                    return;
                }
                // With only the placeholder the size is 1, so at least one real picture is needed.
                // The chain starts at index 1 and ends in ApplyShop.
                if (pictureList.size()>1){
                    pictureList_upload.clear();
                    // index 0 is the add-picture placeholder
                    upLoadFile(1);
                }else {
                    showToast("请上传付款凭证");
                }
                break;
        }
    }

    ProgressDialog dialog;

    /**
     * Sends the whole application as one form post. It combines fields from the starting intent,
     * the goods string, wait_pay and shop_id from shared preferences, the buyer fields, the tier
     * and the uploaded URLs. dialog is replaced here, and the last upload step has already
     * dismissed its own.
     */
    private void ApplyShop(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Logs each value under the same key it is posted with below.
        LogUtil.e("real_name",getIntent().getStringExtra("real_name"));
        LogUtil.e("sex",getIntent().getStringExtra("sex"));
        LogUtil.e("phone",getIntent().getStringExtra("phone"));
        LogUtil.e("join_time",getIntent().getStringExtra("join_time"));
        LogUtil.e("id_card",getIntent().getStringExtra("id_card"));
        LogUtil.e("shg_province_id",getIntent().getStringExtra("shg_province_id"));
        LogUtil.e("shg_city_id",getIntent().getStringExtra("shg_city_id"));
        LogUtil.e("shg_area_id",getIntent().getStringExtra("shg_area_id"));
        LogUtil.e("shg_address",getIntent().getStringExtra("shg_address"));
        LogUtil.e("house_owner_type",getIntent().getStringExtra("house_owner_type"));
        LogUtil.e("lease_term",getIntent().getStringExtra("lease_term"));
        LogUtil.e("shg_area",getIntent().getStringExtra("shg_area"));
        LogUtil.e("is_jianying",getIntent().getStringExtra("is_jianying"));
        LogUtil.e("has_license",getIntent().getStringExtra("has_license"));
        LogUtil.e("license_img",getIntent().getStringExtra("license_img"));
        LogUtil.e("house_img",getIntent().getStringExtra("house_img"));
        LogUtil.e("door_img",getIntent().getStringExtra("door_img"));
        LogUtil.e("house_area",getIntent().getStringExtra("house_area"));
        LogUtil.e("nag_distance",getIntent().getStringExtra("nag_distance"));
        LogUtil.e("buy_goods",liBaoChanPinAdapter.getGoodString());
        LogUtil.e("wait_pay",shared.getString("wait_pay","0"));
        LogUtil.e("shop_id",shared.getString("shop_id",""));
        LogUtil.e("social_credit_code",getIntent().getStringExtra("social_credit_code"));
        LogUtil.e("register_date",getIntent().getStringExtra("register_date"));

        LogUtil.e("company_name",getIntent().getStringExtra("company_name"));
        LogUtil.e("company_provice",getIntent().getStringExtra("company_provice"));
        LogUtil.e("company_city",getIntent().getStringExtra("company_city"));
        LogUtil.e("company_area",getIntent().getStringExtra("company_area"));
        LogUtil.e("company_address",getIntent().getStringExtra("company_address"));

        LogUtil.e("buyer_name",""+buyer_name);
        LogUtil.e("buyer_mobile",""+buyer_mobile);
        LogUtil.e("province_id",""+province_id);
        LogUtil.e("city_id",""+city_id);
        LogUtil.e("area_id",""+area_id);
        LogUtil.e("address",""+buyer_address);
        LogUtil.e("shop_level",""+Type);

        LogUtil.e("fukuan_imgs",GsonUtil.BeanToJson(pictureList_upload));

        LogUtil.e("offline","1");

        OkHttpUtils.post()
                .url("https://api.example/shops/api.shop/apply_shop")
                .addParams("login_token",shared.getString("login_token",""))
                .addParams("real_name",getIntent().getStringExtra("real_name"))
                .addParams("sex",getIntent().getStringExtra("sex"))
                .addParams("phone",getIntent().getStringExtra("phone"))
                .addParams("join_time",getIntent().getStringExtra("join_time"))
                .addParams("id_card",getIntent().getStringExtra("id_card"))
                .addParams("shg_province_id",getIntent().getStringExtra("shg_province_id"))
                .addParams("shg_city_id",getIntent().getStringExtra("shg_city_id"))
                .addParams("shg_area_id",getIntent().getStringExtra("shg_area_id"))
                .addParams("shg_address",getIntent().getStringExtra("shg_address"))
                .addParams("house_owner_type",getIntent().getStringExtra("house_owner_type"))
                .addParams("lease_term",getIntent().getStringExtra("lease_term"))
                .addParams("shg_area",getIntent().getStringExtra("shg_area"))
                .addParams("is_jianying",getIntent().getStringExtra("is_jianying"))
                .addParams("has_license",getIntent().getStringExtra("has_license"))
                .addParams("license_img",getIntent().getStringExtra("license_img"))
                .addParams("house_img",getIntent().getStringExtra("house_img"))
                .addParams("door_img",getIntent().getStringExtra("door_img"))
                .addParams("house_area",getIntent().getStringExtra("house_area"))
                .addParams("nag_distance",getIntent().getStringExtra("nag_distance"))
                .addParams("buy_goods",liBaoChanPinAdapter.getGoodString())
                .addParams("wait_pay",shared.getString("wait_pay","0"))
                .addParams("shop_id",shared.getString("shop_id",""))
                .addParams("social_credit_code",getIntent().getStringExtra("social_credit_code"))
                .addParams("register_date",getIntent().getStringExtra("register_date"))
                .addParams("company_name",getIntent().getStringExtra("company_name"))
                .addParams("company_provice",getIntent().getStringExtra("company_provice"))
                .addParams("company_city",getIntent().getStringExtra("company_city"))
                .addParams("company_area",getIntent().getStringExtra("company_area"))
                .addParams("company_address",getIntent().getStringExtra("company_address"))
                .addParams("buyer_name",""+buyer_name)
                .addParams("buyer_mobile",""+buyer_mobile)
                .addParams("province_id",""+province_id)
                .addParams("city_id",""+city_id)
                .addParams("area_id",""+area_id)
                .addParams("address",""+buyer_address)
                .addParams("shop_level",""+Type)
                .addParams("fukuan_imgs",GsonUtil.BeanToJson(pictureList_upload))
                .addParams("offline","1")
                .build()
                .execute(new StringCallback() {
                    // A network failure shows the exception message and closes the progress
                    // dialog, leaving the user on this screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试"+e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // The code check uses the generic EmptyBean. ApplyShopBean is read only
                        // for shop_id and order_id when the code is 0.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        ApplyShopBean bean1 = GsonUtil.GsonToBean(response,ApplyShopBean.class);
                        if(bean.getCode() == 0){
                            showToast("提交成功");
                            // The stored shop_id is what ApplyShop reads back as its shop_id
                            // parameter on any later submission.
                            editor.putString("shop_id",bean1.getData().getShop_id());
                            editor.putString("order_id",bean1.getData().getOrder_id());
                            editor.commit();
                            // finish only schedules closing. Next still reads this instance's
                            // intent extras and starts XiangQingActivity.
                            finish();
                            Next();
                        }else {
                            showToast(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so messages from the
     * adapter run there and may update views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {

            // Message 1 makes money show the adapter's total price and num its total count, which
            // onClick checks against min and max.
            if (msg.what == 1){
                money.setText(String.valueOf(liBaoChanPinAdapter.getAllPrice()));
                num = Double.valueOf(liBaoChanPinAdapter.getAllNum());
            }
        }
    };

    /**
     * Creates the adapter only here, once min and max are known, passing them and handler to its
     * constructor.
     */
    private void GetRegisterGoods(){
        OkHttpUtils.post()
                .url("https://api.example/shops/api.shop/get_register_goods_new")
                .addParams("login_token",shared.getString("login_token",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode() == 0){
                            GetRegisterGoodsBean bean1 = GsonUtil.GsonToBean(response, GetRegisterGoodsBean.class);
                            liBaoChanPinAdapter = new LiBaoChanPin2Adapter(GouMaiLiBaoActivity.this,bean1.getData(),handler,min,max);
                            Log.e("666666",min+"==="+max);
                            libao_list.setAdapter(liBaoChanPinAdapter);
                            // Shows the starting total; num stays 0 until the adapter sends its
                            // first what == 1 message.
                            money.setText(String.valueOf(liBaoChanPinAdapter.getAllPrice()));
                        }else {
                            showToast(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * GetRegisterGoods runs after any response that is not a network error. With a nonzero code,
     * the list still loads while min and max are still 0.
     */
    private void getApplyShopDetail(){
        OkHttpUtils.post()
                .url("https://api.example/shops/api.shop/get_apply_default_data")
                .addParams("login_token",shared.getString("login_token",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 0){
                            GetApplyDefaultDataBean bean1 = GsonUtil.GsonToBean(response,GetApplyDefaultDataBean.class);
                            // Type 1 reads the _$1 limits, 2 reads _$2, and any other value,
                            // including the default 0, reads _$3.
                            if (Type == 1){
                                min = bean1.getData().getDefault_lb_num().get_$1().getMin();
                                max = bean1.getData().getDefault_lb_num().get_$1().getMax();
                            }else if (Type == 2){
                                min = bean1.getData().getDefault_lb_num().get_$2().getMin();
                                max = bean1.getData().getDefault_lb_num().get_$2().getMax();
                            }else {
                                min = bean1.getData().getDefault_lb_num().get_$3().getMin();
                                max = bean1.getData().getDefault_lb_num().get_$3().getMax();
                            }
                        }
                        GetRegisterGoods();
                    }
                });
    }

    //////////////////////////此处为上传图片
    private void upLoadFile(int position) {
        // Each step of the chain opens its own dialog, and every network callback dismisses it
        // before the next step opens another.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传图片...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Luban writes compressed copies to the app's external pictures directory. Images of 100
        // KB or less are passed on without compression.
        Luban.with(this)
                .load(pictureList.get(position))
                .ignoreBy(100)
                .setTargetDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false for empty paths and .gif files makes Luban skip
                        // compressing them.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        // The upload sends an empty parameter map plus one multipart part named
                        // file.
                        Map<String, String> params = new HashMap<>();

                        PostFormBuilder builder = OkHttpUtils.post()
                                .url("https://api.example/index/api.upload/file")
                                .params(params);
                        builder.addFile("file", file.getName(), file);

                        builder.build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                showToast("服务异常，请稍候再试");
                                dialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                dialog.dismiss();
                                try {
                                    UploadFileBean bean = GsonUtil.GsonToBean(response, UploadFileBean.class);
                                    // On success the URL is recorded and the next index uploaded.
                                    // For example, with pictureList [placeholder, a, b], position
                                    // 1 uploads a; since 2 < 3, position 2 uploads b; then 3 is
                                    // not below 3, so ApplyShop runs.
                                    if (bean.isUploaded()) {

                                        pictureList_upload.add(bean.getUrl());
                                        if (position + 1 < pictureList.size()) {
                                            upLoadFile(position + 1);
                                        } else {
                                            ApplyShop();
                                        }
                                    } else {
                                        // A refused upload or an unparsable response shows a
                                        // message and stops the chain. pictureList_upload keeps
                                        // the earlier URLs until the next press clears it.
                                        showToast(bean.getInfo());
                                    }
                                } catch (Exception e) {
                                    showToast(e.getMessage());
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure ends the chain without ApplyShop.
                        dialog.dismiss();
                        showToast("图片处理失败");
                    }
                }).launch();
    }

    /**
     * Holds one grid cell: the picture and its remove button.
     */
    private class PictureHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView close;

        public PictureHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.picture_item);
            close = itemView.findViewById(R.id.picture_item_close);
        }
   }
    /**
     * Shows pictureList as a three-column grid with one cell per entry, the placeholder included.
     */
    class PicutreAdapter extends RecyclerView.Adapter<PictureHolder> {
        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(GouMaiLiBaoActivity.this).inflate(R.layout.item_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, int position) {
            // Cell 0 is the add button. It opens the picker when the camera permissions in Config
            // are granted; otherwise it asks for them with request code 999, which
            // onRequestPermissionsResult handles.
            if (position == 0) {
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MyUtil.permissionAllGranted(GouMaiLiBaoActivity.this, Config.permission_camera)) {
                            choosePicture();
                        } else {
                            ActivityCompat.requestPermissions(GouMaiLiBaoActivity.this, Config.permission_camera, 999);
                        }
                    }
                });
                Glide.with(GouMaiLiBaoActivity.this).load(R.drawable.new_shangchuan_picture).into(holder.imageView);
                holder.close.setVisibility(View.GONE);
            } else {
                // Other cells load the local file at that path. Remove deletes the entry and
                // redraws the whole grid, so later cells are rebound with their new positions.
                Glide.with(GouMaiLiBaoActivity.this).load(new File(pictureList.get(position))).into(holder.imageView);
                holder.close.setVisibility(View.VISIBLE);
                holder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pictureList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return pictureList.size();
        }
    }
    /**
     * count includes the placeholder, so count > 9 means nine pictures are already attached.
     * Otherwise up to 10 - count more can be picked: 9 with count 1, and 6 with count 4 (three
     * pictures), keeping the total at nine. The result arrives in onActivityResult as request code
     * 1.
     */
    private void choosePicture() {
        int count = pictureList.size();
        if (count > 9) {
            showToast("最多上传9张图片");
        } else {
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)//有序选择图片
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.evvodor.newshop.fileprovider"))
                    .maxSelectable(10 - count)
                    .gridExpectedSize(200)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideLoadEngine())//图片加载引擎
                    .forResult(1);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker reopens only for request 999 with every permission granted.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {

            choosePicture();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }



}
