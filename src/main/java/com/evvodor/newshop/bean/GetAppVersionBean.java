/*
 * Carries a version string and an int is_must inside data; a missing is_must reads as 0.
 */
package com.evvodor.newshop.bean;

public class GetAppVersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is_must;
        private String version;

        public int getIs_must() {
            return is_must;
        }

        public String getVersion() {
            return version;
        }

    }
}
