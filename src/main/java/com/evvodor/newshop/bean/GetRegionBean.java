/*
 * Forms a tree in which every node has an id, a name and children of the same type, so one class
 * serves each level. Walking it needs a null check on getChildren at each step.
 */
package com.evvodor.newshop.bean;

import java.util.List;

/**
 * index/api.region/get_region_tree: provinces, their cities and their areas.
 */
public class GetRegionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private List<DataBean> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<DataBean> getChildren() {
            return children;
        }
    }
}
