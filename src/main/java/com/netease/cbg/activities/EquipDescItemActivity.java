/*
 * Shows one equipment description as a product-specific HTML page in a web view under a title bar.
 * onCreate reads a description map, an optional cached JSON string, an index and the product from
 * the intent. It builds the web view with getEquipDetailWebView and loads the product's cached
 * page with eid, serverid and ordersn query parameters. getDescHtmlUrl turns the same state into a
 * javascript: call string that is handed to the bridge's UrlProvider, so it must run after those
 * fields are set. Bridge calls from the page are offered to an EquipDetailHandler first and
 * otherwise fall back to the default JsBridgeHandler handling.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.DescCacheUtil;
import com.netease.cbg.common.StatisticsManager;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LogUtil;
import com.netease.cbg.web.WebHookHelper;
import com.netease.cbg.widget.EquipDetailHandler;
import com.netease.cbgbase.utils.UrlBuilder;
import com.netease.cbgbase.web.CustomWebView;

import com.netease.cbgbase.web.hook.WebHookDispatcher;
import com.netease.cbgbase.web.hook.JsBridgeHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipDescItemActivity extends CbgBaseActivity {

    /**
     * Same gate as in the other activities: when set, ThunderUtil.canDrop may take over any method
     * call here before its body runs.
     */
    public static Thunder thunder;
    /**
     * Chooses the form of the javascript: string. True sends the cached JSON, and false sends the
     * "desc" and "create_time" entries of descData.
     */
    private boolean useEquipDataToH5;

    public static String EXTRA_USE_EQUIP_DATA_TO_H5 = "KEY_USE_EQUIP_DATA_TO_H5";
    public static String EXTRA_EQUIP_DATA_CACHE_KEY = "KEY_EQUIP_DATA_CACHE_KEY";
    Map<String, String> descData = null;
    /**
     * Defaults to 0 when the intent has no "currentIdx", which selects the setup form of the
     * javascript: string.
     */
    private int currentIdx = 0;
    private String equipDataJson = null;


    private ViewGroup container;

    /**
     * The handler and the bridge are both bound to this web view. The equipData map is handed to
     * EquipDetailHandler as is, so later changes to it are visible there.
     */
    public static CustomWebView getEquipDetailWebView(Activity activity, String url, String productName, Map<String, String> equipData) {
        Thunder thunder = EquipDescItemActivity.thunder;
        if (thunder != null) {
            Class[] clsArr = new Class[]{Activity.class, String.class, String.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{activity, url, productName, equipData}, clsArr, null, thunder, true, 13352)) {
                return (CustomWebView) ThunderUtil.drop(new Object[]{activity, url, productName, equipData}, clsArr, null, EquipDescItemActivity.thunder, true, 13352);
            }
        }
        ThunderUtil.canTrace(13352);
        CustomWebView webView = new CustomWebView(activity);
        WebHookDispatcher dispatcher = WebHookHelper.instance.createDispatcher(webView);
        webView.setWebHookDispatcher(dispatcher);
        EquipDetailHandler handler = new EquipDetailHandler(activity, productName, equipData);
        dispatcher.addHandler(new JsBridgeHandler(new JsBridgeHandler.UrlProvider() {
            @Override
            public String getUrl() {
                // Returns the url argument captured by this method; onCreate fills it with the
                // javascript: string from getDescHtmlUrl.
                return url;
            }
        }) {
            // Separate from the activity's field: only this one gates the bridge's handle method.
            public static Thunder thunder;

            @Override
            public boolean handle(String webView, String func, String paramStr) {
                Thunder current = thunder;
                if (current != null) {
                    Class[] clsArr = new Class[]{String.class, String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{webView, func, paramStr}, clsArr, this, current, false, 12957)) {
                        return ((Boolean) ThunderUtil.drop(new Object[]{webView, func, paramStr}, clsArr, this, thunder, false, 12957)).booleanValue();
                    }
                }
                ThunderUtil.canTrace(12957);
                try {
                    // A call the EquipDetailHandler accepts is consumed here and never reaches the
                    // default bridge handling.
                    if (handler.dispatch(func, new JSONObject(paramStr))) {
                        return true;
                    }
                } catch (JSONException e) {
                    // A paramStr that is not a JSON object skips the EquipDetailHandler and falls
                    // through to the default handling.
                    e.printStackTrace();
                }
                return super.handle(webView, func, paramStr);
            }
        });
        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Thunder thunder = EquipDescItemActivity.thunder;
        if (thunder != null) {
            Class[] argClasses = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClasses, this, thunder, false, 13351)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClasses, this, EquipDescItemActivity.thunder, false, 13351);
                return;
            }
        }
        ThunderUtil.canTrace(13351);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container_with_title);
        setupToolbar();
        container = findViewById(R.id.layout_con);
        Intent args = getIntent();
        useEquipDataToH5 = args.getBooleanExtra(EXTRA_USE_EQUIP_DATA_TO_H5, false);
        // The intent must carry extras with a "data" map containing "title", otherwise the next
        // lines throw.
        descData = (Map<String, String>) args.getExtras().getSerializable("data");
        setTitle(descData.get("title"));
        // When both keys are present, "desc_cache_key" wins and its cached string also replaces
        // descData's "desc". The other key only fills equipDataJson.
        if (args.getStringExtra("desc_cache_key") != null) {
            equipDataJson = DescCacheUtil.get(args.getStringExtra("desc_cache_key"));
            descData.put("desc", equipDataJson);
        } else if (args.getStringExtra(EXTRA_EQUIP_DATA_CACHE_KEY) != null) {
            equipDataJson = DescCacheUtil.get(args.getStringExtra(EXTRA_EQUIP_DATA_CACHE_KEY));
        }
        currentIdx = getIntent().getIntExtra("currentIdx", 0);

        mProductFactory = ProductFactory.getProduct(args.getStringExtra("product"));
        // The page path is the product identifier, then "/www/", then the map's "file" entry; for
        // example, identifier "xy" and file "a.html" give "xy/www/a.html".
        String rawurl = String.format("%s/www/%s", mProductFactory.getIdentifier(), descData.get("file"));
        // Must come after useEquipDataToH5, equipDataJson, currentIdx and descData are set, since
        // getDescHtmlUrl reads all four.
        CustomWebView webView = getEquipDetailWebView(this, getDescHtmlUrl(), mProductFactory.getIdentifier(), descData);
        String equipServerId = descData.get("serverid");
        String equipOrderSn = descData.get("game_ordersn");
        String equipEid = descData.get("eid");
        // Only non-empty values become query parameters, and "game_ordersn" is sent under the name
        // "ordersn".
        Map<String, String> equipData = new HashMap<>();
        if (!TextUtils.isEmpty(equipEid)) {
            equipData.put("eid", equipEid);
        }
        if (!TextUtils.isEmpty(equipServerId)) {
            equipData.put("serverid", equipServerId);
        }
        if (!TextUtils.isEmpty(equipOrderSn)) {
            equipData.put("ordersn", equipOrderSn);
        }
        String cacheUrl = ProductResourceHandler.instance.getCachedUrl(mProductFactory, rawurl);

        webView.loadPage(UrlBuilder.appendParams(cacheUrl, equipData));
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A color of 0 is fully transparent, so the container behind the page shows through.
        webView.setBackgroundColor(0);
        container.addView(webView);
    }


    public String getDescHtmlUrl() {
        Thunder thunder = EquipDescItemActivity.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13353)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, EquipDescItemActivity.thunder, false, 13353);
        }
        ThunderUtil.canTrace(13353);
        if (useEquipDataToH5) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("index", currentIdx);
                // If equipDataJson is null or not a JSON object, the exception is logged and the
                // call carries only "index".
                obj.put("data", new JSONObject(equipDataJson));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            // For index 2 this yields javascript:setup({"index":2,"data":{...}}); with the JSON
            // escaped as below.
            return String.format("javascript:%s(%s);", "setup", escapeForJsUrl(obj.toString()));
        }
        String desc = descData.get("desc");
        if (!TextUtils.isEmpty(desc)) {
            // Line breaks are removed before the text is quoted into the script.
            desc = desc.replace("\n", "").replace("\r", "");
        } else {
            // An empty description is reported as an event together with the whole descData map,
            // and the page is still set up with it.
            StatisticsManager.getInstance().trackEvent("equip_desc_error",
                    "" + descData);
        }
        // A negative index selects render_desc, which takes no index. With "desc" equal to "a\nb",
        // index 2 and no "create_time", the result is
        // javascript:setup({desc:"ab",create_time:"null",index:2});.
        if (currentIdx >= 0) {
            return String.format(
                    "javascript:setup({desc:%s,create_time:%s,index:%d});",
                    toJsString(desc), toJsString(descData.get("create_time")), currentIdx);
        }
        return String.format("javascript:render_desc(%s, %s);",
                toJsString(desc), toJsString(descData.get("create_time")));
    }

    /**
     * String.valueOf turns null into the text "null", so a missing value reaches the page as the
     * string "null" rather than null. JSONObject.quote adds the quotes and escapes.
     */
    private static String toJsString(String value) {
        return escapeForJsUrl(JSONObject.quote(String.valueOf(value)));
    }

    private static String escapeForJsUrl(String json) {
        return json.replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

}
