/*
 * Shows a bottom dialog with a four-column grid of voice live room skins, fetches the skin list
 * over TCP, and switches the room skin when the user taps an owned skin that is not in use.
 * requestSkinList clears skinList and sends a request. handleSkinListData then adds a header item,
 * reads the server time and appends the parsed skins. Responses, timeouts and send errors are all
 * routed to refreshSkinList, which clears the loading flag and then, on the main scheduler, either
 * passes the server time to the adapter and redraws or shows an error toast. A SID41120 event with
 * cid 3 starts a new fetch while the view exists.
 */
package com.netease.cc.activity.channel.mlive.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.cc.activity.channel.mlive.adapter.VoiceLiveSkinAdapter;
import com.netease.cc.activity.channel.mlive.model.VoiceLiveSkinModel;
import com.netease.cc.common.config.ClientConfig;
import com.netease.cc.common.log.NetLog;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.event.SID41120Event;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.common.utils.DimenUtils;
import com.netease.cc.common.utils.ListUtils;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.AppVersionUtils;
import com.netease.cc.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import com.netease.cc.widget.DialogHelper;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.cc.rx.RxEmitter;
import com.netease.cc.rx.RxRequest;

import com.netease.cbgbase.utils.ToastUtils;

import com.netease.cc.user.UserManager;
import com.netease.cc.rx.MainScheduler;

public class VoiceLiveSkinDialogFragment extends BaseRxDialogFragment implements VoiceLiveSkinAdapter.SkinClickListener {

    /**
     * Used as the log tag and as the caller tag for every TCP send here, which lets cancelRequests
     * cancel them through TcpHelper.cancel(TAG).
     */
    private static final String TAG = "VoiceLiveSkin";

    public static final String KEY_ANCHOR_UID_ARG = "anchor_uid";

    @BindView(R.id.rv_skin_list)
    RecyclerView rvSkinList;

    private VoiceLiveSkinAdapter skinAdapter;
    Unbinder unbinder;
    //服务器时间，精确到秒
    private long serverTime = System.currentTimeMillis() / 1000;
    /**
     * Index 0 is the header placeholder added by handleSkinListData, so the skin count is size
     * minus one; this list is handed to the adapter in onViewCreated.
     */
    private List<VoiceLiveSkinModel> skinList = new ArrayList<>();
    //加载中
    private boolean loading;

    private DismissListener dismissListener;

    /**
     * The anchor uid goes into the arguments and is read only by the logged-out skin list request;
     * the dismiss listener is set on this instance only, not in the arguments.
     */
    public static VoiceLiveSkinDialogFragment newInstance(int anchorUid, DismissListener listener) {
        VoiceLiveSkinDialogFragment f = new VoiceLiveSkinDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ANCHOR_UID_ARG, anchorUid);
        f.setArguments(args);
        f.setDismissListener(listener);
        return f;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle b) {
        super.onViewCreated(view, b);
        // Four columns: the span lookup gives skin items (view type 1) one cell, and any other
        // type, such as the header, the whole row of four.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int viewType) {
                // The value passed in is an adapter position, looked up through getItemViewType,
                // so skinAdapter must exist before the grid lays out.
                if (skinAdapter.getItemViewType(viewType) == 1) {
                    return 1;
                }
                return 4;
            }
        });
        rvSkinList.setLayoutManager(mgr);
        skinAdapter = new VoiceLiveSkinAdapter(skinList, this, this);
        skinAdapter.setServerTime(serverTime);
        rvSkinList.setAdapter(skinAdapter);
        // Registered here and unregistered in onDestroyView, so SID41120 events are handled only
        // while the view exists.
        EventBusRegisterUtil.register(this);
    }

    /**
     * Appends parsed skins after the header; an empty or null list still leads to a successful
     * refresh that shows only the header.
     */
    private void addSkins(List list) {
        if (ListUtils.isNotEmpty(list)) {
            skinList.addAll(list);
        }
        refreshSkinList(true);
    }

    /**
     * A missing or empty bgs array emits an empty list rather than nothing, so addSkins still runs
     * its refresh.
     */
    private static void parseSkinList(JSONObject data, RxEmitter emitter) {
        JSONArray skins = data.optJSONArray("bgs");
        List models = new ArrayList();
        if (skins != null && skins.length() > 0) {
            models = JsonModel.parseArray(skins, VoiceLiveSkinModel.class);
        }
        emitter.onNext(models);
    }

    /**
     * On success the adapter gets the latest serverTime before redrawing; if the fragment is no
     * longer added, nothing is drawn and the dismiss listener is called instead. A failure only
     * shows a toast and leaves skinList as it is.
     */
    private void onSkinListRefreshed(boolean isResultOk, String unuse) {
        if (isResultOk) {
            if (isAdded()) {
                skinAdapter.setServerTime(serverTime);
                skinAdapter.notifyDataSetChanged();
            } else if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } else {
            ToastUtils.show(AppContextHolder.getContext(), R.string.text_network_server_error1, 0);
        }
    }

    /**
     * Logged-in and logged-out users use different protocols and key names (bg_id or bgid). The
     * dialog closes only when the response's data object has code 0; a missing data object counts
     * as failure.
     */
    private void changeSkin(int bgId) {
        TcpResponseHandler responseHandler = new TcpResponseHandler() {
            @Override
            public void onResponse(String callerTag, int sid, int cid, JsonData data) {
                NetLog.info(TAG, "req change skin => " + data);
                JSONObject dataObj = data.mJsonData.optJSONObject("data");

                if (dataObj != null && dataObj.optInt("code") == 0) {
                    // dismissAllowingStateLoss lets the dialog close even if the response arrives
                    // after the fragment's state has been saved.
                    dismissAllowingStateLoss();
                } else {
                    ToastUtils.show(AppContextHolder.getContext(), R.string.msg_server_err, 0);
                }
            }

            @Override
            public void onTimeout(String callerTag, int sid, int cid) {
                ToastUtils.show(AppContextHolder.getContext(), R.string.network_status_error, 0);
                NetLog.warn(TAG, "change skin time out", true);
            }
        };
        try {
            if (UserManager.getInstance().isLogin()) {
                JsonData d = JsonData.obtain();
                d.mJsonData.put("bg_id", bgId);
                TcpHelper.getInstance().send(TAG, 42239, 2002, d, true, true, responseHandler);
            } else {
                JsonData d = JsonData.obtain();
                d.mJsonData.put("bgid", bgId);
                TcpHelper.getInstance().send(TAG, 41120, 2, d, true, true, responseHandler);
            }
        } catch (JSONException e) {
            ToastUtils.show(AppContextHolder.getContext(), R.string.msg_server_err, 0);
            NetLog.error(TAG, e.getMessage());
        }
    }

    private void refreshSkinList(boolean isResultOk) {
        // loading is cleared before the refresh is posted, so a new requestSkinList can start
        // while this refresh is still queued.
        loading = false;
        bindToLifecycle(RxRequest.of("")
                .observeOn(MainScheduler.get())
                .subscribe(unuse -> onSkinListRefreshed(isResultOk, unuse)));
    }

    private void handleSkinListData(JSONObject data) {
        // The header placeholder is added even when data is null, so the grid always has its
        // full-width title row.
        VoiceLiveSkinModel blank = new VoiceLiveSkinModel();
        blank.viewType = 0;//列表头部
        skinList.add(blank);
        if (data != null) {
            // Falls back to the device clock in seconds when svr_cur_ts is absent.
            serverTime = data.optLong("svr_cur_ts", System.currentTimeMillis() / 1000);
            bindToLifecycle(RxRequest.create((RxEmitter<List> emitter) -> parseSkinList(data, emitter))
                    .observeOn(MainScheduler.get())
                    .subscribe((list) -> addSkins(list)));
        } else {
            refreshSkinList(true);
        }
    }

    @Override
    public void onSkinClick(VoiceLiveSkinModel vm) {
        // Only skins that are already owned and not in use start a change; taps on other skins do
        // nothing.
        if (vm.isSkinGot() && !vm.isInUsed()) {
            ToastUtils.show(AppContextHolder.getContext(), R.string.text_voice_live_skin_to_use, 0);
            changeSkin(vm.bgId);
        }
    }

    public void setDismissListener(DismissListener l) {
        dismissListener = l;
    }

    public boolean isLoading() {
        return loading;
    }

    public void cancelRequests() {
        TcpHelper.getInstance().cancel(TAG);
    }

    /**
     * Ignored while a load is in flight. Otherwise the list is cleared at once, before any
     * response arrives, so on failure skinList stays empty.
     */
    public void requestSkinList() {
        if (loading) {
            return;
        }
        loading = true;
        skinList.clear();
        JsonData data = JsonData.obtain();
        TcpResponseHandler responseHandler = new TcpResponseHandler() {
            @Override
            public void onResponse(String callerTag, int sid, int cid, JsonData data) {
                try {
                    // A missing result counts as -1 and is treated as failure; only 0 goes on to
                    // read the data object, and a null data object still shows the header.
                    int result = data.mJsonData.optInt("result", -1);
                    if (result == 0) {
                        handleSkinListData(data.mJsonData.optJSONObject("data"));
                    } else {
                        refreshSkinList(false);
                    }
                } catch (Exception e) {
                    refreshSkinList(false);
                    NetLog.error(TAG, e.getMessage());
                }
            }

            @Override
            public void onTimeout(String callerTag, int sid, int cid) {
                refreshSkinList(false);
                NetLog.warn(TAG, "get skin list time out", true);
            }
        };
        try {
            // The protocol depends on login state: sid 42239 cid 2001 sends client info, and sid
            // 41120 cid 1 sends the anchor uid from the arguments as anchor_uid.
            if (UserManager.getInstance().isLogin()) {
                data.mJsonData.put("client_type", ClientConfig.getInstance().getClientType());
                data.mJsonData.put("client_version", AppVersionUtils.getVersionName(AppContextHolder.getContext()));
                TcpHelper.getInstance().send(TAG, 42239, 2001, data, true, true, responseHandler);
            } else {
                data.mJsonData.put("anchor_uid", getArguments().getInt(KEY_ANCHOR_UID_ARG));
                TcpHelper.getInstance().send(TAG, 41120, 1, data, true, true, responseHandler);
            }
        } catch (JSONException e) {
            refreshSkinList(false);
            NetLog.error(TAG, e.getMessage());
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int height;
        // skinList holds one header item, so size - 1 is the skin count, with four per row.
        // Example: 3 skins (size 4) give title plus one row; 6 skins (size 7) and 10 skins (size
        // 11) both give title plus two rows. The size is read when the dialog is built, so a list
        // that is still empty (size 0) gives the one-row height.
        if (skinList.size() - 1 <= 4) { // 皮肤列表的个数（size-1是因为列表头部有一条占位的数据）不超过一行的时候，就适应内容高度
            height = DimenUtils.getPixelSize(R.dimen.voice_live_skin_list_title_h)
                    + DimenUtils.getPixelSize(R.dimen.voice_live_skin_list_item_h);
        } else if (skinList.size() - 1 > 8) { // 皮肤列表的个数大于两行的时候
            height = DimenUtils.getPixelSize(R.dimen.voice_live_skin_list_title_h)
                    + DimenUtils.getPixelSize(R.dimen.voice_live_skin_list_item_h) * 2;
        } else { // 皮肤列表的个数大于一行、不超过两行的时候，就适应内容高度
            height = DimenUtils.getPixelSize(R.dimen.voice_live_skin_list_title_h)
                    + DimenUtils.getPixelSize(R.dimen.voice_live_skin_list_item_h) * 2;
        }
        final FragmentActivity aty = getActivity();
        final DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder();
        builder.setActivity(aty).setStyle(R.style.ShareDialog).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(height).setGravity(
                Gravity.BOTTOM).setDefaults().setCancelable(true);
        return builder.build();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_voice_live_skin_list, container, false);
        // The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusRegisterUtil.unregister(this);
        try {
            // unbind throws IllegalStateException if bindings were already cleared; the catch only
            // logs it.
            unbinder.unbind();
        } catch (Exception e) {
            NetLog.error(e.getMessage());
        }
        // Resetting loading keeps a later requestSkinList from being turned away, and
        // cancelRequests drops pending TCP requests sent under TAG.
        loading = false;
        cancelRequests();
    }

    /**
     * Delivered on the main thread. Only cid 3 carrying a "data" object triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SID41120Event event) {
        NetLog.debug(TAG, "wallpaper event: " + event);
        // requestSkinList drops this reload if a load is already in progress.
        if (event.cid == 0x0003) {
            if (event.mData.mJsonData.optJSONObject("data") != null) {
                requestSkinList();
            }
        }
    }

    /**
     * Called from onSkinListRefreshed when a successful list arrives after the fragment has been
     * removed.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
