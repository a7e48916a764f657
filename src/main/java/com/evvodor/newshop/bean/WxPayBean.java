/*
 * Payment response model whose data.wxdata object carries six strings: appId, partnerid, prepayid,
 * noncestr, timestamp and sign. It has only getters, so reflective JSON parsing sets the fields,
 * and a missing key leaves its field null, including a whole level such as data.
 */
package com.evvodor.newshop.bean;

public class WxPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private WxdataBean wxdata;

        public WxdataBean getWxdata() {
            return wxdata;
        }

        public static class WxdataBean {
            private String appId;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * Kept as text, and Gson's String adapter also reads a JSON number into it.
             */
            private String timestamp;
            private String sign;

            public String getAppId() {
                return appId;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }

        }
    }
}
