/*
 * Upload result: whether it succeeded, the stored file's url and an info message.
 */
package com.evvodor.newshop.bean;

public class UploadFileBean {
    private boolean uploaded;
    private String url;
    private String info;

    public boolean isUploaded() {
        return uploaded;
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }

}
