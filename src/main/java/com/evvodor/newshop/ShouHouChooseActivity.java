/*
 * Reuses the refund-reason screen for after-sale requests, overriding type, title and hint after
 * the parent's onCreate has built the views.
 */
package com.evvodor.newshop;

import android.os.Bundle;

/**
 * 申请售后：填写原因后提交（type 2）
 */
public class ShouHouChooseActivity extends TuiKuanChooseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = "2";
        title.setText("申请售后");
        reason.setHint("请填写售后原因");
    }
}
