/*
 * Drives a shop-owner upgrade form. On creation it fetches the shop's current level and package
 * counts, then the list of purchasable gift packages, whose adapter reports totals back through a
 * Handler. The user picks a delivery address in a separate activity and attaches payment-proof
 * images through a picture grid backed by pictureList, whose slot 0 is a placeholder for the add
 * button. Pressing next checks the selection, address and images, then compresses and uploads the
 * images one at a time, collecting the returned URLs in pictureList_upload. After the last upload,
 * the shop level and the selected package count decide whether to submit the upgrade directly, ask
 * for confirmation first, or forward everything to NextLevelActivity.
 */
package com.evvodor.newshop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.adapter.UpLevelAdapter;
import com.evvodor.newshop.app.Config;
import com.evvodor.newshop.bean.ApplyShopBean;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetRegisterGoodsBean2;
import com.evvodor.newshop.bean.GetUpgradeDefaultNumBean;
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

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//升级店主
public class UpLevelActivity extends BaseActivity implements View.OnClickListener {
    private TextView name, tel, city, sheng, shiqu, money, next;
    private LinearLayout address;
    private TextView xiangxi;
    private ImageView back;
    /**
     * Filled only from AddAddressActivity's result in onActivityResult; until then they are null,
     * and the `+ ""` concatenations in Level and ApplyShop send the text "null".
     */
    private String buyer_name, buyer_mobile, province_id, city_id, area_id, buyer_address;
    RecyclerView libao_list;


    /**
     * Shop level from the default-num response. Level 3 hides the package panel and always submits
     * after upload; levels 1 and 2 compare num against left.
     */
    int Type;
    /**
     * Count of packages already bought, used only for the yimai label.
     */
    int buy;
    /**
     * Packages still required for the upgrade, compared with num once all images are uploaded.
     */
    int left;
    @SuppressLint("NotifyDataSetChanged")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                money.setText(String.valueOf(upLevelAdapter.getAllPrice()));
                num = Double.valueOf(upLevelAdapter.getAllNum());
            }
        }
    };
    /**
     * Starts at 0, so next is refused until the adapter has reported at least one selected
     * package.
     */
    double num;
    private LinearLayout goumai_level;
    private TextView yimai;
    private TextView xuyao;
    private RecyclerView recyclerView;
    private PicutreAdapter adapter;
    /**
     * Index 0 always holds a placeholder string for the add button, and real image paths start at
     * index 1. A size above 1 therefore means at least one image has been chosen.
     */
    private List<String> pictureList = new ArrayList<>();
    /**
     * Server URLs in upload order. It is cleared before each upload run so that pressing next
     * again does not duplicate entries.
     */
    private List<String> pictureList_upload = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private UpLevelAdapter upLevelAdapter;

    @SuppressLint("WrongConstant")
    @Override
    public void setStatusBar() {
        //使状态栏透明
        StatusBarCompat
                .translucentStatusBar(this, true);
        //白色的状态栏里字体为黑色(调用下面方法)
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
        goumai_level = findViewById(R.id.goumai_level_lin);
        yimai = findViewById(R.id.goumai_level_yimai);
        xuyao = findViewById(R.id.goumai_level_xuyao);
        libao_list = findViewById(R.id.libao_list);
        libao_list.setLayoutManager(new LinearLayoutManager(this));
        back.setOnClickListener(this);
        address.setOnClickListener(this);
        next.setOnClickListener(this);
        //上传图片
        recyclerView = findViewById(R.id.rv_pictures);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The placeholder is inserted before the adapter is attached, so position 0 renders the
        // add button from the first layout pass.
        pictureList.add(0, "添加一个占位符用来选择图片");
        adapter = new PicutreAdapter();
        recyclerView.setAdapter(adapter);
        // Starts the loading chain: the default-num response triggers GetRegisterGoods, so
        // upLevelAdapter exists only after both requests have answered.
        getUpGradeDefaultNum();
    }

    /**
     * Reached after a successful submission; ApplyShop calls finish() first, so this activity
     * leaves the back stack.
     */
    public void Next() {
        startActivity(new Intent(this, MainActivity.class));

    }

    /**
     * Used when the package check does not submit directly. It forwards the personal details this
     * activity itself received as extras, plus the chosen address ids, the level, the adapter's
     * selected-goods string and the uploaded URLs as JSON.
     */
    public void Level() {
        Intent intent = new Intent(this, NextLevelActivity.class);
        intent.putExtra("real_name", getIntent().getStringExtra("real_name"));
        intent.putExtra("sex", getIntent().getStringExtra("sex"));
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        intent.putExtra("join_time", getIntent().getStringExtra("join_time"));
        intent.putExtra("id_card", getIntent().getStringExtra("id_card"));
        intent.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
        intent.putExtra("buyer_name", buyer_name + "");
        intent.putExtra("buyer_mobile", buyer_mobile + "");
        intent.putExtra("province_id", province_id + "");
        intent.putExtra("city_id", city_id + "");
        intent.putExtra("area_id", area_id + "");
        intent.putExtra("address", buyer_address + "");
        intent.putExtra("shop_level", Type + "");
        intent.putExtra("buy_goods", upLevelAdapter.getGoodString());
        intent.putExtra("imgs", GsonUtil.BeanToJson(pictureList_upload));
        startActivity(intent);

    }

    /**
     * Prefills the address screen with whatever is currently shown. Request code 0 is matched in
     * onActivityResult, which expects result code 666 back.
     */
    public void AddAddress() {
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra("buyer_name", name.getText().toString());
        intent.putExtra("buyer_mobile", tel.getText().toString());
        intent.putExtra("address", xiangxi.getText().toString());
        intent.putExtra("province_name", city.getText().toString());
        startActivityForResult(intent, 0);
    }

    /**
     * Handles two request codes: 1 comes from the Matisse picker started in choosePicture, and 0
     * comes from AddAddress.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                // New paths are appended after the placeholder. choosePicture caps the selection
                // so the list holds at most the placeholder plus nine images.
                pictureList.addAll(Matisse.obtainPathResult(data));
            }
            // Refreshes even when the picker was cancelled, which leaves the list unchanged.
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // 666 is the result code this screen accepts from AddAddressActivity. Null data
            // returns early and keeps the previous address.
            if (resultCode == 666) {
                if (data == null) {
                    return;
                }
                name.setText(data.getStringExtra("buyer_name"));
                tel.setText(data.getStringExtra("buyer_mobile"));
                city.setText(data.getStringExtra("province_name"));
                xiangxi.setText(data.getStringExtra("address"));
                // The region ids are not displayed; they are kept only for the request sent by
                // ApplyShop or Level.
                province_id = data.getStringExtra("province_id");
                city_id = data.getStringExtra("city_id");
                area_id = data.getStringExtra("area_id");
                buyer_name = data.getStringExtra("buyer_name");
                buyer_mobile = data.getStringExtra("buyer_mobile");
                buyer_address = data.getStringExtra("address");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.goumai_address_lin:
                AddAddress();
                break;
            case R.id.goumai_next:
                // A num of 0 means the adapter has not reported any selected package yet.
                if (num == 0) {
                    showToast("请选择购买的礼包");
                    return;
                }
                // The address counts as filled when the phone text is non-empty.
                if (TextUtils.isEmpty(tel.getText().toString())) {
                    showToast("请填写收货地址");
                    return;
                }
                // The threshold is 1 rather than 0 because slot 0 is the placeholder.
                if (pictureList.size() > 1) {
                    pictureList_upload.clear();
                    // Starts at index 1 to skip the placeholder; upLoadFile then recurses through
                    // the remaining paths.
                    upLoadFile(1);
                } else {
                    showToast("请上传付款凭证");
                }

                break;
        }
    }

    /**
     * Shared by the upload and submit steps. Each step replaces the reference, and its callbacks
     * dismiss whichever dialog is current.
     */
    ProgressDialog dialog;

    /**
     * Posts the upgrade application. It combines the personal details from the launching intent,
     * the address fields, the adapter's goods string, the uploaded image URLs as JSON and the
     * stored login token.
     */
    private void ApplyShop() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        LogUtil.e("real_name", getIntent().getStringExtra("real_name"));
        LogUtil.e("sex", getIntent().getStringExtra("sex"));
        LogUtil.e("phone", getIntent().getStringExtra("phone"));
        LogUtil.e("join_time", getIntent().getStringExtra("join_time"));
        LogUtil.e("id_card", getIntent().getStringExtra("id_card"));
        LogUtil.e("buyer_name", buyer_name + "");
        LogUtil.e("buyer_mobile", buyer_mobile + "");
        LogUtil.e("province_id", province_id + "");
        LogUtil.e("city_id", city_id + "");
        LogUtil.e("area_id", area_id + "");
        LogUtil.e("address", buyer_address + "");
        LogUtil.e("buy_goods", upLevelAdapter.getGoodString());
        LogUtil.e("shop_id", getIntent().getStringExtra("shop_id"));
        OkHttpUtils.post()
                .url("https://shop-api.example/shops/api.shop/apply_shop_upgrade")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("real_name", getIntent().getStringExtra("real_name"))
                .addParams("sex", getIntent().getStringExtra("sex"))
                .addParams("phone", getIntent().getStringExtra("phone"))
                .addParams("join_time", getIntent().getStringExtra("join_time"))
                .addParams("id_card", getIntent().getStringExtra("id_card"))
                .addParams("buyer_name", buyer_name + "")
                .addParams("buyer_mobile", buyer_mobile + "")
                .addParams("province_id", province_id + "")
                .addParams("city_id", city_id + "")
                .addParams("area_id", area_id + "")
                .addParams("address", buyer_address + "")
                .addParams("buy_goods", upLevelAdapter.getGoodString())
                .addParams("shop_id", getIntent().getStringExtra("shop_id"))
                .addParams("imgs", GsonUtil.BeanToJson(pictureList_upload))
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        showToast("服务异常，请稍候再试" + e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // The response is parsed twice: EmptyBean supplies code and msg, and
                        // ApplyShopBean supplies the created ids.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        ApplyShopBean applyShopBean = GsonUtil.GsonToBean(response, ApplyShopBean.class);
                        // Code 0 means success. The new shop_id and order_id are stored in the
                        // shared preferences; commit writes them synchronously before the screen
                        // changes.
                        if (emptyBean.getCode() == 0) {
                            showToast("提交成功");
                            editor.putString("shop_id", applyShopBean.getData().getShop_id());
                            editor.putString("order_id", applyShopBean.getData().getOrder_id());
                            editor.commit();
                            // finish() does not end this method, so Next still starts
                            // MainActivity, and this activity is removed from the back stack.
                            finish();
                            Next();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    //选择的礼包个数小于限制时的确认弹框
    private void showLevelDialog() {
        // Asks the user to confirm submitting with fewer packages than left. Yes dismisses and
        // runs ApplyShop; no only cancels, and the collected URLs are cleared on the next press of
        // next.
        final Dialog mDialog = new Dialog(UpLevelActivity.this, R.style.DialogStyle_Dark_Background);
        final View view = LayoutInflater.from(UpLevelActivity.this).inflate(R.layout.activity_ask_goumai, null);
        TextView textView = view.findViewById(R.id.ask_yes);
        TextView cancle = view.findViewById(R.id.ask_no);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ApplyShop();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mDialog.setContentView(view);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window win = mDialog.getWindow();
        if (win != null) {
            // Stretches the dialog to the full screen width reported by the default display.
            win.getAttributes().width = point.x;
            win.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Called from a network callback, so it avoids showing a window for an activity that is
        // already finishing.
        if (!isFinishing()) {
            mDialog.show();
        }

    }

    /**
     * Loads the purchasable packages and builds the list adapter, passing it the handler so that
     * later selections update money and num.
     */
    private void GetRegisterGoods() {
        OkHttpUtils.post()
                .url("https://shop-api.example/shops/api.shop/get_register_goods_new")
                .addParams("login_token", shared.getString("login_token", ""))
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

                            GetRegisterGoodsBean2 getRegisterGoodsBean1 = GsonUtil.GsonToBean(response, GetRegisterGoodsBean2.class);
                            // The only place upLevelAdapter is created; onClick, Level and
                            // ApplyShop all read it afterwards.
                            upLevelAdapter = new UpLevelAdapter(UpLevelActivity.this, getRegisterGoodsBean1.getData(), handler);
                            libao_list.setAdapter(upLevelAdapter);
                            // Shows the adapter's initial total before the user changes any
                            // selection.
                            money.setText(String.valueOf(upLevelAdapter.getAllPrice()));
                        } else {
                            showToast(emptyBean.getMsg());

                        }
                    }
                });
    }

    /**
     * Fetches the shop's level and its bought and remaining package counts, using the shop_id from
     * the launching intent.
     */
    private void getUpGradeDefaultNum() {
        OkHttpUtils.post()
                .url("https://shop-api.example/shops/api.shop/get_upgrade_default_num")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("shop_id", getIntent().getStringExtra("shop_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            GetUpgradeDefaultNumBean getUpgradeDefaultNumBean = GsonUtil.GsonToBean(response, GetUpgradeDefaultNumBean.class);
                            Type = getUpgradeDefaultNumBean.getData().getShop_level();
                            buy = getUpgradeDefaultNumBean.getData().getBuy_num();
                            left = getUpgradeDefaultNumBean.getData().getLeft_num();
                            xuyao.setText(getUpgradeDefaultNumBean.getData().getLeft_num() + "个礼包");
                            yimai.setText(getUpgradeDefaultNumBean.getData().getBuy_num() + "个礼包，");
                            // Level 3 hides the bought/required panel, matching the upload
                            // completion, which submits level 3 without comparing counts.
                            if (Type == 3) {
                                goumai_level.setVisibility(View.GONE);

                            } else {
                                goumai_level.setVisibility(View.VISIBLE);

                            }
                        }

                        // Called after any parsed response, even a non-zero code, but not from
                        // onError, so a failed request leaves the package list unloaded.
                        GetRegisterGoods();

                    }
                });
    }

    /**
     * Compresses pictureList[i] with Luban, uploads the result, then calls itself with i + 1.
     * Uploading one at a time keeps pictureList_upload in the same order as the chosen images.
     */
    private void upLoadFile(final int i) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传图片...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Luban.with(this)
                .load(pictureList.get(i))
                .ignoreBy(100)
                .setTargetDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for empty paths and GIFs, which exempts them from
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(final File file) {
                        HashMap<String, String> params = new HashMap<>();
                        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                                .url("https://shop-api.example/index/api.upload/file")
                                .params(params);
                        // The compressed file is sent as the multipart field "file", with an empty
                        // parameter map.
                        postFormBuilder.addFile("file", file.getName(), file);
                        postFormBuilder.build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        showToast("服务异常，请稍候再试");
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // Each step dismisses its own dialog; the recursive call
                                        // shows a fresh one.
                                        dialog.dismiss();
                                        try {
                                            UploadFileBean uploadFileBean = GsonUtil.GsonToBean(response, UploadFileBean.class);
                                            if (uploadFileBean.isUploaded()) {
                                                pictureList_upload.add(uploadFileBean.getUrl());
                                                // Example: with pictureList = [placeholder, a, b]
                                                // (size 3), i=1 uploads a, and 2 < 3 recurses; i=2
                                                // uploads b, and 3 < 3 is false, so it falls to the
                                                // decision below.
                                                if (i + 1 < pictureList.size()) {//没有上传完
                                                    upLoadFile(i + 1);
                                                } else {//上传完成,开始报名
                                                    // Level 3 always submits, and level 2 submits when
                                                    // num >= left. Levels 1 and 2 with num < left ask
                                                    // for confirmation first. Anything else, such as
                                                    // level 1 with num >= left, goes to Level. For
                                                    // example, level 1 with left 5 and num 3 shows the
                                                    // dialog, while num 5 opens NextLevelActivity.
                                                    if (Type == 3) {
                                                        ApplyShop();
                                                    } else if (Type == 2 && num >= left) {
                                                        ApplyShop();
                                                    } else if (Type == 1 && num < left) {
                                                        showLevelDialog();
                                                    } else if (Type == 2 && num < left) {
                                                        showLevelDialog();
                                                    } else {
                                                        Level();
                                                    }
                                                }
                                            } else {
                                                // An unsuccessful upload stops the chain; URLs
                                                // already collected stay until the next press clears
                                                // them.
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
                        // Compression failure ends the chain without uploading this or any later
                        // image.
                        dialog.dismiss();
                        showToast("图片处理失败");
                    }
                })
                .launch();
    }

    /**
     * Explains why the camera and storage permissions are needed. Yes requests
     * Config.permission_camera with code 999, which onRequestPermissionsResult answers.
     */
    private void showDialog() {
        final Dialog d = new Dialog(this, R.style.DialogStyle_Dark_Background);
        final View view = LayoutInflater.from(this)
                .inflate(R.layout.activity_fankui_dialog, null);
        TextView textView = view.findViewById(R.id.ask_yes);
        TextView cancle = view.findViewById(R.id.ask_no);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(UpLevelActivity.this, Config.permission_camera, 999);
                d.cancel();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        d.setContentView(view);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window win = d.getWindow();
        if (win != null) {
            win.getAttributes().width = point.x;
            win.setGravity(Gravity.CENTER);
        }
        d.setCanceledOnTouchOutside(true);
        d.setCancelable(true);
        if (!isFinishing()) {
            d.show();
        }

    }

    /**
     * selectedCount includes the placeholder. Example: the placeholder plus 3 images gives 4, so
     * up to 6 more can be picked for a maximum of 9 images; at 10 entries the picker is refused.
     */
    private void choosePicture() {
        int selectedCount = pictureList.size();
        if (selectedCount > 9) {
            showToast("最多上传9张图片");
        } else {
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.evvodor.newshop.fileprovider"))
                    .maxSelectable(10 - selectedCount)
                    .gridExpectedSize(200)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideLoadEngine())
                    .forResult(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }

    /**
     * Holds the thumbnail and the close badge used to remove a chosen image.
     */
    private class PictureHolder extends RecyclerView.ViewHolder {
        ImageView imageView, close;

        public PictureHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.picture_item);
            close = itemView.findViewById(R.id.picture_item_close);
        }
    }

    /**
     * The item count equals pictureList's size, so position maps directly to a list index, with
     * the placeholder at 0.
     */
    class PicutreAdapter extends RecyclerView.Adapter<PictureHolder> {

        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(UpLevelActivity.this).inflate(R.layout.item_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, final int position) {
            // Position 0 is the add button. It opens the picker straight away when permissions are
            // already granted, and otherwise shows the explanation dialog.
            if (position == 0) {
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyUtil.permissionAllGranted(UpLevelActivity.this, Config.permission_camera)) {
                            choosePicture();
                        } else {
                            showDialog();
                        }

                    }
                });
                Glide.with(UpLevelActivity.this).load(R.drawable.new_shangchuan_picture).into(holder.imageView);
                // The placeholder cannot be removed, so its close badge is hidden.
                holder.close.setVisibility(View.GONE);
            } else {
                // Other positions load the chosen local file path into the thumbnail.
                Glide.with(UpLevelActivity.this).load(new File(pictureList.get(position))).into(holder.imageView);
                holder.close.setVisibility(View.VISIBLE);
                holder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time. The full notifyDataSetChanged
                        // rebinds every item, so each close badge captures its new index after a
                        // removal.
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
