package com.netease.cbg.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's headline articles (the marketplace's server can't be had): the
 * articles it holds in their columns, newest first, 15 to a page. {@code article/list} pages
 * through all of them (or one column's, by {@code kind_flag}) and lists the columns;
 * {@code article/kind_detail} pages through one column's, with the column.
 */
public class HeadlineEndpoints {
    private static final int PER_PAGE = 15;

    private final List<JSONObject> mKinds = new ArrayList<>();
    private final List<JSONObject> mArticles = new ArrayList<>();

    static void register(BackendServer server) {
        HeadlineEndpoints endpoints = new HeadlineEndpoints();
        try {
            endpoints.addKind("guide", "交易指南", "买卖物品前要知道的事", 17);
            endpoints.addKind("news", "市场快讯", "本周的行情与新品", 3);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.addOpenEndpoint("article/list", (user, params) -> endpoints.list(params));
        server.addOpenEndpoint("article/kind_detail", (user, params) -> endpoints.kindDetail(params));
    }

    private void addKind(String flag, String name, String desc, int articles) throws JSONException {
        JSONObject kind = new JSONObject().put("kind_flag", flag).put("kind_name", name).put("kind_desc", desc)
                .put("kind_image", "");
        mKinds.add(kind);
        for (int i = 1; i <= articles; i++) {
            JSONObject meta = new JSONObject().put("card_type", 1).put("unique_id", flag + i)
                    .put("title", name + " 第" + i + "期").put("content", desc);
            mArticles.add(0, new JSONObject().put("aid", flag + i).put("card_type", 1).put("card_meta", meta)
                    .put("publish_time", "2024-01-" + (10 + i % 20)).put("content_url", "http://127.0.0.1/article/" + flag + i)
                    .put("kind_info", kind));
        }
    }

    private List<JSONObject> articlesOf(String kindFlag) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject article : mArticles) {
            if (kindFlag == null || kindFlag.isEmpty()
                    || kindFlag.equals(article.optJSONObject("kind_info").optString("kind_flag"))) {
                found.add(article);
            }
        }
        return found;
    }

    private static JSONArray page(List<JSONObject> found, Map<String, String> params) {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * PER_PAGE, found.size());
        return new JSONArray(found.subList(from, Math.min(from + PER_PAGE, found.size())));
    }

    private JSONObject list(Map<String, String> params) throws JSONException {
        return new JSONObject().put("status", 1).put("result", page(articlesOf(params.get("kind_flag")), params))
                .put("kind_list_info", new JSONArray(mKinds));
    }

    private JSONObject kindDetail(Map<String, String> params) throws JSONException {
        for (JSONObject kind : mKinds) {
            if (kind.optString("kind_flag").equals(params.get("kind_flag"))) {
                return new JSONObject().put("status", 1).put("result", new JSONObject().put("kind_info", kind)
                        .put("article_list", page(articlesOf(kind.optString("kind_flag")), params)));
            }
        }
        return new JSONObject().put("status", 0).put("msg", "栏目不存在");
    }
}
