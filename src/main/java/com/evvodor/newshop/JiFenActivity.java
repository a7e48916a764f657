/*
 * Shows the user's points. onCreate wires up the list and the back button, then calls GetJiFenLog.
 * When get_jifen_log answers code 0, the total goes into jifen and the record list goes to a new
 * MyAdapter. Any other code shows the server's msg and leaves both empty, and a network failure
 * only shows a toast. The adapter inflates item_jifen rows and fills in the title, amount and time
 * of each record.
 */
package com.evvodor.newshop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetJiFenBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * 我的积分: the points total and the records from get_jifen_log, loaded once when the screen opens.
 */
public class JiFenActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView jifen;
    private RecyclerView jifen_list;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        jifen = findViewById(R.id.jifen_num);
        jifen_list = findViewById(R.id.jifen_list);
        // The layout manager is set before the adapter, which arrives only when the response comes
        // back.
        jifen_list.setLayoutManager(new LinearLayoutManager(this));
        back.setOnClickListener(this);
        GetJiFenLog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_return:
                finish();
                break;
        }
    }

    private void GetJiFenLog() {
        OkHttpUtils.post().url("https://shop.example/users/api.user/get_jifen_log")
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
                            GetJiFenBean getJiFenBean = GsonUtil.GsonToBean(response, GetJiFenBean.class);
                            // The total and the records come from the same data object in one
                            // response, so they always appear together.
                            jifen.setText(getJiFenBean.getData().getJifen());
                            jifen_list.setAdapter(new MyAdapter(JiFenActivity.this, getJiFenBean.getData().getList()));
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Typed on the base ViewHolder, so onBindViewHolder has to cast. The cast holds because
     * onCreateViewHolder only ever returns MyHolder.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<GetJiFenBean.ListBean> mList;

        public MyAdapter(Context context, List<GetJiFenBean.ListBean> mList) {
            this.context = context;
            this.mList = mList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToParent is false because RecyclerView adds the row itself. The parent only
            // supplies layout params.
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_jifen, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Row position i shows record i, in the order the server sent the records.
            myHolder.title.setText(mList.get(position).getTitle());
            myHolder.num.setText(mList.get(position).getNum());
            myHolder.time.setText(mList.get(position).getAdd_time());
        }

        @Override
        public int getItemCount() {
            // A null record list gives zero rows instead of failing.
            return mList == null ? 0 : mList.size();
        }

        /**
         * Looks up the three text views once per row view, so binding a recycled row only sets the
         * text.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private TextView title, num, time;

            public MyHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.jifen_item_title);
                num = itemView.findViewById(R.id.jifen_item_num);
                time = itemView.findViewById(R.id.jifen_item_time);
            }
        }
    }
}
