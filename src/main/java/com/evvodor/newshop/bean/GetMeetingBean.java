/*
 * Each entry's title, time and address are plain strings with no parsing here, so time keeps
 * whatever format the server sends.
 */
package com.evvodor.newshop.bean;

import java.util.List;

/**
 * users/api.user/get_meeting_list: the meetings, newest as the server orders them.
 */
public class GetMeetingBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String time;
        private String address;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
        }
    }
}
