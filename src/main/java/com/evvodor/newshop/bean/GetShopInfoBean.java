/*
 * Holds the user's nick_name and avatar plus a nested shop record with its identity, status, level
 * and personal fields. Read getShop for null before calling any ShopBean getter. The int fields
 * default to 0 when absent, and the amounts and dates stay strings.
 */
package com.evvodor.newshop.bean;

/**
 * shops/api.shop/get_shop_info: the user's name and avatar, and the shop (null when none).
 */
public class GetShopInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nick_name;
        private String avatar;
        private ShopBean shop;

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public ShopBean getShop() {
            return shop;
        }

        public static class ShopBean {
            private String shop_id;
            private String shop_name;
            private String add_time;
            /**
             * An int that is 0 when absent, so a missing status cannot be told apart from a status
             * of 0.
             */
            private int status;
            private String reject_reason;
            /**
             * yifu and weifu are kept as strings and are not checked as numbers here.
             */
            private String yifu;
            private String weifu;
            /**
             * shop_level is an int, while GetApplyDefaultDataBean keys its ranges by the strings
             * 1, 2 and 3. Matching the two needs a conversion.
             */
            private int shop_level;
            private String real_name;
            private String sex;
            private String phone;
            private String join_time;
            /**
             * id_card, phone and real_name are personal data held as plain strings.
             */
            private String id_card;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public int getStatus() {
                return status;
            }

            public String getReject_reason() {
                return reject_reason;
            }

            public String getYifu() {
                return yifu;
            }

            public String getWeifu() {
                return weifu;
            }

            public int getShop_level() {
                return shop_level;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getSex() {
                return sex;
            }

            public String getPhone() {
                return phone;
            }

            public String getJoin_time() {
                return join_time;
            }

            public String getId_card() {
                return id_card;
            }
        }
    }
}
