package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.dialog.CustomShareDialog;
import com.netease.ps.unisharer.ShareContent;
import com.netease.cbg.common.BrowseHistoryManager;
import com.netease.cbg.common.DescCacheUtil;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.CbgFormatUtil;
import com.netease.cbg.util.CbgViewUtil;
import com.netease.cbg.viewholder.XyqBuyerFeeViewHolder;
import com.netease.cbgbase.image.ImageLoader;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.xyqcbg.activities.BargainActivity;
import com.netease.xyqcbg.callback.LoginCallback;
import com.netease.xyqcbg.common.LoginManager;
import com.netease.xyqcbg.net.ResponseCallback;
import com.netease.cbg.viewholder.equipdetail.delegate.NormalTradeHistoryViewDelegate;
import com.netease.cbg.viewholder.equipdetail.delegate.ViewDelegateRegistry;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.xyqcbg.helper.EquipDetailExt;
import com.netease.xyqcbg.ivas.TradeHistoryHelper;
import com.netease.xyqcbg.ivas.XyqTradeHistoryEquipDetailExt;
import com.netease.xyqcbg.ivas.model.TradeHistoryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail of one item on sale: shown at once from the item the caller hands over, then from its
 * full detail fetched from the server (description shown in place, or as a list of pages that open
 * EquipDescItemActivity). Opened items are added to the browse history; the share menu opens the share sheet with the
 * item's link where the product allows sharing and the caller did not turn it off, and its 长图 with the
 * detail drawn into an image file; the collect menu adds the item to the user's favourites or takes it out.
 */
public class EquipInfoActivity extends BaseActivity implements CustomShareDialog.OnDialogHandlerListener {
    public static Thunder thunder;

    public static final String PARAM_DISABLE_SHARE = "param_disable_share";
    public static final String KEY_SCAN_ACTION = "key_scan_action";
    public static final String KEY_SCAN_ACTION_TAG = "key_scan_action_tag";
    public static final String KEY_EQUIP_INFO = "key_equip_info";
    /** How the server asks the description to be shown: in place, as a list of pages, as tabs. */
    public static final int INFO_TYPE_DETAIL = 1;
    public static final int INFO_TYPE_MENU = 2;
    public static final int INFO_TYPE_TAB = 3;
    private static final int REQUEST_BARGAIN = 1;

    private boolean mDisableShare;
    /** The share sheet and what it shares (the fix patch names both). */
    private CustomShareDialog mShareDialog;
    private ShareContent mShareContent;
    private JSONObject mEquipDetailInfoJson;
    private Equip mEquip;
    private ViewGroup mLayoutDetailCon;
    public ScanAction mScanAction;
    private String mTag;
    private ProductFactory mProduct;
    private int mServerid;
    private String mGameOrdersn;
    private TextView mLayoutEquipDesc;
    /** Where the screen shows the item's trade history: its trades, the listing shown (fid, eid). */
    private EquipDetailExt mExt;
    private String mFid;
    private String mTradeEid;
    private boolean mHasGradeLimit;
    private boolean mNeedReload = true;
    /** The item is in the signed-in user's favourites (the detail's is_collect). */
    private boolean mCollected;
    private Binding mBinding;
    public final MenuHelper mMenuHelper = new MenuHelper();

    /** The screen's views that its parts show or hide. */
    public static class Binding {
        public final View tradeHistoryLayout;

        Binding(Activity activity) {
            tradeHistoryLayout = activity.findViewById(R.id.layout_trade_history);
        }
    }

    /** Builds the screen's menu again. */
    public class MenuHelper {
        public void build() {
            invalidateOptionsMenu();
        }
    }

    public static void showEquip(Activity activity, Equip equip) {
        showEquip(activity, equip, ScanAction.noRefer);
    }

    public static void showEquip(Activity activity, Equip equip, ScanAction scanAction) {
        Bundle extras = new Bundle();
        extras.putParcelable(KEY_SCAN_ACTION, scanAction);
        showEquip(activity, equip, extras);
    }

    public static void showEquip(Activity activity, Equip equip, Bundle extras) {
        Intent intent = new Intent(activity, EquipInfoActivity.class);
        intent.putExtras(extras);
        intent.putExtra(KEY_EQUIP_INFO, equip);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_info);
        setupToolbar();
        mBinding = new Binding(this);
        initEquipDetailParam();
        initView();
        handleScanAction();
        if (getIntent().getBooleanExtra(TradeHistoryHelper.KEY_TRADE_HISTORY, false)) {
            mExt = new XyqTradeHistoryEquipDetailExt(this);
            mExt.onCreate();
            mExt.loadData();
            mExt.onCreateOptionsMenu();
        } else {
            getEquipDetailInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mExt != null) {
            mExt.onPause();
        }
    }

    private void initEquipDetailParam() {
        mEquip = getIntent().getParcelableExtra(KEY_EQUIP_INFO);
        mScanAction = getIntent().getParcelableExtra(KEY_SCAN_ACTION);
        if (mScanAction == null) {
            mScanAction = ScanAction.noRefer;
        }
        mTag = getIntent().getStringExtra(KEY_SCAN_ACTION_TAG);
        mDisableShare = getIntent().getBooleanExtra(PARAM_DISABLE_SHARE, false);
        mProduct = TextUtils.isEmpty(mEquip.product) ? mProductFactory : ProductFactory.getProduct(mEquip.product);
        mServerid = mEquip.serverid;
        mGameOrdersn = mEquip.game_ordersn;
        mFid = mEquip.fid;
    }

    public JSONObject getEquipData() {
        return mEquipDetailInfoJson;
    }

    public void setEquipData(JSONObject equipData) {
        mEquipDetailInfoJson = equipData;
    }

    public Equip getEquip() {
        return mEquip;
    }

    public void setEquip(Equip equip) {
        mEquip = equip;
    }

    public Binding getBinding() {
        return mBinding;
    }

    public String getFid() {
        return mFid;
    }

    public void setFid(String fid) {
        mFid = fid;
    }

    public String getEid() {
        return mEquip.eid;
    }

    public String getTradeEid() {
        return mTradeEid;
    }

    public void setTradeEid(String tradeEid) {
        mTradeEid = tradeEid;
    }

    public int getServerId() {
        return mServerid;
    }

    public void setServerId(int serverId) {
        mServerid = serverId;
    }

    public boolean getHasGradeLimit() {
        return mHasGradeLimit;
    }

    public void setHasGradeLimit(boolean hasGradeLimit) {
        mHasGradeLimit = hasGradeLimit;
    }

    public boolean getNeedReload() {
        return mNeedReload;
    }

    public void setNeedReload(boolean needReload) {
        mNeedReload = needReload;
    }

    public ProductFactory getNonNullProductFactory() {
        return mProduct;
    }

    /** Opened from a search's list (else from an item detail). */
    public boolean isSearchList() {
        return getIntent().getBooleanExtra(TradeHistoryHelper.KEY_IS_SEARCH_LIST, false);
    }

    /** The item's trades (key_history_data), shown as the timeline that picks the trade shown. */
    public void setHistoryExtra(HashMap<String, Object> extra) {
        NormalTradeHistoryViewDelegate timeline = new NormalTradeHistoryViewDelegate((ViewGroup) findViewById(R.id.layout_trade_history_time_line));
        timeline.setEquipData(mEquipDetailInfoJson);
        timeline.setItems(JsonUtil.parseList(extra.get("key_history_data").toString(), TradeHistoryItem[].class));
        ViewDelegateRegistry.getInstance().register("normal_equip_trade_history_time_line_view", timeline);
    }

    public void refreshViews() {
        initBasicInfoView();
        initEquipDetailInfoTab();
    }

    /** The menu at the foot of the screen's bar (share, counter-offer) follows the item shown. */
    public void refreshFooter() {
        invalidateOptionsMenu();
    }

    protected void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14001)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14001);
            return;
        }
        setTitle(mProduct.getGameName());
        mLayoutDetailCon = findViewById(R.id.layout_detail_con);
        mLayoutEquipDesc = findViewById(R.id.tv_equip_desc);
        initBasicInfoView();
    }

    private void initBasicInfoView() {
        ImageLoader.getInstance().display((ImageView) findViewById(R.id.iv_icon), mEquip.icon);
        ((TextView) findViewById(R.id.tv_equip_name)).setText(mEquip.equip_name);
        ((TextView) findViewById(R.id.tv_level_desc)).setText(mEquip.level_desc);
        ((PriceTextView) findViewById(R.id.price_text_view)).setPrice(mEquip.price);
        ((TextView) findViewById(R.id.tv_status)).setText(TextUtils.isEmpty(mEquip.status_desc) ? CbgFormatUtil.formatEquipDesc(mEquip) : mEquip.status_desc);
        ((TextView) findViewById(R.id.tv_server_info)).setText(CbgFormatUtil.formatAreaServerInfo(mEquip.area_name, mEquip.server_name));
        updateCollectNum();
        CbgViewUtil.setHighLightView((FlowLayout) findViewById(R.id.layout_highlight), mEquip.highlights);
        if (mEquip.other_info != null) {
            CbgViewUtil.setEquipBasicAttrs((FlowLayout) findViewById(R.id.layout_basic_attrs), mEquip);
        }
    }

    private void updateCollectNum() {
        ((TextView) findViewById(R.id.tv_collect)).setText(CbgFormatUtil.formatCollect(mEquip.collect_num));
    }

    /** Traces where the item was opened from, with the list position and tag it carries. */
    private void handleScanAction() {
        Action action = new Action(mScanAction.getEventName(), mScanAction.getTitle(), true)
                .addAllParams(mScanAction.getParams())
                .addParam("view_loc", mScanAction.getName())
                .addParam("serverid", String.valueOf(mServerid))
                .addParam("game_ordersn", String.valueOf(mGameOrdersn));
        if (mTag != null) {
            action.addParam(ScanAction.tagKey, mTag);
        }
        TrackerHelper.get().trace(action);
    }

    /** Loads the item's detail again (after it was changed). */
    public void refresh() {
        getEquipDetailInfo();
    }

    private void getEquipDetailInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("serverid", String.valueOf(mServerid));
        params.put("ordersn", mGameOrdersn);
        if (!TextUtils.isEmpty(mEquip.eid)) {
            params.put("eid", mEquip.eid);
        }
        params.put("view_loc", mScanAction.getName());
        mProduct.Http.request("query.py?act=get_equip_detail", params, new DetailInfoFetcherHandler(this));
    }

    private void afterGetDetailInfo() {
        try {
            mEquip = Equip.parse(mEquipDetailInfoJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        initBasicInfoView();
        initEquipDetailInfoTab();
        new XyqBuyerFeeViewHolder(findViewById(R.id.layout_buyer_fee_info)).bindBuyerFees(mEquipDetailInfoJson);
        addToLatestBrowse();
        mCollected = mEquipDetailInfoJson.optBoolean("is_collect");
        invalidateOptionsMenu();
    }

    /** The description, in place; as a list of pages (INFO_TYPE_MENU: "desc_items", title and file), a row each. */
    private void initEquipDetailInfoTab() {
        mLayoutEquipDesc.setText(mEquipDetailInfoJson.optString("equip_desc"));
        JSONArray pages = mEquipDetailInfoJson.optJSONArray("desc_items");
        if (mEquipDetailInfoJson.optInt("info_type") != INFO_TYPE_MENU || pages == null) {
            return;
        }
        mLayoutDetailCon.removeAllViews();
        for (int i = 0; i < pages.length(); i++) {
            final JSONObject page = pages.optJSONObject(i);
            final int index = i;
            TextView row = new TextView(this);
            row.setText(page.optString("title"));
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(v -> openDescItem(page, index));
            mLayoutDetailCon.addView(row);
        }
    }

    /** Opens one page of the description (EquipDescItemActivity), with the item's description and ids. */
    private void openDescItem(JSONObject page, int index) {
        HashMap<String, String> data = new HashMap<>();
        data.put("title", page.optString("title"));
        data.put("file", page.optString("file"));
        data.put("create_time", mEquipDetailInfoJson.optString("create_time"));
        data.put("serverid", String.valueOf(mServerid));
        data.put("game_ordersn", mGameOrdersn);
        data.put("eid", mEquip.eid);
        String cacheKey = mServerid + "_" + mGameOrdersn;
        DescCacheUtil.put(cacheKey, mEquipDetailInfoJson.optString("equip_desc"));
        startActivity(new Intent(this, EquipDescItemActivity.class).putExtra("data", data)
                .putExtra("product", mProduct.getIdentifier()).putExtra("currentIdx", index).putExtra("desc_cache_key", cacheKey));
    }

    private void addToLatestBrowse() {
        BrowseHistoryManager.getInstance().add(mEquip);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mDisableShare && mProduct.Config.mBoolean_ShareEnable.isTrue() && mEquipDetailInfoJson != null) {
            menu.add(Menu.NONE, R.id.action_share, Menu.NONE, "分享");
        }
        if (mEquipDetailInfoJson != null) {
            menu.add(Menu.NONE, R.id.action_collect, Menu.NONE, mCollected ? "取消收藏" : "收藏");
        }
        if (mEquip.isAcceptBargain()) {
            menu.add(Menu.NONE, R.id.action_bargain, Menu.NONE, "还价");
            menu.add(Menu.NONE, R.id.action_bargain_list, Menu.NONE, "还价列表");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            doShare();
            return true;
        } else if (item.getItemId() == R.id.action_bargain) {
            checkBargain();
            return true;
        } else if (item.getItemId() == R.id.action_bargain_list) {
            EquipBargainListActivity.forward(this, mGameOrdersn, mServerid);
            return true;
        } else if (item.getItemId() == R.id.action_collect) {
            LoginManager.checkLogin(this, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    toggleCollect();
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Asks the server whether the user may still counter-offer, then opens the counter-offer screen. */
    private void checkBargain() {
        Map<String, String> params = new HashMap<>();
        params.put("serverid", String.valueOf(mServerid));
        params.put("ordersn", mGameOrdersn);
        mProduct.Http.request("message.py?act=pre_bargain", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                BargainActivity.reBargain(EquipInfoActivity.this, result, mEquip, mScanAction, REQUEST_BARGAIN);
            }
        });
    }

    /** Adds the item to the user's favourites or takes it out; the count follows and the app is told. */
    private void toggleCollect() {
        Map<String, String> params = new HashMap<>();
        params.put("serverid", String.valueOf(mServerid));
        params.put("game_ordersn", mGameOrdersn);
        mProduct.Http.request(mCollected ? "user_info.py?act=del_collect" : "user_info.py?act=add_collect", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                mCollected = !mCollected;
                mEquip.collect_num += mCollected ? 1 : -1;
                updateCollectNum();
                invalidateOptionsMenu();
                BroadcastUtil.sendBroadcast(EquipInfoActivity.this, new Intent("local.collect_changed"));
            }
        });
    }

    private String createOriginShareLink() {
        Map<String, String> params = new HashMap<>();
        params.put("serverid", String.valueOf(mServerid));
        params.put("ordersn", mGameOrdersn);
        params.put("view_loc", "link_share");
        return StringUtil.appendUrlParams(mProduct.Config.mString_ShareEquipRootUrl.value(), params);
    }

    /** Sends the item's name and link to the app the user picks. */
    private void doShare() {
        mShareContent = new ShareContent(mEquip.equip_name).setTitle(mEquip.equip_name)
                .setDesc(mEquip.desc_sumup_short).setWebUrl(createOriginShareLink());
        mShareContent.contentType = ShareContent.ContentType.WEB;
        mShareDialog = new CustomShareDialog(this);
        mShareDialog.setShareContent(mShareContent);
        mShareDialog.setShareMode(CustomShareDialog.SHARE_MODE_WEB);
        mShareDialog.setOnDialogHandlerListener(this);
        mShareDialog.setScreenShotLoadingState(CustomShareDialog.LOADING);
        mShareDialog.show();
        mLayoutDetailCon.post(this::drawLongImage);
    }

    /** Draws the whole detail into an image file and hands it to the share sheet, whose 长图 it enables. */
    private void drawLongImage() {
        View content = findViewById(R.id.layout_equip_content);
        File file = new File(getCacheDir(), "long_image_" + mServerid + "_" + mGameOrdersn + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap image = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            canvas.drawColor(Color.WHITE);
            content.draw(canvas);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            mShareDialog.setScreenShotPath(file.getPath());
            mShareDialog.setScreenShotLoadingState(CustomShareDialog.LOAD_SUCCESS);
        } catch (IOException | IllegalArgumentException e) {
            mShareDialog.setScreenShotLoadingState(CustomShareDialog.LOAD_FAIL);
        }
    }

    /** Choosing 长图 draws the detail again, as it shows now. */
    @Override
    public void onClickShareType(int shareType) {
        if (shareType == CustomShareDialog.SHARE_MODE_SCREEN_SHOT) {
            drawLongImage();
        }
    }

    /** The image stays for the share app it was handed to. */
    @Override
    public void onCancle() {
    }

    /** A save and a share use the same image. */
    @Override
    public void saveToGallery(boolean isSaveToGallery) {
    }

    private class DetailInfoFetcherHandler extends ResponseCallback {
        DetailInfoFetcherHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(JSONObject result) {
            mEquipDetailInfoJson = result.optJSONObject("equip");
            if (mEquipDetailInfoJson != null) {
                afterGetDetailInfo();
            }
        }
    }
}
