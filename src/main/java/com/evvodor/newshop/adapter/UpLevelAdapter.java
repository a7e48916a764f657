package com.evvodor.newshop.adapter;

import android.content.Context;
import android.os.Handler;

import com.evvodor.newshop.bean.GetRegisterGoodsBean;

import java.util.List;

/**
 * Gift packs of the shop upgrade: the same rows as the application's; the upgrade has no pack
 * range.
 */
public class UpLevelAdapter extends LiBaoChanPin2Adapter {

    public UpLevelAdapter(Context context, List<GetRegisterGoodsBean.DataBean> list, Handler handler) {
        super(context, list, handler, 0, 0);
    }
}
