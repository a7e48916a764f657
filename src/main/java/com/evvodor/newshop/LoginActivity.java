/*
 * Signs a user in with either account and password or phone number and SMS code. loginType holds
 * the mode (1 password, 2 SMS, which is the starting mode), and login_tv switches it. Both submits
 * require the agreement box, tracked in xieyi, to be ticked. A successful login commits
 * login_token and is_admin through editor, then opens ShenHeActivity for admins, or lets
 * GetShopStatus pick the next screen for everyone else. While the isFirst preference is still
 * true, a blocking policy dialog is shown at start.
 */
package com.evvodor.newshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetShopStatusBeanEmpty;
import com.evvodor.newshop.bean.LoginPsdBean;
import com.evvodor.newshop.bean.LoginSmsBean;
import com.evvodor.newshop.bean.SendSmsBean;
import com.evvodor.newshop.utils.CountDownTimerUtils;
import com.evvodor.newshop.utils.GsonUtil;
import com.evvodor.newshop.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText account_edt,psd_edt,yanzheng_edt;
    private TextView account_tv,psd_tv,yanzheng_tv,login_tv,login_way,agreement1,agreement2;
    private LinearLayout account_lin,psd_lin,xieyi_lin,yanzheng_Lin;
    private Button login;

    /**
     * 1 means account and password, 2 means phone and SMS code; login_tv flips it, and btn_login
     * validates according to it.
     */
    private int loginType = 2;

    private ImageView xieyi_ok,xieyi_no;

    /**
     * 0 means the agreement is not accepted and 1 means accepted; xieyi_lin toggles it, and both
     * login paths check it.
     */
    private int xieyi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        account_edt = findViewById(R.id.login_account_edt);
        psd_edt = findViewById(R.id.login_psd_edt);
        yanzheng_edt = findViewById(R.id.login_yanzheng_edt);
        account_tv = findViewById(R.id.login_account_tv);
        psd_tv = findViewById(R.id.login_psd_tv);
        yanzheng_tv = findViewById(R.id.login_yanzheng_tv);
        login_tv = findViewById(R.id.login_login_tv);
        account_lin = findViewById(R.id.login_account_lin);
        psd_lin = findViewById(R.id.login_psd_lin);
        yanzheng_Lin = findViewById(R.id.login_yanzheng_lin);
        login = findViewById(R.id.btn_login);
        login_way = findViewById(R.id.login_login_way);
        agreement1 = findViewById(R.id.tv_agreement1);
        agreement2 = findViewById(R.id.tv_agreement2);
        xieyi_ok = findViewById(R.id.login_xieyi_ok);
        xieyi_no = findViewById(R.id.login_xieyi_no);
        xieyi_lin = findViewById(R.id.login_xieyi_lin);
        yanzheng_tv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        login.setOnClickListener(this);
        xieyi_lin.setOnClickListener(this);
        agreement1.setOnClickListener(this);
        agreement2.setOnClickListener(this);
        // This replaces the listener set to this just above, because a view keeps only its latest
        // OnClickListener. Each tap flips xieyi between 0 and 1 and swaps the ticked and unticked
        // images.
        xieyi_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(xieyi==0){
                    xieyi = 1;
                    xieyi_ok.setVisibility(View.VISIBLE);
                    xieyi_no.setVisibility(View.GONE);
                }else {
                    xieyi = 0;
                    xieyi_ok.setVisibility(View.GONE);
                    xieyi_no.setVisibility(View.VISIBLE);
                }

            }
        });

        // This also replaces the earlier listener. Each switch clears all three inputs so text
        // typed for one mode is not sent by the other. It also relabels the account row: +86 and a
        // phone hint for SMS mode, 账号 and an account hint for password mode.
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(loginType==1){
                    loginType = 2;
                    account_lin.setVisibility(View.VISIBLE);
                    yanzheng_Lin.setVisibility(View.VISIBLE);
                    psd_lin.setVisibility(View.GONE);
                    account_edt.setText("");
                    psd_edt.setText("");
                    yanzheng_edt.setText("");
                    account_tv.setText("+86");
                    account_edt.setHint("请输入手机号");
                    login_tv.setText("密码登录");
                    login_way.setText("请填写您的手机号获取验证码登录");
                }else {
                    loginType = 1;
                    yanzheng_Lin.setVisibility(View.GONE);
                    account_lin.setVisibility(View.VISIBLE);
                    psd_lin.setVisibility(View.VISIBLE);
                    account_edt.setText("");
                    psd_edt.setText("");
                    yanzheng_edt.setText("");
                    login_tv.setText("验证码登录");
                    account_tv.setText("账号");
                    account_edt.setHint("请输入账号");
                    login_way.setText("请填写您的账号和密码登录");
                }
            }
        });
        // isFirst defaults to true, so the dialog appears on every start until OK in it stores
        // false.
        if(shared.getBoolean("isFirst", true)){
            showZhengCeDialog();
        }
    }
    private void showZhengCeDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login_zhengce_dialog, null);
        TextView zhengceDialogTv = view.findViewById(R.id.zhengce_dialog);
        TextView dialogOk = view.findViewById(R.id.dialog_ok);
        zhengceDialogTv.setText(getClickableSpan());
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans in the
        // text.
        zhengceDialogTv.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.dialog_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Closing without accepting also finishes the login screen, so the login
                        // form cannot be used until the policy is accepted.
                        finish();
                    }
                });

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isFirst", false);
                editor.commit();
                mDialog.dismiss();
            }
        });

        //设计宽度占满屏幕
        mDialog.setContentView(view);
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = p.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // Back presses and outside taps are disabled, so the dialog ends only through OK or close.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        //显示前判断，activity是否已销毁
        if (!isFinishing()) {
            mDialog.show();
        }
    }
    private SpannableString getClickableSpan() {
        // The span ranges below are char offsets into this sentence with exclusive ends. 14 to 20
        // covers 《服务协议》 with its brackets, and 21 to 27 covers 《隐私政策》, so any edit before or
        // inside them needs new offsets.
        SpannableString spanStr = new SpannableString("为保障您的权益，请阅读并理解《服务协议》和《隐私政策》的条款内容，以了解您的义务和权利，特向您说明如下：");

        //设置文字的单击事件
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same target and extras as Agreement1, so the link in the dialog and the
                // tv_agreement1 label open the same page.
                Intent intent = new Intent(LoginActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("agree", 1);
                startActivity(intent);
            }
        }, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置文字颜色
        spanStr.setSpan(new ForegroundColorSpan(Color.RED), 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same target and extras as Agreement2: agree 2 with the privacy policy title.
                Intent intent = new Intent(LoginActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("agree", 2);
                startActivity(intent);
            }
        }, 21, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置文字颜色
        spanStr.setSpan(new ForegroundColorSpan(Color.RED), 21, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Opens the agreement page with agree 1 and the user agreement title; tv_agreement1 triggers
     * it.
     */
    public void Agreement1() {
        Intent intent = new Intent(LoginActivity.this,AgreeWebViewActivity.class);
        intent.putExtra("title","用户协议");
        intent.putExtra("agree",1);
        startActivity(intent);
    }

    /**
     * Opens the agreement page with agree 2 and the privacy policy title; tv_agreement2 triggers
     * it.
     */
    public void Agreement2() {
        Intent intent = new Intent(LoginActivity.this,AgreeWebViewActivity.class);
        intent.putExtra("title","隐私政策");
        intent.putExtra("agree",2);
        startActivity(intent);
    }


    /**
     * Called only after a non-admin login, once the new token has been committed. Status 0 opens
     * ShenQingActivity and any other status opens MainActivity, and in both cases the login screen
     * finishes. A non-zero code keeps the user here and shows the server message.
     */
    private void GetShopStatus() {
        OkHttpUtils.post().url("https://shop.example/shops/api.shop/get_shop_status_new")
                .addParams("login_token", shared.getString("login_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            GetShopStatusBeanEmpty getShopStatusBean = GsonUtil.GsonToBean(response, GetShopStatusBeanEmpty.class);
                            if(getShopStatusBean.getStatus() ==0){
                                startActivity(new Intent(LoginActivity.this,ShenQingActivity.class));
                            }else {
                                startActivity(new Intent(LoginActivity.this,MainActivity.class));
                            }
                            finish();
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // A return inside a case leaves onClick at once, which has the same effect as break here.
        switch (v.getId()){

            // Sending a code needs only a non-empty phone field; neither the agreement box nor
            // loginType is checked.
            case R.id.login_yanzheng_tv:
                if (TextUtils.isEmpty(account_edt.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                } else {
                    sendSMSCode();
                }
                break;
            case R.id.btn_login:
                // Checks run in a fixed order and stop at the first failure, so the toast names
                // the first missing item: account, then password or code, then agreement.
                if (loginType==1) {
                    if (TextUtils.isEmpty(account_edt.getText().toString())) {
                        showToast("请输入账号");
                        return;
                    } else if (TextUtils.isEmpty(psd_edt.getText().toString())) {
                        showToast("请输入密码");
                        return;
                    } else if (xieyi==0){
                        showToast("请同意用户协议");
                        return;
                    }else {
                        PsdSubmit();
                    }
                } else {
                    if (TextUtils.isEmpty(account_edt.getText().toString())) {
                        showToast("请输入手机号");
                        return;
                    } else if (TextUtils.isEmpty(yanzheng_edt.getText().toString())) {
                        showToast("请输入验证码");
                        return;
                    } else if (xieyi==0){
                        showToast("请同意用户协议");
                        return;
                    }else {
                        SmsSubmit();
                    }
                }

                break;
            case R.id.tv_agreement1:
                Agreement1();
            break;
            case R.id.tv_agreement2:
            Agreement2();
            break;


        }
    }
    /**
     * Posts the typed phone number. Failures are only logged, so a failed request shows the user
     * nothing.
     */
    private void sendSMSCode() {
        //发送短信验证码
        OkHttpUtils.post().url("https://shop.example/users/api.user/send_sms_code")
                .addParams("mobile", account_edt.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception error, int i) {
                        LogUtil.e(error.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        EmptyBean loginBean = GsonUtil.GsonToEmptyBean(response);
                        LogUtil.e("success", response);
                        // The reply is parsed twice: the loginBean null check guards the branch,
                        // while the code and msg are read from sendSmsBean.
                        SendSmsBean sendSmsBean = GsonUtil.GsonToBean(response, SendSmsBean.class);
                        if (loginBean != null) {
                            if (sendSmsBean.getCode() == 0) {
                                showToast("发送成功");
                                // The countdown on yanzheng_tv, built with 60000 and 1000, starts
                                // only after a code-0 reply; a rejected send leaves yanzheng_tv as
                                // it was.
                                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(60000, 1000, yanzheng_tv);
                                mCountDownTimerUtils.start();
                            } else {
                                showToast(sendSmsBean.getMsg());
                            }
                        }
                    }
                });
    }


    private void PsdSubmit() {

        // Sends the account field as user_name with the typed password; the reply is handled the
        // same way as in SmsSubmit.
        OkHttpUtils.post().url("https://shop.example/users/api.user/login_by_password")
                .addParams("user_name", account_edt.getText().toString())
                .addParams("password", psd_edt.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            LoginPsdBean loginPsdBean = GsonUtil.GsonToBean(response, LoginPsdBean.class);
                            showToast("登录成功");
                                // String.valueOf stores the token getter's result as text, which
                                // is "null" for a null token. The values are committed before
                                // navigating because GetShopStatus reads login_token back from
                                // shared.
                                editor.putString("login_token", String.valueOf(loginPsdBean.getLogin_token()));
                                editor.putInt("is_admin", loginPsdBean.getUser_info().getIs_admin());
                                editor.commit();
                                // Any non-zero is_admin counts as admin and opens ShenHeActivity.
                                // This branch does not finish the login screen, unlike the path
                                // through GetShopStatus.
                                if(loginPsdBean.getUser_info().getIs_admin()!=0){
                                    startActivity(new Intent(LoginActivity.this,ShenHeActivity.class));
                                }else {
                                    GetShopStatus();
                                }

                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }


    private void SmsSubmit() {

        // Same flow as PsdSubmit, but sends the phone field as mobile and the typed SMS code as
        // code.
        OkHttpUtils.post().url("https://shop.example/users/api.user/login_by_sms_code")
                .addParams("mobile", account_edt.getText().toString())
                .addParams("code", yanzheng_edt.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0) {
                            LoginSmsBean loginSmsBean = GsonUtil.GsonToBean(response, LoginSmsBean.class);
                            showToast("登录成功");
                            editor.putString("login_token", String.valueOf(loginSmsBean.getLogin_token()));
                            editor.putInt("is_admin", loginSmsBean.getUser_info().getIs_admin());
                            editor.commit();
                            // Same admin rule as the password path: non-zero is_admin opens
                            // ShenHeActivity, and zero lets GetShopStatus choose the screen.
                            if(loginSmsBean.getUser_info().getIs_admin()!=0){
                                startActivity(new Intent(LoginActivity.this,ShenHeActivity.class));
                            }else {
                                GetShopStatus();
                            }
                        } else {
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }


}
