/*
 * Models an order detail response with four parts inside data. express_info holds tracking steps,
 * and order_info holds buyer, region, status and payment fields. all_asale is an int flag, and
 * order_detail_info lists the goods lines. ShangPinXiangQingAdapter reads order_detail_info and
 * replaces a null list with an empty one. Int codes default to 0 when absent, while price and pv
 * stay strings.
 */
package com.evvodor.newshop.bean;

import java.util.List;

public class GetOrderDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response has no express_info object, so check it before reading its name,
         * number or list.
         */
        private ExpressInfoBean express_info;
        private OrderInfoBean order_info;
        /**
         * An int flag; an absent value reads the same as 0.
         */
        private int all_asale;
        private List<OrderDetailInfoBean> order_detail_info;

        public ExpressInfoBean getExpress_info() {
            return express_info;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public int getAll_asale() {
            return all_asale;
        }

        public List<OrderDetailInfoBean> getOrder_detail_info() {
            return order_detail_info;
        }

        public static class ExpressInfoBean {
            private String express_name;
            private String express_no;
            private List<ListBean> list;

            public String getExpress_name() {
                return express_name;
            }

            public String getExpress_no() {
                return express_no;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One tracking step: a time string and its context text, kept in the order the list
             * arrives.
             */
            public static class ListBean {
                private String time;
                private String context;

                public String getTime() {
                    return time;
                }

                public String getContext() {
                    return context;
                }

            }
        }

        public static class OrderInfoBean {
            private String buyer_name;
            private String buyer_mobile;
            /**
             * The region comes as three separate names; joining them into one address is left to
             * the caller.
             */
            private String province_name;
            private String city_name;
            private String area_name;
            private String order_no;
            private String buy_time;
            private String pay_method_name;
            /**
             * is_register and if_upgrade are int flags; a missing key gives 0, so absence and 0
             * cannot be told apart.
             */
            private int is_register;
            private int if_upgrade;
            /**
             * GetOrderListBean has fields with these same names, and MainDingDanAdapter turns
             * those into a label: refund_status 1 or 2 wins over status.
             */
            private int status;
            private int refund_status;
            /**
             * Both price and pv are present. In the list adapter, is_jfhg equal to 1 picks pv and
             * any other value picks price.
             */
            private int is_jfhg;
            /**
             * An int code kept beside the readable pay_method_name.
             */
            private int pay_method;
            private String price;
            private String pv;

            public String getBuyer_name() {
                return buyer_name;
            }

            public String getBuyer_mobile() {
                return buyer_mobile;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getBuy_time() {
                return buy_time;
            }

            public String getPay_method_name() {
                return pay_method_name;
            }

            public int getIs_register() {
                return is_register;
            }

            public int getIf_upgrade() {
                return if_upgrade;
            }

            public int getStatus() {
                return status;
            }

            public int getRefund_status() {
                return refund_status;
            }

            public int getIs_jfhg() {
                return is_jfhg;
            }

            public int getPay_method() {
                return pay_method;
            }

            public String getPrice() {
                return price;
            }

            public String getPv() {
                return pv;
            }

        }

        public static class OrderDetailInfoBean {
            private String goods_id;
            private String good_name;
            /**
             * num is an int here but a string in GetOrderListBean.GoodsBean, so the two goods
             * shapes are not interchangeable.
             */
            private int num;
            private String price;
            private String img;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGood_name() {
                return good_name;
            }

            public int getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }

            public String getImg() {
                return img;
            }

        }
    }
}
