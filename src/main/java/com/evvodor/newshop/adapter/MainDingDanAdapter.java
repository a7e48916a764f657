/*
 * Binds a list of order records to rows of a RecyclerView. Each row shows the order number, a
 * status label from getStatusText and the amount paid. It also shows a horizontal strip of goods
 * images served by the inner PictureAdapter, and tapping the row opens DingDanXiangQingActivity
 * with an order_id extra. The outer adapter holds the order list and the Context. PictureAdapter
 * is a non-static inner class, so it uses that same Context to inflate its rows and load images. A
 * null list on either level is replaced by an empty one, so the count becomes zero.
 */
package com.evvodor.newshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.DingDanXiangQingActivity;
import com.evvodor.newshop.bean.GetOrderListBean;
import com.evvodor.newshop.databinding.ActivityMainDingdanxiangqingItemBinding;
import com.evvodor.newshop.databinding.FragmentMainItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表（首页、全部订单、退款/售后）：每行一个订单，带商品图片，点击进入订单详情
 */
public class MainDingDanAdapter extends RecyclerView.Adapter<MainDingDanAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list reference is kept as is, not copied, so the rows change only after the
     * adapter is notified of edits to that list.
     */
    private List<GetOrderListBean.DataBean> list;

    public MainDingDanAdapter(Context context, List<GetOrderListBean.DataBean> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<GetOrderListBean.DataBean>() : list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(FragmentMainItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // bean is final so the anonymous click listener below can capture it. Each bind sets a new
        // listener, which replaces the one left from the row's previous item when the view is
        // recycled.
        final GetOrderListBean.DataBean bean = list.get(position);
        holder.binding.mainDingdanxinxiNum.setText(bean.getOrder_no());
        holder.binding.mainDingdanzhuangtaiTv.setText(getStatusText(bean));
        // 积分换购单显示积分，其余显示金额
        if (bean.getIs_jfhg() == 1) {
            holder.binding.mainDingdanShifukuan.setText("实付积分：");
            holder.binding.mainDingdanxinxiMoney.setText(bean.getPv() + "积分");
        } else {
            // Any is_jfhg other than 1, including 0 and unknown codes, lands here and shows price
            // after the currency sign. String concatenation turns a null price into the text null.
            holder.binding.mainDingdanShifukuan.setText("实付款：");
            holder.binding.mainDingdanxinxiMoney.setText("￥" + bean.getPrice());
        }
        // A new layout manager and PictureAdapter are made on every bind, so a recycled row never
        // keeps the previous order's images.
        holder.binding.mainDingdanxinxiRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.binding.mainDingdanxinxiRv.setAdapter(new PictureAdapter(bean.getGoods()));
        holder.binding.mainDingdanxinxiOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the order under the extra key order_id, read from the
                // bean captured when the row was bound.
                Intent intent = new Intent(context, DingDanXiangQingActivity.class);
                intent.putExtra("order_id", bean.getOrder_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Refund state outranks order status: refund_status 1 or 2 returns its label first. So an
     * order with status 2 and refund_status 1 shows 退款中, not 待收货. Otherwise status 0 to 6 each map
     * to one label, and any other code gives an empty string.
     */
    private String getStatusText(GetOrderListBean.DataBean bean) {
        if (bean.getRefund_status() == 1) {
            return "退款中";
        } else if (bean.getRefund_status() == 2) {
            return "售后中";
        }
        switch (bean.getStatus()) {
            case 0:
                return "待付款";
            case 1:
                return "待发货";
            case 2:
                return "待收货";
            case 3:
                return "已收货";
            case 4:
                return "支付失败";
            case 5:
                return "交易取消";
            case 6:
                return "交易关闭";
        }
        return "";
    }

    /**
     * Keeps the generated binding so onBindViewHolder reaches the row's views without
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        FragmentMainItemBinding binding;

        ViewHolder(FragmentMainItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * 订单中商品的图片
     */
    class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

        private List<GetOrderListBean.DataBean.GoodsBean> goods;

        /**
         * A null goods list becomes empty, so an order with no goods shows an empty strip instead
         * of failing in getItemCount.
         */
        PictureAdapter(List<GetOrderListBean.DataBean.GoodsBean> goods) {
            this.goods = goods == null ? new ArrayList<GetOrderListBean.DataBean.GoodsBean>() : goods;
        }

        @NonNull
        @Override
        public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureHolder(ActivityMainDingdanxiangqingItemBinding.inflate(LayoutInflater.from(context), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
            // Glide scopes the request to the outer adapter's context, and the img string is
            // passed to it unchanged.
            Glide.with(context).load(goods.get(position).getImg()).into(holder.binding.dingdanxiangqingPicture);
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }

        class PictureHolder extends RecyclerView.ViewHolder {
            ActivityMainDingdanxiangqingItemBinding binding;

            PictureHolder(ActivityMainDingdanxiangqingItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
