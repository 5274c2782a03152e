/*
 * A serializable account record covering identity (id, uid, token), profile (nickname, pen_name,
 * avatar, email, mobile, sex), balances and tickets, levels, and a nested Expires. Only avatar,
 * mobile and sex have setters, so only these can be changed in place; every other field changes
 * only by loading a new User.
 */
package com.telrinor.bean;

import java.io.Serializable;

/**
 * The signed-in account (u/0, login). expires is the yearly-VIP period, null when there is none.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private int uid;
    /**
     * The login token travels with the object whenever the User is serialized, so keep it out of
     * logs.
     */
    private String token;
    private String nickname;
    private String pen_name;
    private String avatar;
    private String email;
    private String mobile;
    private int sex;
    private int coin;
    private int giving_coin;
    private int score;
    private int stars_lv;
    private int vip_lv;
    private int month_ticket;
    private int rec_ticket;
    private Expires expires;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPen_name() {
        return pen_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCoin() {
        return coin;
    }

    public int getGiving_coin() {
        return giving_coin;
    }

    public int getScore() {
        return score;
    }

    public int getStars_lv() {
        return stars_lv;
    }

    public int getVip_lv() {
        return vip_lv;
    }

    public int getMonth_ticket() {
        return month_ticket;
    }

    public int getRec_ticket() {
        return rec_ticket;
    }

    /**
     * Returns the nested object itself, so reading its dates needs a null check first, and any
     * change made through it reaches this User.
     */
    public Expires getExpires() {
        return expires;
    }

    /**
     * Start and end of the yearly-VIP period, as "yyyy-MM-dd HH:mm:ss".
     */
    public static class Expires implements Serializable {

        /**
         * Expires needs its own serialVersionUID because it is serialized together with the User,
         * and its UID must match when the data is read back too.
         */
        private static final long serialVersionUID = 1L;
        private String created_at;
        /**
         * Both dates are kept as strings; with this zero-padded pattern, a plain string comparison
         * orders them by time.
         */
        private String ended_at;

        public String getCreated_at() {
            return created_at;
        }

        public String getEnded_at() {
            return ended_at;
        }
    }
}
