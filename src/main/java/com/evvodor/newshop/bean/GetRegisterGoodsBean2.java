package com.evvodor.newshop.bean;

/**
 * The upgrade screen's gift packs: the same endpoint (get_register_goods_new) and shape as
 * GetRegisterGoodsBean.
 */
public class GetRegisterGoodsBean2 extends GetRegisterGoodsBean {
}
