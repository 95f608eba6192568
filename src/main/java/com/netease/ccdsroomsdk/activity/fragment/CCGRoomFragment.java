/*
 * Hosts the live room screen: it reads room, channel, anchor and room type from saved state or
 * creation arguments, passes them to the injected RoomPresenter, and sends the enter-room request
 * from onCreate. The outcome comes back as EventBus events: the sid 512 / cid 1 response ends in
 * success handling, a password dialog or an error toast, and a timeout ends in an exit-or-retry
 * dialog. Lifecycle callbacks are forwarded to the presenter, and registrations are paired:
 * EventBus in onCreate and onDestroy, the network receiver in onActivityCreated and onDestroyView.
 * Back press, a closed channel and the timeout dialog all lead to exitRoom, which clears shared
 * room and user state.
 */
package com.netease.ccdsroomsdk.activity.fragment;

import com.netease.ccdsroomsdk.activity.fragment.RoomFragmentInjector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.ccdsroomsdk.activity.room.RoomPlugin;
import com.netease.ccdsroomsdk.activity.room.RoomPresenter;

import com.netease.cc.common.config.ClientConfig;
import com.netease.cc.common.log.AppLog;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.event.SID512Event;
import com.netease.cc.common.tcp.event.SID6144Event;
import com.netease.cc.common.tcp.event.TCPTimeoutEvent;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.utils.MemoryCache;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.core.subscription.SubscriptionHolder;
import com.netease.cc.dagger.Injector;
import com.netease.cc.login.LoginEvent;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.services.room.model.IControllerMgrHost;
import com.netease.cc.utils.AppContextHolder;
import com.netease.cc.utils.AppVersionUtils;
import com.netease.cc.utils.EventTracker;
import com.netease.cc.utils.NetworkHelper;
import com.netease.cc.utils.ReceiverHelper;
import com.netease.cc.utils.StringUtil;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.cc.widget.DialogHelper;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.netease.ccdsroomsdk.activity.login.BeLogoutDialogActivity;
import com.netease.ccdsroomsdk.activity.msgarea.RoomMsgAreaFragment;

import com.netease.ccdsroomsdk.activity.room.FragmentProvider;

import com.netease.cc.services.ServiceLocator;

import com.netease.ccdsroomsdk.activity.room.EffectContainerService;
import com.netease.ccdsroomsdk.activity.room.SecondConfirmService;

import com.netease.cc.widget.ConfirmDialog;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.netease.cc.user.UserManager;

import com.netease.ccdsroomsdk.activity.room.RoomMessageController;

import com.netease.ccdsroomsdk.activity.room.RoomActionEvent;
import com.netease.cc.utils.ResultCallback;
import com.netease.ccdsroomsdk.activity.room.ChannelEvent;
import com.netease.ccdsroomsdk.activity.room.ComponentLoader;
import dagger.android.AndroidInjector;
import com.netease.ccdsroomsdk.activity.room.ErrorReporter;
import com.netease.ccdsroomsdk.activity.room.ToastHelper;
import com.netease.ccdsroomsdk.activity.room.OnReadyListener;
import com.netease.ccdsroomsdk.activity.room.LogoutState;
import com.netease.ccdsroomsdk.activity.room.ModeConfig;
import com.netease.ccdsroomsdk.activity.room.RoomPreloader;
import com.netease.ccdsroomsdk.activity.room.ErrorReporter.ReportCategory;
import com.netease.ccdsroomsdk.activity.room.RoomService;
import com.netease.ccdsroomsdk.activity.room.RoomDataManager;
import com.netease.ccdsroomsdk.activity.room.RoomEntryManager;
import com.netease.ccdsroomsdk.activity.room.RoomTypeUtil;
import com.netease.ccdsroomsdk.activity.room.RoomUiEvent;
import com.netease.ccdsroomsdk.activity.room.RoomViewManager;
import com.netease.cc.utils.UiThread;

/**
 * Room screen host. Room and channel ids come from arguments or saved state, and entering the room
 * starts in onCreate.
 */
public class CCGRoomFragment extends BaseRxFragment implements IControllerMgrHost, FragmentProvider {

  /**
   * Public and written by readArguments. exitRoom, the channel-closed filter and the timeout
   * report all read them, and onSaveInstanceState writes them back under the same keys.
   */
  public int roomId;
  public int channelId;
  public int anchorCcid;//主播ccid

  public String roomTag = "";
  private View rootView;

  /**
   * Holds the one enter-timeout dialog. A new timeout dismisses the old dialog before replacing
   * it, and onDestroy dismisses it and sets it to null.
   */
  private ConfirmDialog dialog;
  /**
   * No initializer here. Injector.inject in onAttach fills it, and most later callbacks call it
   * without a null check.
   */
  RoomPresenter presenter;
  RoomFragmentInjector injector;

  /**
   * Kept so that onDestroyView can unregister the same receiver that onActivityCreated registered.
   */
  private BroadcastReceiver networkReceiver;

  public CCGRoomFragment() {
    new SubscriptionHolder(this);
  }

  /**
   * Audio-hall room types get their own layout, and every other type gets the standard room
   * layout. onCreateView calls this with the type already set on the presenter.
   */
  private int getLayoutId(int roomType) {
    if (RoomTypeUtil.isAudioHall(roomType)) { //声音大厅
      return R.layout.ccgroomsdk__fragment_audio_hall_room;
    } else {
      return R.layout.ccgroomsdk__fragment_room;
    }
  }

  /**
   * The four keys must match those read in readArguments and written in onSaveInstanceState,
   * because one bundle layout serves both a fresh start and a restore.
   */
  public static CCGRoomFragment newInstance(int roomid, int channelid, int anchorCcid, int roomType) {
    CCGRoomFragment fragment = new CCGRoomFragment();
    Bundle args = new Bundle();
    args.putInt("roomid", roomid);
    args.putInt("channelid", channelid);
    args.putInt("anchor_ccid", anchorCcid);
    args.putInt("key_room_type", roomType);
    fragment.setArguments(args);
    return fragment;
  }

  private void setRoomAndChannel(int roomid, int channelid) {
    this.roomId = roomid;
    this.channelId = channelid;
  }

  /**
   * Saved state is preferred over the creation arguments. presenter must already be injected,
   * which onAttach does before onCreate.
   */
  private void readArguments(@Nullable Bundle savedInstanceState) {
    // A non-null saved bundle wins, so after recreation the ids come from onSaveInstanceState even
    // when creation arguments exist.
    Bundle arguments = savedInstanceState;
    if (arguments == null) {
      arguments = getArguments();
    }

    if (arguments != null) {
      // Bundle.getInt returns 0 for a missing key, so a bundle without "roomid" leaves roomId at 0
      // and that 0 is later sent with enterRoom.
      roomId = arguments.getInt("roomid");
      channelId = arguments.getInt("channelid");
      anchorCcid = arguments.getInt("anchor_ccid");
      int roomType = arguments.getInt("key_room_type", 0);
      // 房间类型提前设置
      presenter.setRoomType(roomType);
      setRoomAndChannel(roomId, channelId);
    }
  }

  /**
   * Retry re-enters with the ids held by UserManager, not this fragment's roomId and channelId.
   */
  private void handleRetryOrExit(boolean isExit) {
    if (isExit) {
      exitRoom();
    } else {
      // The retry sends enterRoom again and does not open a new dialog. Another timeout shows the
      // dialog again through the TCPTimeoutEvent handler.
      RoomService.getInstance().enterRoom(UserManager.getInstance().getRoomId(), UserManager.getInstance().getChannelId());
    }
  }

  /**
   * 显示房间UI
   */
  private void applyCurrentMode(boolean isLandscape) {
    // The mode is read from ModeConfig when the call runs and then applied to the presenter. The
    // LoginEvent handler calls this for every login event.
    int mode = ModeConfig.getMode();
    presenter.applyMode(mode);
  }

  private void registerNetworkReceiver() {
    // The receiver returned by NetworkHelper is stored for later unregistration. Each change is
    // reduced to a connected flag, and the presenter receives both the raw state and the flag.
    networkReceiver =
        NetworkHelper.registerNetworkReceiver(getContext(), new ResultCallback<NetworkChangeState>() {
          @Override
          public void call(NetworkChangeState networkChangeState) {
            boolean hasNetwork = NetworkHelper.isConnected(networkChangeState);
            presenter.onNetworkChanged(networkChangeState, hasNetwork);
          }
        });
  }

  /**
   * 重试进房操作
   */
  private void retryEnterRoom() {
    // Retrying waits for the user. Only the dialog's retry choice sends enterRoom again.
    showEnterTimeoutDialog();
  }

  /**
   * Not cancelable, so the user must pick exit or retry. Must run on the main thread; the timeout
   * handler posts it there.
   */
  private void showEnterTimeoutDialog() {
    // Dismissing the previous dialog first keeps repeated timeouts from stacking dialogs. The new
    // one replaces the field.
    String text = ResourceUtil.getString(R.string.channel_tip_enter_room_timeout);
    if (dialog != null) {
      dialog.getDialog().dismiss();
    }
    // The callback's boolean goes straight to handleRetryOrExit: true exits the room and false
    // sends enterRoom again.
    dialog = DialogHelper.createConfirm(getActivity(), text, isExit -> handleRetryOrExit(isExit))
        .setButtons(R.string.btn_exit, R.string.text_retry)
        .build()
        .setCancelable(false);
    dialog.show();
  }

  /**
   * Plugins are looked up by their type string through the presenter, so this fragment holds no
   * plugin references of its own.
   */
  public RoomPlugin getPresenterFor(String presenterType) {
    return presenter.getPlugin(presenterType);
  }

  void onUserCountChanged(JsonData jsonData) {
    String userCount = jsonData.mJsonData.optString("usercount");
    StringUtil.toInt(userCount);
  }

  /**
   * @return 拦截判断
   */
  public boolean handleBackPressed(boolean exitRoomWithoutConfirm) {
    // The presenter is null-checked here, unlike most callers. For example, false as the argument
    // returns true, meaning the press is intercepted, and true returns false.
    if (presenter != null) {
      presenter.onBackPressed(exitRoomWithoutConfirm);
    }
    return !exitRoomWithoutConfirm;
  }

  /**
   * Returns true when a second-confirm prompt is shown and the exit waits on it. Returns false
   * when the room has already been exited. Quick exit skips the prompt.
   */
  public boolean showFloatWindowOrExit() {
    AppLog.debug("CCGRoomFragment", "showFloatWindowOrExitRoom");
    if (UserManager.getInstance().isQuickExit()) {
      exitRoom();
      return false;
    }
    SecondConfirmService secondConfirmService = ServiceLocator.getService(SecondConfirmService.class);
    // When the service is registered and shows its prompt, the exit stops here and the prompt
    // decides what happens next.
    if (secondConfirmService != null && secondConfirmService.checkShowSecondConfirm()) {
      return true;
    }
    AppLog.info("TAG_ENTER_EXIT_ROOM", "showFloatWindowOrExitRoom");
    exitRoom();
    return false;
  }

  /**
   * 退出房间不显示悬浮窗
   *
   * @return true 已退出房间
   */
  public boolean exitRoomWithoutConfirm() {
    // Unlike showFloatWindowOrExit, quick exit is not checked, so a registered second-confirm
    // prompt can still hold up the exit.
    SecondConfirmService secondConfirmService = ServiceLocator.getService(SecondConfirmService.class);
    if (secondConfirmService != null && secondConfirmService.checkShowSecondConfirm()) {
      return false;
    }
    AppLog.info("TAG_ENTER_EXIT_ROOM", "showFloatWindowOrExitRoom");
    exitRoom();
    return true;
  }

  public int getScreenOrientation() {
    return AppVersionUtils.getOrientation(getActivity());
  }

  public RoomPresenter getPresenter() {
    return presenter;
  }

  public void setPresenterMode(boolean toAudio) {
    presenter.setAudioMode(toAudio);
  }

  public int getOrientation() {
    return getScreenOrientation();
  }

  /**
   * When the activity is not active, the press is reported as handled and nothing else happens.
   */
  public boolean handleBackPress() {
    // beforeBackPress always runs first. The return value means consumed: for example, in
    // quick-exit mode a finished exit gives !true = false, and a pending prompt gives true.
    presenter.beforeBackPress();
    if (AppVersionUtils.isActive(getActivity())) {
      if (UserManager.getInstance().isQuickExit()) {
        return !exitRoomWithoutConfirm();
      }
      return showFloatWindowOrExit();
    }

    return true;
  }

  /***
   * 切换横竖屏
   */
  public void switchOrientation() {
    // Without an activity, the orientation can be neither read nor set.
    if (getActivity() == null) {
      return;
    }
    int ori = AppVersionUtils.getOrientation(getActivity());
    // Portrait switches to landscape and landscape to portrait. A value that is neither leaves the
    // orientation as it is.
    if (AppVersionUtils.isPortraitOrientation(ori)) {
      setLandscape();
    } else if (AppVersionUtils.isLandscapeOrientation(ori)) {
      setPortrait();
    }
  }

  @Override
  public ViewGroup getContainerView() {
    // The cast relies on the inflated layout root being a ViewGroup. rootView is null until
    // onCreateView has run.
    return (ViewGroup) rootView;
  }

  /***
   * 设置竖屏
   */
  public void setPortrait() {
    AppVersionUtils.setOrientation(getActivity(), 0);
  }

  @Override
  public HostType getHostType() {
    return HostType.HOST_TYPE_ROOM;
  }

  /***
   * 设置横屏
   */
  public void setLandscape() {
    AppVersionUtils.setOrientation(getActivity(), 1);
  }

  /***
   * 退出直播间
   */
  public void exitRoom() {
    // The order matters: the entry manager is reset, RoomService is told to leave this fragment's
    // roomId, then user and room data are cleared and the presenter is released. The hosting
    // activity is finished only when it is a CCGRoomActivity.
    AppLog.info("CCGRoomFragment", "exitRoom");
    RoomEntryManager.reset();
    RoomService.getInstance().exitRoom(roomId);
    UserManager.getInstance().clear();
    RoomDataManager.clear();
    presenter.release();
    if (getActivity() != null && getActivity() instanceof CCGRoomActivity) {
      ((CCGRoomActivity) (getActivity())).finishRoom();
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    AppLog.info("CCGRoomFragment", "onActivityCreated");
    super.onActivityCreated(savedInstanceState);
    // Paired with the unregister in onDestroyView.
    registerNetworkReceiver();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs before onCreate, so presenter and injector are in place when readArguments and
    // onCreateView use them.
    Injector.inject(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Orientation is read from the activity instead of newConfig, and the presenter receives only
    // a landscape flag.
    boolean landscape = AppVersionUtils.isLandscape(getActivity());
    presenter.onOrientationChanged(landscape);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    AppLog.info("CCGRoomFragment", "onCreate");
    super.onCreate(savedInstanceState);
    // Arguments are read first, so setRoom and enterRoom use the restored ids. The EventBus is
    // registered before enterRoom so the SID512 response and any timeout are delivered here. It is
    // unregistered in onDestroy.
    readArguments(savedInstanceState);
    EventBusRegisterUtil.register(this);

    // The user state is set before init, and the room is set after init but before the enter
    // request. RoomPreloader.preload also runs before that request.
    presenter.setUserState(UserManager.getInstance().getUserState());
    presenter.init();

    presenter.setRoom(roomId, channelId);

    RoomPreloader.preload();
    RoomService.getInstance().enterRoom(roomId, channelId);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    AppLog.info("CCGRoomFragment", "onCreateView");
    // The layout depends on the room type that readArguments put into the presenter during
    // onCreate. attachToRoot is false because the fragment manager attaches the view.
    rootView = inflater.inflate(getLayoutId(presenter.getRoomType()), container, false);
    AppLog.info("TAG_ENTER_ROOM", "enterRoom From onCreateView");
    // Registers this fragment with RoomEntryManager. exitRoom calls RoomEntryManager.reset().
    RoomEntryManager.getInstance().register(this);
    return rootView;
  }

  @Override
  public void onDestroy() {
    AppLog.info("CCGRoomFragment", "onDestroy");
    // Unregistering first stops later events, such as a late enter response, from reaching a
    // fragment that is being destroyed.
    EventBusRegisterUtil.unregister(this);
    if (dialog != null) {
      dialog.getDialog().dismiss();
      dialog = null;
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    AppLog.info("CCGRoomFragment", "onDestroyView");
    // Undoes onActivityCreated's registration. The cleanup that follows also clears app-wide
    // state: the memory cache and the ClientConfig contents.
    ReceiverHelper.unregister(getContext(), networkReceiver);
    // Cancels TCP requests still pending under the enter-room tag.
    TcpHelper.getInstance().cancel("TAG_ENTER_ROOM");
    presenter.onDestroyView();
    RoomViewManager.release();
    // The cache is obtained with the application context, so cached data for the whole app is
    // cleared, not only data for this screen.
    MemoryCache.with(AppContextHolder.getContext()).clear();
    ClientConfig.getInstance().update(null);
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginEvent event) {
    AppLog.infoFormat("TAG_LOGIN", "CCGRoomFragment onEvent %s %s", event.type, event.code);
    boolean isLandscape = event.isLandscape();
    // The mode is applied for every login event, whatever its type or code, before the result
    // branches below.
    applyCurrentMode(isLandscape);
    // Code 2 is checked only when the event is neither a success nor the 1554 failure. The dialog
    // activity is started with the application context.
    if (event.type == LoginEvent.Type.LOGIN_FAILURE && event.code == 1554) {
      //账号正在主播，无法进入视频直播间
      ToastHelper.showToast(getActivity(), ResourceUtil.getString(R.string.ccgroomsdk__tip_enter_room_account_living));
    } else if (event.type == LoginEvent.Type.LOGIN_SUCCESS) {
      EventTracker.track("clk_mob_12_1", null);
    } else if (event.code == 2) {
      LogoutState.kickedOut = true;
      BeLogoutDialogActivity.start(AppContextHolder.getContext());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written under the same keys that newInstance uses. The room type comes from the presenter,
    // not from the original arguments.
    outState.putInt("roomid", roomId);
    outState.putInt("channelid", channelId);
    outState.putInt("anchor_ccid", anchorCcid);
    outState.putInt("key_room_type", presenter.getRoomType());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AppLog.info("CCGRoomFragment", "onViewCreated");

    // presenter.onViewReady is called from the message area's ready callback, not directly here.
    RoomMsgAreaFragment.attach(getChildFragmentManager(),
        new OnReadyListener() {
          @Override
          public void onReady() {
            // Captures view and savedInstanceState. onViewReady runs when the message area reports
            // ready, which may come after bindView below.
            presenter.onViewReady(view, savedInstanceState);
          }
        }, presenter.getRoomType());

    presenter.bindView(view);
    EffectContainerService effectContainerService = ServiceLocator.getService(EffectContainerService.class);
    // Effect containers are handed over only when the service is registered.
    if (effectContainerService != null) {
      // Looked up only when the service is registered. Each container is passed to the service
      // under its own setter.
      FrameLayout mRoomLivingTextureContainer = view.findViewById(R.id.texture_container);
      FrameLayout mRoomLivingSvgaAnimContainer = view.findViewById(R.id.svga_anim_container);
      FrameLayout mMsgEffectContainer = view.findViewById(R.id.msg_effect_container);
      effectContainerService.setTextureContainer(mRoomLivingTextureContainer);
      effectContainerService.setSvgaAnimContainer(mRoomLivingSvgaAnimContainer);
      effectContainerService.setMsgEffectContainer(mMsgEffectContainer);
    }
  }

  @Override
  public AndroidInjector<Fragment> androidInjector() {
    // Returns the injected field, so child injection depends on Injector.inject having run in
    // onAttach.
    return injector;
  }

  @Override
  public Fragment getFragment() {
    return this;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RoomUiEvent re) {
    // Every other RoomUiEvent type is ignored here.
    if (re.type == RoomUiEvent.TYPE_SWITCH_ORIENTATION) {
      switchOrientation();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ChannelEvent event) {
    // Close events for other channels are ignored. The comparison uses this fragment's channelId,
    // not UserManager's.
    if (event.type == ChannelEvent.TYPE_CHANNEL_CLOSED && event.channelId == channelId) {
      exitRoom();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(SID512Event event) {
    // sid 512 / cid 1 is the enter-room response. Result 0 finishes entry, 770 asks for a
    // password, and any other result shows an error toast with that code.
    if (event.sid == 512 && event.cid == 1) {
      AppLog.infoFormat("CCGRoomFragment", "enter room response %s %s", event.result, event.mData.mJsonData);
      if (event.result == 0) {
        // On success, RoomService processes the response, then the message controller (when
        // registered) is unhidden and refreshed, components load, and the presenter is told last.
        RoomService.getInstance().handleEnterRoomResponse(event.mData.mJsonData);
        RoomMessageController roomMessageController = ServiceLocator.getService(RoomMessageController.class);
        if (roomMessageController != null) {
          roomMessageController.setHidden(false);
          roomMessageController.refresh();
        }
        ComponentLoader.getInstance().load();
        presenter.onEnterRoomSuccess();
      } else if (event.result == 770) {
        // optInt gives 0 for missing fields. The dialog uses the room and channel ids held by
        // UserManager, not this fragment's fields.
        int mPassword = event.mData.mJsonData.optInt("pass_word");
        int channel_need_pwd = event.mData.mJsonData.optInt("join_channel_need_pwd");
        RoomService.getInstance().showPasswordDialog(getActivity(), UserManager.getInstance().getRoomId(), UserManager.getInstance().getChannelId(), mPassword, channel_need_pwd);
      } else {
        // The toast receives the raw result code. No retry dialog is shown for these failures.
        ToastHelper.showEnterRoomError(getActivity(), event.result);
      }
    }
  }

  /**
   * Delivered on a background thread, so the dialog is posted to the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEvent(TCPTimeoutEvent event) {
    if (event.sid == 512 && event.cid == 1) {
      AppLog.warn("CCGRoomFragment", "enter room timeout " + event.jsonData.mJsonData);
      // The report is sent from the background thread before anything is posted. It carries the
      // room and channel ids as strings and -1001 as the code.
      ErrorReporter.report(ReportCategory.ENTER_ROOM, String.valueOf(roomId),
          String.valueOf(channelId), "", "enter room time out", String.valueOf(-1001));
      UiThread.post(() -> retryEnterRoom());
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEvent(SID6144Event event) {
    // Runs on a background thread. Only cid 10 events carrying data are handled.
    if (event.cid == 10) {
      // Events whose data is null are dropped. Otherwise the user-count handling runs on this
      // background thread.
      JsonData jsonData = event.mData;
      if (jsonData != null) {
        onUserCountChanged(jsonData);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RoomActionEvent actionEvent) {
    // Actions other than 2 and 3 are ignored.
    switch (actionEvent.action) {
      // Action 2 goes to the presenter's orientation handling and action 3 returns to the room
      // area.
      case 2:
        presenter.handleOrientationAction();
        break;
      case 3:
        presenter.returnToRoomArea();
        break;
      default:
        break;
    }
  }
}
