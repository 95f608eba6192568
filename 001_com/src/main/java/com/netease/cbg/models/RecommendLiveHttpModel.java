package com.netease.cbg.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of cc_live.py?act=get_cc_lives: the live rooms to recommend and the page that lists
 * all of them.
 */
public class RecommendLiveHttpModel {
    /** One live room. */
    public static class Live {
        public String title;
        public String cover;
        public String url;
    }

    public String aggregation_url;
    public List<Live> lives = new ArrayList<>();
}
