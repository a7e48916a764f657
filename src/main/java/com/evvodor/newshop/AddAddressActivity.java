/*
 * Lets the user enter a consignee name, a phone number, a province, city and area picked from
 * three chained spinners, and a street address, then hands them back to the calling screen.
 * GetRegion fetches the region tree once. provinceList, cityList and areaList hold the levels
 * currently shown. They must stay in step with the spinners' adapters, because Save maps each
 * spinner position back into its list. The province listener rebuilds the city and area levels,
 * and the city listener rebuilds the area level. GetRegion preselects all three levels from the
 * province_name text the caller passed in.
 */
package com.evvodor.newshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetRegionBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * 收货地址：姓名、电话、省市区、详细地址，保存后以 666 返回
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private EditText name, tel, xiangxi;
    private Spinner province, city, area;
    private TextView save;
    /**
     * These are the lists behind the three spinners, where spinner position i is entry i here.
     * They start empty, so children and selected see size 0 before the tree arrives.
     */
    private List<GetRegionBean.DataBean> provinceList = new ArrayList<>();
    private List<GetRegionBean.DataBean> cityList = new ArrayList<>();
    private List<GetRegionBean.DataBean> areaList = new ArrayList<>();

    /**
     * Overrides the empty BaseActivity hook to make the status bar translucent and switch it to
     * the light style.
     */
    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        name = findViewById(R.id.address_name);
        tel = findViewById(R.id.address_tel);
        xiangxi = findViewById(R.id.address_xiangxi);
        province = findViewById(R.id.address_province);
        city = findViewById(R.id.address_city);
        area = findViewById(R.id.address_area);
        save = findViewById(R.id.address_save);
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        // Fields are prefilled from the extras under the same keys that Save returns, so a saved
        // result passed back in shows up again.
        name.setText(getIntent().getStringExtra("buyer_name"));
        tel.setText(getIntent().getStringExtra("buyer_mobile"));
        xiangxi.setText(getIntent().getStringExtra("address"));

        // 省变了刷新市，市变了刷新区
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The check compares by reference, not by contents. It returns early only when
                // children yields the very list object cityList already holds, as after GetRegion
                // has set the lists and then called setSelection, so the city chosen there is not
                // reset. Any other selection replaces the city list.
                if (children(provinceList, position) == cityList) {
                    return;
                }
                cityList = children(provinceList, position);
                city.setAdapter(names(cityList));
                // The area level restarts from the first city's children (index 0), matching the
                // first item that the fresh city adapter shows.
                areaList = children(cityList, 0);
                area.setAdapter(names(areaList));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same reference check applies here: when the area list already shown came
                // from this city, the area spinner keeps its current selection.
                if (children(cityList, position) == areaList) {
                    return;
                }
                areaList = children(cityList, position);
                area.setAdapter(names(areaList));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Started only after both listeners are registered, so the selections GetRegion makes go
        // through them.
        GetRegion();
    }

    /**
     * Returns the sub-level of the entry at position, so callers never get null. It returns a new
     * empty list when position is out of range, for example -1 for no selection, or when the entry
     * has no children. Example: for a list of 3 entries, position 3 gives an empty list.
     */
    private List<GetRegionBean.DataBean> children(List<GetRegionBean.DataBean> list, int position) {
        if (position < 0 || position >= list.size() || list.get(position).getChildren() == null) {
            return new ArrayList<>();
        }
        return list.get(position).getChildren();
    }

    /**
     * Builds a spinner adapter of the entries' names in list order, so adapter position i is list
     * entry i, which selected and indexOf rely on.
     */
    private ArrayAdapter<String> names(List<GetRegionBean.DataBean> list) {
        List<String> names = new ArrayList<>();
        for (GetRegionBean.DataBean bean : list) {
            names.add(bean.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Returns the index of the first entry whose name equals region[level]. It returns 0, the
     * first entry, when no name matches or region has no part at that level. Example: for region
     * {"A","B"} at level 2 the loop stops at once and the result is 0.
     */
    private int indexOf(List<GetRegionBean.DataBean> list, String[] region, int level) {
        for (int i = 0; level < region.length && i < list.size(); i++) {
            if (list.get(i).getName().equals(region[level])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Maps the spinner's current position back to its list entry. It gives null when nothing is
     * selected (position -1) or the list is shorter than the position, and Save reports null as no
     * region chosen.
     */
    private GetRegionBean.DataBean selected(List<GetRegionBean.DataBean> list, Spinner spinner) {
        int position = spinner.getSelectedItemPosition();
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
            case R.id.address_save:
                Save();
                break;
        }
    }

    /**
     * Checks the fields in on-screen order (name, phone, region, address) and reports only the
     * first one missing. Text is trimmed both before checking and before returning, so a field
     * holding only spaces counts as empty.
     */
    private void Save() {
        GetRegionBean.DataBean p = selected(provinceList, province);
        GetRegionBean.DataBean c = selected(cityList, city);
        GetRegionBean.DataBean a = selected(areaList, area);
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            showToast("请填写收货人");
            return;
        }
        if (TextUtils.isEmpty(tel.getText().toString().trim())) {
            showToast("请填写手机号");
            return;
        }
        if (p == null || c == null || a == null) {
            showToast("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(xiangxi.getText().toString().trim())) {
            showToast("请填写详细地址");
            return;
        }
        Intent data = new Intent();
        data.putExtra("buyer_name", name.getText().toString().trim());
        data.putExtra("buyer_mobile", tel.getText().toString().trim());
        // Joins the three names with single spaces, for example "P C A". GetRegion splits this
        // same text on spaces when the screen is opened again with it as province_name.
        data.putExtra("province_name", p.getName() + " " + c.getName() + " " + a.getName());
        data.putExtra("address", xiangxi.getText().toString().trim());
        data.putExtra("province_id", p.getId());
        data.putExtra("city_id", c.getId());
        data.putExtra("area_id", a.getId());
        // 确认订单页传来的价格和商品原样带回
        data.putExtra("price", getIntent().getStringExtra("price"));
        data.putExtra("goods_info", getIntent().getStringExtra("goods_info"));
        setResult(666, data);
        finish();
    }

    /**
     * Posts the stored login token, or an empty string when none is stored. On code 0 it fills and
     * preselects the spinners. Any other code shows the server's msg and leaves the spinners
     * empty, and a network failure only shows a toast.
     */
    private void GetRegion() {
        OkHttpUtils
                .post()
                .url("https://shop.example/index/api.region/get_region_tree")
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
                            GetRegionBean getRegionBean = GsonUtil.GsonToBean(response, GetRegionBean.class);
                            // When data is null, provinceList stays empty, so every spinner gets
                            // an empty adapter and Save reports no region.
                            if (getRegionBean.getData() != null) {
                                provinceList = getRegionBean.getData();
                            }
                            // 传来的地区文字（"省 市 区"）能对上时预先选中
                            String[] region = (getIntent().getStringExtra("province_name") + "").split(" ");
                            // A missing province_name extra becomes the text "null" through + ""
                            // and is compared like any other name. The lists are assigned before
                            // the adapters are set, so the listeners that setSelection fires find
                            // them equal and return early. Example: if "P C A" has P at index 3
                            // and C at index 2, then p=3 and c=2.
                            int p = indexOf(provinceList, region, 0);
                            cityList = children(provinceList, p);
                            int c = indexOf(cityList, region, 1);
                            areaList = children(cityList, c);
                            province.setAdapter(names(provinceList));
                            province.setSelection(p);
                            city.setAdapter(names(cityList));
                            city.setSelection(c);
                            area.setAdapter(names(areaList));
                            area.setSelection(indexOf(areaList, region, 2));
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }
}
