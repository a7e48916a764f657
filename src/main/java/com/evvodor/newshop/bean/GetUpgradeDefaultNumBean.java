/*
 * Carries three ints inside data: shop_level, buy_num and left_num. Each defaults to 0, and no
 * relation between buy_num and left_num is enforced here.
 */
package com.evvodor.newshop.bean;

public class GetUpgradeDefaultNumBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int shop_level;
        private int buy_num;
        private int left_num;

        public int getShop_level() {
            return shop_level;
        }

        public int getBuy_num() {
            return buy_num;
        }

        public int getLeft_num() {
            return left_num;
        }

    }
}
