package com.obdevio.www.bean;

import java.util.List;

/** A video with its play sources, each with its episodes. */
public class VodBean {
    public int vod_id;
    public String vod_name;
    public List<PlayFromBean> vod_play_list;

    public static class PlayFromBean {
        public PlayerInfoBean player_info;
        public List<UrlBean> urls;
    }

    public static class PlayerInfoBean {
        public String show;
    }

    public static class UrlBean {
        public String name;
        public String url;
    }
}
