/*
 * Maps each order to its ids, amounts kept as strings, int status codes and goods lines.
 * MainDingDanAdapter turns one DataBean into one row. status and refund_status become a label,
 * is_jfhg picks pv or price, goods feed the image strip, and order_id goes to the detail screen.
 */
package com.evvodor.newshop.bean;

import java.util.List;

/**
 * orders/api.orders/get_order_list: the user's orders, newest first.
 */
public class GetOrderListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * order_id is the key passed to the detail screen; order_no is what the row displays.
         */
        private String order_id;
        private String order_no;
        private String price;
        private String pv;
        private int is_jfhg;
        private int is_register;
        private int status;
        private int refund_status;
        private String buy_time;
        private List<GoodsBean> goods;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPrice() {
            return price;
        }

        public String getPv() {
            return pv;
        }

        public int getIs_jfhg() {
            return is_jfhg;
        }

        public int getIs_register() {
            return is_register;
        }

        public int getStatus() {
            return status;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public String getBuy_time() {
            return buy_time;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private String good_name;
            /**
             * num is a string here, unlike the int num of order detail lines.
             */
            private String num;
            private String img;

            public String getGood_name() {
                return good_name;
            }

            public String getNum() {
                return num;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
