/*
 * Keeps one process-wide summary of the logged-in user's data from the server: item counts,
 * wallet, the order closest to expiring, ids appointed to the user and agent ids. checkUpdate or
 * requestUpdate waits 100 ms, then loadUserDataFromServer fetches user_info.py?act=get_user_data,
 * and onSuccess stores the raw JSON and hands it to load. load parses the fields and sets
 * hasLoaded, then notifyChanged calls every registered listener and queues a main-thread reminder
 * shown five minutes before the nearest order expires. In each method, when the static thunder
 * field is set and ThunderUtil.canDrop accepts the call, the result comes from ThunderUtil.drop
 * instead of the body.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.util.CbgGameCenterUpdateChecker;
import com.netease.cbgbase.sp.model.SettingStringSet;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.Singleton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
    /**
     * Static, so it outlives reset(); starting at -1 makes the first reminder pass the ten-minute
     * gap check in scheduleOrderExpireMessage.
     */
    private static long lastOrderNotifyTime = -1;
    /**
     * Lazily builds the single UserData; reset() releases it and takes the next one from here.
     */
    private static Singleton<UserData> instance = new Singleton<UserData>() {
        public static Thunder thunder;

        @Override
        protected UserData init() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1385)) {
                    return (UserData) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1385);
                }
            }
            return new UserData();
        }
    };
    public static Thunder thunder;
    /**
     * Token of the newest requestUpdate call; a delayed load runs only while this still equals the
     * token it captured.
     */
    public static String sRandomUpdateKey;
    /**
     * Bound to the main looper, so reminder notifications and broadcasts run on the UI thread.
     */
    private Handler handler;
    /**
     * Application context captured at construction, used for the expiry notification and the
     * update broadcast.
     */
    private Context context = CbgApp.getContext();
    private JSONObject userDataJson;
    private int storeEquipCount;
    /** The user's suspended items (挂起, waiting to go on sale) and off-sale items (下架). */
    public int prepareCount;
    /**
     * Count of off-sale items, read from offsale_equip_cnt.
     */
    public int undercarriageCount;
    public boolean mHasCollectPriceDown;
    private JSONObject walletData = new JSONObject();
    private boolean hasLoaded = false;
    private SettingStringSet appointedSetting;
    private int newMsgCount;
    /**
     * Nearest-expiring order from the last load, or null when the server sent none; it drives the
     * expiry reminder.
     */
    private Order minExpireOrder;
    /**
     * Seconds left on that order as the server reported them; only valid together with
     * minOrderRemainLoadTime.
     */
    private int minOrderRemainSeconds;
    /**
     * Wall-clock time of the last load, so scheduleOrderExpireMessage can subtract the time passed
     * since the server counted minOrderRemainSeconds.
     */
    private long minOrderRemainLoadTime;
    /**
     * Guarded by synchronizing on the list itself; duplicates are allowed, so a listener added
     * twice is called twice.
     */
    private List<OnUserDataUpdateListener> updateListeners = new ArrayList<OnUserDataUpdateListener>();
    /**
     * Ids the server currently lists as appointed to the user; compared against the stored set to
     * count new ones.
     */
    private HashSet<String> appointedToMeIds = new HashSet<String>();
    /** Whether the favourites changed since the favourites page was last entered. */
    public boolean mCollectChanged;

    public void setCollectChanged(boolean collectChanged) {
        mCollectChanged = collectChanged;
    }

    public void setDataInvalid() {
    }
    public JSONArray agentIdList;

    public JSONObject getJsonUserData() {
        return userDataJson;
    }

    public static UserData get() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1391)) {
                return (UserData) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1391);
            }
        }
        return instance.get();
    }

    private UserData() {
        // Message 1 carries an Order and shows its expiry notification, stamping
        // lastOrderNotifyTime; message 2 broadcasts ACTION_UPDATE_USER_DATA.
        handler = new Handler(Looper.getMainLooper()) {
            public static Thunder thunder;

            @Override
            public void handleMessage(Message msg) {
                if (thunder != null) {
                    Class[] argClass = {Message.class};
                    if (ThunderUtil.canDrop(new Object[]{msg}, argClass, this, thunder, false, 1389)) {
                        ThunderUtil.dropVoid(new Object[]{msg}, argClass, this, thunder, false, 1389);
                        return;
                    }
                }
                super.handleMessage(msg);
                if (msg.what == 1) {
                    lastOrderNotifyTime = System.currentTimeMillis();
                    Order order = (Order) msg.obj;
                    CbgAppNotificationUtil.showOrderExpire(context, order);
                } else if (msg.what == 2) {
                    BroadcastUtil.sendBroadcast(context, new Intent(CbgIntent.ACTION_UPDATE_USER_DATA));
                }
            }
        };
        // Binds the stored "seen appointed" set to the account logged in at construction time.
        resetAppointedSetting();
    }

    public void resetAppointedSetting() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1392)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1392);
                return;
            }
        }
        // The key includes the login account, so each account keeps its own record of appointed
        // ids already seen.
        appointedSetting = new SettingStringSet("last_appointed_list_" + LoginInformation.getLoginUrs(), LoginInformation.getInstance().getAccountSetting());
    }

    /**
     * Fields are assigned in order inside one try; if a step throws, for example when
     * min_expire_order is not an object, earlier fields keep their new values while hasLoaded
     * stays unchanged and no listener is told.
     */
    public void load(JSONObject u) {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{u}, argClass, this, thunder, false, 1393)) {
                ThunderUtil.dropVoid(new Object[]{u}, argClass, this, thunder, false, 1393);
                return;
            }
        }
        try {
            // Rebinds the appointed setting on every load so a change of account reads and writes
            // the right key.
            resetAppointedSetting();
            this.mHasCollectPriceDown = u.optBoolean("has_collect_price_down_equip");
            this.storeEquipCount = u.optInt("store_equip_cnt");
            this.prepareCount = u.optInt("prepare_equip_cnt");
            this.undercarriageCount = u.optInt("offsale_equip_cnt");
            // Missing wallet_data becomes an empty object, so the wallet getters return false or 0
            // instead of failing.
            this.walletData = u.optJSONObject("wallet_data");
            if (walletData == null) {
                walletData = new JSONObject();
            }
            this.minOrderRemainSeconds = u.optInt("min_order_remain_seconds");
            // Stamps when the remaining seconds were received; the reminder math ages them from
            // this moment.
            this.minOrderRemainLoadTime = System.currentTimeMillis();
            if (!u.isNull("min_expire_order")) {
                minExpireOrder = Order.parse(u.getJSONObject("min_expire_order"));
            } else {
                minExpireOrder = null;
            }
            this.newMsgCount = u.optInt("new_msg_cnt");
            this.agentIdList = u.optJSONArray("agent_id_list");

            updateAppointedData(u);
            // Passes the cart the unpaid count from the same payload that getAllUnPaidNum later
            // reads from userDataJson.
            CartEntranceHelper.getInstance().updateCartInfo(u.optInt("all_unpaid_num"), 0);

            hasLoaded = true;
            // Only reached when every field parsed, so listeners never see a load that failed.
            notifyChanged();
        } catch (Exception e) {
            e.printStackTrace();
            TrackerHelper.get().traceException(e);
        }
    }

    /**
     * Replaces, rather than merges, the appointed ids; when appointed_to_me_list is absent the set
     * ends up empty.
     */
    public void updateAppointedData(JSONObject u) throws JSONException {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{u}, argClass, this, thunder, false, 1394)) {
                ThunderUtil.dropVoid(new Object[]{u}, argClass, this, thunder, false, 1394);
                return;
            }
        }
        appointedToMeIds.clear();
        JSONArray ids = u.optJSONArray("appointed_to_me_list");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                appointedToMeIds.add(ids.getString(i));
            }
        }
    }

    /**
     * Marks every current appointed id as seen by saving a copy of the set, so
     * getAppointedNewCount returns 0 until the server lists an id not in that copy.
     */
    public void resetAppointedCount() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1395)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1395);
                return;
            }
        }
        appointedSetting.setValue(new HashSet<String>(appointedToMeIds));
        notifyChanged();
    }

    /**
     * Counts current ids missing from the stored set; with nothing stored every id counts.
     * Example: stored {a,b}, current {b,c,d} gives 2.
     */
    public int getAppointedNewCount() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1396)) {
                return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1396)).intValue();
            }
        }
        int newCount = 0;
        Set<String> lastAppointed = appointedSetting.value();
        for (String id : appointedToMeIds) {
            if (lastAppointed == null || !lastAppointed.contains(id)) {
                newCount += 1;
            }
        }
        return newCount;
    }

    /**
     * Fetches only when a current product with product data exists and nothing has been loaded
     * into this instance yet; requestUpdate fetches regardless.
     */
    public void checkUpdate(Activity activity) {
        if (thunder != null) {
            Class[] argClass = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argClass, this, thunder, false, 1397)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argClass, this, thunder, false, 1397);
                return;
            }
        }
        if (ProductFactory.getCurrent() == null || !CbgAppUtil.checkHasProductData(ProductFactory.getCurrent().getIdentifier())) {
            return;
        }
        if (hasLoaded) {
            return;
        }
        requestUpdate(activity);
    }

    /**
     * Reads is_locked from the last wallet_data; false before any load.
     */
    public boolean isWalletLock() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1398)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1398)).booleanValue();
            }
        }
        return walletData.optBoolean("is_locked");
    }

    /**
     * Wallet amounts are read as ints from the last wallet_data and default to 0 when the key is
     * missing.
     */
    public int getWalletBalance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1399)) {
                return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1399)).intValue();
            }
        }
        return walletData.optInt("balance");
    }

    public int getWalletFreeBalance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1400)) {
                return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1400)).intValue();
            }
        }
        return walletData.optInt("free_balance");
    }

    public int getWalletCheckingBalance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1401)) {
                return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1401)).intValue();
            }
        }
        return walletData.optInt("checking_balance");
    }

    /**
     * Debounces: each call takes a fresh UUID, and the 100 ms runnable loads only if no later call
     * replaced it. Three calls in quick succession start one request, the third's.
     */
    public void requestUpdate(final Activity activity) {
        if (thunder != null) {
            Class[] argClass = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argClass, this, thunder, false, 1402)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argClass, this, thunder, false, 1402);
                return;
            }
        }
        // A null activity returns before the token changes, so it does not cancel a load already
        // pending.
        if (activity == null) {
            return;
        }
        setDataInvalid();
        sRandomUpdateKey = UUID.randomUUID().toString();
        final String randomKey = sRandomUpdateKey;
        HandlerUtil.getUIHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1386)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1386);
                        return;
                    }
                }
                if (TextUtils.equals(sRandomUpdateKey, randomKey)) {
                    loadUserDataFromServer(activity);
                }
            }
        }, 100);
    }

    /**
     * Does nothing when no user is logged in; the handler is tied to the given activity.
     */
    private void loadUserDataFromServer(Activity cbgHttpActivity) {
        if (thunder != null) {
            Class[] argClass = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{cbgHttpActivity}, argClass, this, thunder, false, 1403)) {
                ThunderUtil.dropVoid(new Object[]{cbgHttpActivity}, argClass, this, thunder, false, 1403);
                return;
            }
        }
        if (LoginInformation.checkIsLogin()) {
            ProductFactory.getCurrent().Http.get("user_info.py?act=get_user_data", null, new CbgAsyncHttpResponseHandler(cbgHttpActivity) {
                public static Thunder thunder;

                @Override
                public void onSuccess(JSONObject object) {
                    if (thunder != null) {
                        Class[] argClass = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{object}, argClass, this, thunder, false, 1387)) {
                            ThunderUtil.dropVoid(new Object[]{object}, argClass, this, thunder, false, 1387);
                            return;
                        }
                    }
                    // Keeps the raw response for getJsonUserData and getAllUnPaidNum before load
                    // parses it.
                    userDataJson = object;
                    UserData.this.load(object);
                }

                @Override
                public void onError(ErrorInfo error) {
                    if (thunder != null) {
                        Class[] argClass = {ErrorInfo.class};
                        if (ThunderUtil.canDrop(new Object[]{error}, argClass, this, thunder, false, 1388)) {
                            ThunderUtil.dropVoid(new Object[]{error}, argClass, this, thunder, false, 1388);
                            return;
                        }
                    }
                    // Only a session timeout reaches the base handler's error handling; every
                    // other error is dropped without notice.
                    if (error.isSessionTimeout()) {
                        super.onError(error);
                    }
                }
            });
        }
    }

    public void addUserDataUpdateListener(OnUserDataUpdateListener userDataUpdateListener) {
        if (thunder != null) {
            Class[] argClass = {OnUserDataUpdateListener.class};
            if (ThunderUtil.canDrop(new Object[]{userDataUpdateListener}, argClass, this, thunder, false, 1404)) {
                ThunderUtil.dropVoid(new Object[]{userDataUpdateListener}, argClass, this, thunder, false, 1404);
                return;
            }
        }
        synchronized (updateListeners) {
            updateListeners.add(userDataUpdateListener);
        }
    }

    /**
     * Calls listeners synchronously on the caller's thread while holding the list's lock, then
     * re-plans the expiry reminder from the fresh data.
     */
    public void notifyChanged() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1405)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1405);
                return;
            }
        }
        synchronized (updateListeners) {
            for (OnUserDataUpdateListener listener : updateListeners) {
                listener.onUserDataUpdate(this);
            }
        }
        scheduleOrderExpireMessage();
    }

    public void removeUserDataUpdateListener(OnUserDataUpdateListener userDataUpdateListener) {
        if (thunder != null) {
            Class[] argClass = {OnUserDataUpdateListener.class};
            if (ThunderUtil.canDrop(new Object[]{userDataUpdateListener}, argClass, this, thunder, false, 1406)) {
                ThunderUtil.dropVoid(new Object[]{userDataUpdateListener}, argClass, this, thunder, false, 1406);
                return;
            }
        }
        synchronized (updateListeners) {
            updateListeners.remove(userDataUpdateListener);
        }
    }

    /**
     * Each call first cancels any pending reminder, so repeated loads leave at most one message 1
     * queued.
     */
    private void scheduleOrderExpireMessage() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1407)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1407);
                return;
            }
        }
        handler.removeMessages(1);
        final int REMIND_BEFORE_SECOND_TIME = 5 * 60;
        Order order = getMinExpireOrder();
        if (order != null) {
            // Example: the server said 1200 s and the load was 200 s ago, so leftSeconds is 1000
            // and the reminder is due in (1000 - 300) * 1000 = 700000 ms.
            int leftSeconds = getMinOrderRemainSeconds() - (int) ((System.currentTimeMillis() - minOrderRemainLoadTime) / 1000);
            // leftSeconds comes from the last load, less the time since it, and is measured from the moment this runs. With
            // five minutes or less left, no reminder is queued at all.
            if (leftSeconds <= 0) {
                return;
            }
            long minRemindDuration = 10 * 60 * 1000; // 10分钟提醒一次
            long sinceLastNotifyTime = System.currentTimeMillis() - lastOrderNotifyTime;
            if (leftSeconds > REMIND_BEFORE_SECOND_TIME) {
                // Queues the reminder if ten minutes have already passed since the last one, or if
                // it will fire after that gap ends. With the last reminder 120 s ago the gap ends
                // in 480000 ms: a 700000 ms delay is queued, a 200000 ms delay is not.
                if (sinceLastNotifyTime > minRemindDuration ||
                        (leftSeconds - REMIND_BEFORE_SECOND_TIME) * 1000 > minRemindDuration - sinceLastNotifyTime) {
                    handler.sendMessageDelayed(handler.obtainMessage(1, order), (leftSeconds - REMIND_BEFORE_SECOND_TIME) * 1000);
                }
            }
        }
    }

    /**
     * True only with a non-empty agent id list, registration supported by the current product's
     * config, and an id not found in the stored list.
     */
    public boolean hasNewAgentId() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1409)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1409)).booleanValue();
            }
        }
        if (agentIdList != null
                && ProductFactory.getCurrent().Config.mBoolean_SupportRegister.isTrue()
                && agentIdList.length() > 0) {
            String lastMySellerList = ProductFactory.getCurrent().mProductSetting.mString_AgentIdList.value();
            return hasUnseenAgentId(agentIdList, lastMySellerList);
        }
        return false;
    }

    /**
     * Treats an empty stored string or an empty stored array as "all unseen"; stored text that is
     * not a JSON array is caught and gives false. Example: stored ["1","2"] with current ["2","3"]
     * gives true.
     */
    private boolean hasUnseenAgentId(JSONArray agentIdList, String lastMySellerList) {
        if (thunder != null) {
            Class[] argClass = {JSONArray.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{agentIdList, lastMySellerList}, argClass, this, thunder, false, 1410)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{agentIdList, lastMySellerList}, argClass, this, thunder, false, 1410)).booleanValue();
            }
        }
        try {
            if (TextUtils.isEmpty(lastMySellerList)) {
                return true;
            }

            JSONArray oldList = new JSONArray(lastMySellerList);
            if (oldList.length() == 0) {
                return true;
            }

            List<String> oldListSet = new ArrayList<String>();
            for (int i = 0; i < oldList.length(); ++i) {
                oldListSet.add(oldList.optString(i));
            }

            for (int i = 0; i < agentIdList.length(); ++i) {
                if (!oldListSet.contains(agentIdList.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Value as received at the last load, not aged; scheduleOrderExpireMessage subtracts the
     * elapsed time itself.
     */
    public int getMinOrderRemainSeconds() {
        return minOrderRemainSeconds;
    }

    public Order getMinExpireOrder() {
        return minExpireOrder;
    }

    /** The unpaid orders in the cart (the user data's all_unpaid_num; 0 before it has loaded). */
    public int getAllUnPaidNum() {
        // Reads the raw response instead of a parsed field, so it reflects the last successful
        // fetch.
        return userDataJson == null ? 0 : userDataJson.optInt("all_unpaid_num");
    }

    public int getStoreEquipCount() {
        return storeEquipCount;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    /**
     * True for any new appointed id, stored items, unread messages, or a pending game center
     * update.
     */
    public boolean hasNewMessage() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1411)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1411)).booleanValue();
            }
        }
        if (getAppointedNewCount() > 0) {
            return true;
        }
        return storeEquipCount > 0 || newMsgCount > 0 || CbgGameCenterUpdateChecker.mHasUpdate;
    }

    /**
     * Cancels the pending reminder, drops the singleton and gives its replacement this object's
     * listener list, so listeners stay registered. Two seconds later they are notified from the
     * new instance, which has not loaded and holds zero counts.
     */
    public void reset() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1412)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1412);
                return;
            }
        }
        instance.get().handler.removeMessages(1);
        instance.release();
        instance.get().updateListeners = this.updateListeners;
        HandlerUtil.getUIHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1390)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1390);
                        return;
                    }
                }
                instance.get().notifyChanged();
            }
        }, 2000);
    }

    /**
     * Called from notifyChanged with the instance whose data changed; it runs on whatever thread
     * called notifyChanged.
     */
    public interface OnUserDataUpdateListener {
        void onUserDataUpdate(UserData userData);
    }

}
