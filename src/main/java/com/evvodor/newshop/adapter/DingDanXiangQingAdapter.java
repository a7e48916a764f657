/*
 * Shows the goods of an order detail as rows, each with a picture loaded by Glide, the name, an
 * "x"-prefixed quantity and a "￥"-prefixed price. The list is taken once at construction from the
 * order detail data. A null goods list becomes an empty one, so the adapter shows no rows rather
 * than failing.
 */
package com.evvodor.newshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.R;
import com.evvodor.newshop.bean.GetOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情：商品（图片、名称、数量、价格）
 */
public class DingDanXiangQingAdapter extends RecyclerView.Adapter<DingDanXiangQingAdapter.ViewHolder> {

    private Context context;
    private List<GetOrderDetailBean.DataBean.OrderDetailInfoBean> list;

    public DingDanXiangQingAdapter(Context context, GetOrderDetailBean.DataBean data) {
        this.context = context;
        this.list = data.getOrder_detail_info() == null ? new ArrayList<GetOrderDetailBean.DataBean.OrderDetailInfoBean>() : data.getOrder_detail_info();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dingdan_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetOrderDetailBean.DataBean.OrderDetailInfoBean bean = list.get(position);
        // Loading into the holder's ImageView replaces any earlier Glide request on that view, so
        // a recycled row does not end up showing the previous item's picture.
        Glide.with(context).load(bean.getImg()).into(holder.img);
        holder.name.setText(bean.getGood_name());
        // Example: num 3 and price 19.90 show as "x3" and "￥19.90"; values appear as the bean
        // returns them, without formatting.
        holder.num.setText("x" + bean.getNum());
        holder.price.setText("￥" + bean.getPrice());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, num, price;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_goods_img);
            name = itemView.findViewById(R.id.item_goods_name);
            num = itemView.findViewById(R.id.item_goods_num);
            price = itemView.findViewById(R.id.item_goods_price);
        }
    }
}
