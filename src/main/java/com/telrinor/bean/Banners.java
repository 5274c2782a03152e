package com.telrinor.bean;

/**
 * A banner or ad: picture URL and link (an empty or null link is not clickable).
 */
public class Banners {
    private String pic;
    private String link;

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }
}
