/*
 * Shows the meeting list in a RecyclerView, using view binding for both the screen and each row.
 * onCreate sets the layout manager and the two button listeners, then calls GetMeetingList. On
 * code 0 the parsed data goes to a new MyAdapter. Otherwise the server's msg is shown, and a
 * network failure only shows a toast. Closing through either button sets no result.
 */
package com.evvodor.newshop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetMeetingBean;
import com.evvodor.newshop.databinding.ActivityMeetingListDialogBinding;
import com.evvodor.newshop.databinding.ActivityMeetingListDialogItemBinding;
import com.evvodor.newshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

/**
 * 会议列表: the meetings from get_meeting_list. dialog_no and dialog_ok both close the screen.
 */
public class HuiYiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This binding covers the whole screen. The rows use their own item binding, held in MyHolder.
     */
    private ActivityMeetingListDialogBinding binding;

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMeetingListDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBar();
        // The layout manager is set before any adapter arrives, so the list can draw as soon as
        // the request returns.
        binding.dialogRv.setLayoutManager(new LinearLayoutManager(this));
        binding.dialogNo.setOnClickListener(this);
        binding.dialogOk.setOnClickListener(this);
        GetMeetingList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_no:
            case R.id.dialog_ok:
                finish();
                break;
        }
    }

    private void GetMeetingList() {
        OkHttpUtils.post().url("https://shop.example/users/api.user/get_meeting_list")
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
                            GetMeetingBean getMeetingBean = GsonUtil.GsonToBean(response, GetMeetingBean.class);
                            // A new adapter is made for each successful response. It keeps the
                            // data list reference as given.
                            binding.dialogRv.setAdapter(new MyAdapter(HuiYiActivity.this, getMeetingBean.getData()));
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * An adapter over the meeting list. getItemCount turns a null list into zero rows, so a
     * response without data shows an empty list.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        private Context context;
        private List<GetMeetingBean.DataBean> mList;

        public MyAdapter(Context context, List<GetMeetingBean.DataBean> mList) {
            this.context = context;
            this.mList = mList;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToParent is false because RecyclerView adds the row view itself. The parent is
            // only used for layout params.
            return new MyHolder(ActivityMeetingListDialogItemBinding.inflate(LayoutInflater.from(context), parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // The title goes on one line, with the time and address on the next separated by two
            // spaces. For example, title T, time 9:00 and address R give "T\n9:00  R".
            GetMeetingBean.DataBean meeting = mList.get(position);
            holder.binding.meetingTv.setText(meeting.getTitle() + "\n" + meeting.getTime() + "  " + meeting.getAddress());
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * Holds the row binding. holder.binding in onBindViewHolder is this field, not the
         * activity's screen binding.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private ActivityMeetingListDialogItemBinding binding;

            public MyHolder(ActivityMeetingListDialogItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
