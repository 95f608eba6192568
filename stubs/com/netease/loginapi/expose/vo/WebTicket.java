package com.netease.loginapi.expose.vo;

/**
 * Stands in for the account SDK's web ticket: the ticket that signs a web page in, and the page.
 */
public class WebTicket {
    public final String ticket;
    private final String mRecommendUrl;

    public WebTicket(String ticket, String recommendUrl) {
        this.ticket = ticket;
        mRecommendUrl = recommendUrl;
    }

    public String getRecommendUrl() {
        return mRecommendUrl;
    }
}
