/*
 * Shows the DC goods on an order confirmation as rows of picture, name and "￥price × num". The
 * rows do not display the description themselves. Instead they hand the item's desc, in a
 * message's data bundle, to the handler given at construction, and the owner of that handler
 * displays it.
 */
package com.evvodor.newshop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.R;
import com.evvodor.newshop.bean.GetDCGoodsBean;

import java.util.List;

/**
 * DC goods rows of the order confirmation. Tapping 描述 sends what == 2 with the row's "desc".
 */
public class JingXiQuerenDingdanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GetDCGoodsBean.DataBean> mList;
    private Handler handler;

    public JingXiQuerenDingdanAdapter(Context context, List<GetDCGoodsBean.DataBean> mList, Handler handler) {
        this.context = context;
        this.mList = mList;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_jingxi_queren, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        GetDCGoodsBean.DataBean item = mList.get(position);
        Glide.with(context).load(item.getImg()).into(myHolder.img);
        myHolder.name.setText(item.getGood_name());
        // Example: price 12.5 and num 2 give "￥12.5 × 2"; the price is printed as the bean returns
        // it.
        myHolder.price.setText("￥" + item.getPrice() + " × " + item.getNum());
        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // a recycled row reports the item it now shows.
        myHolder.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                // item is captured by the anonymous listener, which Java allows because it is
                // effectively final.
                bundle.putString("desc", item.getDesc());
                msg.setData(bundle);
                // The handler given to the constructor must not be null, or the first tap throws.
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name, price, desc;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.jingxi_item_img);
            name = itemView.findViewById(R.id.jingxi_item_name);
            price = itemView.findViewById(R.id.jingxi_item_price);
            desc = itemView.findViewById(R.id.jingxi_item_desc);
        }
    }
}
