/*
 * Collects a shop application from text fields, two region pickers, three pictures and a level,
 * then hands everything to GouMaiLiBaoActivity as extras. Regions come from AddAddressActivity
 * under request codes 2 and 3. Pictures go through the permission check and the Matisse picker,
 * then an immediate compressed upload, and only the returned URLs are kept. Next reads the fields
 * listed in KEYS and IDS, the stored region ids and picture URLs, and the checked level. Only the
 * name and phone must be filled before moving on.
 */
package com.evvodor.newshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.app.Config;
import com.evvodor.newshop.bean.UploadFileBean;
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
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The shop application form. Its fields, the two regions, the three uploaded picture URLs and the
 * shop level all go to GouMaiLiBaoActivity, which submits them with the gift packs.
 */
public class ShenQingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView shg_region, company_region, next;
    private EditText shg_address, company_address;
    private ImageView license, house, door;
    private RadioGroup level;

    /**
     * Text fields in the same order as their extras in KEYS.
     */
    private static final String[] KEYS = {"real_name", "sex", "phone", "join_time", "id_card",
            "house_owner_type", "lease_term", "shg_area", "is_jianying", "has_license", "house_area",
            "nag_distance", "social_credit_code", "register_date", "company_name"};
    /**
     * Must stay the same length and order as KEYS. Next pairs the two arrays by index, so a
     * mismatch would send a value under the wrong key or run past the shorter array.
     */
    private static final int[] IDS = {R.id.shenqing_real_name, R.id.shenqing_sex, R.id.shenqing_phone,
            R.id.shenqing_join_time, R.id.shenqing_id_card, R.id.shenqing_house_owner_type,
            R.id.shenqing_lease_term, R.id.shenqing_shg_area, R.id.shenqing_is_jianying,
            R.id.shenqing_has_license, R.id.shenqing_house_area, R.id.shenqing_nag_distance,
            R.id.shenqing_social_credit_code, R.id.shenqing_register_date, R.id.shenqing_company_name};

    /**
     * Region ids from AddAddressActivity; each stays "" until its region is chosen.
     */
    private String shg_province_id = "", shg_city_id = "", shg_area_id = "";
    private String company_provice = "", company_city = "", company_area = "";
    /**
     * Server URLs set by upLoadFile; each stays "" until the matching upload succeeds.
     */
    private String license_img = "", house_img = "", door_img = "";

    /**
     * Request code of the picture being picked: 11 licence, 12 house, 13 door.
     */
    private int pictureCode;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenqing);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        shg_region = findViewById(R.id.shenqing_shg_region);
        shg_address = findViewById(R.id.shenqing_shg_address);
        company_region = findViewById(R.id.shenqing_company_region);
        company_address = findViewById(R.id.shenqing_company_address);
        license = findViewById(R.id.shenqing_license_img);
        house = findViewById(R.id.shenqing_house_img);
        door = findViewById(R.id.shenqing_door_img);
        level = findViewById(R.id.shenqing_level);
        next = findViewById(R.id.shenqing_next);

        back.setOnClickListener(this);
        shg_region.setOnClickListener(this);
        company_region.setOnClickListener(this);
        license.setOnClickListener(this);
        house.setOnClickListener(this);
        door.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.shenqing_shg_region:
                // The region label and address field are passed so AddAddressActivity can prefill
                // them. The request code decides which set of fields onActivityResult fills.
                AddAddress(2, shg_address, shg_region);
                break;
            case R.id.shenqing_company_region:
                AddAddress(3, company_address, company_region);
                break;
            case R.id.shenqing_license_img:
                pickPicture(11);
                break;
            case R.id.shenqing_house_img:
                pickPicture(12);
                break;
            case R.id.shenqing_door_img:
                pickPicture(13);
                break;
            case R.id.shenqing_next:
                // Only the name and phone are checked; every other field may be sent as "".
                if (TextUtils.isEmpty(text(R.id.shenqing_real_name))) {
                    showToast("请填写真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(text(R.id.shenqing_phone))) {
                    showToast("请填写手机号");
                    return;
                }
                Next();
                break;
        }
    }

    /**
     * Every extra is a String ("" when empty) except shop_level, which GouMaiLiBaoActivity reads as
     * an int.
     */
    public void Next() {
        Intent t = new Intent(this, GouMaiLiBaoActivity.class);
        // For example, KEYS[2] "phone" pairs with IDS[2] shenqing_phone.
        for (int i = 0; i < KEYS.length; i++) {
            t.putExtra(KEYS[i], text(IDS[i]));
        }
        t.putExtra("shg_province_id", shg_province_id);
        t.putExtra("shg_city_id", shg_city_id);
        t.putExtra("shg_area_id", shg_area_id);
        t.putExtra("shg_address", shg_address.getText().toString().trim());
        t.putExtra("company_provice", company_provice);
        t.putExtra("company_city", company_city);
        t.putExtra("company_area", company_area);
        t.putExtra("company_address", company_address.getText().toString().trim());
        t.putExtra("license_img", license_img);
        t.putExtra("house_img", house_img);
        t.putExtra("door_img", door_img);
        int checked = level.getCheckedRadioButtonId();
        // When nothing is checked (-1), the level falls through to 1.
        t.putExtra("shop_level", checked == R.id.shenqing_level3 ? 3 : checked == R.id.shenqing_level2 ? 2 : 1);
        startActivity(t);
    }

    private String text(int id) {
        // Every id passed here must belong to an EditText, or the cast fails.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * Request code 2 is the shop's region, 3 the company's; AddAddressActivity answers with 666.
     */
    public void AddAddress(int requestCode, EditText address, TextView region) {
        Intent t = new Intent(this, AddAddressActivity.class);
        t.putExtra("buyer_name", text(R.id.shenqing_real_name));
        t.putExtra("buyer_mobile", text(R.id.shenqing_phone));
        t.putExtra("address", address.getText().toString());
        t.putExtra("province_name", region.getText().toString());
        startActivityForResult(t, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or address screen may return no data, and in that case nothing is
        // read.
        if (data == null) {
            return;
        }
        // 666 is the result code AddAddressActivity answers with. Ids are kept as "" when absent,
        // so Next never puts a null id.
        if (resultCode == 666 && requestCode == 2) {
            shg_region.setText(data.getStringExtra("province_name"));
            shg_address.setText(data.getStringExtra("address"));
            shg_province_id = orEmpty(data.getStringExtra("province_id"));
            shg_city_id = orEmpty(data.getStringExtra("city_id"));
            shg_area_id = orEmpty(data.getStringExtra("area_id"));
        } else if (resultCode == 666 && requestCode == 3) {
            company_region.setText(data.getStringExtra("province_name"));
            company_address.setText(data.getStringExtra("address"));
            company_provice = orEmpty(data.getStringExtra("province_id"));
            company_city = orEmpty(data.getStringExtra("city_id"));
            company_area = orEmpty(data.getStringExtra("area_id"));
        } else if (resultCode == RESULT_OK && requestCode >= 11 && requestCode <= 13) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                upLoadFile(requestCode, paths.get(0));
            }
        }
    }

    private String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private void pickPicture(int requestCode) {
        // The code is stored so that choosePicture, when it runs after a permission grant, still
        // answers with the right request code.
        pictureCode = requestCode;
        if (MyUtil.permissionAllGranted(this, Config.permission_camera)) {
            choosePicture();
        } else {
            ActivityCompat.requestPermissions(this, Config.permission_camera, 999);
        }
    }

    private void choosePicture() {
        // The result comes back to onActivityResult with pictureCode as its request code.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.evvodor.newshop.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(200)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideLoadEngine())
                .forResult(pictureCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 999 is the request code from pickPicture, and pictureCode still holds the picture that
        // asked for it.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }

    ProgressDialog dialog;

    /**
     * Compresses and uploads one picture; its URL replaces the earlier one of the same kind.
     */
    private void upLoadFile(final int requestCode, String path) {
        // The dialog blocks further taps until the compression or upload callback dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传图片...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Luban compresses into the app's external pictures directory and leaves files under 100
        // KB unchanged. The filter skips empty paths and GIFs, which are uploaded as they are.
        Luban.with(this)
                .load(path)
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
                        PostFormBuilder builder = OkHttpUtils.post()
                                .url("https://shop.example/index/api.upload/file")
                                .params(new HashMap<String, String>());
                        builder.addFile("file", file.getName(), file);
                        builder.build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        dialog.dismiss();
                                        showToast("服务异常，请稍候再试");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        dialog.dismiss();
                                        try {
                                            UploadFileBean bean = GsonUtil.GsonToBean(response, UploadFileBean.class);
                                            if (bean.isUploaded()) {
                                                // requestCode is captured from this call, so a reply
                                                // updates the picture it was started for even if
                                                // another picker was opened in the meantime.
                                                if (requestCode == 11) {
                                                    license_img = bean.getUrl();
                                                    Glide.with(ShenQingActivity.this).load(license_img).into(license);
                                                } else if (requestCode == 12) {
                                                    house_img = bean.getUrl();
                                                    Glide.with(ShenQingActivity.this).load(house_img).into(house);
                                                } else {
                                                    door_img = bean.getUrl();
                                                    Glide.with(ShenQingActivity.this).load(door_img).into(door);
                                                }
                                            } else {
                                                // On a failed upload the earlier URL of that kind,
                                                // if any, is kept.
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
                        dialog.dismiss();
                        showToast("图片处理失败");
                    }
                })
                .launch();
    }
}
