/*
 * Payment response model reached as data.sfysfdata.expend.pay_info, a single string nested three
 * objects deep. Each level is null when its key is missing, so callers must check each getter in
 * turn.
 */
package com.evvodor.newshop.bean;

public class YsfPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SfysfdataBean sfysfdata;

        public SfysfdataBean getSfysfdata() {
            return sfysfdata;
        }

        public static class SfysfdataBean {
            private ExpendBean expend;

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
