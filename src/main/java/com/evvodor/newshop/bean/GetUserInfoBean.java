/*
 * Holds just nick_name and avatar inside data, the same pair that GetShopInfoBean carries beside
 * its shop record.
 */
package com.evvodor.newshop.bean;

public class GetUserInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nick_name;
        private String avatar;

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

    }
}
