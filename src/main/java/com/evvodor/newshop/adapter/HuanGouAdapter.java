/*
 * Binds points-redemption items to grid cells, each showing a picture loaded by Glide, the name
 * and the points cost. The list passed in is used directly and may be null, in which case the grid
 * is empty.
 */
package com.evvodor.newshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.R;
import com.evvodor.newshop.bean.JFProjectListBean;

import java.util.List;

/**
 * 积分换购 grid cells: picture, name and the points price.
 */
public class HuanGouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<JFProjectListBean.DataBean> mList;

    public HuanGouAdapter(Context context, List<JFProjectListBean.DataBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_huangou, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        JFProjectListBean.DataBean item = mList.get(position);
        Glide.with(context).load(item.getImg()).into(myHolder.img);
        myHolder.name.setText(item.getGood_name());
        // Example: pv 500 shows as "500积分".
        myHolder.pv.setText(item.getPv() + "积分");
    }

    @Override
    public int getItemCount() {
        // The null check is needed only here; onBindViewHolder is not called while the count is 0,
        // so it can index mList without a check.
        return mList == null ? 0 : mList.size();
    }

    /**
     * A non-static inner class; it holds the adapter instance but uses none of its fields.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name, pv;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.huangou_item_img);
            name = itemView.findViewById(R.id.huangou_item_name);
            pv = itemView.findViewById(R.id.huangou_item_pv);
        }
    }
}
