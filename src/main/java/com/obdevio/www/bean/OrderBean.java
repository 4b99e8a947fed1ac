/*
 * An order's id and whether it is paid, from the server.
 */
package com.obdevio.www.bean;

public class OrderBean {
    public String order_id;
    public boolean paid;
}
