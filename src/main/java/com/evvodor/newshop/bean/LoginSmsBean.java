package com.evvodor.newshop.bean;

/**
 * login_by_sms_code: the same shape as the password login's answer (LoginPsdBean).
 */
public class LoginSmsBean extends LoginPsdBean {
}
