package com.obdevio.www.bean;

/** Where a video is being watched: its source and its episode. */
public class PlayScoreBean {
    public int vod_id;
    public int playSourceIndex;
    public int urlIndex;
}
