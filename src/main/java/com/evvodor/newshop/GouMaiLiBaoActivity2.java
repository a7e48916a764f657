/*
 * Runs the form for buying gift packs when applying to open a shop, with a delivery address, pack
 * quantities and payment-proof photos. onCreate requests the default quantity limits, and the
 * response then triggers loading the pack list. The list's adapter is built with those limits and
 * reports totals back through the handler. On submit, the screen checks its inputs and uploads the
 * chosen photos one at a time, each compressed first. After the last photo it posts the
 * application with the collected photo URLs, saves the returned shop and order ids, and opens the
 * next screen.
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

public class GouMaiLiBaoActivity2 extends BaseActivity implements View.OnClickListener {
    private TextView name,tel,city,xiangxi,money,next;
    private ImageView back;
    private LinearLayout address;
    RecyclerView libao_list;
    /**
     * Quantity limits for the chosen shop level, taken from the default-data response; both stay 0
     * if that request fails or returns a nonzero code.
     */
    int min,max;
    /**
     * Shop level from the "shop_level" extra: 1 and 2 pick their own limit set, and any other
     * value, including the default 0, picks the third.
     */
    int Type;
    ProgressDialog dialog;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Local photo paths; index 0 always holds a placeholder string for the "add picture" tile, so
     * real photos start at index 1.
     */
    private List<String> pictureList = new ArrayList<>();
    /**
     * Server URLs of photos uploaded so far, in upload order; cleared before each submit so a
     * retry does not send stale URLs.
     */
    private List<String> pictureList_upload = new ArrayList<>();
    private PicutreAdapter adapter;
    private String province_id,city_id,area_id,buyer_address,buyer_name,buyer_mobile;
    /**
     * Total pack count from the adapter, refreshed only by the handler; the submit button refuses
     * to proceed while it is 0.
     */
    double num;
    private LiBaoChanPin2Adapter liBaoChanPinAdapter;
    /**
     * Receives updates from the pack adapter; a message with what 1 copies the adapter's current
     * total price into the money label and its total count into num.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1){
                money.setText(String.valueOf(liBaoChanPinAdapter.getAllPrice()));
                num = Double.valueOf(liBaoChanPinAdapter.getAllNum());
            }
        }
    };
    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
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
        // The pack list uses a vertical linear layout, while the photo grid below uses three
        // columns.
        libao_list.setLayoutManager(new LinearLayoutManager(this));
        back.setOnClickListener(this);
        address.setOnClickListener(this);
        next.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_pictures);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The placeholder must be added before the adapter is attached, because the adapter treats
        // position 0 as the add-picture tile.
        pictureList.add(0, "添加一个占位符用来选择图片");
        adapter = new PicutreAdapter();
        recyclerView.setAdapter(adapter);
        // The callback runs after onCreate returns, so Type, read on the next line, is already set
        // when the response picks the limits.
        getApplyShopDetail();
        Type = getIntent().getIntExtra("shop_level",0);
    }

    /**
     * Forwards the region and company extras received by this screen unchanged, plus the address
     * ids chosen here and the adapter's goods string. A field left null becomes the text "null"
     * through the string concatenation.
     */
    public void Next(){
        Intent intent = new Intent(this, XiangQingActivity.class);
        intent.putExtra("shg_province_id",getIntent().getStringExtra("shg_province_id"));
        intent.putExtra("shg_city_id",getIntent().getStringExtra("shg_city_id"));
        intent.putExtra("shg_area_id",getIntent().getStringExtra("shg_area_id"));
        intent.putExtra("company_provice",getIntent().getStringExtra("company_provice"));
        intent.putExtra("company_city",getIntent().getStringExtra("company_city"));
        intent.putExtra("company_area",getIntent().getStringExtra("company_area"));
        intent.putExtra("province_id",province_id+"");
        intent.putExtra("city_id",city_id+"");
        intent.putExtra("area_id",area_id+"");
        intent.putExtra("buy_goods",liBaoChanPinAdapter.getGoodString());
        startActivity(intent);
    }

    /**
     * Opens the address form prefilled with the current labels; the result comes back in
     * onActivityResult under request code 0.
     */
    public void AddAddress(){
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra("buyer_name",name.getText().toString());
        intent.putExtra("buyer_mobile",tel.getText().toString());
        intent.putExtra("address",xiangxi.getText().toString());
        intent.putExtra("province_name",city.getText().toString());
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 1 is the photo picker. The grid is refreshed even when picking is
            // cancelled, but paths are appended only on RESULT_OK.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                   pictureList.addAll(Matisse.obtainPathResult(data));
                }
                adapter.notifyDataSetChanged();
            }
        super.onActivityResult(requestCode, resultCode, data);
        // The address form signals a saved address with result code 666; any other result leaves
        // the current address untouched.
        if (requestCode == 0 && resultCode == 666){
            if (data == null){
                return;
            }
            name.setText(data.getStringExtra("buyer_name"));
            tel.setText(data.getStringExtra("buyer_mobile"));
            city.setText(data.getStringExtra("province_name"));
            xiangxi.setText(data.getStringExtra("address"));
            // The ids and buyer fields are kept separately from the labels, because ApplyShop and
            // Next send these fields rather than the text shown on screen.
            province_id = data.getStringExtra("province_id");
            city_id = data.getStringExtra("city_id");
            area_id = data.getStringExtra("area_id");
            buyer_name = data.getStringExtra("buyer_name");
            buyer_mobile = data.getStringExtra("buyer_mobile");
            buyer_address = data.getStringExtra("address");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.goumai_next:
                // Checks run in order: some packs chosen, count not above max, an address present
                // (judged by the phone label), and at least one real photo. Size greater than 1
                // means something beyond the placeholder.
                if (num == 0){
                    showToast("请选择购买的礼包");
                    return;
                }
                if (num > max){
                    showToast("您购买的礼包超过最大数量");
                    return;
                }
                if (TextUtils.isEmpty(tel.getText().toString())){
                    showToast("请填写收货地址");
                    return;
                }
                if (pictureList.size() > 1){
                    pictureList_upload.clear();
                    // Uploading starts at index 1 to skip the placeholder; the application itself
                    // is posted only after the last upload succeeds.
                    upLoadFile(1);
                }else {
                    showToast("请上传付款凭证");
                }
                break;
            case R.id.goumai_address_lin:
                AddAddress();
                break;
        }
    }

    /**
     * Sends the application form: personal details from the incoming extras, buyer and address
     * fields from the address result, goods from the adapter, and the uploaded photo URLs as a
     * JSON list. On code 0 it saves shop_id and order_id through the shared editor and moves on.
     */
    private void ApplyShop(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Each form value is logged before the request is built.
        LogUtil.e("real_name",getIntent().getStringExtra("real_name"));
        LogUtil.e("sex",getIntent().getStringExtra("sex"));
        LogUtil.e("phone",getIntent().getStringExtra("phone"));
        LogUtil.e("join_time",getIntent().getStringExtra("join_time"));
        LogUtil.e("id_card",getIntent().getStringExtra("id_card"));
        LogUtil.e("buyer_name",buyer_name+"");
        LogUtil.e("buyer_mobile",buyer_mobile+"");
        LogUtil.e("province_id",province_id+"");
        LogUtil.e("city_id",city_id+"");
        LogUtil.e("area_id",area_id+"");
        LogUtil.e("address",buyer_address+"");
        LogUtil.e("shop_level",Type+"");
        OkHttpUtils.post()
                .url("https://api.newshop.example/shops/api.shop/apply_shop")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("real_name",getIntent().getStringExtra("real_name"))
                .addParams("sex",getIntent().getStringExtra("sex"))
                .addParams("phone",getIntent().getStringExtra("phone"))
                .addParams("join_time",getIntent().getStringExtra("join_time"))
                .addParams("id_card",getIntent().getStringExtra("id_card"))
                .addParams("buyer_name",buyer_name+"")
                .addParams("buyer_mobile",buyer_mobile+"")
                .addParams("buy_goods",liBaoChanPinAdapter.getGoodString())
                .addParams("province_id",province_id+"")
                .addParams("city_id",city_id+"")
                .addParams("area_id",area_id+"")
                .addParams("address",buyer_address+"")
                .addParams("shop_level",Type+"")
                .addParams("fukuan_imgs", GsonUtil.BeanToJson(pictureList_upload))
                .addParams("offline","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试" + e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // The response is parsed twice: once for the common code and message, and
                        // once for the typed data holding the shop and order ids.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        ApplyShopBean applyShopBean = GsonUtil.GsonToBean(response,ApplyShopBean.class);
                        if (bean.getCode() == 0) {
                            showToast("提交成功");
                            editor.putString("shop_id",applyShopBean.getData().getShop_id());
                            editor.putString("order_id",applyShopBean.getData().getOrder_id());
                            editor.commit();
                            finish();
                            Next();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                });
    }
    /**
     * Builds the pack adapter from the server list, passing the handler and the current min and
     * max. A new adapter replaces the old one on each successful call.
     */
    private void GetRegisterGoods(){
        OkHttpUtils.post()
                .url("https://api.newshop.example/shops/api.shop/get_register_goods_new")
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
                        if (bean.getCode() == 0) {
                            GetRegisterGoodsBean registerGoodsBean = GsonUtil.GsonToBean(response,GetRegisterGoodsBean.class);
                            liBaoChanPinAdapter = new LiBaoChanPin2Adapter(GouMaiLiBaoActivity2.this,registerGoodsBean.getData(),handler,min,max);
                            libao_list.setAdapter(liBaoChanPinAdapter);
                            // The money label is set once here from the fresh adapter; after that
                            // only the handler updates it.
                            money.setText(String.valueOf(liBaoChanPinAdapter.getAllPrice()));
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                });

    }

    /**
     * Fetches the per-level default quantity limits. GetRegisterGoods is called whatever the
     * response code, so the pack list still loads, with limits of 0, when the defaults are
     * refused.
     */
    private void getApplyShopDetail() {
        OkHttpUtils.post()
                .url("https://api.newshop.example/shops/api.shop/get_apply_default_data")
                .addParams("login_token", shared.getString("login_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 0) {
                            GetApplyDefaultDataBean applyDefaultDataBean = GsonUtil.GsonToBean(response, GetApplyDefaultDataBean.class);
                            // Example: Type 2 reads min and max from the second limit set; Type 0
                            // or 5 falls to the else branch and uses the third.
                            if (Type == 1){
                                min = applyDefaultDataBean.getData().getDefault_lb_num().get_$1().getMin();
                                max = applyDefaultDataBean.getData().getDefault_lb_num().get_$1().getMax();
                            }else if (Type == 2){
                                min = applyDefaultDataBean.getData().getDefault_lb_num().get_$2().getMin();
                                max = applyDefaultDataBean.getData().getDefault_lb_num().get_$2().getMax();
                            }else {
                                min = applyDefaultDataBean.getData().getDefault_lb_num().get_$3().getMin();
                                max = applyDefaultDataBean.getData().getDefault_lb_num().get_$3().getMax();
                            }
                        }
                        GetRegisterGoods();
                    }
                });
    }

    /**
     * Compresses and uploads the photo at the given index, then calls itself with the next index.
     * Example with [placeholder, a, b]: upload 1, then 2, and since 2 + 1 < 3 is false, ApplyShop
     * runs. A failed upload, parse error or compression error stops the chain without submitting.
     */
    private void upLoadFile(final int position) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传图片...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Luban.with(this)
                .load(pictureList.get(position))
                .ignoreBy(100)
                .setTargetDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // The predicate excludes empty paths and GIF files from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    // The map stays empty, so the upload form carries only the file part.
                    Map<String, String> map = new HashMap<>();

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        PostFormBuilder b = OkHttpUtils.post().url("https://api.newshop.example/index/api.upload/file").params(map);
                        b.addFile("file", file.getName(), file);
                        b.build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToast("服务异常，请稍候再试");
                                dialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A new progress dialog is created for every photo, so each one is
                                // dismissed as soon as its response arrives.
                                dialog.dismiss();
                                try {
                                    UploadFileBean uploadFileBean = GsonUtil.GsonToBean(response, UploadFileBean.class);
                                    if (uploadFileBean.isUploaded()){
                                        // URLs are appended in upload order, which matches the
                                        // photo order in the grid.
                                        pictureList_upload.add(uploadFileBean.getUrl());
                                        if (position + 1 < pictureList.size()){
                                            upLoadFile(position + 1);
                                        }else {
                                            ApplyShop();
                                        }
                                    }else {
                                        showToast(uploadFileBean.getInfo());
                                    }
                                } catch (Exception e) {
                                    showToast(e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a compression failure nothing is uploaded and the application is
                        // not sent.
                        dialog.dismiss();
                        showToast("图片处理失败");
                    }
                }).launch();
    }
    /**
     * The limit counts the placeholder. With 9 photos the size is 10, so the picker is refused.
     * With only the placeholder the size is 1, so up to 10 - 1 = 9 can be picked at once.
     */
    private void choosePicture() {
        int count = pictureList.size();
        if (count > 9) {
            showToast("最多上传9张图片");
        } else {
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.evvodor.newshop.fileprovider"))
                    .maxSelectable(10 - count)
                    .gridExpectedSize(200)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideLoadEngine())
                    .forResult(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 999 matches the request made from the add-picture tile; the picker opens only if
        // every requested permission was granted.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }
    /**
     * Holds one grid cell: the photo image and its remove button.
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
     * Shows the placeholder tile at position 0 and each chosen photo after it, backed directly by
     * pictureList.
     */
    class PicutreAdapter extends RecyclerView.Adapter<GouMaiLiBaoActivity2.PictureHolder> {

        @NonNull
        @Override
        public GouMaiLiBaoActivity2.PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GouMaiLiBaoActivity2.PictureHolder(LayoutInflater.from(GouMaiLiBaoActivity2.this).inflate(R.layout.item_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GouMaiLiBaoActivity2.PictureHolder holder, final int position) {
            // The placeholder tile asks for the camera permissions if needed and opens the picker,
            // and it hides the remove button because the placeholder must stay at index 0.
            if (position == 0) {
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyUtil.permissionAllGranted(GouMaiLiBaoActivity2.this, Config.permission_camera)) {
                            choosePicture();
                        } else {
                            ActivityCompat.requestPermissions(GouMaiLiBaoActivity2.this, Config.permission_camera, 999);
                        }
                    }
                });
                Glide.with(GouMaiLiBaoActivity2.this).load(R.drawable.new_shangchuan_picture).into(holder.imageView);
                holder.close.setVisibility(View.GONE);
            } else {
                Glide.with(GouMaiLiBaoActivity2.this).load(new File(pictureList.get(position))).into(holder.imageView);
                holder.close.setVisibility(View.VISIBLE);
                holder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the photo at the position captured at bind time, then rebinds
                        // every cell so the remaining listeners get the new positions.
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
}
