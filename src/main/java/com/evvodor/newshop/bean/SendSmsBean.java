/*
 * Response to a send-code request: an integer code and a msg text.
 */
package com.evvodor.newshop.bean;

public class SendSmsBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
