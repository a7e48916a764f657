/*
 * Lists items, each with an id, a good_name, a pv and an img, all strings. pv stays text, so
 * comparing it with a points total needs parsing.
 */
package com.evvodor.newshop.bean;

import java.util.List;

public class JFProjectListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String good_name;
        private String pv;
        private String img;

        public String getId() {
            return id;
        }

        public String getGood_name() {
            return good_name;
        }

        public String getPv() {
            return pv;
        }

        public String getImg() {
            return img;
        }

    }
}
