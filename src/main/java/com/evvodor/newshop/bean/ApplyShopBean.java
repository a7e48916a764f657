/*
 * Response shape for a shop application: inside data it carries the shop_id and order_id that the
 * server returns.
 */
package com.evvodor.newshop.bean;

public class ApplyShopBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String shop_id;
        private String order_id;

        public String getShop_id() {
            return shop_id;
        }

        public String getOrder_id() {
            return order_id;
        }

    }
}
