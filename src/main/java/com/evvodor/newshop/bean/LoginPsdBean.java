/*
 * Login response model holding a session token and a nested user record with an is_admin int. It
 * has only getters, so a reflective parser such as Gson fills its fields.
 */
package com.evvodor.newshop.bean;

public class LoginPsdBean {
    private String login_token;
    private UserInfoBean user_info;

    public String getLogin_token() {
        return login_token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {
        private int is_admin;

        public int getIs_admin() {
            return is_admin;
        }

    }
}
