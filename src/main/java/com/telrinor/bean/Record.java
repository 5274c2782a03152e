package com.telrinor.bean;

/**
 * A consume or recharge record: title is what was bought or recharged, coin the coins,
 * money the yuan paid (recharge only).
 */
public class Record {
    private String title;
    private int coin;
    private String money;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public int getCoin() {
        return coin;
    }

    public String getMoney() {
        return money;
    }

    public String getCreated_at() {
        return created_at;
    }
}
