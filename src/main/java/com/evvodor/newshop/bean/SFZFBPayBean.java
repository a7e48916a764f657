/*
 * Payment response model nested as data, then sfzfbdata, which carries an order_no and an expend
 * object holding one pay_info string. It has only getters, so a reflective parser fills the
 * fields, and any level is null when its key is absent.
 */
package com.evvodor.newshop.bean;

public class SFZFBPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SfzfbdataBean sfzfbdata;

        public SfzfbdataBean getSfzfbdata() {
            return sfzfbdata;
        }

        public static class SfzfbdataBean {
            private String order_no;
            private ExpendBean expend;

            public String getOrder_no() {
                return order_no;
            }

            public ExpendBean getExpend() {
                return expend;
            }

            public static class ExpendBean {
                private String pay_info;

                public String getPay_info() {
                    return pay_info;
                }

            }
        }
    }
}
