package com.obdevio.www.bean;

/** Where a video is being watched: its source, its episode and the position in milliseconds. */
public class PlayScoreBean {
    public int vod_id;
    public int playSourceIndex;
    public int urlIndex;
    public int position;
}
