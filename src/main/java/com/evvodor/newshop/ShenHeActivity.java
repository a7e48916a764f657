/*
 * Lists items waiting for review and lets the reviewer pass or reject each one. GetReviewList
 * loads the items into the list field that ShenHeAdapter reads. Each row shows a title, info text,
 * thumbnails that open PhotoViewActivity, a reason box, and two buttons that call Review. A
 * successful review reloads the whole list, so a handled item disappears only when the server no
 * longer returns it.
 */
package com.evvodor.newshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetReviewListBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * The admin's screen: shop applications, upgrade orders and offline payment proofs waiting for
 * review, each with its pictures and pass / reject.
 */
public class ShenHeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView empty;
    private RecyclerView shenhe_list;
    private ShenHeAdapter adapter;
    /**
     * The adapter's backing data. It is refilled in place so the same adapter keeps serving it.
     */
    private List<GetReviewListBean.DataBean> list = new ArrayList<>();

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenhe);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        empty = findViewById(R.id.shenhe_empty);
        shenhe_list = findViewById(R.id.shenhe_list);
        shenhe_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShenHeAdapter();
        shenhe_list.setAdapter(adapter);
        back.setOnClickListener(this);
        // The list is loaded here at creation and again after each successful review, not on
        // resume.
        GetReviewList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
        }
    }

    private void GetReviewList() {
        OkHttpUtils.post()
                .url("https://shop.example/shops/api.shop/get_review_list")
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
                            GetReviewListBean bean = GsonUtil.GsonToBean(response, GetReviewListBean.class);
                            // Cleared before adding so that a reload replaces the rows instead of
                            // appending to them; null data counts as an empty list.
                            list.clear();
                            if (bean.getData() != null) {
                                list.addAll(bean.getData());
                            }
                            adapter.notifyDataSetChanged();
                            empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * pass 1 approves, 0 rejects with the reason typed on the row, or "资料不符" when none.
     */
    private void Review(GetReviewListBean.DataBean bean, final int pass, String reason) {
        // The row's type and id are sent unchanged along with the decision, so the server can tell
        // which record it applies to.
        OkHttpUtils.post()
                .url("https://shop.example/shops/api.shop/review")
                .addParams("login_token", shared.getString("login_token", ""))
                .addParams("type", bean.getType() + "")
                .addParams("id", bean.getId() + "")
                .addParams("pass", pass + "")
                .addParams("reason", TextUtils.isEmpty(reason) ? "资料不符" : reason)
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
                            // The list is refreshed only after the server accepts the decision; a
                            // failure leaves the row in place so it can be tried again.
                            showToast(pass == 1 ? "已通过" : "已驳回");
                            GetReviewList();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Holds the row views. imgs is filled with thumbnails at bind time rather than declared in the
     * layout.
     */
    private class ShenHeHolder extends RecyclerView.ViewHolder {
        TextView title, info, pass, reject;
        LinearLayout imgs;
        EditText reason;

        public ShenHeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.shenhe_item_title);
            info = itemView.findViewById(R.id.shenhe_item_info);
            imgs = itemView.findViewById(R.id.shenhe_item_imgs);
            reason = itemView.findViewById(R.id.shenhe_item_reason);
            pass = itemView.findViewById(R.id.shenhe_item_pass);
            reject = itemView.findViewById(R.id.shenhe_item_reject);
        }
    }

    class ShenHeAdapter extends RecyclerView.Adapter<ShenHeHolder> {
        @Override
        public ShenHeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShenHeHolder(LayoutInflater.from(ShenHeActivity.this).inflate(R.layout.activity_shenhe_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ShenHeHolder holder, int position) {
            final GetReviewListBean.DataBean bean = list.get(position);
            holder.title.setText(bean.getTitle());
            holder.info.setText(bean.getInfo());
            // Both are reset because a recycled holder still keeps the previous row's typed reason
            // and thumbnails.
            holder.reason.setText("");
            holder.imgs.removeAllViews();
            if (bean.getImgs() != null) {
                // 80 dp is converted to pixels. For example, at density 2.0 each thumbnail is 160
                // px square with a 20 px right margin.
                int size = (int) (80 * getResources().getDisplayMetrics().density);
                for (final String url : bean.getImgs()) {
                    ImageView img = new ImageView(ShenHeActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.rightMargin = size / 8;
                    img.setLayoutParams(params);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(ShenHeActivity.this).load(url).placeholder(R.drawable.ic_placeholder).into(img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent t = new Intent(ShenHeActivity.this, PhotoViewActivity.class);
                            // Each thumbnail's listener captures its own url, so a tap opens that
                            // exact picture.
                            t.putExtra("image_url", url);
                            startActivity(t);
                        }
                    });
                    holder.imgs.addView(img);
                }
            }
            holder.pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing sends an empty reason, which Review replaces with its default text.
                    Review(bean, 1, "");
                }
            });
            holder.reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reason is read when the button is clicked, so whatever was typed into
                    // this row at that moment is sent.
                    Review(bean, 0, holder.reason.getText().toString().trim());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
