/*
 * Lets the user pick quantities of gift packs. nums holds one count per row, index-aligned with
 * list. Each bind reads the row's count from nums, and the − and + buttons change that count,
 * refresh the row and notify the handler. The owner then calls getAllNum, getAllPrice and
 * getGoodString, which each walk nums, to show totals and build the submitted buy_goods value.
 */
package com.evvodor.newshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.R;
import com.evvodor.newshop.bean.GetRegisterGoodsBean;
import com.evvodor.newshop.utils.GsonUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift packs with − and + per row. Every change sends what == 1 to the
 * handler, which reads the totals back.
 */
public class LiBaoChanPin2Adapter extends RecyclerView.Adapter<LiBaoChanPin2Adapter.ViewHolder> {
    private Context context;
    private List<GetRegisterGoodsBean.DataBean> list;
    private Handler handler;
    /**
     * Allowed range of the total count for the shop level; the activity checks the total against
     * it on submit, so the rows do not stop at max.
     */
    private int min, max;
    /**
     * Counts per row, all starting at 0. The length is fixed at construction, so nums matches list
     * only while list keeps its size.
     */
    private int[] nums;

    public LiBaoChanPin2Adapter(Context context, List<GetRegisterGoodsBean.DataBean> list, Handler handler, int min, int max) {
        this.context = context;
        // A null list becomes an empty one, giving nums length 0 and an adapter with no items.
        this.list = list == null ? new ArrayList<GetRegisterGoodsBean.DataBean>() : list;
        this.handler = handler;
        this.min = min;
        this.max = max;
        nums = new int[this.list.size()];
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_libao, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        GetRegisterGoodsBean.DataBean bean = list.get(position);
        Glide.with(context).load(bean.getImg()).placeholder(R.drawable.ic_placeholder).into(holder.img);
        holder.name.setText(String.valueOf(bean.getGood_name()));
        holder.price.setText("¥" + bean.getPrice());
        holder.num.setText(String.valueOf(nums[position]));
        holder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts never go below 0; a tap at 0 does nothing and sends no message.
                if (nums[position] > 0) {
                    nums[position]--;
                    notifyItemChanged(position);
                    handler.sendEmptyMessage(1);
                }
            }
        });
        holder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nums[position]++;
                // notifyItemChanged rebinds this row, and that rebind is how the new count reaches
                // the num text.
                notifyItemChanged(position);
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Example: nums {2, 0, 1} gives 3.
     */
    public int getAllNum() {
        int all = 0;
        for (int n : nums) {
            all += n;
        }
        return all;
    }

    public String getAllPrice() {
        BigDecimal all = BigDecimal.ZERO;
        for (int i = 0; i < list.size(); i++) {
            String price = list.get(i).getPrice();
            // Rows with a zero count or an empty price are skipped; a price that is present must
            // be a plain decimal string for new BigDecimal.
            if (nums[i] > 0 && !TextUtils.isEmpty(price)) {
                // BigDecimal keeps the sum exact: "9.90" × 2 plus "5" × 1 gives 24.80 with no
                // floating-point drift.
                all = all.add(new BigDecimal(price).multiply(BigDecimal.valueOf(nums[i])));
            }
        }
        // Rounds half-up to two places, so 24.8 becomes "24.80", and toPlainString avoids exponent
        // notation.
        return all.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The buy_goods form value: [{"goods_id":..,"good_name":..,"num":..}] for the rows with num > 0.
     */
    public String getGoodString() {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (nums[i] > 0) {
                // LinkedHashMap keeps insertion order, so each object serializes as goods_id,
                // good_name, num.
                Map<String, Object> map = new LinkedHashMap<>();
                String goods_id = list.get(i).getGoods_id();
                // The id goes as a JSON number, as the server's buy_goods has it.
                map.put("goods_id", !TextUtils.isEmpty(goods_id) && TextUtils.isDigitsOnly(goods_id) ? Long.valueOf(goods_id) : goods_id);
                map.put("good_name", list.get(i).getGood_name());
                map.put("num", nums[i]);
                goods.add(map);
            }
        }
        // Example: counts {2, 0} for ids "17" and "18" put only one map into the list, with
        // goods_id 17 as a Long and num 2.
        return GsonUtil.BeanToJson(goods);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, price, jian, num, jia;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.libao_item_img);
            name = itemView.findViewById(R.id.libao_item_name);
            price = itemView.findViewById(R.id.libao_item_price);
            jian = itemView.findViewById(R.id.libao_item_jian);
            num = itemView.findViewById(R.id.libao_item_num);
            jia = itemView.findViewById(R.id.libao_item_jia);
        }
    }
}
