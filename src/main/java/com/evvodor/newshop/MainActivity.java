/*
 * Hosts a two-tab screen that swaps a home fragment and a "mine" fragment inside one container and
 * updates each tab's icon and text colour. On creation it sends two asynchronous POST requests:
 * one for index configuration, which says whether an agreement dialog is wanted, and one for the
 * app version, which may offer an update instead. The two callbacks share the fields show, bean
 * and update_url, so whichever answer arrives second decides whether the agreement dialog appears.
 * A receiver for the "com.user.status" action hides or reveals the whole layout, and users stored
 * as admin are sent to ShenHeActivity while this screen closes.
 */
package com.evvodor.newshop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvodor.newshop.bean.EmptyBean;
import com.evvodor.newshop.bean.GetAppVersionBean;
import com.evvodor.newshop.bean.GetIndexConfigBean;
import com.evvodor.newshop.fragment.MainFragment;
import com.evvodor.newshop.fragment.MineFragment;
import com.evvodor.newshop.utils.GsonUtil;
import com.evvodor.newshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends BaseActivity {
    private LinearLayout mine_lin,main_lin,all;
    private ImageView mine_img,main_img;
    private TextView mine_text,main_text;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    MineFragment mineFragment;
    MainFragment mainFragment;
    private StatusBroadcastReceiver mBroadcastReceiver;
    /**
     * Agreement checkbox state: 0 unchecked, 1 checked. The dialog's OK button dismisses only when
     * it is 1.
     */
    private int Xieyi = 0 ;
    /**
     * The index_tc value from the config answer. It stays 0 until a successful answer arrives, and
     * 1 means the agreement dialog is wanted.
     */
    private int show ;
    private GetIndexConfigBean getIndexBean;
    /**
     * The parsed version answer. It is null until that request succeeds, so the config callback
     * reads non-null as "the version answer came first".
     */
    private GetAppVersionBean bean;
    /**
     * Non-null only once an update is offered. It then serves both as the link the update dialog
     * opens and as the signal that suppresses the agreement dialog.
     */
    private String update_url = null;
    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both requests are only started here. Their answers come back later, after the views
        // below are bound, in either order.
        getIndexConfig();
        checkAppVersion();
        setStatusBar();
        // The receiver registered here is unregistered in onDestroy. The two calls must stay
        // paired, or the receiver outlives the activity.
        mBroadcastReceiver = new StatusBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.user.status");
        registerReceiver(mBroadcastReceiver, intentFilter);
        //set 点击事件
        mine_lin = findViewById(R.id.main_mine_lin);
        mine_img = findViewById(R.id.main_mine_img);
        mine_text = findViewById(R.id.main_mine_tv);
        main_lin = findViewById(R.id.main_main_lin);
        main_img = findViewById(R.id.main_main_img);
        main_text = findViewById(R.id.main_main_tv);
        all = findViewById(R.id.main_all);
        mine_lin.setOnClickListener(this);
        main_lin.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        // The home tab (type 1) is the starting tab.
        OnTabSelected(1);
        // Runs after the network requests are already sent. Their callbacks can still fire, and
        // both dialogs check isFinishing before they show.
        if (shared.getInt("is_admin",0) != 0){
            startActivity(new Intent(MainActivity.this,ShenHeActivity.class));
            finish();
        }
    }

    private boolean checkFirstTimeLaunch() {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        boolean isFirstTimeLaunch = sharedPreferences.getBoolean("isFirstTimeLaunch", true);

        if (isFirstTimeLaunch) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstTimeLaunch", false);
            editor.apply();
        }

        return isFirstTimeLaunch;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Type 3 selects the mine tab and type 1 the home tab. Any other value opens a transaction
     * that is never committed, so nothing changes.
     */
    public void OnTabSelected(int type) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the selected one visible in the shared
        // container.
        hideFragments(fragmentTransaction);
        if (type == 3) {
                // The fragment is created and added only on its first selection. Later selections
                // show the same instance, so its state survives tab switches.
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.fragment_container, mineFragment);
                }else{
                    fragmentTransaction.show(mineFragment);
                }
            fragmentTransaction.commit();
            mine_img.setImageResource(R.drawable.new_mine);
            main_img.setImageResource(R.drawable.new_home_nor);
            mine_text.setTextColor(getResources().getColor(R.color.blue_4461f2));
            main_text.setTextColor(getResources().getColor(R.color.text_color_919db1));
        } else if (type == 1) {
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    fragmentTransaction.add(R.id.fragment_container, mainFragment);
                }else{
                    fragmentTransaction.show(mainFragment);
                }
            fragmentTransaction.commit();
            mine_img.setImageResource(R.drawable.new_mine_nor);
            main_img.setImageResource(R.drawable.new_home);
            mine_text.setTextColor(getResources().getColor(R.color.text_color_919db1));
            main_text.setTextColor(getResources().getColor(R.color.blue_4461f2));
        }
    }

    //隐藏碎片
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
        if (mainFragment != null) {
            fragmentTransaction.hide(mainFragment);
        }
    }

    /**
     * Shows a full-width, non-cancellable agreement dialog with a web page. The checkbox row
     * appears once the page finishes loading. OK closes the dialog only after the box is ticked,
     * and close leaves the activity. The one-element array gives the anonymous listeners a final
     * handle on the dialog.
     */
    private void showDialog() {
        final Dialog[] mDialog = {new Dialog(this, R.style.DialogStyle_Dark_Background)};
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.activity_main_dialog, null);
        TextView ok_tv = view.findViewById(R.id.dialog_ok);
        TextView close_tv = view.findViewById(R.id.dialog_close);
        final WebView mWebView = view.findViewById(R.id.content_wb);
        final ImageView ok_img = view.findViewById(R.id.xieyi_ok);
        final ImageView no_img = view.findViewById(R.id.xieyi_no);
        final LinearLayout xieyi = view.findViewById(R.id.xieyi_lin);
       mWebView.loadUrl("https://shop.example/bcgd.html");//设置需要访问的链接
        //设置监听
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //监听页面结束，显示协议勾选栏
                xieyi.setVisibility(View.VISIBLE);
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//启用js用默认关闭
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//覆盖默认缓存的使用方式，用适合加载进度的方式
        settings.setSupportZoom(false);// 设置是否支持缩放
        settings.setBuiltInZoomControls(false);// 设置是否显示缩放控制按钮
        settings.setDisplayZoomControls(false);// 设置是否显示缩放控制按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置混合模式,是否允许所有http和https混合加载,默认LOAD_NORMAL,这里设置为s允许
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the tick. For example, 0 becomes 1, which shows ok_img and hides no_img;
                // tapping again restores both.
                if (Xieyi == 0){
                    Xieyi = 1;
                    ok_img.setVisibility(View.VISIBLE);
                    no_img.setVisibility(View.GONE);
                }else{
                    Xieyi = 0;
                    ok_img.setVisibility(View.GONE);
                    no_img.setVisibility(View.VISIBLE);
                }
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog[0].dismiss();
                // Declining the agreement ends this screen, not just the dialog.
                finish();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While unticked, only a toast appears and the dialog stays open.
                if (Xieyi == 0){
                    showToast("请先向上滑动阅读全文并勾选我已阅读并同意补充规定通知");
                }else{
                    mDialog[0].dismiss();
                }
            }
        });
        mDialog[0].setContentView(view);
        Point outSize = new Point();
        // The display width in pixels becomes the dialog width, so it spans the screen.
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = mDialog[0].getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog[0].setCanceledOnTouchOutside(false);
        // The back key and outside taps cannot close the dialog, so the user must pick OK or
        // close.
        mDialog[0].setCancelable(false);
        if (!isFinishing()) {
            mDialog[0].show();
        }
        // One second after showing, the page reloads. onPageFinished then fires again and the
        // checkbox row stays visible.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        },1000);
    }

    @Override
    public void onClick(View v) {
        // Each tab row was registered with this activity as its click listener in onCreate.
        switch (v.getId()) {
            case R.id.main_mine_lin:
                OnTabSelected(3);
                break;
            case R.id.main_main_lin:
                OnTabSelected(1);
                break;
        }
    }

    public class StatusBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 状态为3时显示主布局，否则隐藏
            int type = intent.getIntExtra("status", 3);
            // A broadcast without the extra counts as 3 and keeps the layout visible.
            if (type == 3){
                all.setVisibility(View.VISIBLE);
            }else{
                all.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses each answer first as EmptyBean to read code and msg. Only code 0 is parsed fully into
     * GetIndexConfigBean; any other code shows msg.
     */
    private void getIndexConfig(){
        OkHttpUtils
                .post()
                .url("https://shop.example/users/api.user/get_index_config").build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 0){
                            getIndexBean  = GsonUtil.GsonToBean(response,GetIndexConfigBean.class);
                            // Keeping the old value lets the dialog open only when show changes to
                            // 1. For example, answers of 0→1 with no update open it once; a later
                            // 1→1 answer sees before == 1 and skips it.
                            int before = show;
                            show = getIndexBean.getData().getIndex_tc();
                            // When the version answer came first and offered no update, the
                            // agreement dialog shows here, once.
                            if (MainActivity.this.bean != null && update_url == null && before != 1 && show == 1){
                                showDialog();
                            }
                        }else{
                            showToast(emptyBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests the Android version info, stores the is_must flag, and then shows either the update
     * dialog or, when show is already 1, the agreement dialog.
     */
    private void checkAppVersion(){
        getIndexConfig();
        OkHttpUtils
                .post()
                .url("https://shop.example/users/api.user/get_app_version")
                .addParams("plat","android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 0){
                            MainActivity.this.bean = GsonUtil.GsonToBean(response,GetAppVersionBean.class);
                            // is_must is saved to preferences before the update dialog opens,
                            // because showUpdateDialog reads the flag from preferences and not
                            // from bean.
                            editor.putInt("is_must",MainActivity.this.bean.getData().getIs_must());
                            editor.commit();
                            // An update is offered when the installed version code is below the
                            // server version parsed as a long and the server string also differs
                            // from the installed version name. For example, code 5, name "1.0.5"
                            // and server "6" give 5 < 6 and "6" ≠ "1.0.5", so an update is
                            // offered. A non-numeric server version makes Long.valueOf throw
                            // NumberFormatException.
                            if (MyUtil.getAppVersionCode(MainActivity.this) < Long.valueOf(MainActivity.this.bean.getData().getVersion()) && !MainActivity.this.bean.getData().getVersion().equals(MyUtil.getAppVersionName(MainActivity.this))){
                                // Set before the dialog opens so the download link is ready and a
                                // later config answer sees that an update was offered.
                                update_url =  "https://shop.example/app-release.apk";
                                showUpdateDialog();
                            }else{
                                // The agreement dialog appears only when no update is offered.
                                // Until an index-config answer sets show, show is 0 and that
                                // answer shows the dialog instead.
                                if (show == 1){
                                    showDialog();
                                }
                            }
                        }else{
                            showToast(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Builds the update dialog. When the stored is_must is 1, the dialog cannot be cancelled and
     * the dismiss button is hidden, so only the store button and the download link remain;
     * otherwise any of the three exits works.
     */
    private void showUpdateDialog(){
        final Dialog[] mDialog = {new Dialog(this, R.style.DialogStyle_Dark_Background)};
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_layout, null);
        TextView lb = view.findViewById(R.id.btn_lb);
        TextView rb = view.findViewById(R.id.btn_rb);
        TextView click_tv = view.findViewById(R.id.click_tv);

        if (shared.getInt("is_must",0) == 1){
            mDialog[0].setCanceledOnTouchOutside(false);
            mDialog[0].setCancelable(false);
        }else{
            mDialog[0].setCanceledOnTouchOutside(true);
            mDialog[0].setCancelable(true);
        }
        if (shared.getInt("is_must",0) == 1){
            lb.setVisibility(View.GONE);
        }else{
            lb.setVisibility(View.VISIBLE);
        }
        lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, so the dialog counts as cancelled just as it does with back
                // or an outside tap.
                mDialog[0].cancel();
            }
        });
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the app's own package name to MyUtil.launchAppDetail.
                MyUtil.launchAppDetail(MainActivity.this, "com.evvodor.newshop", "");
            }
        });
        click_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens update_url with ACTION_VIEW, letting the system choose an app for the
                // link.
                Uri content_url = Uri.parse(update_url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        mDialog[0].setContentView(view);
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = mDialog[0].getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // Skips showing when the activity is already finishing, such as after the admin redirect
        // in onCreate.
        if (!isFinishing()) {
            mDialog[0].show();
        }
    }
}
