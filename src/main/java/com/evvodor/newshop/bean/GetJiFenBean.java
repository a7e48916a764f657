/*
 * Holds a points total as a string and a list of records; each record has a title, a num and an
 * add_time, all kept as strings.
 */
package com.evvodor.newshop.bean;

import java.util.List;

/**
 * users/api.user/get_jifen_log: the user's points total and its records.
 */
public class GetJiFenBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String jifen;
        private List<ListBean> list;

        public String getJifen() {
            return jifen;
        }

        public List<ListBean> getList() {
            return list;
        }
    }

    /**
     * ListBean is nested in GetJiFenBean rather than in DataBean, yet it is reached through
     * DataBean.getList. num stays a string, so sums or sign checks need parsing first.
     */
    public static class ListBean {
        private String title;
        private String num;
        private String add_time;

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
