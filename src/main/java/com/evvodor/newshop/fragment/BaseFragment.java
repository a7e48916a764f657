/*
 * Base fragment that gives subclasses the application singleton, the "userInfo" SharedPreferences
 * with one shared editor, a toast helper, and empty hooks for back presses and clicks. onCreate
 * must run before a subclass reads shared or editor. It reaches the preferences through the host
 * activity, so the fragment has to be attached by then.
 */
package com.evvodor.newshop.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evvodor.newshop.app.MyApplication;
import com.hjq.toast.Toaster;

public class BaseFragment extends Fragment implements View.OnClickListener {

    public MyApplication application;
    /**
     * Null until onCreate has run; subclasses read the stored login_token from it.
     */
    public SharedPreferences shared;
    /**
     * One editor is kept for the fragment's life, and its edits reach storage only after commit or
     * apply is called on it.
     */
    public SharedPreferences.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取MyApplication单例，用于存储全局变量
        application = MyApplication.getInstance();

        //获取存放用户信息的sharedPreferences
        shared = getLifecycleActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        //获取sharedPreferences编辑者
        editor = shared.edit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 所在的Activity，未附着时为null
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * 弹出Toast并显示内容
     */
    public void showToast(CharSequence text) {
        Toaster.show(text);
    }

    /**
     * 监听返回键，子类重写该方法即可
     */
    protected void onBackPressed() {

    }

    /**
     * 监听点击事件，子类重写该方法即可
     */
    @Override
    public void onClick(View v) {

    }
}
