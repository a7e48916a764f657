/*
 * Home screen fragment that shows the user's profile, the shop application with the actions its
 * status allows, and the order list. Each onResume fires two independent POSTs, one for user and
 * shop info and one for orders, and each callback draws its own part of the view; the shop
 * callback also stores shop_id and broadcasts the status. The cached shop field, assigned only in
 * showShop, gates the upgrade and cancel taps, so these do nothing until the first info response
 * arrives. Callbacks that draw into the view return early once onDestroyView has cleared binding.
 */
package com.evvodor.newshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.HuanGouActivity;
import com.evvodor.newshop.JingXiQuerenDingdanActivity;
import com.evvodor.newshop.QuanBuDingDanActivity;
import com.evvodor.newshop.R;
import com.evvodor.newshop.ShenQingActivity;
import com.evvodor.newshop.UpLevelActivity;
import com.evvodor.newshop.adapter.MainDingDanAdapter;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetDCGoodsBean;
import com.evvodor.newshop.bean.GetOrderListBean;
import com.evvodor.newshop.bean.GetShopInfoBean;
import com.evvodor.newshop.databinding.FragmentMainBinding;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页：店铺状态和订单信息
 */
public class MainFragment extends BaseFragment {

    /**
     * Null before onCreateView and after onDestroyView; response callbacks test it before drawing.
     */
    private FragmentMainBinding binding;
    /**
     * Shop from the latest info response, or null when the user has none or nothing has loaded
     * yet; it supplies the upgrade extras and the shop_id for cancelling.
     */
    private GetShopInfoBean.DataBean.ShopBean shop;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = FragmentMainBinding.inflate(inflater, container, false);

        binding.mainDingdanxinxiRv.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));

        // The fragment is the listener for all seven buttons, and onClick dispatches on the view
        // id.
        binding.mainDianpuShengji.setOnClickListener(this);
        binding.mainDianpuXiugai.setOnClickListener(this);
        binding.mainDianpuQuxiao.setOnClickListener(this);
        binding.mainHuangou.setOnClickListener(this);
        binding.mainHuodong.setOnClickListener(this);
        binding.mainGoumai.setOnClickListener(this);
        binding.mainXiangqing.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到首页都刷新店铺和订单
        getShopInfo();
        // The two requests run concurrently and may finish in either order; neither depends on the
        // other.
        getOrderList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_dianpu_shengji:
                // Without a loaded shop there is nothing to pass, so the tap is ignored.
                if (shop != null) {
                    Intent intent = new Intent(getLifecycleActivity(), UpLevelActivity.class);
                    // Copies six shop fields into extras for the upgrade screen.
                    intent.putExtra("shop_id", shop.getShop_id());
                    intent.putExtra("real_name", shop.getReal_name());
                    intent.putExtra("sex", shop.getSex());
                    intent.putExtra("phone", shop.getPhone());
                    intent.putExtra("join_time", shop.getJoin_time());
                    intent.putExtra("id_card", shop.getId_card());
                    startActivity(intent);
                }
                break;
            case R.id.main_dianpu_xiugai:
                startActivity(new Intent(getLifecycleActivity(), ShenQingActivity.class));
                break;
            case R.id.main_dianpu_quxiao:
                // cancleShop reads shop_id from the loaded shop, so with no shop the tap does
                // nothing.
                if (shop != null) {
                    cancleShop();
                }
                break;
            case R.id.main_huangou:
                startActivity(new Intent(getLifecycleActivity(), HuanGouActivity.class));
                break;
            case R.id.main_huodong:
                // Navigation happens in the response callback, or not at all when no goods
                // qualify.
                getDCGoods();
                break;
            case R.id.main_goumai:
                // 购买礼包：已通过的店铺去升级，其余去申请
                onClick(shop != null && shop.getStatus() == 3 ? binding.mainDianpuShengji : binding.mainDianpuXiugai);
                break;
            case R.id.main_xiangqing:
                // Uses the same type value, 10, that getOrderList sends.
                startActivity(new Intent(getLifecycleActivity(), QuanBuDingDanActivity.class).putExtra("type", 10));
                break;
        }
    }

    /**
     * 店铺面板：0 未申请，1 审核中，2 已驳回，3 已通过，4 已取消
     */
    private void showShop(GetShopInfoBean.DataBean data) {
        binding.mainName.setText(data.getNick_name());
        Glide.with(getLifecycleActivity()).load(data.getAvatar()).into(binding.mainHead);

        shop = data.getShop();
        // A missing shop counts as status 0, so a user without a shop gets the not-applied panel.
        int status = shop == null ? 0 : shop.getStatus();
        if (shop != null) {
            // Overwrites the stored shop_id through the base class's editor on every refresh that
            // has a shop.
            editor.putString("shop_id", shop.getShop_id());
            editor.commit();
            binding.mainDianpuName.setText(shop.getShop_name());
            binding.mainDianpuTime.setText(shop.getAdd_time());
            binding.mainDianpuYifu.setText(shop.getYifu());
            binding.mainDianpuWeifu.setText(shop.getWeifu());
            // The paid and unpaid rows appear only for an existing shop.
            binding.mainDianpuYifuLin.setVisibility(View.VISIBLE);
            binding.mainDianpuWeifuLin.setVisibility(View.VISIBLE);
        } else {
            binding.mainDianpuName.setText("暂无店铺");
            binding.mainDianpuTime.setText("");
            binding.mainDianpuYifuLin.setVisibility(View.GONE);
            binding.mainDianpuWeifuLin.setVisibility(View.GONE);
        }
        // Every action button and the reject row are hidden first, so the switch only has to
        // reveal what its status allows. Without this, buttons from an earlier status would stay
        // visible after a refresh.
        binding.mainDianpuBohuiLin.setVisibility(View.GONE);
        binding.mainDianpuShengji.setVisibility(View.GONE);
        binding.mainDianpuXiugai.setVisibility(View.GONE);
        binding.mainDianpuQuxiao.setVisibility(View.GONE);
        binding.mainTongguo.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        // Example: status 2 shows the reject reason plus edit and cancel, while status 3 shows
        // only upgrade and the approved marker. Any value outside 1 to 4, including 0, takes the
        // default branch.
        switch (status) {
            case 1:
                binding.mainDianpuzhuangtaiTv.setText("审核中");
                binding.mainDianpuQuxiao.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.mainDianpuzhuangtaiTv.setText("已驳回");
                binding.mainDianpuBohuiLin.setVisibility(View.VISIBLE);
                // shop is non-null here, because status 2 can only come from a shop.
                binding.mainDianpuBohuiTv.setText(shop.getReject_reason());
                binding.mainDianpuXiugai.setVisibility(View.VISIBLE);
                binding.mainDianpuQuxiao.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.mainDianpuzhuangtaiTv.setText("已通过");
                binding.mainDianpuShengji.setVisibility(View.VISIBLE);
                break;
            case 4:
                binding.mainDianpuzhuangtaiTv.setText("已取消");
                binding.mainDianpuXiugai.setVisibility(View.VISIBLE);
                break;
            default:
                binding.mainDianpuzhuangtaiTv.setText("未申请");
                binding.mainDianpuXiugai.setVisibility(View.VISIBLE);
                break;
        }

        // MainActivity 收到后，状态为3才显示底部导航
        Intent intent = new Intent("com.user.status");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getLifecycleActivity().getPackageName());
        // Sends the derived value, so a user with no shop broadcasts 0.
        intent.putExtra("status", status);
        getLifecycleActivity().sendBroadcast(intent);
    }

    /**
     * 获取用户和店铺信息
     */
    private void getShopInfo() {
        OkHttpUtils
                .post()
                .url("https://shop.example/shops/api.shop/get_shop_info")
                .addParams("login_token", shared.getString("login_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response can arrive after the view is gone; a null binding means
                        // onDestroyView has already run.
                        if (getLifecycleActivity() == null || binding == null) {
                            return;
                        }
                        // A body that is not JSON gives code -1 with the raw body as msg, which
                        // lands in the toast branch below.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            // The body is parsed twice: once for code and msg, then into the full
                            // response type.
                            GetShopInfoBean getShopInfoBean = GsonUtil.GsonToBean(response, GetShopInfoBean.class);
                            showShop(getShopInfoBean.getData());
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取全部订单
     */
    private void getOrderList() {
        OkHttpUtils
                .post()
                .url("https://shop.example/orders/api.orders/get_order_list")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("type", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getLifecycleActivity() == null || binding == null) {
                            return;
                        }
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            GetOrderListBean getOrderListBean = GsonUtil.GsonToBean(response, GetOrderListBean.class);
                            // With no orders, the whole order section is hidden.
                            if (getOrderListBean.getData() == null || getOrderListBean.getData().isEmpty()) {
                                binding.mainDingdanxinxiLin.setVisibility(View.GONE);
                            } else {
                                binding.mainDingdanxinxiLin.setVisibility(View.VISIBLE);
                            }
                            // The adapter is replaced on each load rather than updated, so the
                            // list always matches the latest response.
                            binding.mainDingdanxinxiRv.setAdapter(new MainDingDanAdapter(getLifecycleActivity(), getOrderListBean.getData()));
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 取消店铺申请，成功后刷新店铺状态
     */
    private void cancleShop() {
        OkHttpUtils
                .post()
                .url("https://shop.example/shops/api.shop/cancle_shop_info")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("shop_id", shop.getShop_id())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getLifecycleActivity() == null || binding == null) {
                            return;
                        }
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            showToast("取消成功");
                            // Refreshes both parts as onResume does, so the panel shows the new
                            // status.
                            getShopInfo();
                            getOrderList();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 活动商品：取到后进入确认订单
     */
    private void getDCGoods() {
        OkHttpUtils
                .post()
                .url("https://shop.example/orders/api.orders/get_dc_goods")
                .addParams("login_token", shared.getString("login_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only the activity is checked, because this callback starts a screen and
                        // never touches binding.
                        if (getLifecycleActivity() == null) {
                            return;
                        }
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            GetDCGoodsBean getDCGoodsBean = GsonUtil.GsonToBean(response, GetDCGoodsBean.class);
                            // list has two roles. It is the fallback iterated when data is null,
                            // which leaves the loop empty, and it also collects the goods with a
                            // positive num.
                            ArrayList<GetDCGoodsBean.DataBean> list = new ArrayList<>();
                            BigDecimal price = BigDecimal.ZERO;
                            List<Map<String, Object>> goods = new ArrayList<>();
                            for (GetDCGoodsBean.DataBean bean : getDCGoodsBean.getData() == null ? list : getDCGoodsBean.getData()) {
                                int num = bean.getNum();
                                // Goods with num 0 or below are left out of list, price and goods
                                // alike.
                                if (num <= 0) {
                                    continue;
                                }
                                list.add(bean);
                                // Adds price × num for each item. For example, 19.9 × 2 + 5 × 1 =
                                // 44.8, which is sent as "44.80" after two-place HALF_UP rounding.
                                price = price.add(new BigDecimal(bean.getPrice()).multiply(new BigDecimal(num)));
                                // LinkedHashMap keeps goods_id, good_name and num in that order in
                                // the JSON.
                                Map<String, Object> map = new LinkedHashMap<>();
                                // Writes goods_id as a JSON number; Integer.parseInt throws
                                // NumberFormatException if the id is not a decimal integer.
                                map.put("goods_id", Integer.parseInt(bean.getGoods_id()));
                                map.put("good_name", bean.getGood_name());
                                map.put("num", num);
                                goods.add(map);
                            }
                            // If there is no data or every item was filtered out, there is no
                            // order to confirm.
                            if (goods.isEmpty()) {
                                showToast("暂无活动商品");
                                return;
                            }
                            Intent intent = new Intent(getLifecycleActivity(), JingXiQuerenDingdanActivity.class);
                            // The confirm screen receives the same goods three ways: the
                            // parcelable beans, the rounded total and the goods JSON.
                            intent.putParcelableArrayListExtra("list", list);
                            intent.putExtra("price", price.setScale(2, RoundingMode.HALF_UP).toString());
                            intent.putExtra("goods_info", GsonUtil.BeanToJson(goods));
                            startActivity(intent);
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding releases the view hierarchy and makes pending callbacks return early.
        binding = null;
    }
}
