/*
 * Wraps one int status inside data; when the key is absent, status stays at the int default 0.
 */
package com.evvodor.newshop.bean;

public class GetAdapayOrderInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }

    }
}
