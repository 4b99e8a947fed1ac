package com.obdevio.www.bean;

/** The logged-in user as the app server returns it. */
public class UserInfoBean {
    public int user_id;
    public String user_name;
    public String user_nick_name;
    public String user_portrait;
    public String token;
    public int user_points;
    public boolean is_vip;
}
