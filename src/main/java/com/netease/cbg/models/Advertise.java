/*
 * Parses advert JSON into Advertise, the shared model that AnnounceAdvertise, PictureAdvertise and
 * StartupAdvertise also fill from their own JSON. parseAdvertise requires "type" and reads each
 * other field only when it is present and not JSON null. parseList runs parseAdvertise on every
 * array element and then fills the banner fields. ExtraConfig wraps the "extra_config" object so
 * that lookups of absent keys give null or 0 instead of throwing.
 */
package com.netease.cbg.models;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advertise {
    /**
     * Known values of type; parseAdvertise copies type as given and does not check it against
     * these.
     */
    public static final String TYPE_BROWSER = "browser";
    public static final String TYPE_DO_NOTHING = "donothing";
    public static final String TYPE_GAME_DETAIL = "game_detail";
    public static final String TYPE_GO_TO_APP = "go_to_app";
    public static final String TYPE_GO_TO_PRODUCT = "go_to_product";
    public static final String TYPE_WEBVIEW = "webview";
    public static Thunder thunder;
    public String packageName;
    public String product;
    public String title;
    public String type;
    public String url;
    public String webUrl;
    public String webUrlOpenType;
    /** What the feeds' banners show: the advert's id, image, label and whether it is personalised. */
    public String id;
    public String icon;
    public String label;
    public boolean is_recommend;
    public String content;
    /** Settings of the place that shows the advert ("extra_config", e.g. sort_number); empty when it gives none. */
    public ExtraConfig extraConfig = new ExtraConfig();

    /**
     * Throws JSONException when "type" is missing or null. Every other key is optional and leaves
     * its field null. An "extra_config" that is not an object leaves the empty default in place.
     */
    public static Advertise parseAdvertise(JSONObject jsonObject) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, null, thunder, true, 2080)) {
                return (Advertise) ThunderUtil.drop(new Object[]{jsonObject}, argTypes, null, thunder, true, 2080);
            }
        }
        Advertise advertise = new Advertise();
        advertise.type = jsonObject.getString("type");
        if (!jsonObject.isNull("url")) {
            advertise.url = jsonObject.getString("url");
        }
        if (!jsonObject.isNull("web_url")) {
            advertise.webUrl = jsonObject.getString("web_url");
        }
        if (!jsonObject.isNull("web_url_open_type")) {
            advertise.webUrlOpenType = jsonObject.getString("web_url_open_type");
        }
        if (!jsonObject.isNull("title")) {
            advertise.title = jsonObject.getString("title");
        }
        if (!jsonObject.isNull("package")) {
            advertise.packageName = jsonObject.getString("package");
        }
        if (!jsonObject.isNull("product")) {
            advertise.product = jsonObject.getString("product");
        }
        // isNull covers both a missing key and a JSON null, so these fields stay null in either
        // case. Without that check, optString would turn a JSON null into the text "null".
        advertise.id = jsonObject.isNull("id") ? null : jsonObject.optString("id", null);
        advertise.icon = jsonObject.isNull("icon") ? null : jsonObject.optString("icon", null);
        advertise.content = jsonObject.isNull("content") ? null : jsonObject.optString("content", null);
        // optJSONObject confirms the value is an object; the copy goes through toString so that
        // ExtraConfig parses its own instance.
        if (jsonObject.optJSONObject("extra_config") != null) {
            advertise.extraConfig = new ExtraConfig(jsonObject.getJSONObject("extra_config").toString());
        }
        return advertise;
    }

    /** The adverts of a config list (e.g. "banner_advertise"); a missing list gives an empty one. */
    public static List<Advertise> parseList(JSONArray array, String listName) throws JSONException {
        List<Advertise> advertises = new ArrayList<>();
        // A null array gives an empty list without throwing. An element that is not an object
        // makes getJSONObject throw, and the whole list fails.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Advertise advertise = parseAdvertise(json);
            // Unlike parseAdvertise, a missing or null id or icon becomes empty text here, so list
            // adverts never hold null in these two fields.
            advertise.id = json.isNull("id") ? "" : json.optString("id");
            advertise.icon = json.isNull("icon") ? "" : json.optString("icon");
            // label and is_recommend fall back to empty text and false when absent.
            advertise.label = json.optString("label");
            advertise.is_recommend = json.optBoolean("is_recommend");
            advertises.add(advertise);
        }
        return advertises;
    }

    /** An advert's extra settings, read as the pages read them: a key it lacks is null text or 0. */
    public static class ExtraConfig extends JSONObject {
        /**
         * Empty settings, so every key reads as absent.
         */
        ExtraConfig() {
        }

        ExtraConfig(String json) throws JSONException {
            super(json);
        }

        @Override
        public String getString(String name) {
            return optString(name, null);
        }

        @Override
        public int getInt(String name) {
            return optInt(name);
        }
    }
}
