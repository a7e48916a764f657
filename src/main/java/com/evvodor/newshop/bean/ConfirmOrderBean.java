/*
 * Response holder for a single order_id, kept at the top level rather than inside data.
 */
package com.evvodor.newshop.bean;

public class ConfirmOrderBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

}
