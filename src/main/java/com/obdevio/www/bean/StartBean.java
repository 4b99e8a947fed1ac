package com.obdevio.www.bean;

/** The start config from the app server. */
public class StartBean {
    public String qq;
    public Ads ads;

    public static class Ads {
        public Status pictureinpicture;
        public Status projection;
    }

    public static class Status {
        public int status;
    }
}
