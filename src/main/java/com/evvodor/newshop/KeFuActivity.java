/*
 * Shows the customer-service layout under a translucent, light status bar; the back image, its
 * only wired control, finishes the activity.
 */
package com.evvodor.newshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import qiu.niorgai.StatusBarCompat;

// 客服页面
public class KeFuActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        back.setOnClickListener(this);
    }

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    public void onClick(View v) {

        // Only the back image is registered with this listener, so any other id falls through
        // without action.
        switch (v.getId()){

            case R.id.img_login_return:
                finish();
                break;

        }
    }
}
