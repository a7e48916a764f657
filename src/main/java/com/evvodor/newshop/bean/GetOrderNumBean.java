/*
 * Holds four int counters inside data: wait_pay, wait_fh, wait_sh and shouhou. Each stays 0 when
 * its key is absent.
 */
package com.evvodor.newshop.bean;

public class GetOrderNumBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int wait_pay;
        private int wait_fh;
        private int wait_sh;
        private int shouhou;

        public int getWait_pay() {
            return wait_pay;
        }

        public int getWait_fh() {
            return wait_fh;
        }

        public int getWait_sh() {
            return wait_sh;
        }

        public int getShouhou() {
            return shouhou;
        }

    }
}
