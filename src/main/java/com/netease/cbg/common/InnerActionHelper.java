package com.netease.cbg.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.ChooseRegisterRoleActivity;
import com.netease.cbg.activities.ConsignmentSaleActivity;
import com.netease.cbg.activities.EpayActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.activities.RegisterRoleConfirmActivity;
import com.netease.cbg.activities.WalletActivity;
import com.netease.cbg.activities.WalletPaymentsActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.inneraction.GetAuthTokenInnerAction;
import com.netease.cbg.models.Equip;
import com.netease.cbg.config.GameInfo;
import com.netease.cbg.models.Role;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.Singleton;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.hook.IntentWebHook;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.xyqcbg.model.ActionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InnerActionHelper {

    public static final String SCHEME_INNER_ACTION = "inner_action";
    public static final String SCHEME_INNER_ACTION2 = "inner-action";
    public static final String SCHEME_NATIVE_CALL = "native-call";
    public static final String SCHEME_SUFFIX = "://";
    /**
     * Mutable and shared by every lookup below; its order decides which scheme trimToInnerAction
     * cuts at when several appear.
     */
    public static List<String> mSchemeList = new ArrayList<>(Arrays.asList(SCHEME_INNER_ACTION, SCHEME_NATIVE_CALL, SCHEME_INNER_ACTION2));

    static {
        // Runs when the class loads, so CbgApp.getContext() must already return a usable context;
        // the resource scheme ends up last in the list.
        mSchemeList.add(CbgApp.getContext().getString(R.string.url_open_scheme));
    }

    /**
     * Lazily builds the single instance; the private constructor leaves getInstance as the only
     * way to obtain one.
     */
    private static Singleton<InnerActionHelper> singleton = new Singleton<InnerActionHelper>() {
        @Override
        protected InnerActionHelper init() {
            return new InnerActionHelper();
        }
    };

    public static InnerActionHelper getInstance() {
        return singleton.get();
    }

    /**
     * Order is priority: perform runs only the first entry whose match accepts the action name.
     */
    private List<com.netease.cbg.inneraction.InnerAction> actionList = new ArrayList<>();

    private InnerActionHelper() {
        actionList.add(CHECK_ON_SALE_LICENSE);
        actionList.add(SHOW_SALE_PROCESS);
        actionList.add(GOTO_MY_EQUIPS);
        actionList.add(GOTO_SELECT_GAME);
        actionList.add(SHOW_EQUIP_DETAIL);
        actionList.add(HELP_CENTER);
        actionList.add(GOTO_EPAY);
        actionList.add(GOTO_CBG_WALLET);
        actionList.add(GOTO_CBG_WALLET_DETAIL);
        actionList.add(OPEN_URL);
        actionList.add(OPEN_URL_OUTER);
        actionList.add(new GetAuthTokenInnerAction());
    }

    /**
     * Returns true for any non-null URL containing a known scheme, and false otherwise; the
     * handler loop does not change the result.
     */
    public boolean check(Context context, String url) {
        if (url != null && containInnerScheme(url)) {
            String scheme = getScheme(url);
            if (!mSchemeList.contains(scheme)) {
                TrackerHelper.get().traceAppError("inner_action_error", url);
            }
            String action = getActionName(trimToInnerAction(url));
            for (com.netease.cbg.inneraction.InnerAction innerAction : actionList) {
                if (innerAction.match(action)) {
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    public boolean perform(Context context, String url) {
        return perform(context, url, null);
    }

    /**
     * 执行inner_action
     *
     * @param url      需要执行的url
     */
    public boolean perform(Context context, String url, CallBack callBack) {
        LogHelper.d("inner_action", "perform:" + url);
        if (url != null && containInnerScheme(url)) {
            String scheme = getScheme(url);
            if (!mSchemeList.contains(scheme)) {
                TrackerHelper.get().traceAppError("inner_action_error", url);
            }
            // The trimmed URL is what handlers see, so their query parameters come from the
            // inner-action part rather than any outer page address.
            String call = trimToInnerAction(url);
            try {
                String action = getActionName(call);
                // Tracks whether any handler accepted the action; at most one handler runs,
                // because the loop breaks after the first match.
                boolean find = false;
                for (com.netease.cbg.inneraction.InnerAction innerAction : actionList) {
                    if (innerAction.match(action)) {
                        innerAction.perform(context, new ActionEvent(call, callBack));
                        find = true;
                        break;
                    }
                }

                // With no matching handler, the page's cbg_callback function is still answered,
                // with a null result; WebViewCallBack turns that into the argument 0.
                if (callBack != null && !find) {
                    Uri uri = Uri.parse(call);
                    String callBackName = uri.getQueryParameter("cbg_callback");
                    if (!TextUtils.isEmpty(callBackName)) {
                        callBack.onResult(callBackName, null);
                    }
                }
            } catch (Exception e) {
                // Failures from parsing or from a handler are printed and uploaded, and the URL
                // still counts as handled.
                e.printStackTrace();
                CrashHandler.uploadCatchedException(e);
            }
            // True means the URL carried a known scheme, not that a handler ran.
            return true;
        }
        return false;
    }

    // 截取从内部scheme开始的部分
    private String trimToInnerAction(String url) {
        int findScheme = -1;
        for (String scheme : mSchemeList) {
            findScheme = url.indexOf(scheme + SCHEME_SUFFIX);
            if (findScheme > 0)
                break;
        }
        if (findScheme > 0) {
            return url.substring(findScheme);
        } else {
            return url;
        }
    }

    /**
     * Plain substring search, so a scheme nested inside a query value also counts; null and empty
     * strings return false.
     */
    public boolean containInnerScheme(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String scheme : mSchemeList) {
                if (url.contains(scheme + SCHEME_SUFFIX)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private static String getScheme(String url) {
        // Yields "" when the URL has no "://".
        return !TextUtils.isEmpty(url) && url.contains(SCHEME_SUFFIX) ? url.substring(0, url.indexOf(SCHEME_SUFFIX)) : "";
    }

    // 取scheme与参数之间的action名
    private static String getActionName(String url) {
        String action = url.contains("?") ?
                url.substring(url.indexOf(SCHEME_SUFFIX) + SCHEME_SUFFIX.length(), url.indexOf("?")) :
                url.substring(url.indexOf(SCHEME_SUFFIX) + SCHEME_SUFFIX.length());

        if (action.endsWith("/")) {
            action = action.substring(0, action.length() - 1);
        }
        return action;
    }

    /**
     * With not_remind=1 the show-sale-process setting is switched off in any context. Inside a
     * WebActivity, a Role stored under key_extra_params leads to the confirmation screen, and its
     * absence leads to the role chooser; the web page is finished either way.
     */
    private static final InnerAction SHOW_SALE_PROCESS = new InnerAction("showSaleProcess") {
        @Override
        public void perform(Context context, ActionConfig config) {
            Uri uri = Uri.parse(config.url);
            boolean not_remind = "1".equals(uri.getQueryParameter("not_remind"));
            if (not_remind) {
                ProductFactory.getCurrent().mProductSetting.mString_ShowSaleProcess.setValue(false);
            }

            if (context instanceof WebActivity) {
                WebActivity activity = (WebActivity) context;
                if (activity.mExtras != null && activity.mExtras.getParcelable("key_extra_params") != null) {
                    Role role = activity.mExtras.getParcelable("key_extra_params");
                    context.startActivity(new Intent(context, RegisterRoleConfirmActivity.class).putExtra("key_role", role));
                } else {
                    context.startActivity(new Intent(context, ChooseRegisterRoleActivity.class));
                }
                activity.finish();
            }
        }
    };

    /**
     * Opens the url query parameter in a WebActivity under the title parameter; either is null
     * when absent from the URL.
     */
    public static final InnerAction OPEN_URL = new InnerAction("open_url") {
        @Override
        public void perform(Context context, ActionConfig config) {
            Uri uri = Uri.parse(config.url);
            String url = uri.getQueryParameter("url");
            String title = uri.getQueryParameter("title");

            WebActivity.openUrl(context, url, title);
        }
    };

    /**
     * A WebView is created only to initialize the IntentWebHook. After the base init, http and
     * https are added to the hook's mSchemeSet, and then the url parameter is passed to
     * handleUrlLoading.
     */
    public static final InnerAction OPEN_URL_OUTER = new InnerAction("open_url_outer") {
        @Override
        public void perform(Context context, ActionConfig config) {
            Uri uri = Uri.parse(config.url);
            String url = uri.getQueryParameter("url");
            WebView webView = new WebView(context);
            IntentWebHook webHook = new IntentWebHook() {
                @Override
                public void onWebInit(WebView webView) {
                    super.onWebInit(webView);
                    mSchemeSet.add("http");
                    mSchemeSet.add("https");
                }
            };
            webHook.onWebInit(webView);
            webHook.handleUrlLoading(url);
        }
    };

    /**
     * Acts only inside a WebActivity that is not finishing. accept=1 moves on toward consignment,
     * and any other value, including a missing one, closes the page.
     */
    private static final InnerAction CHECK_ON_SALE_LICENSE = new InnerAction("checkOnSaleLicense") {
        @Override
        public void perform(Context context, ActionConfig config) {
            if (context instanceof WebActivity) {
                Uri uri = Uri.parse(config.url);
                String code = uri.getQueryParameter("accept");
                final WebActivity activity = (WebActivity) context;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if ("1".equals(code)) {
                    // With security enabled, a confirm dialog comes first and the page closes only
                    // after confirming. Without it, consignment opens and the web page stays open.
                    if (ProductFactory.getCurrent().Config.securityEnable) {
                        showVerifyThenOpen(activity);
                    } else {
                        openConsignmentSale(activity);
                    }
                } else {
                    activity.finish();
                }
            }
        }

        private void showVerifyThenOpen(final WebActivity activity) {
            CbgAppUtil.showVerifyConfirmDialog(activity, activity.getString(R.string.tip_consign_role), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openConsignmentSale(activity);
                    activity.finish();
                }
            });
        }

        private void openConsignmentSale(WebActivity activity) {
            // Does nothing when the activity has no extras; getParcelable gives null if
            // key_extra_params is missing.
            if (activity.mExtras != null) {
                Role role = activity.mExtras.getParcelable("key_extra_params");
                ConsignmentSaleActivity.openPage(activity, role);
            }
        }
    };

    private static final InnerAction GOTO_MY_EQUIPS = new InnerAction("goto_my_equips") {
        @Override
        public void perform(Context context, ActionConfig config) {
            // Ignores every URL parameter.
            context.startActivity(new Intent(context, MyEquipActivity.class));
        }
    };

    /** The game choice; with product=x, that game is chosen at once. */
    private static final InnerAction GOTO_SELECT_GAME = new InnerAction("goto_select_game") {
        @Override
        public void perform(Context context, ActionConfig config) {
            // The product parameter is passed along as-is, including null when absent.
            context.startActivity(new Intent(context, NewMainActivity.class)
                    .putExtra("key_jump_product", Uri.parse(config.url).getQueryParameter("product")));
        }
    };

    /**
     * Reads cbg_product, game_ordersn, serverid and view_loc from the URL. It either offers to
     * switch games or opens the item detail page for the current game.
     */
    private static final InnerAction SHOW_EQUIP_DETAIL = new InnerAction("show_equip_detail") {

        @Override
        public void perform(Context context, ActionConfig config) {

            Map<String, String> paramMap = StringUtil.parseUrlParams(config.url);
            if (paramMap != null) {
                String cbg_product = paramMap.get("cbg_product");
                String game_ordersn = paramMap.get("game_ordersn");
                String serverId = paramMap.get("serverid");
                String view_loc = paramMap.get("view_loc");

                // endsWith is used rather than equality, so any cbg_product ending in the current
                // identifier is treated as the current game. An empty or missing cbg_product also
                // stays in the current game.
                if (!TextUtils.isEmpty(cbg_product) && !cbg_product.endsWith(ProductFactory.getCurrent().getIdentifier())) {
                    switchGame(context, cbg_product, Uri.parse(config.url));
                } else {
                    // A missing or non-numeric serverid makes Integer.valueOf throw. A context
                    // that is not an Activity fails the cast. Both land in the catch and show a
                    // parameter-error toast.
                    try {
                        Equip equip = new Equip();
                        equip.game_ordersn = game_ordersn;
                        equip.serverid = Integer.valueOf(serverId);
                        EquipInfoActivity.showEquip((Activity) context, equip, new ScanAction(view_loc));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "参数错误");
                    }
                }
            }
        }
    };

    private static final InnerAction HELP_CENTER = new InnerAction("help_center") {
        @Override
        public void perform(Context context, ActionConfig config) {

            // Ignores URL parameters and opens the help-center address from the current product's
            // config.
            WebActivity.openUrl(context, ProductFactory.getCurrent().Config.mString_HelperCenterUrl.value(), "帮助中心");
        }
    };

    /**
     * Public like OPEN_URL and OPEN_URL_OUTER, and like the wallet actions below it starts its
     * screen with no extras.
     */
    public static final InnerAction GOTO_EPAY = new InnerAction("goto_epay") {
        @Override
        public void perform(Context context, ActionConfig config) {
            context.startActivity(new Intent(context, EpayActivity.class));
        }
    };

    private static final InnerAction GOTO_CBG_WALLET = new InnerAction("goto_cbg_wallet") {
        @Override
        public void perform(Context context, ActionConfig config) {
            context.startActivity(new Intent(context, WalletActivity.class));
        }
    };

    private static final InnerAction GOTO_CBG_WALLET_DETAIL = new InnerAction("goto_cbg_wallet_detail") {
        @Override
        public void perform(Context context, ActionConfig config) {
            context.startActivity(new Intent(context, WalletPaymentsActivity.class));
        }
    };

    /**
     * Adapts the base action type to handlers that want an ActionConfig. The name given here is
     * what the base match compares against the parsed action name.
     */
    public static abstract class InnerAction extends com.netease.cbg.inneraction.InnerAction {

        public InnerAction(String action) {
            super(action, 0);
        }

        @Override
        public void perform(Context context, ActionEvent event) {
            // event.action carries the trimmed URL that perform put into the ActionEvent, not the
            // bare action name, so config.url holds the full query string.
            perform(context, new ActionConfig(event.action, event.callBack));
        }

        public abstract void perform(Context context, ActionConfig config);
    }

    /**
     * Holds the trimmed inner-action URL and the caller's callback, which is null when perform was
     * called without one.
     */
    public static class ActionConfig {

        public String url;
        public CallBack callBack;

        public static ActionConfig build(String url, CallBack callBack) {
            return new ActionConfig(url, callBack);
        }

        public ActionConfig(String url, CallBack callBack) {
            this.url = url;
            this.callBack = callBack;
        }
    }

    public static class WebViewCallBack implements CallBack {
        private WebView webView;

        public WebViewCallBack(WebView view) {
            webView = view;
        }

        @Override
        public void onResult(final String callBackName, final JSONObject jsonObject) {
            // The callback name is inserted unescaped as the function to call. A null result
            // becomes 0, so onResult("cb", null) produces "javascript:cb(0);".
            final String script = String.format("javascript:%s(%s);", callBackName, jsonObject == null ? 0 : jsonObject);
            // Posting runs the script on the WebView's own thread, whatever thread reported the
            // result. evaluateJavascript is used from KitKat on, and loadUrl before that.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, null);
                    } else {
                        webView.loadUrl(script);
                    }
                }
            });
        }
    }

    /**
     * Receives the name taken from the cbg_callback parameter together with an optional JSON
     * result.
     */
    public interface CallBack {

        void onResult(String callBackName, JSONObject jsonObject);
    }

    public boolean performNativeCall(Context context, String callName, JSONObject params) {
        String url = String.format("%s%s%s", SCHEME_NATIVE_CALL, SCHEME_SUFFIX, callName);
        Map<String, String> paramsMap = new HashMap<>();
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // optString turns numbers and booleans into text, so {"id":5} is sent as id=5.
            String value = params.optString(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                paramsMap.put(key, value);
            }
        }
        return InnerActionHelper.getInstance().perform(context, StringUtil.appendUrlParams(url, paramsMap));
    }

    /**
     * Three outcomes: a toast when AutoConfig knows no such game, a toast when that game's product
     * data is not yet present, or a confirm dialog. Only confirming starts ProductMainActivity.
     */
    private static void switchGame(final Context context, String identifier, Uri uri) {
        // Final copies let the dialog listener capture these values.
        final String game = identifier;
        final Uri finalUri = uri;
        GameInfo gameInfo = AutoConfig.get().getGameInfo(identifier);
        if (gameInfo == null) {
            ToastUtils.show(context, "暂不支持改游戏");
        } else if (!CbgAppUtil.checkHasProductData(gameInfo.identifier)) {
            ToastUtils.show(context, String.format("%s尚未初始化", gameInfo.name));
        } else {
            DialogUtil.confirm(context, String.format("确定要切换到%s吗？", gameInfo.name), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, ProductMainActivity.class);
                    // The extra holds the identifier from the URL rather than gameInfo.identifier.
                    // The original URI becomes the intent data, so the new screen can read the
                    // same request.
                    intent.putExtra("product", game);
                    if (finalUri != null) {
                        intent.setData(finalUri);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }
}
