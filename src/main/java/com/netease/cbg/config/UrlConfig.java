package com.netease.cbg.config;

/**
 * The product's web pages, each with the address its config gives.
 */
public class UrlConfig {
    public static class Link {
        public final String url;

        Link(String url) {
            this.url = url;
        }
    }

    public final Link bargainHistoryRules;

    public UrlConfig(ProductConfig config) {
        bargainHistoryRules = new Link(config.mString_BargainHistoryRulesUrl.value());
    }
}
