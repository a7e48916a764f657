/*
 * Lists shipment tracking for one order. Position 0 is a header with the carrier and the tracking
 * number, and each later position maps to tracking entry position − 1. With no express info the
 * list is empty. With express info but no entries, only the header shows.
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
 * 物流信息：第一行快递公司和单号，其后每条物流记录一行
 */
public class DingDanWuLiuAdapter extends RecyclerView.Adapter<DingDanWuLiuAdapter.ViewHolder> {

    private Context context;
    private GetOrderDetailBean.DataBean.ExpressInfoBean express;
    private List<GetOrderDetailBean.DataBean.ExpressInfoBean.ListBean> list;

    public DingDanWuLiuAdapter(Context context, GetOrderDetailBean.DataBean data) {
        this.context = context;
        this.express = data.getExpress_info();
        // A missing entry list is replaced by an empty one, so counting and binding never touch
        // null.
        this.list = express == null || express.getList() == null ? new ArrayList<GetOrderDetailBean.DataBean.ExpressInfoBean.ListBean>() : express.getList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wuliu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == 0) {
            holder.first.setText(express.getExpress_name());
            holder.second.setText("快递单号：" + express.getExpress_no());
        } else {
            // Shifted by one because the header takes position 0; for example, position 3 binds
            // entry 2.
            GetOrderDetailBean.DataBean.ExpressInfoBean.ListBean bean = list.get(position - 1);
            holder.first.setText(bean.getTime());
            holder.second.setText(bean.getContext());
        }
    }

    @Override
    public int getItemCount() {
        // The +1 counts the header. A null express gives 0, so onBindViewHolder never dereferences
        // a null express.
        return express == null ? 0 : list.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView first, second;

        ViewHolder(View itemView) {
            super(itemView);
            first = itemView.findViewById(R.id.item_wuliu_first);
            second = itemView.findViewById(R.id.item_wuliu_second);
        }
    }
}
