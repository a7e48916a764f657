package com.evvodor.newshop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.Toaster;

/**
 * Base for the app's screens. It listens for clicks itself, so subclasses can pass this to
 * setOnClickListener and override onClick.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public SharedPreferences shared;
    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取存放用户信息的sharedPreferences，与BaseFragment同一文件
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
    }

    /**
     * 设置状态栏，子类重写该方法即可
     */
    public void setStatusBar() {

    }

    /**
     * 弹出Toast并显示内容
     */
    public void showToast(CharSequence text) {
        Toaster.show(text);
    }

    /**
     * 监听点击事件，子类重写该方法即可
     */
    @Override
    public void onClick(View v) {

    }
}
