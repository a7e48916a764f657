/*
 * Lists review items, each with an int type, an id read according to that type, a title, an info
 * text and a list of image strings.
 */
package com.evvodor.newshop.bean;

import java.util.List;

public class GetReviewListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 1 shop application (id = shop_id), 2 upgrade order, 3 offline payment proof (id = order_id)
         */
        private int type;
        private String id;
        private String title;
        private String info;
        /**
         * When the key is absent this is null rather than an empty list.
         */
        private List<String> imgs;

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
