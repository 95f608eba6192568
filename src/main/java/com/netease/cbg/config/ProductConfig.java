/*
 * Loads one product's config.json and config_env.json from its identifier's config folder and
 * exposes the values to the rest of the app. The ConfigBoolean, ConfigString, ConfigInteger and
 * ConfigArray fields are bound by key to this instance. loadConfig copies a further set of keys
 * from mData into plain fields, after the base class has loaded the data. The constructor turns on
 * initEnabled and then calls init, which runs the base loading; SellSuggestion.fetch hands out the
 * same reload. Many methods first offer the call to ThunderUtil when the static thunder is set,
 * and return its result instead when it accepts.
 */
package com.netease.cbg.config;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.Test;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.models.CoinHelperConfig;
import com.netease.cbg.models.Condition;
import com.netease.cbg.models.OverAllSearchKind;
import com.netease.cbg.models.PublishItemModel;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbg.viewholder.viewbinder.GameFragmentRecommendViewHolder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.staticfiles.configs.ConfigArray;
import com.netease.cbgbase.staticfiles.configs.ConfigBoolean;
import com.netease.cbgbase.staticfiles.configs.ConfigInteger;
import com.netease.cbgbase.staticfiles.configs.ConfigString;
import com.netease.cbgbase.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as ConfigAsyncHttp's root-address source through getHttpUrl and getHttpsUrl, so network
 * calls for the product take their base address from this config or from the test-server setting.
 */
public class ProductConfig extends BaseEnvStaticConfig implements ConfigAsyncHttp.IRootUrl {

    /**
     * Items created without a default fall back to whatever their config class supplies; those
     * created with an explicit value, such as show_sprite (true) or online_keywords (false), use
     * that value when the key is absent.
     */
    public final ConfigBoolean mBoolean_IsNewMainHome = new ConfigBoolean("is_new_mainhome", this);
    public final ConfigBoolean mSupportNewFormat = new ConfigBoolean("support_new_format", this);
    /** Where publishing goes when the publish sheet can't be shown. */
    public final ConfigString mPublishInnerAction = new ConfigString("publish_inner_action", this, "");
    public final ConfigString mString_Advertise_AdAppName = new ConfigString("ad_app_name", this);
    public final ConfigString mString_ThemeBgIcon = new ConfigString("theme_bg_icon", this);
    public final ConfigBoolean mBoolean_IsEquipFilterV2 = new ConfigBoolean("is_equip_filter_v2", this);

    public final ConfigBoolean mBoolean_IsEquipDetailRoleV2 = new ConfigBoolean("is_equip_detail_role_v2", this);
    public final ConfigBoolean mBoolean_ShowHelpCenter = new ConfigBoolean("show_help_center", this);
    public final ConfigBoolean mBoolean_SupportRegister = new ConfigBoolean("support_register", this);
    public final ConfigBoolean mBoolean_ShowSprite = new ConfigBoolean("show_sprite", this, true);
    public final ConfigBoolean mBoolean_IsOnlineKeywords = new ConfigBoolean("online_keywords", this, false);
    public final ConfigString mString_HelperCenterUrl = new ConfigString("help_center_url", this);
    /** The trade-history query's rules page and its service's user notice. */
    public final ConfigString mString_BargainHistoryRulesUrl = new ConfigString("bargain_history_rules_url", this);
    public final ConfigString historyDealNoticeUrl = new ConfigString("history_deal_notice_url", this);
    /**
     * STRING_FETCH reads each element as a string, while the storage-type arrays below use
     * INT_FETCH to read integers.
     */
    public final ConfigArray<String> mArray_SearchHotWords = new ConfigArray<>("hot_search_words", this, ConfigArray.STRING_FETCH);
    public final ConfigString mString_CoverPath = new ConfigString("cover_icon", this);
    public final ConfigString mString_TitleDecorateLeftIcon = new ConfigString("title_decorate_left_icon", this);
    public final ConfigString mString_TitleDecorateRightIcon = new ConfigString("title_decorate_right_icon", this);
    public final ConfigBoolean mBoolean_HideEquipIcon = new ConfigBoolean("hide_equip_icon", this, false);
    public final ConfigArray<Integer> mArray_NoReceiverStorageTypes = new ConfigArray<>("order_no_receiver_storage_types", this, ConfigArray.INT_FETCH);
    public final ConfigArray<Integer> mArray_EquipAutoTakeAwayStorageTypes = new ConfigArray<>("equip_auto_take_away_storage_types", this, ConfigArray.INT_FETCH);
    public final ConfigString mString_GameNickName = new ConfigString("game_nickname", this);
    public final ConfigBoolean mBoolean_HideOrderTipsAndLicense = new ConfigBoolean("hide_order_tips_and_license", this, false);
    /**
     * Built during field initialisation, so the ConfigBoolean inside it is bound to this config
     * together with the outer fields.
     */
    public final SwitchConfig switchConfig = new SwitchConfig();

    /** The product's feature switches. */
    public class SwitchConfig {
        /** The 免提醒还价 list of an item's bargains. */
        private final ConfigBoolean mOtherBargain = new ConfigBoolean("other_bargain_switch", ProductConfig.this, true);

        /**
         * Hands out the config item itself rather than a boolean copied from it.
         */
        public ConfigBoolean getOtherBargainSwitch() {
            return mOtherBargain;
        }
    }
    public final ConfigString mString_LoginTips = new ConfigString("login_tip", this);
    public final ConfigBoolean mBoolean_IsParparing = new ConfigBoolean("is_preparing", this);
    public final ConfigString mString_PrepareTip = new ConfigString("prepare_tip", this);
    public final ConfigBoolean mBoolean_HideEquipArea = new ConfigBoolean("hide_equip_area", this);
    public final ConfigBoolean mBoolean_ShowEquipIconBorder = new ConfigBoolean("show_equip_icon_border", this);
    public final ConfigBoolean mBoolean_BookChoosePageTipNoAction = new ConfigBoolean("book_choose_page_tip_no_action", this);
    public final ConfigBoolean mBoolean_SupportDeleteOrder = new ConfigBoolean("support_delete_order", this);
    public final ConfigBoolean mBoolean_ShowFilterSearch = new ConfigBoolean("show_fliter_search", this);
    public final ConfigBoolean mBoolean_AreaSelectSwitch = new ConfigBoolean("area_select_switch", this);
    public final ConfigBoolean mBoolean_AutoTopicSwitch = new ConfigBoolean("auto_topic_switch", this);
    public final ConfigBoolean mBoolean_HeadlineSwitch = new ConfigBoolean("headline_switch", this);
    public final ConfigBoolean mBoolean_NewFormatSwitch = new ConfigBoolean("new_format_switch", this);
    public final ConfigString mString_ServerListTip = new ConfigString("server_list_tip", this);
    public final ConfigString mString_BuyerFullRoleTip = new ConfigString("buyer_own_full_role_tip", this);
    public final ConfigString mString_ShareEquipRootUrl = new ConfigString("share_equip_root_url", this);
    public final ConfigBoolean mBoolean_ShareEnable = new ConfigBoolean("share_enable", this, false);
    public final ConfigString mString_EquipDetailTip = new ConfigString("equip_detial_tip", this);
    public final ConfigBoolean mBoolean_HideAllServerAndArea = new ConfigBoolean("hide_all_server_and_area", this);
    public final ConfigString mString_HelperCenterSelectUrl = new ConfigString("help_center_select_url", this);
    public final ConfigString mString_OwnRoleFullTip = new ConfigString("own_role_full_tip", this);
    public final ConfigString mString_SearchPlaceHolder = new ConfigString("search_placeholder", this);
    public final ConfigString mString_BookChoosePageFooterTip = new ConfigString("book_choose_page_footer_tip", this);
    public final ConfigBoolean mBoolean_ShowStatusBarBgAlways = new ConfigBoolean("show_status_bar_bg_always", this);
    public final ConfigBoolean mBoolean_DarkTopBanner = new ConfigBoolean("dark_top_banner", this);
    public final ConfigBoolean mBoolean_DuOffsale = new ConfigBoolean("due_offsale", this);
    public final ConfigBoolean mBoolean_AppointedTypeAccount = new ConfigBoolean("appointed_type_account", this);
    public final ConfigString mString_AppointedFeeHelp = new ConfigString("appointed_account_fees_help", this);
    public final ConfigArray<String> mArray_RoleInfoClassifyKey = new ConfigArray<>("role_info_classify_key", this, ConfigArray.STRING_FETCH);
    public final ConfigBoolean mBoolean_BookMustSelectServer = new ConfigBoolean("book_must_select_server", this);
    public final ConfigBoolean mBoolean_SupportCbgWallet = new ConfigBoolean("support_cbg_wallet", this);
    public final ConfigString mString_WalletHelpTip = new ConfigString("wallet_help_tip", this);
    public final ConfigString mString_WalletLockTip = new ConfigString("wallet_lock_tip", this);
    public final ConfigString mString_WalletHelpUrl = new ConfigString("wallet_help_url", this);
    /** Buying game time: the amounts offered, the step and most of a typed amount, the card types. */
    public final ConfigArray<Integer> timeCardNums = new ConfigArray<>("time_card_nums", this, ConfigArray.INT_FETCH);
    /**
     * 10 and 10000 are used when the config does not set the minimum and maximum.
     */
    public final ConfigInteger timeCardMinNum = new ConfigInteger("time_card_min_num", this, 10);
    public final ConfigInteger timeCardMaxNum = new ConfigInteger("time_card_max_num", this, 10000);
    public final ConfigBoolean consignTimeCardEnabled = new ConfigBoolean("consign_time_card_enabled", this);
    public final ConfigArray<String> specialGameConfigs = new ConfigArray<>("special_game_configs", this, ConfigArray.STRING_FETCH);
    public final ConfigBoolean walletPayEnabled = new ConfigBoolean("wallet_pay_enabled", this);
    // patch hook: when set, calls may be redirected through ThunderUtil
    public static Thunder thunder;
    public final ConfigString mString_SoldoutDrawTime = new ConfigString("tip_soldout_draw_time", this);
    /**
     * Set by the constructor and reused by readProductConfigFile, so every extra file is looked up
     * under the same product folder.
     */
    public String mIdentifier;
    /**
     * Stays false, the field default, until the constructor body sets it; init skips loading while
     * it is false.
     */
    private boolean initEnabled;

    /**
     * Read from can_appointed_me with a default of true; showMeAppointed, canAppointedRole and
     * canAppointedAccount all start from it.
     */
    private boolean canAppointedMe;
    private String gameDesc;
    public String forumShortName;

    /**
     * optInt gives 0 when the key is missing.
     */
    public int maxOnsaleDays;
    public boolean showCollect;
    public boolean tabMeShowAppointMe;
    /**
     * A boxed Boolean that is null until loadConfig runs; after that it is set from
     * complex_appointed_role, which defaults to false.
     */
    public Boolean complexAppointedRole;
    public String appointedRoleLabel;
    public int hasFairShowBuy;
    public String licenseUrl;
    public String onSaleRulePrice;
    public String onSaleRuleAppointedRole;
    public String onSaleRuleOther;
    public boolean isMustSelectServer;
    public boolean canTakeBack;
    //无区服
    public boolean isNoArea;
    public boolean showLastWebPrice;
    public boolean canAcceptBargain;
    public boolean showFirstOnSalePrice;
    /**
     * optDouble yields NaN when the key is missing, so range checks against these bounds fail
     * rather than compare with 0.
     */
    public double salePriceMin;
    public double salePriceMax;
    public String bookChoosePageTip;
    public String onSalePondageHint;
    public String onSalePondageLabel;
    public String bookForSaleTip;
    public String bookHelpUrl;
    public String consignHelpUrl;
    public String registerRoleSuccessTip;
    public String bookInstructionTip;
    public String registerRoleFooterTip;
    public boolean securityEnable;

    public boolean isShowQRCodeScan;//是否显示扫码
    public boolean nativeOverallSearch;//是否使用原生的综合搜索
    public boolean showKeywordSearch;//显示关键词搜索
    public String mOrderTakeAwayTip;
    public String mPayResultTakeAwayTipFirst;
    public String mPayResultTakeAwayTipSecond;
    public String mPayResultHelpTip;
    public String mPayResultHelpTipWebUrl;
    public List<String> roleInfoClassify;
    public List<String> petInfoClassify;
    public String overallSearchPage;
    public boolean showForum;
    public boolean canShareToForum;
    public boolean mIsGuessYouLike;
    /**
     * Keys are storage types written as decimal strings, as getAddOrderAlert looks them up.
     */
    public Map<String, String> add_order_alert;
    /**
     * Prefix for the kind and equip-type icon addresses built below.
     */
    public String resRoot;
    /**
     * An empty value makes checkConfigError report the config as faulty.
     */
    public String cgiRootUrl;
    public String cgiRootHttpsUrl;
    /** Set by ProductFactory for the games whose equips show their basic attributes. */
    public boolean showEquipBasicAttrs;

    public String mOnSaleTipTitle;//上架提示title
    public String mOnSaleTipMsg;//上架提示内容

    public String forumIdentifier;
    /**
     * Left untouched unless the config carries a non-empty check_buy_info_storage_types array.
     */
    public ArrayList<Integer> mListStorage;

    public CoinHelperConfig mCoinHelperConfig;
    public String afterPrepareTitle;
    public String afterPrepareAction;
    public String repriceTitle;
    public String repriceTip;
    /** The main screen's forms: its home page, and a 搜索/分类 tab when search is configured. */
    public final ConfigBoolean categoryEnabled = new ConfigBoolean("category_enabled", this);
    public final ConfigBoolean customHomeEnabled = new ConfigBoolean("custom_home_enabled", this);
    public final ConfigBoolean simpleHomeEnabled = new ConfigBoolean("simple_home_enabled", this);
    /**
     * Null when the config has no search_config object.
     */
    public JSONObject searchConfig;
    /** The kinds (ids) and item types that the home feed's items may be bought at once from. */
    public List<String> supportQuickBuyKindIds = new ArrayList<>();
    /**
     * Both lists start empty, and loadConfig replaces each with an empty list when its key yields
     * no data, so loadConfig never leaves them null.
     */
    public List<String> supportQuickBuyEquipTypes = new ArrayList<>();
    public boolean advancedSearchEnabled;
    /** The headline list's title and the article kind it lists. */
    public String headlineTitle;
    public String kindFlag;
    /** The topic list: its search bar, filter bar, custom search config and centre (all-server) query. */
    public final ConfigBoolean showSearchBar = new ConfigBoolean("show_search_bar", this);
    public final ConfigBoolean syncCrossServer = new ConfigBoolean("sync_cross_server", this);
    public final ConfigBoolean useCustomSearchConfig = new ConfigBoolean("use_custom_search_config", this);
    public final ConfigBoolean topicFilterEnabled = new ConfigBoolean("topic_filter_enabled", this);
    public final ConfigBoolean centerMode = new ConfigBoolean("center_mode", this);

    public boolean isTopicFilterEnabled() {
        return topicFilterEnabled.isTrue();
    }

    /** The publish sheet: its sale entrances, title, intro entry and sell-tips page; put-on-sale of suspended items. */
    public final ConfigArray<PublishItemModel> mArrayPublishItemModel = new ConfigArray<>("publish_items", this,
            (array, index) -> GsonFactory.getGson().fromJson(array.getJSONObject(index).toString(), PublishItemModel.class));
    public final ConfigString dialogTitle = new ConfigString("publish_dialog_title", this);
    public final ConfigString introEntrance = new ConfigString("publish_intro_entrance", this);
    public final ConfigString introIconNormal = new ConfigString("publish_intro_icon", this);
    public final ConfigString introIconAlt = new ConfigString("publish_intro_icon_dark", this);
    public final ConfigString introTitle = new ConfigString("publish_intro_title", this);
    public final ConfigString introSubTitle = new ConfigString("publish_intro_sub_title", this);
    public final ConfigBoolean mBoolean_PutOnSaleEnabled = new ConfigBoolean("put_on_sale_enabled", this);
    public final SellSuggestion sellSuggestion = new SellSuggestion();

    public final GameApkDownloadConfigGroup gameApkDownloadConfigGroup = new GameApkDownloadConfigGroup();

    /** The game's download page: its texts and logo, and the APK (path below the root URL, size, md5 prefix, package). */
    public class GameApkDownloadConfigGroup {
        public final ConfigString gameTitle = new ConfigString("game_apk_page_title", ProductConfig.this, "下载游戏");
        public final ConfigString actionText = new ConfigString("game_apk_action_text", ProductConfig.this);
        public final ConfigString gameLogoUrl = new ConfigString("game_apk_logo", ProductConfig.this);
        public final ConfigString gameName = new ConfigString("game_apk_game_name", ProductConfig.this);
        public final ConfigString gameSubDesc = new ConfigString("game_apk_game_desc", ProductConfig.this);
        /**
         * The size defaults to "0" and the md5 prefix to an empty string when the config omits
         * them.
         */
        public final ConfigString mString_DownloadGameSize = new ConfigString("game_apk_size", ProductConfig.this, "0");
        public final ConfigString apkMd5Prefix = new ConfigString("game_apk_md5_prefix", ProductConfig.this, "");
        public final ConfigString apkPath = new ConfigString("game_apk_path", ProductConfig.this);
        public final ConfigString packageName = new ConfigString("game_apk_package", ProductConfig.this);
    }

    /** The sell-tips page, whose address is read once the product's config has loaded (fetch). */
    public class SellSuggestion {
        private final ConfigString mUrl = new ConfigString("sell_suggestion_url", ProductConfig.this);

        /**
         * The Runnable calls the outer init, so the whole product config reloads, and not only
         * this item; baseUrl then reads whatever the reload left.
         */
        public Runnable fetch() {
            return ProductConfig.this::init;
        }

        public String baseUrl() {
            return mUrl.value();
        }
    }

    /** The config of the product chosen now. */
    /** Whether the product's pages take the server from the account's chosen role. */
    public boolean usesRoleServer() {
        // optBoolean returns false when the key is absent.
        return mData.optBoolean("use_role_server");
    }

    public static ProductConfig getInstance() {
        // Resolves through ProductFactory's current product, so the instance returned follows
        // whichever product is selected at call time.
        return com.netease.cbg.common.ProductFactory.getCurrent().Config;
    }

    /** A search kind's settings from the config's "server_configs" (by type key). */
    public static class ServerConfigEntry {
        /** The conditions a subscription of the kind needs at least; 0 leaves it to the screen. */
        public int minConditionCount;
    }

    /** The kind's entry, or null when the config has none. */
    public ServerConfigEntry getServerConfigEntry(String typeKey) {
        // Both lookups tolerate absence: no data, no server_configs object or no entry for the
        // type key all end in null.
        JSONObject configs = mData != null ? mData.optJSONObject("server_configs") : null;
        JSONObject config = configs != null ? configs.optJSONObject(typeKey) : null;
        if (config == null) {
            return null;
        }
        ServerConfigEntry entry = new ServerConfigEntry();
        // optInt leaves 0 when min_condition_count is absent, which per the field's rule defers
        // the count to the screen.
        entry.minConditionCount = config.optInt("min_condition_count");
        return entry;
    }

    public String getAppType() {
        // Comes from the AppType singleton, not from this product's data.
        return com.netease.cbg.common.AppType.getInstance().getName();
    }

    public boolean needPhoneState() {
        // False when the key is absent.
        return mData.optBoolean("need_phone_state");
    }

    public ProductConfig(String identifier) {
        // For identifier "g1" this gives "g1/config/config.json" and "g1/config/config_env.json".
        super(String.format("%s/config/%s", identifier, "config.json"),
                String.format("%s/config/%s", identifier, "config_env.json"));
        LogHelper.d("config", "new productConfig:" + identifier);
        mIdentifier = identifier;
        // Java runs the superclass constructor and the field initialisers before this line. Any
        // init call made during those steps finds initEnabled false and skips loading, because the
        // config items are not all bound yet.
        initEnabled = true;
        init();
    }

    @Override
    public void init() {
        // When ThunderUtil accepts, dropVoid runs in place of the whole method and no loading
        // happens here.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1665)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1665);
            return;
        }
        if (initEnabled) {
            super.init();
        }
    }

    public String getKindIconUrl(String receiverKindName) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{receiverKindName}, clsArr, this, thunder, false, 1666)) {
                return (String) ThunderUtil.drop(new Object[]{receiverKindName}, clsArr, this, thunder, false, 1666);
            }
        }
        // With resRoot "R" and name "abc" the result is "R/images/kind_icon/kind_icon_abc.png".
        return resRoot + "/images/kind_icon/kind_icon_" + receiverKindName + ".png";
    }

    public String getEquipTypeIconUrl(String equipTypeName) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{equipTypeName}, clsArr, this, thunder, false, 1667)) {
                return (String) ThunderUtil.drop(new Object[]{equipTypeName}, clsArr, this, thunder, false, 1667);
            }
        }
        // With resRoot "R" and name "abc" the result is "R/images/kind_icon/equip_type_abc.png".
        return resRoot + "/images/kind_icon/equip_type_" + equipTypeName + ".png";
    }

    public String getKindData() throws IOException {
        // Otherwise reads app_kind_data.json from the product folder; an IOException from the read
        // reaches the caller.
        return (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1668)) ? readProductConfigFile("app_kind_data.json") : (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1668);
    }

    public String readProductConfigFile(String fileName) throws IOException {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{fileName}, clsArr, this, thunder, false, 1669)) {
                return (String) ThunderUtil.drop(new Object[]{fileName}, clsArr, this, thunder, false, 1669);
            }
        }
        // Builds "<identifier>/config/<fileName>", the same folder layout the constructor uses for
        // config.json.
        return super.readConfigFile(String.format("%s/config/%s", new Object[]{this.mIdentifier, fileName}));
    }

    public String getAddOrderAlert(int storageType) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(storageType)}, clsArr, this, thunder, false, 1670)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(storageType)}, clsArr, this, thunder, false, 1670);
            }
        }
        // Storage type 3 is looked up as "3"; the result is null when the config had no
        // add_order_alert or no entry for that type.
        return this.add_order_alert == null ? null : this.add_order_alert.get(String.valueOf(storageType));
    }

    @Override
    public String getHttpUrl() {
        // When GlobalConfig's test-server flag is on, the test base address wins for every
        // product; otherwise the loaded cgi_root_url_android is used.
        return (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1671)) ? GlobalConfig.getInstance().mBoolean_isTestServer.isTrue() ? Test.getCgiHttpUrlBase(CbgApp.getContext()) : this.cgiRootUrl : (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1671);
    }

    @Override
    public String getHttpsUrl() {
        // Picks the root the same way as getHttpUrl, from the loaded secure root when the config has one.
        return (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1672)) ? GlobalConfig.getInstance().mBoolean_isTestServer.isTrue() ? Test.getCgiHttpUrlBase(CbgApp.getContext()) : TextUtils.isEmpty(this.cgiRootHttpsUrl) ? this.cgiRootUrl : this.cgiRootHttpsUrl : (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1672);
    }

    @Override
    public void loadConfig() throws IOException, JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1673)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1673);
            return;
        }
        // The base load fills mData first; every read below depends on it.
        super.loadConfig();
        this.mIsGuessYouLike = this.mData.optBoolean("is_guess_you_like");
        this.maxOnsaleDays = this.mData.optInt("max_onsale_days");
        // These three flags default to true, unlike most flags here, which default to false.
        this.canAppointedMe = this.mData.optBoolean("can_appointed_me", true);
        this.showCollect = this.mData.optBoolean("show_collect", true);
        this.tabMeShowAppointMe = this.mData.optBoolean("tab_me_show_appoint_me", true);
        this.complexAppointedRole = Boolean.valueOf(this.mData.optBoolean("complex_appointed_role", false));
        // The label "指定买家ID" is used when the config does not set one.
        this.appointedRoleLabel = this.mData.optString("appointed_role_label", "指定买家ID");
        this.hasFairShowBuy = this.mData.optInt("has_fair_show_buy");
        // getString throws JSONException when license_url is missing, which aborts the rest of
        // loadConfig.
        this.licenseUrl = this.mData.getString("license_url");
        this.onSaleRulePrice = this.mData.optString("onsale_rule_price");
        this.onSaleRuleAppointedRole = this.mData.optString("onsale_rule_appointed_role");
        this.onSaleRuleOther = this.mData.optString("onsale_rule_other");
        // The plain root comes from the Android-specific key, while the secure root comes from
        // https_cgi_root_url.
        this.cgiRootUrl = this.mData.optString("cgi_root_url_android");
        this.resRoot = this.mData.optString("res_root");
        this.cgiRootHttpsUrl = this.mData.optString("https_cgi_root_url");
        this.isMustSelectServer = this.mData.optBoolean("is_must_select_server", true);
        this.canTakeBack = this.mData.optBoolean("can_take_back", false);
        this.isNoArea = this.mData.optBoolean("is_no_area", false);
        this.showLastWebPrice = this.mData.optBoolean("show_last_web_price", true);
        this.canAcceptBargain = this.mData.optBoolean("can_accept_bargain", true);
        this.showFirstOnSalePrice = this.mData.optBoolean("show_first_onsale_price", false);
        this.salePriceMin = this.mData.optDouble("onsale_price_min");
        this.salePriceMax = this.mData.optDouble("onsale_price_max");
        this.bookChoosePageTip = this.mData.optString("book_choose_page_tip");
        this.onSalePondageHint = this.mData.optString("onsale_poundage_placeholder");
        this.onSalePondageLabel = this.mData.optString("onsale_poundage_label");
        this.bookForSaleTip = this.mData.optString("book_for_sale_tip");
        this.bookHelpUrl = this.mData.optString("book_help");
        this.consignHelpUrl = this.mData.optString("consign_help");
        this.registerRoleSuccessTip = this.mData.optString("register_role_success_tip");
        this.bookInstructionTip = this.mData.optString("book_instruction_tip");
        this.registerRoleFooterTip = this.mData.optString("register_role_footer_tip");
        this.securityEnable = this.mData.optBoolean("security_enable", false);
        this.mOrderTakeAwayTip = this.mData.optString("order_take_away_tip");
        this.mPayResultHelpTip = this.mData.optString("pay_result_help_tip");
        this.mPayResultTakeAwayTipFirst = this.mData.optString("pay_result_take_away_tip_1");
        this.mPayResultTakeAwayTipSecond = this.mData.optString("pay_result_take_away_tip_2");
        this.mPayResultHelpTipWebUrl = this.mData.optString("pay_result_help_tip_web_url");
        // role_info_classify and pet_info_classify are required: getJSONArray throws JSONException
        // when either is missing. Each load rebuilds the lists from scratch.
        this.roleInfoClassify = new ArrayList();
        JSONArray roleInfoJsonArray = this.mData.getJSONArray("role_info_classify");
        for (int i = 0; i < roleInfoJsonArray.length(); i++) {
            this.roleInfoClassify.add(roleInfoJsonArray.getString(i));
        }
        this.petInfoClassify = new ArrayList();
        JSONArray petInfoJsonArray = this.mData.getJSONArray("pet_info_classify");
        for (int i = 0; i < petInfoJsonArray.length(); i++) {
            this.petInfoClassify.add(petInfoJsonArray.getString(i));
        }
        // Cleared on every load and set again only for a present, non-empty value, so a removed
        // key does not leave the old page behind.
        this.overallSearchPage = null;
        if (this.mData.has("overall_search_page") && this.mData.getString("overall_search_page") != null && !this.mData.getString("overall_search_page").equals("")) {
            this.overallSearchPage = this.mData.getString("overall_search_page");
        }
        this.nativeOverallSearch = this.mData.optBoolean("native_overall_search", false);
        this.showKeywordSearch = this.mData.optBoolean("show_keyword_search", false);
        // A throwaway ConfigArray over this instance reads the current data; getDatas returning
        // null is mapped to an empty list.
        List<String> quickBuyKinds = new ConfigArray<>("support_quick_buy_kindids", this, ConfigArray.STRING_FETCH).getDatas();
        this.supportQuickBuyKindIds = quickBuyKinds == null ? new ArrayList<String>() : quickBuyKinds;
        List<String> quickBuyTypes = new ConfigArray<>("support_quick_buy_equip_types", this, ConfigArray.STRING_FETCH).getDatas();
        this.supportQuickBuyEquipTypes = quickBuyTypes == null ? new ArrayList<String>() : quickBuyTypes;
        this.isShowQRCodeScan = this.mData.optBoolean("show_qrcode_scan", false);
        this.showForum = this.mData.optBoolean("show_forum", false);
        this.canShareToForum = this.mData.optBoolean("can_share_to_forum");
        // These three pass null as the fallback, so a missing key leaves null rather than an empty
        // string.
        this.forumShortName = this.mData.optString("forum_short_name", null);
        this.mOnSaleTipTitle = this.mData.optString("onsale_tip_title", null);
        this.mOnSaleTipMsg = this.mData.optString("onsale_tip_msg", null);
        // When the key is absent the map is not rebuilt, so it keeps what an earlier load set, or
        // null on the first load.
        if (this.mData.has("add_order_alert")) {
            JSONObject alerts = this.mData.getJSONObject("add_order_alert");
            this.add_order_alert = new HashMap();
            Iterator<String> keys = alerts.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                this.add_order_alert.put(key, alerts.getString(key));
            }
        }
        this.forumIdentifier = this.mData.optString("forum_identifier", null);
        // optInt turns a non-numeric element into 0, and an empty array leaves mListStorage as it
        // was.
        if (this.mData.has("check_buy_info_storage_types")) {
            JSONArray storageArr = this.mData.optJSONArray("check_buy_info_storage_types");
            if (storageArr != null && storageArr.length() > 0) {
                this.mListStorage = new ArrayList<>();
                for (int i = 0; i < storageArr.length(); i++) {
                    this.mListStorage.add(Integer.valueOf(storageArr.optInt(i)));
                }
            }
        }
        try {
            JSONArray descJsonArray = this.mData.optJSONArray("game_desc");
            // Reset before parsing, so a malformed entry leaves an empty description, because the
            // builder is assigned only after the loop completes.
            this.gameDesc = "";
            StringBuilder desc = new StringBuilder();
            if (descJsonArray != null) {
                for (int i = 0; i < descJsonArray.length(); i++) {
                    // Each entry is a two-element array: [["Server","A"],["Type","B"]] becomes
                    // "Server:A\nType:B", with no newline after the last pair.
                    JSONArray pair = descJsonArray.getJSONArray(i);
                    desc.append(pair.getString(0));
                    desc.append(":");
                    desc.append(pair.getString(1));
                    if (i != descJsonArray.length() - 1) {
                        desc.append("\n");
                    }
                }
            }
            this.gameDesc = desc.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mData.has("coins_helper")) {
            // Parsed into CoinHelperConfig by JsonUtil; as with add_order_alert, an absent key
            // keeps the previous object.
            mCoinHelperConfig = JsonUtil.parse(mData.getJSONObject("coins_helper").toString(), CoinHelperConfig.class);
        }
        if (mData.has("after_prepare")) {
            // A present key that is not an object leaves both after_prepare fields unchanged.
            JSONObject obj = mData.optJSONObject("after_prepare");
            if (obj != null) {
                afterPrepareTitle = obj.optString("title");
                afterPrepareAction = obj.optString("action");
            }
        }
        //调价相关
        repriceTitle = mData.optString("reprice_tip_title");
        repriceTip = mData.optString("reprice_tip_msg");
        // Null when search_config is absent or not an object.
        searchConfig = mData.optJSONObject("search_config");
        advancedSearchEnabled = mData.optBoolean("advanced_search_enabled");
        // The headline title falls back to "头条" when not configured.
        headlineTitle = mData.optString("headline_title", "头条");
        kindFlag = mData.optString("kind_flag");
    }

    @Override
    public boolean checkConfigError() {
        // The config counts as faulty when cgi_root_url_android was missing or empty, because no
        // Android root address can be formed.
        return (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1674)) ? TextUtils.isEmpty(this.cgiRootUrl) : ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1674)).booleanValue();
    }

    public String getGameDesc() {
        return this.gameDesc;
    }

    public boolean showMeAppointed() {
        // Reports the raw can_appointed_me flag and ignores the appointed-type-account switch that
        // the next two methods apply.
        return this.canAppointedMe;
    }

    public boolean canAppointedRole() {
        // With canAppointedMe true, exactly one of this method and canAppointedAccount is true,
        // chosen by appointed_type_account; with it false, both return false.
        return (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1675)) ? this.canAppointedMe && !this.mBoolean_AppointedTypeAccount.isTrue() : ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1675)).booleanValue();
    }

    public boolean canAppointedAccount() {
        return (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1676)) ? this.canAppointedMe && this.mBoolean_AppointedTypeAccount.isTrue() : ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1676)).booleanValue();
    }

    public List<JSONObject> getTopics() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1677)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1677);
        }
        // Elements that are not JSON objects are printed and skipped, so the list can be shorter
        // than topic_config. A missing key gives an empty list.
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = this.mData.optJSONArray("topic_config");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /** The kinds the home recommends under their own tabs ("recommend_tabs": kindid, name, is_cc_live). */
    public List<GameFragmentRecommendViewHolder.TabInfo> recommendTabs() {
        List<GameFragmentRecommendViewHolder.TabInfo> tabs = new ArrayList<>();
        // No data or no recommend_tabs gives an empty list. Missing fields in a tab become "" or
        // false through the opt getters.
        JSONArray array = mData != null ? mData.optJSONArray("recommend_tabs") : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject tab = array.optJSONObject(i);
            tabs.add(new GameFragmentRecommendViewHolder.TabInfo(tab.optString("kindid"), tab.optString("name"), tab.optBoolean("is_cc_live")));
        }
        return tabs;
    }

    /** The native overall search's kinds ("overall_search_kinds": act, name, conditions in the form Condition reads). */
    public List<OverAllSearchKind> getOverallSearchKinds() {
        List<OverAllSearchKind> kinds = new ArrayList<>();
        JSONArray array = mData != null ? mData.optJSONArray("overall_search_kinds") : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each kind's conditions are built from its own "conditions" array; a kind without one
            // gets an empty condition list.
            JSONArray configs = array.optJSONObject(i).optJSONArray("conditions");
            List<Condition> conditions = new ArrayList<>();
            for (int j = 0; configs != null && j < configs.length(); j++) {
                conditions.add(new Condition(configs.optJSONObject(j)));
            }
            OverAllSearchKind kind = new OverAllSearchKind(array.optJSONObject(i).optString("act"), conditions);
            // The name is set after construction because the OverAllSearchKind constructor takes
            // only the act and the conditions.
            kind.name = array.optJSONObject(i).optString("name");
            kinds.add(kind);
        }
        return kinds;
    }
}
