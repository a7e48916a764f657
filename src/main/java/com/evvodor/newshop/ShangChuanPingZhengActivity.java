/*
 * Collects up to nine payment-proof pictures in a grid and submits them for an order. pictureList
 * holds a placeholder for the add tile at index 0, followed by local paths; the adapter and the
 * picker both index around that placeholder. Submitting compresses and uploads the pictures one at
 * a time from index 1 upward and collects the returned URLs in pictureList_upload. Only after the
 * last upload succeeds does SubmitPayProof send them with order_id, and success opens the order
 * list and finishes this screen.
 */
package com.evvodor.newshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.app.Config;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.UploadFileBean;
import com.evvodor.newshop.databinding.ItemPictureBinding;
import com.evvodor.newshop.utils.GsonUtil;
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
 * 上传付款凭证 for the offline channel: the pictures are uploaded one by one, then submitted with
 * order_id; the order then waits for the admin's review.
 */
public class ShangChuanPingZhengActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView submit;
    private String order_id;

    private RecyclerView recyclerView;
    private PicutreAdapter adapter;
    /**
     * Index 0 holds a placeholder for the add tile, so real picture paths start at 1.
     */
    private List<String> pictureList = new ArrayList<>();
    /**
     * Server URLs from the current submission, in the same order as pictureList from index 1. It
     * is cleared at the start of each submit so a retry does not repeat URLs.
     */
    private List<String> pictureList_upload = new ArrayList<>();
    /**
     * A new dialog is created for each picture upload, and the callbacks dismiss whichever one is
     * current.
     */
    ProgressDialog dialog;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangchuan_pingzheng);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        submit = findViewById(R.id.pingzheng_submit);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        order_id = getIntent().getStringExtra("order_id");

        recyclerView = findViewById(R.id.rv_pictures);
        // Three columns, with the add tile always in the first cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The placeholder text is never displayed; only its position at index 0 matters.
        pictureList.add(0, "添加一个占位符用来选择图片");
        adapter = new PicutreAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.pingzheng_submit:
                // A size of 1 means only the placeholder is present, so no picture has been
                // chosen.
                if (pictureList.size() > 1) {
                    pictureList_upload.clear();
                    // The upload chain starts at index 1, which skips the placeholder.
                    upLoadFile(1);
                } else {
                    showToast("请上传付款凭证");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the picker started in choosePicture.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // New paths are appended after the existing ones, so the placeholder stays at
                // index 0.
                pictureList.addAll(Matisse.obtainPathResult(data));
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void SubmitPayProof() {
        OkHttpUtils.post().url("https://shop.example/orders/api.orders/submit_pay_proof")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("order_id", order_id + "")
                .addParams("imgs", GsonUtil.BeanToJson(pictureList_upload))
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
                            showToast("提交成功，请等待审核");
                            // Opened without a type extra, so the order list shows all orders.
                            startActivity(new Intent(ShangChuanPingZhengActivity.this, QuanBuDingDanActivity.class));
                            finish();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    //////////////////////////此处为上传图片
    private void upLoadFile(int position) {
        // Uploads pictureList[position]. Each successful upload calls this method again for
        // position + 1 until the list ends, and then submits, so the requests never overlap.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传图片...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Luban compresses the picture into the app's external pictures directory and leaves files
        // under 100 KB as they are. The filter makes it skip empty paths and GIFs, which pass
        // through uncompressed.
        Luban.with(this)
                .load(pictureList.get(position))
                .ignoreBy(100)
                .setTargetDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The map is empty, so the form carries only the file part.
                        Map<String, String> params = new HashMap<>();
                        PostFormBuilder builder = OkHttpUtils.post()
                                .url("https://shop.example/index/api.upload/file")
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
                                // The dialog is dismissed before parsing because the next upload
                                // in the chain opens a new dialog.
                                dialog.dismiss();
                                try {
                                    UploadFileBean bean = GsonUtil.GsonToBean(response, UploadFileBean.class);
                                    // A failed upload ends the chain: later pictures are not
                                    // uploaded and no proof is submitted.
                                    if (bean.isUploaded()) {
                                        pictureList_upload.add(bean.getUrl());
                                        // For example, with pictures at indexes 1 and 2 (size 3),
                                        // position 1 continues to 2, and position 2 submits
                                        // because 3 is not below 3.
                                        if (position + 1 < pictureList.size()) {
                                            upLoadFile(position + 1);
                                        } else {
                                            SubmitPayProof();
                                        }
                                    } else {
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
                        // A compression failure ends the chain the same way a failed upload does.
                        dialog.dismiss();
                        showToast("图片处理失败");
                    }
                }).launch();
    }

    private class PictureHolder extends RecyclerView.ViewHolder {
        /**
         * Generated view binding for one grid cell: the picture and its close button.
         */
        ItemPictureBinding binding;

        public PictureHolder(ItemPictureBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Cell 0 is the add tile; every other cell shows a local picture with a close button.
     */
    class PicutreAdapter extends RecyclerView.Adapter<PictureHolder> {
        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureHolder(ItemPictureBinding.inflate(LayoutInflater.from(ShangChuanPingZhengActivity.this), parent, false));
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, int position) {
            if (position == 0) {
                holder.binding.pictureItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens directly when the permissions are already granted.
                        // Otherwise it opens from onRequestPermissionsResult after the user grants
                        // them.
                        if (MyUtil.permissionAllGranted(ShangChuanPingZhengActivity.this, Config.permission_camera)) {
                            choosePicture();
                        } else {
                            ActivityCompat.requestPermissions(ShangChuanPingZhengActivity.this, Config.permission_camera, 999);
                        }
                    }
                });
                Glide.with(ShangChuanPingZhengActivity.this).load(R.drawable.new_shangchuan_picture).into(holder.binding.pictureItem);
                holder.binding.pictureItemClose.setVisibility(View.GONE);
            } else {
                // The listener is cleared because a recycled holder may still carry the add tile's
                // listener.
                holder.binding.pictureItem.setOnClickListener(null);
                Glide.with(ShangChuanPingZhengActivity.this).load(new File(pictureList.get(position))).into(holder.binding.pictureItem);
                holder.binding.pictureItemClose.setVisibility(View.VISIBLE);
                holder.binding.pictureItemClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read at click time because the position captured
                        // at bind time goes stale once an earlier item is removed.
                        pictureList.remove(holder.getAdapterPosition());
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

    private void choosePicture() {
        int count = pictureList.size();
        // count includes the placeholder, so a count of 10 means nine pictures are already chosen.
        if (count > 9) {
            showToast("最多上传9张图片");
        } else {
            // At most 10 - count more images can be picked. For example, with 3 pictures chosen
            // (count 4), up to 6 more are allowed, which keeps the total at nine.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 999 is the request code used when the add tile asks for camera and storage permission.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }
}
