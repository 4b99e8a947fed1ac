/*
 * The title and text of an agreement page from the server.
 */
package com.obdevio.www.bean;

public class AgreementBean {
    public String title;
    public String content;
}
