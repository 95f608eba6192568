package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.cbg.common.AppConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.CbgWebView;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.xy2cbg.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OverallSearchActivity extends BaseActivity {
    /**
     * When set, each method of this class first asks ThunderUtil.canDrop whether to hand its
     * arguments to ThunderUtil; if it says yes, the ThunderUtil call runs and the rest of the
     * method is skipped. Each anonymous class below declares its own field of the same name, which
     * works the same way for that class's methods.
     */
    public static Thunder hookThunder;
    /**
     * Receives the web view's root view; it is looked up in onCreate before loadLocalPage runs,
     * because loadLocalPage adds to it.
     */
    private ViewGroup containerView;
    /**
     * Created in loadLocalPage and used again by onActivityResult to run script in the page that
     * is already loaded.
     */
    private CbgWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, hookThunder, false, 913)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, hookThunder, false, 913);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_with_title);
        setupToolbar();
        containerView = findViewById(R.id.layout_con);
        // Must be created before onPageFinished calls CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        Intent intent = getIntent();
        // The "file" extra is a path under the product's www folder; the title is set only after
        // the page load has started.
        loadLocalPage(intent.getStringExtra("file"));
        setTitle(intent.getStringExtra("title"));
    }

    private void loadLocalPage(String page) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{page}, new Class[]{String.class}, this, hookThunder, false, 914)) {
            ThunderUtil.dropVoid(new Object[]{page}, new Class[]{String.class}, this, hookThunder, false, 914);
            return;
        }
        webView = new CbgWebView(this);
        // DOM storage is turned on so the page can use its local storage; the background is
        // transparent so the container shows through.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setBackgroundColor(0x0);
        // Receives named calls from the page; only "search" and "select_server" are acted on, and
        // any other name is ignored.
        webView.setOnJsMethodListener(new CbgWebView.JsMethodListener() {
            public static Thunder hookThunder;

            @Override
            public void onJsMethod(String methodName, JSONObject jsonObject) {
                if (hookThunder != null && ThunderUtil.canDrop(new Object[]{methodName, jsonObject}, new Class[]{String.class, JSONObject.class}, this, hookThunder, false, 907)) {
                    ThunderUtil.dropVoid(new Object[]{methodName, jsonObject}, new Class[]{String.class, JSONObject.class}, this, hookThunder, false, 907);
                    return;
                }
                // A call without a JSON object gets an empty map, so both handlers always receive
                // a non-null map.
                Map<String, String> params = null;
                if (jsonObject != null) {
                    params = parseParams(jsonObject);
                } else {
                    params = new HashMap<String, String>();
                }
                if (methodName.equals("search")) {
                    openSearchResults(params);
                } else if (methodName.equals("select_server")) {
                    openServerSelect(params);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public static Thunder hookThunder;

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (hookThunder != null && ThunderUtil.canDrop(new Object[]{view, url, message, result}, new Class[]{WebView.class, String.class, String.class, JsResult.class}, this, hookThunder, false, 910)) {
                    return ((Boolean) ThunderUtil.drop(new Object[]{view, url, message, result}, new Class[]{WebView.class, String.class, String.class, JsResult.class}, this, hookThunder, false, 910)).booleanValue();
                }
                // The alert is confirmed straight after the native dialog is shown, without
                // waiting for the user; returning true marks it as handled.
                DialogUtil.showAlert(getContext(), message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                if (hookThunder != null && ThunderUtil.canDrop(new Object[]{view, url, message, result}, new Class[]{WebView.class, String.class, String.class, JsResult.class}, this, hookThunder, false, 911)) {
                    return ((Boolean) ThunderUtil.drop(new Object[]{view, url, message, result}, new Class[]{WebView.class, String.class, String.class, JsResult.class}, this, hookThunder, false, 911)).booleanValue();
                }
                // The page's confirm() stays pending until one button is tapped: the first
                // listener confirms it and the second cancels it.
                DialogUtil.showConfirm(getContext(), message, "确定", "取消", new DialogInterface.OnClickListener() {
                    public static Thunder hookThunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, hookThunder, false, 908)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, hookThunder, false, 908);
                            return;
                        }
                        result.confirm();
                    }
                }, new DialogInterface.OnClickListener() {
                    public static Thunder hookThunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, hookThunder, false, 909)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, hookThunder, false, 909);
                            return;
                        }
                        result.cancel();
                    }
                });
                return true;
            }
        });
        webView.setOnPageFinished(new CbgWebView.PageFinishedListener() {
            public static Thunder hookThunder;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (hookThunder != null && ThunderUtil.canDrop(new Object[]{view, url}, new Class[]{WebView.class, String.class}, this, hookThunder, false, 912)) {
                    ThunderUtil.dropVoid(new Object[]{view, url}, new Class[]{WebView.class, String.class}, this, hookThunder, false, 912);
                    return;
                }
                // Writes the session's cookies to storage once each page has finished loading.
                CookieSyncManager.getInstance().sync();
            }
        });
        // For example, product "xy2" and page "search.html" give "xy2/www/search.html"; the
        // product is also passed to loadPage as a second argument.
        String url = String.format("%s/www/%s", AppConfig.getProduct(), page);
        webView.loadPage(url, AppConfig.getProduct());
        // The client root view is added, not the CbgWebView itself.
        containerView.addView(webView.getClientRootView());
    }

    /**
     * Copies every top-level key into a String map using getString, so a number is turned into its
     * text: {"act":"query","level":80} becomes act=query and level=80. A key whose value getString
     * rejects is left out, and the other keys are still copied.
     */
    private Map<String, String> parseParams(JSONObject jsonObject) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, hookThunder, false, 915)) {
            return (Map) ThunderUtil.drop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, hookThunder, false, 915);
        }
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterable = jsonObject.keys();
        while (iterable.hasNext()) {
            String key = iterable.next();
            try {
                map.put(key, jsonObject.getString(key));
            } catch (JSONException e) {
            }
        }
        return map;
    }

    private void openSearchResults(Map<String, String> params) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{params}, new Class[]{Map.class}, this, hookThunder, false, 916)) {
            ThunderUtil.dropVoid(new Object[]{params}, new Class[]{Map.class}, this, hookThunder, false, 916);
            return;
        }
        // A search call without an "act" key opens nothing.
        if (!params.containsKey("act")) {
            return;
        }
        Bundle bundle = new Bundle();
        if (params != null) {
            // Each pair becomes a String extra inside one Bundle, which is passed under
            // key_query_params.
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        Intent intent = new Intent(this, EquipListActivity.class);
        intent.putExtra("key_query_params", bundle);
        startActivity(intent);
    }

    /**
     * Opens server selection for the current product with selection type 2, preselecting the
     * page's "servers" value; if the page sent no "servers" key, that extra is null. The request
     * code 0 is not checked in onActivityResult.
     */
    private void openServerSelect(Map<String, String> params) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{params}, new Class[]{Map.class}, this, hookThunder, false, 917)) {
            ThunderUtil.dropVoid(new Object[]{params}, new Class[]{Map.class}, this, hookThunder, false, 917);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("product", AppConfig.getProduct());
        bundle.putInt("server_select_type", 2);
        bundle.putString("selected_servers", params.get("servers"));
        Intent intent = new Intent(this, AreaSelectActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hookThunder != null && ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, hookThunder, false, 918)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, hookThunder, false, 918);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the page unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bundle bundle = data.getExtras();
        String selectedServers = bundle.getString("selected_servers");
        // The selected_servers string is placed in the call exactly as it is, so it must already
        // be a JavaScript literal: "[1,2]" becomes javascript:set_select_servers([1,2]).
        String js = String.format("javascript:set_select_servers(%s)", selectedServers);
        webView.loadUrl(js);
    }
}
