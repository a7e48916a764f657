/*
 * Reads only a top-level int status, which stays 0 if absent.
 */
package com.evvodor.newshop.bean;

public class GetShopStatusBeanEmpty {
    private int status;

    public int getStatus() {
        return status;
    }

}
