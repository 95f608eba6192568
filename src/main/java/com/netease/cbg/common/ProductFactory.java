/*
 * Holds everything the app needs for one game product, keyed by its identifier string. getProduct
 * reuses instances through a static map of weak references: an instance is shared while anything
 * holds it, and it is rebuilt once it has been collected. The constructor loads and validates the
 * ProductConfig, and an invalid config makes getProduct return null. The HTTP client, session,
 * settings and advert loader all hang off that config, while filter, condition, server-list and
 * app-game config objects are built by holders from the identifier. A static list of the three
 * most recently entered games is kept in memory and saved as JSON through SettingData.
 * ProductSession keeps the chosen area and server in SharedPreferences named by the identifier.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.cbg.CbgApp;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.config.AppGameAutoConfig;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.config.FilterConfig;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.config.UrlConfig;
import com.netease.cbg.config.ServerListData;
import com.netease.cbg.helper.DownloadHelper;
import com.netease.cbg.helper.DownloadInfo;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.ProductSetting;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbgbase.data.DataObserver;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.Singleton;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFactory {
    public static Thunder thunder;
    /**
     * Values are weak references, so cached products can be collected; a cleared entry is removed
     * the next time its identifier is looked up.
     */
    private static HashMap<String, WeakReference<ProductFactory>> productCache = new HashMap<String, WeakReference<ProductFactory>>();

    public ProductConfig Config;
    public ConfigAsyncHttp Http;
    public ProductSession Session;
    public ProductAdvertiseLoader mProductAdvertiseLoader;

    private String identifier;
    private Context appContext;
    /**
     * Kind id to query-condition array, null until getEquipFilterConfig first loads it.
     */
    private SparseArray<JSONArray> equipFilterCache;
    /**
     * Static, so it is shared by all products; null until initRecentLoginGames fills it.
     */
    private static List<RecentLoginGameItem> recentLoginGames = null;
    public ProductSetting mProductSetting;
    private final ProductViewHelper mViewHelper = new ProductViewHelper();

    public ProductViewHelper getViewHelper() {
        return mViewHelper;
    }
    private DownloadHelper mDownloadHelper;

    /**
     * 获取当前游戏具体配置数据
     */
    public static ProductFactory getProduct(String identifier) {
        // When thunder is set and ThunderUtil.canDrop accepts the arguments, drop's result is
        // returned instead of running the body. The same guard, with matching arguments in both
        // calls, opens most methods in this file.
        if (thunder != null) {
            Class[] paramterTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{identifier}, paramterTypes, null, thunder, true, 1271)) {
                return (ProductFactory) ThunderUtil.drop(new Object[]{identifier}, paramterTypes, null, thunder, true, 1271);
            }
        }

        ProductFactory product = null;
        // An empty identifier, or one without product data according to CbgAppUtil, yields null
        // without touching the cache.
        if (TextUtils.isEmpty(identifier) || !CbgAppUtil.checkHasProductData(identifier)) {
            return product;
        }

        WeakReference<ProductFactory> weakReference = productCache.get(identifier);
        if (weakReference != null) {
            product = weakReference.get();
            // The referent was collected, so the stale entry is dropped and a fresh instance is
            // built below.
            if (product == null) {
                productCache.remove(identifier);
            }
        }

        if (product == null) {
            // 配置数据有可能获取不到
            try {
                product = new ProductFactory(identifier);
            } catch (ConfigException e) {
                // Nothing is cached on failure, so a later call for the same identifier tries the
                // config again.
                return null;
            }
            productCache.put(identifier, new WeakReference<ProductFactory>(product));
        }
        return product;
    }

    public static ProductFactory getCurrent() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 1272)) {
                return (ProductFactory) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 1272);
            }
        }

        // The identifier of the game shown now comes from SettingData; when it is empty,
        // getProduct returns null.
        return getProduct(SettingData.getCurrentIdentifier());
    }

    /**
     * 访问各游戏私有方法要用 getProduct() 或者 getCurrent() 先取得实例，然后通过实例访问。
     */
    public ProductFactory(String identifier) throws ConfigException {
        // identifier must be set before loadProductConfig, which reads it both to build the config
        // and in isGameQnm and isGameZm.
        this.identifier = identifier;
        appContext = CbgApp.getContext();

        Config = loadProductConfig();
        mProductSetting = new ProductSetting(identifier);

        // When Config is null, Http, Session, the search-history setting and the advert loader all
        // stay null.
        if (Config != null) {
            // The key is prefixed with the identifier so each game keeps its own history; for
            // "xyq" it becomes "xyqkey_history_search_words".
            mHistorySearchWords = new SettingString(identifier + "key_history_search_words", DefaultSetting.getInstance(), "");
            Http = new ConfigAsyncHttp(Config);
            Session = new ProductSession(this.identifier);
            // Only a product with the new main home and a non-empty ad app id gets its loader
            // here. Otherwise getProductAdvertiseLoader returns null, while getAdvertiseConfig
            // builds the loader on demand.
            if (Config.mBoolean_IsNewMainHome.isTrue()) {
                String advertiseAppId = Config.mString_Advertise_AdAppName.value();
                if (!TextUtils.isEmpty(advertiseAppId)) {
                    mProductAdvertiseLoader = new ProductAdvertiseLoader(appContext, advertiseAppId, AdvertiseUtil.getAdvertiseUrl(advertiseAppId));
                }
            }
        }
    }

    /** Whether a bank card is bound through the marketplace's own wallet. */
    public boolean useWalletBindCard() {
        return getConfig().mBoolean_SupportCbgWallet.isTrue();
    }

    public ProductConfig getConfig() {
        return Config;
    }

    /** The product's game download and what it keeps of it; made on first use. */
    public synchronized DownloadHelper getDownloadHelper() {
        // synchronized makes concurrent first calls share one helper.
        if (mDownloadHelper == null) {
            mDownloadHelper = new DownloadHelper(this);
        }
        return mDownloadHelper;
    }

    public DownloadInfo getDownloadInfo() {
        // A new DownloadInfo is built over the product settings on each call.
        return new DownloadInfo(mProductSetting);
    }

    /** The product's advert config; loaded here where the home did not load it. */
    public ProductAdvertiseLoader getAdvertiseConfig() {
        if (mProductAdvertiseLoader == null) {
            // Unlike the constructor, this builds the loader even when the ad app id is empty; it
            // assumes Config is not null.
            String advertiseAppId = Config.mString_Advertise_AdAppName.value();
            mProductAdvertiseLoader = new ProductAdvertiseLoader(appContext, advertiseAppId, AdvertiseUtil.getAdvertiseUrl(advertiseAppId));
        }
        return mProductAdvertiseLoader;
    }

    public UrlConfig getUrlConfig() {
        // A new UrlConfig is wrapped around Config on each call.
        return new UrlConfig(Config);
    }

    public ProductAdvertiseLoader getProductAdvertiseLoader() {
        return mProductAdvertiseLoader;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The product the pay of an order is made for: its identifier. */
    public String getProductType() {
        return identifier;
    }

    /**
     * Returns the identifier, the same value as getIdentifier and getProductType.
     */
    public String getProductName() {
        return identifier;
    }

    private DataObserver mDataObserver;

    public DataObserver getDataObserver() {
        if (mDataObserver == null) {
            // Built on first call and reused afterwards; unlike getDownloadHelper, this method is
            // not synchronized.
            mDataObserver = new DataObserver(identifier);
        }
        return mDataObserver;
    }

    /** Whether this is the game the app shows now. */
    public boolean isActive() {
        // Compared by identity. An instance made directly with the public constructor is never in
        // the cache, so it is never active.
        return this == getCurrent();
    }

    public ProductSetting getProductSetting() {
        return mProductSetting;
    }

    public boolean isXyq() {
        // Each game check compares the identifier with a fixed code; isXyq alone has no thunder
        // guard.
        return "xyq".equals(identifier);
    }

    public boolean isGameYys() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1273)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1273);
            }
        }
        return "yys".equals(identifier);
    }

    public boolean isGameDhxy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1274)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1274);
            }
        }

        return "dhxy".equals(identifier);
    }

    public boolean isGameQnm() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1275)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1275);
            }
        }

        return "qnm".equals(identifier);
    }

    public boolean isGameHy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1276)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1276);
            }
        }

        return "hy".equals(identifier);
    }

    public boolean isGameZm() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1277)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1277);
            }
        }

        return "zm".equals(identifier);
    }

    public boolean isGameStzb() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1278)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1278);
            }
        }

        return "stzb".equals(identifier);
    }

    public boolean isGameLh() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1279)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1279);
            }
        }

        return "lh".equals(identifier);
    }

    public String getGameName() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1280)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1280);
            }
        }

        // The display name is looked up in the game map of AutoConfig by this identifier.
        return AutoConfig.get().mGameMap.get(identifier).name;
    }

    private ProductConfig loadProductConfig() throws ConfigException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1281)) {
                return (ProductConfig) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1281);
            }
        }

        ProductConfig config = null;
        try {
            config = new ProductConfig(identifier);
            // Basic equip attributes are shown only for the "qnm" and "zm" products.
            config.showEquipBasicAttrs = isGameQnm() || isGameZm();

            if (!config.isValid()) {
                // An invalid config is released before the exception is thrown.
                config.release();
                throw new ConfigException();
            }
        } catch (Exception e) {
            // Any failure, including the ConfigException thrown just above, reaches the caller as
            // a new ConfigException.
            throw new ConfigException();
        }

        return config;
    }

    public String readConfigFile(String name) throws IOException {
        if (thunder != null) {
            Class[] args = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{name}, args, this, thunder, false, 1282)) {
                return (String) ThunderUtil.drop(new Object[]{name}, args, this, thunder, false, 1282);
            }
        }

        // The static file path is "<identifier>/config/<name>", for example
        // "xyq/config/query_conditions.json".
        return FileUtil.readFileString(StaticFileManager.getInstance().getStaticFile(String.format("%s/config/%s", identifier, name)));
    }

    private SparseArray<JSONArray> loadEquipFilterConfig() throws IOException, JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1283)) {
                return (SparseArray<JSONArray>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1283);
            }
        }

        SparseArray<JSONArray> equipFilterData = new SparseArray<JSONArray>();

        String json = readConfigFile("query_conditions.json");
        // The file is a JSON array of objects, each holding kindids and conditions.
        JSONArray root = new JSONArray(json);
        for (int i = 0; i < root.length(); i++) {
            JSONObject subObject = root.getJSONObject(i);
            JSONArray kindids = subObject.getJSONArray("kindids");
            JSONArray conditions = subObject.getJSONArray("conditions");
            for (int j = 0; j < kindids.length(); j++) {
                // Every kind id in an entry maps to the same conditions array. For
                // [{"kindids":[1,2],"conditions":[...]}], keys 1 and 2 share one array, and a
                // later entry that repeats an id overwrites the earlier one.
                equipFilterData.put(kindids.getInt(j), conditions);
            }
        }
        return equipFilterData;
    }

    public SparseArray<JSONArray> getEquipFilterConfig() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1284)) {
                return (SparseArray<JSONArray>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1284);
            }
        }

        if (equipFilterCache == null) {
            try {
                equipFilterCache = loadEquipFilterConfig();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // An unreadable or malformed file is cached as an empty map, so it is not read
                // again while this instance lives.
                equipFilterCache = new SparseArray<JSONArray>();
            }
        }
        return equipFilterCache;
    }

    public static List<RecentLoginGameItem> getRecentLoginGames() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 1285)) {
                return (List<RecentLoginGameItem>) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 1285);
            }
        }

        if (recentLoginGames == null) {
            initRecentLoginGames();
        }
        return recentLoginGames;
    }

    public static void initRecentLoginGames() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 1286)) {
                ThunderUtil.dropVoid(new Object[]{}, null, null, thunder, true, 1286);
                return;
            }
        }
        // The list is replaced first, so a null saved string leaves it empty. A JSONException
        // part-way keeps the items parsed before it.
        recentLoginGames = new ArrayList<RecentLoginGameItem>();
        String recentLoginGamesStr = SettingData.getRecentLoginGames();
        if (recentLoginGamesStr != null) {
            try {
                JSONArray recentLoginGamesArray = new JSONArray(recentLoginGamesStr);
                for (int i = 0; i < recentLoginGamesArray.length(); i++) {
                    JSONObject object = recentLoginGamesArray.getJSONObject(i);
                    RecentLoginGameItem item = new RecentLoginGameItem();
                    // Each stored object needs identifier and recent_load_time, the same keys
                    // setRecentLoginGame writes.
                    item.identifier = object.getString("identifier");
                    item.recentLoadtime = object.getLong("recent_load_time");
                    recentLoginGames.add(item);
                }

            } catch (JSONException e) {
            }
        }
    }

    public static void setRecentLoginGame(String identifier, Long recentLoadtime) {
        if (thunder != null) {
            Class[] args = new Class[]{String.class, Long.class};
            if (ThunderUtil.canDrop(new Object[]{identifier, recentLoadtime}, args, null, thunder, true, 1287)) {
                ThunderUtil.dropVoid(new Object[]{identifier, recentLoadtime}, args, null, thunder, true, 1287);
                return;
            }
        }

        if (recentLoginGames == null) {
            initRecentLoginGames();
        }

        RecentLoginGameItem recentLoginGameItem = new RecentLoginGameItem();
        recentLoginGameItem.identifier = identifier;
        // recentLoadtime is unboxed into a long here, so the Long passed in must not be null.
        recentLoginGameItem.recentLoadtime = recentLoadtime;
        for (int i = 0; i < recentLoginGames.size(); i++) {
            // Removes the earlier entry for this identifier so the game moves to the front rather
            // than appearing twice.
            if (recentLoginGames.get(i).identifier.equals(identifier)) {
                recentLoginGames.remove(i);
            }
        }
        // Index 0 is the most recently entered game.
        recentLoginGames.add(0, recentLoginGameItem);

        if (recentLoginGames.size() > 3) {
            // At most three are kept. After adding a fourth, the oldest one at index 3 is cut off,
            // and the list becomes a subList view of the first three.
            recentLoginGames = recentLoginGames.subList(0, 3);
        }

        JSONArray array = new JSONArray();
        for (int i = 0; i < recentLoginGames.size(); i++) {
            RecentLoginGameItem item = recentLoginGames.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("identifier", item.identifier);
                object.put("recent_load_time", item.recentLoadtime);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole list is rewritten as a JSON array and saved, which replaces the previous
        // value.
        SettingData.setRecenLoginGames(array.toString()).save();
    }


    public static class RecentLoginGameItem {
        public String identifier;
        public long recentLoadtime;
    }

    /**
     * A non-static inner class with a private constructor, so only ProductFactory code can create
     * it; getProduct turns it into a null result.
     */
    public class ConfigException extends Exception {
        private static final long serialVersionUID = 1L;

        private ConfigException() {
        }
    }


    /**
     * Holds the area and server chosen for one product. Values are read from its preferences file
     * once at construction, and the setters change only memory until save writes them back.
     */
    public class ProductSession {
        public static Thunder thunder;
        private String identifier;
        SharedPreferences preferences;
        private int areaId;
        private int serverId;
        private String areaName;
        private String serverName;

        public ProductSession(String identifier) {
            this.identifier = identifier;
            preferences = CbgApp.getContext().getSharedPreferences(buildPrefsName(identifier), Context.MODE_PRIVATE);

            // -1 for ids and null for names mean nothing has been stored yet.
            areaId = preferences.getInt("area_id", -1);
            serverId = preferences.getInt("server_id", -1);
            areaName = preferences.getString("area_name", null);
            serverName = preferences.getString("server_name", null);
        }

        public int getAreaId() {
            return areaId;
        }

        public int getServerId() {
            return serverId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getServerName() {
            return serverName;
        }

        /** 返回所选服务器列表 */
        public ArrayList<Server> getServerItems() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1267)) {
                    return (ArrayList<Server>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1267);
                }
            }

            ArrayList<Server> items = new ArrayList<Server>();
            // Only a positive server id counts as a selection, so the default -1 gives an empty
            // list.
            if (getServerId() > 0) {
                Server server = new Server();

                server.areaid = getAreaId();
                server.area_name = getAreaName();
                server.serverid = getServerId();
                server.server_name = getServerName();

                items.add(server);
            }

            return items;
        }

        public String getServerItemsJson() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1268)) {
                    return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1268);
                }
            }

            // The list is serialised with the app's Gson, which gives "[]" when no server is
            // chosen.
            return GsonFactory.getGson().toJson(getServerItems());
        }

        public ProductSession setAreaId(int areaId) {
            this.areaId = areaId;
            return this;
        }

        public ProductSession setServerId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public ProductSession setAreaName(String areaName) {
            this.areaName = areaName;
            return this;
        }

        public ProductSession setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public void save() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1269)) {
                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1269);
                    return;
                }
            }

            // commit writes all four values together and synchronously, before save returns.
            preferences.edit()
                    .putInt("area_id", areaId)
                    .putString("area_name", areaName)
                    .putInt("server_id", serverId)
                    .putString("server_name", serverName)
                    .commit();
        }

        private String buildPrefsName(String identifier) {
            if (thunder != null) {
                Class[] args = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{identifier}, args, this, thunder, false, 1270)) {
                    return (String) ThunderUtil.drop(new Object[]{identifier}, args, this, thunder, false, 1270);
                }
            }

            // For identifier "xyq" the preferences file is named "session_for_product_xyq".
            return "session_for_product_" + identifier;
        }
    }

    /**
     * Set only when the constructor obtained a non-null Config.
     */
    public SettingString mHistorySearchWords;

    /**
     * Each holder's init builds its object, from this product's identifier where needed, and the
     * matching getter returns holder.get(). The anonymous holders each declare their own thunder
     * and use the same guard as the outer class.
     */
    private Singleton<FilterConfig> filterConfigHolder = new Singleton<FilterConfig>() {
        public static Thunder thunder;
        @Override
        protected FilterConfig init() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1263)) {
                    return (FilterConfig) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1263);
                }
            }

            return new FilterConfig(identifier);
        }
    };

    private Singleton<ConditionFactory> conditionFactoryHolder = new Singleton<ConditionFactory>() {
        public static Thunder thunder;

        @Override
        protected ConditionFactory init() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1264)) {
                    return (ConditionFactory) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1264);
                }
            }

            return new ConditionFactory();
        }
    };

    private Singleton<ServerListData> serverListHolder = new Singleton<ServerListData>() {
        public static Thunder thunder;

        @Override
        protected ServerListData init() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1265)) {
                    return (ServerListData) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1265);
                }
            }

            return new ServerListData(identifier);
        }
    };

    private Singleton<AppGameAutoConfig> appGameAutoConfigHolder = new Singleton<AppGameAutoConfig>() {
        public static Thunder thunder;

        @Override
        protected AppGameAutoConfig init() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1266)) {
                    return (AppGameAutoConfig) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1266);
                }
            }

            return new AppGameAutoConfig(identifier);
        }
    };

    /**
     * Returns the object built by conditionFactoryHolder's init, which takes no identifier.
     */
    public ConditionFactory getConditionFactory() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1288)) {
                return (ConditionFactory) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1288);
            }
        }

        return conditionFactoryHolder.get();
    }

    /** Whether the product's queries go to the centre (all servers) rather than one server. */
    public boolean isCenterMode() {
        return Config.centerMode.isTrue();
    }

    /** The server of the signed-in role; one with id 0 when no role is signed in. */
    public Server getLoginServer() {
        LoginInformation.LoginRole role = LoginInformation.getInstance().getLoginRole();
        // A role with no server falls back to a new Server, just as a missing role does.
        return role != null && role.server != null ? role.server : new Server();
    }

    /**
     * The filter config comes from its holder, which builds it from this product's identifier.
     */
    public FilterConfig getFilterConfig() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1289)) {
                return (FilterConfig) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1289);
            }
        }

        return filterConfigHolder.get();
    }

    public ServerListData getServerListDataConfig() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1290)) {
                return (ServerListData) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1290);
            }
        }

        // The server list data comes from its holder, built from this product's identifier.
        return serverListHolder.get();
    }

    public AppGameAutoConfig getAppGameAutoConfig() {
        if (thunder != null) {
            if(ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1291)) {
                return (AppGameAutoConfig) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 1291);
            }
        }

        // The app-game auto config comes from its holder, built from this product's identifier.
        return appGameAutoConfigHolder.get();
    }

}
