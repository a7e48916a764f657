/*
 * Reuses the all-orders list with type 11 and its own title, both set after the parent's onCreate.
 */
package com.evvodor.newshop;

import android.os.Bundle;

/**
 * 退款/售后订单列表（type 11），其余同全部订单
 */
public class TuiKuanShouHouActivity extends QuanBuDingDanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = 11;
        title.setText("退款/售后");
    }
}
