/*
 * Shows each entry of an order detail's order_detail_info as a row with its name and a quantity
 * prefixed by ×. It inflates R.layout.item_shangpin and looks up the row's two TextViews once per
 * holder.
 */
package com.evvodor.newshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.newshop.R;
import com.evvodor.newshop.bean.GetOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 开店/升级单的礼包明细（名称 × 数量）
 */
public class ShangPinXiangQingAdapter extends RecyclerView.Adapter<ShangPinXiangQingAdapter.ViewHolder> {

    private Context context;
    private List<GetOrderDetailBean.DataBean.OrderDetailInfoBean> list;

    /**
     * data itself must not be null, because getOrder_detail_info is called on it. A null list
     * inside data becomes an empty list, so getItemCount returns 0. Otherwise the returned list
     * reference is kept, not copied.
     */
    public ShangPinXiangQingAdapter(Context context, GetOrderDetailBean.DataBean data) {
        this.context = context;
        this.list = data.getOrder_detail_info() == null ? new ArrayList<GetOrderDetailBean.DataBean.OrderDetailInfoBean>() : data.getOrder_detail_info();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shangpin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetOrderDetailBean.DataBean.OrderDetailInfoBean bean = list.get(position);
        holder.name.setText(bean.getGood_name());
        // num is an int, so a quantity of 3 shows as ×3. Concatenating it into a String also keeps
        // setText from treating the int as a string resource id.
        holder.num.setText("×" + bean.getNum());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, num;

        /**
         * Both views are found once when the holder is built and then reused on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_shangpin_name);
            num = itemView.findViewById(R.id.item_shangpin_num);
        }
    }
}
