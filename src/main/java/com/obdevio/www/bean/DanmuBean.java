package com.obdevio.www.bean;

import java.util.List;

/** The danmu of a video from a time on, and the time up to which the server answered. */
public class DanmuBean {
    public List<Item> list;
    public long end;

    public static class Item {
        public String content;
        public String color;
        public long time;
    }
}
