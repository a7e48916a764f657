/*
 * Wraps one int, index_tc, inside data; it stays 0 when the key is absent.
 */
package com.evvodor.newshop.bean;

public class GetIndexConfigBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int index_tc;

        public int getIndex_tc() {
            return index_tc;
        }

    }
}
