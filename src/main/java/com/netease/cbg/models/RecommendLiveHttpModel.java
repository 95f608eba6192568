package com.netease.cbg.models;

import com.netease.xyqcbg.model.CCLiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of cc_live.py?act=get_cc_lives: the live rooms to recommend and the page that lists
 * all of them.
 */
public class RecommendLiveHttpModel {
    public String aggregation_url;
    public List<CCLiveInfo> lives = new ArrayList<>();
}
