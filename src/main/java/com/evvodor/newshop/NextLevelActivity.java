/*
 * Lets the user pick a shop level above the current one and posts the upgrade application.
 * onCreate reads the current level from the shop_level extra and shows only the higher radio
 * buttons. The next button calls ApplyShop, which sends the applicant's extras through extra()
 * together with the level from getLevel(). A reply with code 0 stores the returned shop_id and
 * order_id through the shared preferences editor, closes this screen and opens MainActivity; any
 * other code shows the server message.
 */
package com.evvodor.newshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvodor.newshop.bean.ApplyShopBean;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * Started by UpLevelActivity when the packs bought reach beyond the next level: the user picks the
 * level, then the upgrade is submitted with everything UpLevelActivity gathered.
 */
public class NextLevelActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView next;
    private RadioGroup group;
    /**
     * The level choices in order: index i is level i + 1, which both the visibility loop and the
     * preselection depend on.
     */
    private RadioButton[] levels;

    /**
     * Current shop level from the "shop_level" extra, which UpLevelActivity puts as a String.
     */
    int Type;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_level);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        next = findViewById(R.id.nextlevel_next);
        group = findViewById(R.id.nextlevel_group);
        levels = new RadioButton[]{findViewById(R.id.nextlevel_level1), findViewById(R.id.nextlevel_level2), findViewById(R.id.nextlevel_level3)};
        back.setOnClickListener(this);
        next.setOnClickListener(this);

        // A missing extra comes back from extra() as "" and fails to parse, as does any
        // non-numeric value, so the screen falls back to level 0 and offers all three levels.
        try {
            Type = Integer.parseInt(extra("shop_level"));
        } catch (NumberFormatException e) {
            Type = 0;
        }
        // Only the levels above the current one are offered; the lowest of them is preselected.
        for (int i = 0; i < levels.length; i++) {
            // For example, Type 1 hides index 0 (level 1) and shows levels 2 and 3.
            levels[i].setVisibility(i + 1 > Type ? View.VISIBLE : View.GONE);
        }
        // Index Type is the first level above the current one, and Math.min caps the index at 2 so
        // it stays inside the three-element array.
        levels[Math.min(Type, 2)].setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.nextlevel_next:
                ApplyShop();
                break;
        }
    }

    /**
     * Maps the checked radio id to a level number. Any id other than the first two buttons,
     * including -1 when nothing is checked, counts as level 3.
     */
    private int getLevel() {
        int checked = group.getCheckedRadioButtonId();
        return checked == R.id.nextlevel_level1 ? 1 : checked == R.id.nextlevel_level2 ? 2 : 3;
    }

    /**
     * An extra that is missing goes as "".
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    ProgressDialog dialog;

    private void ApplyShop() {
        // The dialog cannot be dismissed by touching outside it, and both callbacks dismiss it
        // before they report a result.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://shop-api.example/shops/api.shop/apply_shop_upgrade")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("real_name", extra("real_name"))
                .addParams("sex", extra("sex"))
                .addParams("phone", extra("phone"))
                .addParams("join_time", extra("join_time"))
                .addParams("id_card", extra("id_card"))
                .addParams("shop_id", extra("shop_id"))
                .addParams("buyer_name", extra("buyer_name"))
                .addParams("buyer_mobile", extra("buyer_mobile"))
                .addParams("province_id", extra("province_id"))
                .addParams("city_id", extra("city_id"))
                .addParams("area_id", extra("area_id"))
                .addParams("address", extra("address"))
                .addParams("buy_goods", extra("buy_goods"))
                .addParams("imgs", extra("imgs"))
                .addParams("shop_level", getLevel() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // The reply is parsed twice: EmptyBean supplies the code and message, and
                        // ApplyShopBean supplies the data that is stored on success.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        ApplyShopBean applyShopBean = GsonUtil.GsonToBean(response, ApplyShopBean.class);
                        if (emptyBean.getCode() == 0) {
                            showToast("提交成功");
                            editor.putString("shop_id", applyShopBean.getData().getShop_id());
                            editor.putString("order_id", applyShopBean.getData().getOrder_id());
                            // commit writes both values synchronously, before this screen finishes
                            // and MainActivity starts.
                            editor.commit();
                            finish();
                            startActivity(new Intent(NextLevelActivity.this, MainActivity.class));
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }
}
