/*
 * Builds the personal page: it inflates the layout, binds every row and badge, routes all row
 * clicks to one onClick, and then starts three independent POST requests for user info, order
 * counts and page configuration. Each request sends the stored login_token. Each callback writes
 * only to the views bound in onCreateView, so the binding must come first. Every reply is parsed
 * once into a generic bean to check for code 0, and only then into its typed bean; a nonzero code
 * shows the server's msg. onClick opens the order list with a type code or another screen, and
 * refetches the counts afterwards, except for logout, which clears the stored preferences and
 * returns to login.
 */
package com.evvodor.newshop.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.AgreeWebViewActivity;
import com.evvodor.newshop.FanKuiActivity;
import com.evvodor.newshop.GuanYuActivity;
import com.evvodor.newshop.HuanGouActivity;
import com.evvodor.newshop.HuiYiActivity;
import com.evvodor.newshop.JiFenActivity;
import com.evvodor.newshop.KeFuActivity;
import com.evvodor.newshop.LoginActivity;
import com.evvodor.newshop.QuanBuDingDanActivity;
import com.evvodor.newshop.R;
import com.evvodor.newshop.TuiKuanShouHouActivity;
import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetMyConfigBean;
import com.evvodor.newshop.bean.GetOrderNumBean;
import com.evvodor.newshop.bean.GetUserInfoBean;
import com.evvodor.newshop.utils.GsonUtil;
import com.evvodor.newshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment {

    /**
     * Rows wired to onClick; jifen, huangou, fankui, guanyu, kefu, tuihuanhuo, huiyi and exit are
     * also shown or hidden by getMyConfig.
     */
    private LinearLayout all, daifukuan, daifahuo, daishouhuo, yishouhuo, tuikuan, jifen, huangou, exit, yinsi, fankui, guanyu, kefu, tuihuanhuo, huiyi;
    private ImageView head, huiyi_img, exit_img, jifen_img, huangou_img;
    /**
     * The *_num views are order-count badges filled by GetOrderNum; the *_line views are
     * separators that getMyConfig shows or hides together with their rows.
     */
    private TextView name, daifukuan_num, daifahuo_num, daishouhuo_num, yishouhuo_num, tuikuan_num,
            kefu_line, tuihuanhuo_line, exit_line, huangou_line, huiyi_line, jifen_line, fankui_line, guanyu_line;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine, null);

        head = view.findViewById(R.id.mine_head);
        name = view.findViewById(R.id.mine_name);
        all = view.findViewById(R.id.mine_all);
        daifukuan = view.findViewById(R.id.mine_daifukuan);
        daifahuo = view.findViewById(R.id.mine_daifahuo);
        daishouhuo = view.findViewById(R.id.mine_daishouhuo);
        yishouhuo = view.findViewById(R.id.mine_yishouhuo);
        tuikuan = view.findViewById(R.id.mine_tuikuanshouhou);
        jifen = view.findViewById(R.id.mine_jifen);
        huangou = view.findViewById(R.id.mine_huangou);
        exit = view.findViewById(R.id.mine_exit);
        daifukuan_num = view.findViewById(R.id.mine_daifukuan_num);
        daifahuo_num = view.findViewById(R.id.mine_daifahuo_num);
        daishouhuo_num = view.findViewById(R.id.mine_daishouhuo_num);
        yishouhuo_num = view.findViewById(R.id.mine_yishouhuo_num);
        tuikuan_num = view.findViewById(R.id.mine_tuikuan_num);
        yinsi = view.findViewById(R.id.mine_yinsi);
        fankui = view.findViewById(R.id.mine_fankui);
        guanyu = view.findViewById(R.id.mine_guanyu);
        kefu = view.findViewById(R.id.mine_kefu);
        tuihuanhuo = view.findViewById(R.id.mine_tuihuanhuo);
        huangou_line = view.findViewById(R.id.line_huangou);
        jifen_line = view.findViewById(R.id.line_jifen);
        fankui_line = view.findViewById(R.id.line_fankui);
        guanyu_line = view.findViewById(R.id.line_guanyu);
        kefu_line = view.findViewById(R.id.line_kefu);
        tuihuanhuo_line = view.findViewById(R.id.line_tuihuanhuo);
        exit_line = view.findViewById(R.id.line_exit);
        jifen_img = view.findViewById(R.id.img_jifen);
        huangou_img = view.findViewById(R.id.img_huangou);

        huiyi_line = view.findViewById(R.id.line_huiyi);
        huiyi = view.findViewById(R.id.mine_huiyi);
        huiyi_img = view.findViewById(R.id.mine_huiyi_img);
        exit_img = view.findViewById(R.id.img_exit);
        // All fifteen rows share this fragment's onClick, which tells them apart by view id.
        all.setOnClickListener(this);
        daifukuan.setOnClickListener(this);
        daifahuo.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        yishouhuo.setOnClickListener(this);
        tuikuan.setOnClickListener(this);
        jifen.setOnClickListener(this);
        huangou.setOnClickListener(this);
        exit.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        fankui.setOnClickListener(this);
        guanyu.setOnClickListener(this);
        kefu.setOnClickListener(this);
        tuihuanhuo.setOnClickListener(this);
        huiyi.setOnClickListener(this);

        // The three requests run concurrently in no fixed order, and each callback writes its own
        // views. They run again every time the view is recreated. They must stay after the
        // findViewById calls because the callbacks use those fields.
        getUserInfo();
        GetOrderNum();
        getMyConfig();

        return view;
    }

    @Override
    public void onClick(View v) {
        // Built on every click but used only by the five order-list cases; the other cases build
        // their own intents or call the agreement helpers.
        Intent intent = new Intent(getLifecycleActivity(), QuanBuDingDanActivity.class);
        switch (v.getId()) {
            case R.id.mine_all:
                // The type extra selects the list shown by QuanBuDingDanActivity: 10 for mine_all,
                // and 0, 1, 2, 3 for the daifukuan, daifahuo, daishouhuo and yishouhuo rows.
                intent.putExtra("type", 10);
                startActivity(intent);
                // startActivity returns at once, so the counts are refetched while the next screen
                // opens, not when the user comes back to this page.
                GetOrderNum();
                break;
            case R.id.mine_daifukuan:
                intent.putExtra("type", 0);
                startActivity(intent);
                GetOrderNum();
                break;
            case R.id.mine_daifahuo:
                intent.putExtra("type", 1);
                startActivity(intent);
                GetOrderNum();
                break;
            case R.id.mine_daishouhuo:
                intent.putExtra("type", 2);
                startActivity(intent);
                GetOrderNum();
                break;
            case R.id.mine_yishouhuo:
                intent.putExtra("type", 3);
                startActivity(intent);
                GetOrderNum();
                break;
            case R.id.mine_tuikuanshouhou:
                // This row and those below open their screens with no extras.
                startActivity(new Intent(getLifecycleActivity(), TuiKuanShouHouActivity.class));
                GetOrderNum();
                break;
            case R.id.mine_jifen:
                startActivity(new Intent(getLifecycleActivity(), JiFenActivity.class));
                GetOrderNum();
                break;
            case R.id.mine_huiyi:
                startActivity(new Intent(getLifecycleActivity(), HuiYiActivity.class));
                GetOrderNum();
                break;
            case R.id.mine_huangou:
                startActivity(new Intent(getLifecycleActivity(), HuanGouActivity.class));
                GetOrderNum();
                break;
            case R.id.mine_yinsi:
                // Opens AgreeWebViewActivity with agree code 2; the tuihuanhuo case below uses
                // code 3.
                Agreement2();
                GetOrderNum();
                break;
            case R.id.mine_fankui:
                startActivity(new Intent(getLifecycleActivity(), FanKuiActivity.class));
                GetOrderNum();
                break;
            case R.id.mine_guanyu:
                startActivity(new Intent(getLifecycleActivity(), GuanYuActivity.class));
                GetOrderNum();
                break;
            case R.id.mine_kefu:
                startActivity(new Intent(getLifecycleActivity(), KeFuActivity.class));
                GetOrderNum();
                break;
            case R.id.mine_tuihuanhuo:
                Agreement3();
                GetOrderNum();
                break;
            case R.id.mine_exit:
                // show() returns the dialog already on screen, and setDialogStyle is applied to
                // that shown instance.
                MyUtil.setDialogStyle(new AlertDialog.Builder(getLifecycleActivity())
                        .setTitle("确定退出登录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // clear wipes every key in userInfo, login_token included. commit
                                // writes synchronously, so the store is already empty when
                                // LoginActivity starts.
                                editor.clear();
                                editor.commit();
                                startActivity(new Intent(getLifecycleActivity(), LoginActivity.class));
                                // Finishing the host removes the logged-in screen, so Back from
                                // the login screen does not return to it.
                                getLifecycleActivity().finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show()
                );
                break;
        }
    }

    /**
     * 进入到隐私政策
     */
    public void Agreement2() {
        Intent intent_web = new Intent(getLifecycleActivity(), AgreeWebViewActivity.class);
        intent_web.putExtra("title", "隐私政策");
        // The agree number tells AgreeWebViewActivity which document to load, and the title extra
        // gives its header text.
        intent_web.putExtra("agree", 2);
        startActivity(intent_web);
    }

    /**
     * 进入到退换货政策
     */
    public void Agreement3() {
        Intent intent_web = new Intent(getLifecycleActivity(), AgreeWebViewActivity.class);
        intent_web.putExtra("title", "退换货政策");
        intent_web.putExtra("agree", 3);
        startActivity(intent_web);
    }

    /**
     * 获取所有状态下的的订单数量
     */
    private void GetOrderNum() {
        // Sends the stored login_token, or an empty string when none is stored; the reply sets
        // every order badge.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/orders/api.orders/get_order_num_all")
                .addParams("login_token", shared.getString("login_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or server failure the badges keep whatever they showed
                        // before.
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed twice: the generic bean reads code and msg, and the
                        // typed bean is built only when code is 0.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            GetOrderNumBean getOrderNumBean = GsonUtil.GsonToBean(response, GetOrderNumBean.class);
                            // Each badge shows its count above zero and is hidden at zero.
                            if (getOrderNumBean.getData().getWait_pay() > 0) {
                                daifukuan_num.setVisibility(View.VISIBLE);
                                // String.valueOf is needed because setText with a plain int would
                                // be taken as a string resource id. For example, a wait_pay of 3
                                // shows "3", and 0 hides the badge.
                                daifukuan_num.setText(String.valueOf(getOrderNumBean.getData().getWait_pay()));
                            } else {
                                daifukuan_num.setVisibility(View.GONE);
                            }
                            if (getOrderNumBean.getData().getWait_fh() > 0) {
                                daifahuo_num.setVisibility(View.VISIBLE);
                                daifahuo_num.setText(String.valueOf(getOrderNumBean.getData().getWait_fh()));
                            } else {
                                daifahuo_num.setVisibility(View.GONE);
                            }
                            if (getOrderNumBean.getData().getWait_sh() > 0) {
                                daishouhuo_num.setVisibility(View.VISIBLE);
                                daishouhuo_num.setText(String.valueOf(getOrderNumBean.getData().getWait_sh()));
                            } else {
                                daishouhuo_num.setVisibility(View.GONE);
                            }
                            // The yishouhuo badge is hidden on every successful reply, whatever
                            // counts the server returns.
                            yishouhuo_num.setVisibility(View.GONE);
                            if (getOrderNumBean.getData().getShouhou() > 0) {
                                tuikuan_num.setVisibility(View.VISIBLE);
                                tuikuan_num.setText(String.valueOf(getOrderNumBean.getData().getShouhou()));
                            } else {
                                tuikuan_num.setVisibility(View.GONE);
                            }
                        } else {
                            // A nonzero code shows the server's msg and leaves the badges
                            // unchanged.
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // Fills the nickname and avatar; it runs only from onCreateView, so a changed profile
        // appears when the view is recreated.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/users/api.user/get_user_info")
                .addParams("login_token", shared.getString("login_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            GetUserInfoBean getUserInfoBean = GsonUtil.GsonToBean(response, GetUserInfoBean.class);
                            // The nickname and the avatar URL both come from data; Glide loads the
                            // avatar into head asynchronously.
                            name.setText(getUserInfoBean.getData().getNick_name());
                            Glide.with(getLifecycleActivity())
                                    .load(getUserInfoBean.getData().getAvatar())
                                    .into(head);
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取后台配置
     */
    private void getMyConfig() {
        // Lets the server choose which optional rows appear on this page; the yinsi row and the
        // order rows are not affected.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/users/api.user/get_my_config")
                .addParams("login_token", shared.getString("login_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            GetMyConfigBean getMyConfigBean = GsonUtil.GsonToBean(response, GetMyConfigBean.class);
                            // data is read by position, not by key: index 0 jifen, 1 huangou, 2
                            // fankui, 3 guanyu, 4 kefu, 5 tuihuanhuo, 6 huiyi, 7 exit, so the list
                            // needs at least eight entries. Status 0 hides a row and its
                            // separator, and any other value shows both. For example,
                            // data[2].status of 1 shows fankui and fankui_line.
                            if (getMyConfigBean.getData().get(0).getStatus() == 0) {
                                jifen.setVisibility(View.GONE);
                                jifen_line.setVisibility(View.GONE);
                            } else {
                                jifen.setVisibility(View.VISIBLE);
                                jifen_line.setVisibility(View.VISIBLE);
                                // Icons are loaded from the config only for the positions whose
                                // rows have an image view: 0, 1, 6 and 7.
                                Glide.with(getLifecycleActivity())
                                        .load(getMyConfigBean.getData().get(0).getImg())
                                        .into(jifen_img);
                            }
                            if (getMyConfigBean.getData().get(1).getStatus() == 0) {
                                huangou.setVisibility(View.GONE);
                                huangou_line.setVisibility(View.GONE);
                            } else {
                                huangou.setVisibility(View.VISIBLE);
                                huangou_line.setVisibility(View.VISIBLE);
                                Glide.with(getLifecycleActivity())
                                        .load(getMyConfigBean.getData().get(1).getImg())
                                        .into(huangou_img);
                            }
                            // The fankui, guanyu, kefu and tuihuanhuo rows keep the icon from the
                            // layout; only their visibility changes.
                            if (getMyConfigBean.getData().get(2).getStatus() == 0) {
                                fankui.setVisibility(View.GONE);
                                fankui_line.setVisibility(View.GONE);
                            } else {
                                fankui.setVisibility(View.VISIBLE);
                                fankui_line.setVisibility(View.VISIBLE);
                            }
                            if (getMyConfigBean.getData().get(3).getStatus() == 0) {
                                guanyu.setVisibility(View.GONE);
                                guanyu_line.setVisibility(View.GONE);
                            } else {
                                guanyu.setVisibility(View.VISIBLE);
                                guanyu_line.setVisibility(View.VISIBLE);
                            }
                            if (getMyConfigBean.getData().get(4).getStatus() == 0) {
                                kefu.setVisibility(View.GONE);
                                kefu_line.setVisibility(View.GONE);
                            } else {
                                kefu.setVisibility(View.VISIBLE);
                                kefu_line.setVisibility(View.VISIBLE);
                            }
                            if (getMyConfigBean.getData().get(5).getStatus() == 0) {
                                tuihuanhuo.setVisibility(View.GONE);
                                tuihuanhuo_line.setVisibility(View.GONE);
                            } else {
                                tuihuanhuo.setVisibility(View.VISIBLE);
                                tuihuanhuo_line.setVisibility(View.VISIBLE);
                            }
                            if (getMyConfigBean.getData().get(6).getStatus() == 0) {
                                huiyi.setVisibility(View.GONE);
                                huiyi_line.setVisibility(View.GONE);
                            } else {
                                huiyi.setVisibility(View.VISIBLE);
                                huiyi_line.setVisibility(View.VISIBLE);
                                Glide.with(getLifecycleActivity())
                                        .load(getMyConfigBean.getData().get(6).getImg())
                                        .into(huiyi_img);
                            }
                            // Position 7 can hide the exit row, and with it the only logout entry
                            // on this page.
                            if (getMyConfigBean.getData().get(7).getStatus() == 0) {
                                exit.setVisibility(View.GONE);
                                exit_line.setVisibility(View.GONE);
                            } else {
                                exit.setVisibility(View.VISIBLE);
                                exit_line.setVisibility(View.VISIBLE);
                                Glide.with(getLifecycleActivity())
                                        .load(getMyConfigBean.getData().get(7).getImg())
                                        .into(exit_img);
                            }
                        } else {
                            // On a nonzero code every configurable row keeps the visibility set in
                            // the freshly inflated layout.
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }
}
