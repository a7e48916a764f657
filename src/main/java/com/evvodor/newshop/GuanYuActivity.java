/*
 * Shows a static page whose only action is the back button, which closes the screen.
 */
package com.evvodor.newshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import qiu.niorgai.StatusBarCompat;

public class GuanYuActivity extends BaseActivity implements View.OnClickListener {
private ImageView back;
    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu);
        // The status bar styling is applied explicitly here after the layout is set.
        setStatusBar();
        back = findViewById(R.id.img_login_return);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_login_return:
                finish();
                break;
        }
    }
}
