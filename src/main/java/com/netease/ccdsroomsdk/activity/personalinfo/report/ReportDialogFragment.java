/*
 * Shows a report form inside a dialog and submits the chosen reason, a typed description and, for
 * report type 0, uploaded anchor audio and video clips. onCreateDialog reads the ReportModel from
 * the arguments and builds a landscape or portrait dialog. onViewCreated binds the views, sets up
 * the reason grid and listeners, loads the content for the report type and registers for EventBus
 * events. submitReport checks the input and sends the report at once, or first chains uploads
 * through FileUploader: audio, then up to five videos, one at a time. The outcome comes back as an
 * EventBus event, and isSubmitting blocks a second submit until then; onDestroy cancels uploads,
 * listeners and pending posts.
 */
package com.netease.ccdsroomsdk.activity.personalinfo.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.netease.cc.browser.PageParams;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.netease.cc.roomdata.ChannelInfo;

import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.config.OnlineAppConfig;
import com.netease.cc.common.log.AppLog;
import com.netease.cc.common.tcp.event.LoginStateChangeEvent;
import com.netease.cc.common.tcp.event.SID40Event;
import com.netease.cc.common.tcp.event.SID6166Event;
import com.netease.cc.common.tcp.event.TCPTimeoutEvent;
import com.netease.cc.common.utils.DimenUtils;
import com.netease.cc.common.utils.SimpleTextWatcher;
import com.netease.cc.constants.IntentPath;
import com.netease.cc.roomdata.micqueue.SpeakerModel;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.user.model.ReportModel;
import com.netease.cc.utils.AppContextHolder;
import com.netease.cc.utils.AppVersionUtils;
import com.netease.cc.utils.FragmentAnimation;
import com.netease.cc.utils.GameRoomHolder;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtil;
import com.netease.cc.widget.CircleImageView;
import com.netease.cc.widget.svgaimageview.CCSVGAImageView;
import com.netease.ccdsroomsdk.activity.channel.personalinfo.model.UserCardInfoModel;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccdsroomsdk.activity.personalinfo.report.view.CustomRecyclerView;
import com.netease.ccdsroomsdk.activity.personalinfo.report.view.ReasonItemDecoration;

import com.netease.cc.widget.CommonDialog;
import com.netease.cc.widget.LoadingDialog;

import com.netease.ccdsroomsdk.activity.room.PluginEvent;

import com.netease.ccdsroomsdk.activity.room.GameRoomController;

import com.netease.cc.utils.ImmersiveHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import com.netease.ccdsroomsdk.activity.room.RoomVideoPlugin;


import com.netease.cc.utils.ImageLoadHelper;
import com.netease.cc.utils.KeyboardObserver;
import com.netease.cbgbase.utils.ToastUtils;

import com.netease.cc.common.upload.FileUploader;
import com.netease.cc.common.upload.UploadTask;

import com.netease.cc.user.UserManager;

import com.netease.cc.browser.WebPageLauncher;

import com.netease.cc.utils.ContentViewWrapper;

/**
 * 举报页面
 */
public class ReportDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Views injected by ButterKnife.bind in onViewCreated; they are null before that call and are
     * released by unbinder in onDestroy.
     */
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.report_to_12318)
    TextView reportTo12318;
    @BindView(R.id.report_send)
    TextView reportSend;
    @BindView(R.id.activity_frame)
    LinearLayout activityFrame;
    @BindView(R.id.activity_report_root)
    LinearLayout activityReportRoot;
    @BindView(R.id.reason_list)
    CustomRecyclerView reasonList;
    @BindView(R.id.report_activity_relative)
    RelativeLayout reportActivityRelative;
    @BindView(R.id.report_activity_scroll)
    ScrollView reportActivityScroll;
    @BindView(R.id.report_description)
    EditText reportDescription;
    @BindView(R.id.report_description_length)
    TextView reportDescriptionLength;
    @BindView(R.id.layout_top_view)
    View layoutTopView;
    @BindView(R.id.layout_report_loading)
    FrameLayout layoutReportLoading;
    @BindView(R.id.iv_report_loading)
    CCSVGAImageView ivReportLoading;

    /**
     * Holder into which showReportedUser adds the reported-user header for report type 1.
     */
    @BindView(R.id.report_content)
    FrameLayout reportContent;

    /**
     * Returned by ButterKnife.bind and unbound in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Created lazily by showLoadingDialog and reused for later submits; closed by onReportResult
     * and onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept as a field so the SID6166 user-card reply can overwrite the id text after the header is
     * built; only showReportedUser assigns it.
     */
    private TextView reportedUserCcIdView;

    /**
     * Local audio source read from the "audio" key of the PluginEvent 402 data; when empty,
     * submitReport skips the audio upload step.
     */
    private String audioUrl;
    //上传后得到的audioUrl
    private String uploadedAudioUrl;
    /**
     * Video sources from the same event, refilled only when videoRect is a valid two-value pair.
     */
    private final List<String> videoUrls = new ArrayList<>();
    /**
     * Addresses returned by FileUploader, kept in upload order and comma-joined for the final
     * request.
     */
    private final List<String> uploadedVideoUrls = new ArrayList<>();
    /**
     * Work queue drained one entry per completed upload by uploadNextVideo.
     */
    private final Queue<String> pendingVideoUrls = new LinkedList<>();
    /**
     * Blocks double submits. submitReport sets it, validation failures and failed results clear
     * it, and on success it stays set until dismissOnSuccess runs.
     */
    private Boolean isSubmitting = false;
    /**
     * Main-thread handler that moves background event work onto the UI thread and delays the
     * dismiss after success; onDestroy sets it to null, so every use checks for null first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single upload in flight; it is cancelled before each new upload starts and in onDestroy.
     */
    private UploadTask uploadTask;

    /**
     * Watches the dialog's decor view for the soft keyboard; created once in bindListeners and
     * detached in onDestroy.
     */
    private KeyboardObserver keyboardObserver;
    private KeyboardObserver.Listener keyboardListener;

    private ReportModel reportModel;
    private ReportReasonAdapter reasonAdapter;

    /**
     * Anchor video rectangle from RoomVideoPlugin; handleVideoInfo accepts videos only if it holds
     * exactly two non-negative values. It stays null when video info is disabled.
     */
    private int[] videoRect;

    /**
     * Starts false; when true, the landscape dialog window is stretched to match_parent in both
     * directions.
     */
    private boolean fullScreenLayout = false;

    public ReportDialogFragment() {
        FragmentAnimation fragmentAnimation = new FragmentAnimation();
        fragmentAnimation.setGravity(Gravity.BOTTOM);
    }

    /**
     * Stores the model under "report_data", the key readArguments reads back in onCreateDialog.
     */
    public static ReportDialogFragment newInstance(ReportModel reportModel) {
        Bundle args = new Bundle();
        args.putSerializable("report_data", reportModel);
        ReportDialogFragment dialog = new ReportDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Failures from the window are logged rather than thrown, so the dialog still opens at its
     * builder size.
     */
    private void setDialogFullScreen(Dialog dialog) {
        try {
            Window dialogWindow = dialog.getWindow();
            if (null != dialogWindow) {
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        } catch (Exception e) {
            AppLog.error("ReportDialogFragment", e.toString());
        }
    }

    /**
     * Wired as the description's focus listener, so every clearDescriptionFocus call also closes
     * the soft keyboard.
     */
    private void hideKeyboardOnFocusLoss(View view, boolean focused) {
        if (!focused) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Always runs on the main thread through handleVideoInfoOnMain. optString yields an empty
     * string when "audio" is missing, which later means no audio upload. The video list is rebuilt
     * only for a valid rectangle. For example, {0, 0} passes, while {-1, 0} or the empty array
     * from queryVideoRect leaves videoUrls as it was. A non-JSON payload still hides the loading
     * overlay.
     */
    private void handleVideoInfo(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject j = (JSONObject) obj;
            audioUrl = j.optString("audio");

            if (videoRect != null && videoRect.length == 2 && videoRect[0] >= 0 && videoRect[1] >= 0) {
                videoUrls.clear();
                JSONArray array = j.optJSONArray("video");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); ++i) {
                        String url = array.optString(i);
                        if (StringUtil.isNotEmpty(url)) {
                            videoUrls.add(url);
                        }
                    }
                }
            }
        }
        //视频信息获取success或failed都需要关闭等待
        setLoadingVisible(false);
    }

    /**
     * A drag on the scroll view drops the description focus, which closes the keyboard. Returning
     * false lets the ScrollView still handle the scroll.
     */
    private boolean onScrollTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            clearDescriptionFocus();
        }
        return false;
    }

    /**
     * Switches between the animated loading overlay and the scrollable form; exactly one of the
     * two is visible after each call.
     */
    private void setLoadingVisible(Boolean isVisible) {
        if (isVisible) {
            layoutReportLoading.setVisibility(View.VISIBLE);
            reportActivityScroll.setVisibility(View.GONE);
            ivReportLoading.setSvgaUrl("http://cdn.example/file/6233ef0064eea67724fd92dcSKl4CvTE04");
            ivReportLoading.startPlay();
        } else {
            ivReportLoading.stopPlay();
            layoutReportLoading.setVisibility(View.GONE);
            reportActivityScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * PluginEvent is delivered on a background thread, so the view updates are posted to the main
     * looper. Events that arrive after onDestroy find a null handler and are dropped.
     */
    private void handleVideoInfoOnMain(Object obj) {
        if (handler != null) {
            handler.post(() -> handleVideoInfo(obj));
        }
    }

    /**
     * Both outcomes close the loading dialog. On success a toast shows and the dialog closes 1500
     * ms later, with isSubmitting still true so the button can't resend in between. On failure the
     * flag is cleared so the user can retry.
     */
    private void onReportResult(boolean success) {
        dismissLoadingDialog();

        if (success) {
            ToastUtils.show(AppContextHolder.getApplication(), R.string.report_successful_tips, Toast.LENGTH_SHORT);
            if (handler != null) {
                handler.postDelayed(() -> dismissOnSuccess(), 1500);
            }
        } else {
            isSubmitting = false;
            ToastUtils.show(AppContextHolder.getApplication(), R.string.tip_circle_post_sensitive_word_net_error, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Stops the ScrollView from taking over touches that start on the description, so the EditText
     * can scroll its own text. Returning false keeps the normal EditText touch handling.
     */
    private boolean onDescriptionTouch(View view, MotionEvent motionEvent) {
        reportActivityScroll.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Returns an empty array when no room plugin exists; that array fails the length check in
     * handleVideoInfo.
     */
    private int[] queryVideoRect(String ccid) {
        RoomVideoPlugin roomPlugin = getRoomPlugin();
        return roomPlugin != null ? roomPlugin.getVideoRect(ccid) : new int[0];
    }

    private void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    private void clearDescriptionFocus() {
        if (reportDescription != null) {
            reportDescription.clearFocus();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Leaves reportModel untouched when there are no arguments; onCreateDialog calls this before
     * anything reads the model.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            reportModel = (ReportModel) bundle.getSerializable("report_data");
        }
    }

    /**
     * Follows current room, then room fragment, then the presenter registered under
     * RoomVideoPlugin's class name, and returns null if any step is missing.
     */
    private RoomVideoPlugin getRoomPlugin() {
        GameRoomController page = GameRoomHolder.getInstance().getCurrentRoom();
        if (page != null) {
            CCGRoomFragment fragment = page.getRoomFragment();
            if (fragment != null) {
                return (RoomVideoPlugin) fragment.getPresenterFor(RoomVideoPlugin.class.getName());
            }
        }
        return null;
    }

    /**
     * Report type 0 prepares anchor video info, 1 shows the reported user's header and 2 calls
     * loadChatMessageReport; any other value loads nothing.
     */
    private void loadReportContent() {
        switch (reportModel.reportType) {
            case 0:
                loadVideoInfo();
                break;

            case 2:
                loadChatMessageReport();
                break;

            case 1:
                showReportedUser();
                break;

            default:
                break;
        }
    }

    /**
     * Requires both an available room video and the online switch, which defaults to true.
     * Otherwise videoRect stays null, so event 402 can still supply audio but no videos.
     */
    private void loadVideoInfo() {
        if (isVideoInfoEnabled() && OnlineAppConfig.getBooleanValue("enable_report_get_video_info_new", true)) {
            videoRect = queryVideoRect(ChannelInfo.anchorCcId);
        }
    }

    /**
     * The header is inflated without a parent and then added to reportContent at full width.
     * Avatar and name are set only when non-empty, and the id line starts from reportedUserCCID.
     * When that id is zero or negative, a user-card request by UID is sent, and its SID6166 reply
     * replaces the id text.
     */
    private void showReportedUser() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_report_user, null);
        CircleImageView reportedUserAvatar = (CircleImageView) view.findViewById(R.id.reported_user_avatar);
        TextView reportedUserName = (TextView) view.findViewById(R.id.reported_user_name);
        reportedUserCcIdView = (TextView) view.findViewById(R.id.reported_user_cc_id);

        if (StringUtil.isNotEmpty(reportModel.reportedUserPurl)) {
            ImageLoadHelper.loadAvatar(AppContextHolder.getApplication(), reportedUserAvatar, reportModel.reportedUserPurl,
                    reportModel.reportedUserPtype);
        }

        if (StringUtil.isNotEmpty(reportModel.reportedUserName)) {
            reportedUserName.setText(reportModel.reportedUserName);
        }

        reportedUserCcIdView.setText(DimenUtils.getString(R.string.text_anchor_cuteid, reportModel.reportedUserCCID));

        if (reportModel.reportedUserCCID <= 0) {
            sendGameReport(reportModel.reportedUserUID);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        reportContent.addView(view, params);
    }

    /**
     * True only when the room plugin exists and reports its video as available.
     */
    private boolean isVideoInfoEnabled() {
        RoomVideoPlugin roomPlugin = getRoomPlugin();
        return roomPlugin != null && roomPlugin.isVideoAvailable();
    }

    /**
     * Runs from the delayed post in onReportResult; dismissAllowingStateLoss lets it close even if
     * state has already been saved.
     */
    private void dismissOnSuccess() {
        isSubmitting = false;
        dismissAllowingStateLoss();
    }

    /**
     * Checks run in order: the in-flight guard, then a selected reason, then a description that is
     * not blank after trimming; each failed check shows a toast and clears the flag. As the calls
     * below show, sendReport's fifth argument carries the video list, the sixth the audio address
     * and the seventh the chat message.
     */
    private void submitReport() {
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        if (reasonAdapter.getSelectedReason() == null) {
            ToastUtils.show(AppContextHolder.getApplication(), R.string.text_choose_report_reason, Toast.LENGTH_SHORT);
            isSubmitting = false;
            return;
        }
        if ("".equals(reportDescription.getText().toString().trim())) {
            ToastUtils.show(AppContextHolder.getApplication(), R.string.text_choose_report_detail, Toast.LENGTH_SHORT);
            isSubmitting = false;
            return;
        }


        // Shown before any request or upload starts; only onReportResult or onDestroy closes it.
        showLoadingDialog();

        if (reportModel.reportType == 1) {
            ReportRequest.getInstance(AppContextHolder.getApplication())
                    .sendReport(reportModel.reportedUserCCID, reportModel.reportSource,
                            reasonAdapter.getSelectedReason(), reportDescription.getText().toString(),
                            "", "", "", reportModel.contentType);
        } else if (reportModel.reportType == 2) {
            ReportRequest.getInstance(AppContextHolder.getApplication())
                    .sendReport(reportModel.reportedUserCCID, reportModel.reportSource,
                            reasonAdapter.getSelectedReason(), reportDescription.getText().toString(),
                            "", "", reportModel.reportedChatMsg, reportModel.contentType);
        } else if (reportModel.reportType == 0) {
            // Type 0 path. With no audio and no videos it sends at once; with videos only it
            // uploads videos; with audio it uploads audio first, and uploadAudio then continues
            // with any videos.
            if (StringUtil.isEmpty(audioUrl) && videoUrls.size() == 0) {
                ReportRequest.getInstance(AppContextHolder.getApplication())
                        .sendReport(reportModel.reportedUserCCID, reportModel.reportSource,
                                reasonAdapter.getSelectedReason(), reportDescription.getText().toString(),
                                "", "", "", reportModel.contentType);
            } else if (StringUtil.isEmpty(audioUrl)) {
                uploadVideoList();
            } else {
                uploadAudio();
            }
        }
    }

    /**
     * Opens the 12318 complaint page in the in-app browser with a white title bar and sharing
     * turned off.
     */
    private void open12318Website() {
        PageParams pageParams = new PageParams();
        pageParams.setUrl("http://jbts.mct.gov.cn").setIntentPath(IntentPath.REDIRECT_APP).setShowTitle(true)
                .setTitleBarColor("ffffff").setShowShare(false);
        WebPageLauncher.open(getActivity(), pageParams, false, "report_to_12318");
    }

    /**
     * Close and the outer frame dismiss the dialog. Taps on the root or relative layout only clear
     * the description focus, which hides the keyboard.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.activity_frame) {
            this.dismiss();
        } else if (id == R.id.report_send) {
            submitReport();
        } else if (id == R.id.report_to_12318) {
            open12318Website();
        } else if (id == R.id.report_activity_relative || id == R.id.activity_report_root) {
            clearDescriptionFocus();
        }
    }

    /**
     * readArguments must run first because both branches may read reportModel. In landscape the
     * style depends on bReportFromUserPage and the dialog sits at the bottom. In portrait there is
     * no animation, and full screen follows the activity's own setting.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        readArguments();
        if (AppVersionUtils.isLandscape(getActivity().getRequestedOrientation())) {
            int style = CommonDialog.defaultStyle;
            if (reportModel.bReportFromUserPage) {
                style = R.style.ActLandscapeNotFullDialog;
            }

            Dialog dialog = new CommonDialog.DialogBuilder()
                    .setActivity(getActivity())
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setStyle(style)
                    .setGravity(Gravity.BOTTOM)
                    .build();
            if (fullScreenLayout) {
                setDialogFullScreen(dialog);
            }
            return dialog;
        } else {
            return new CommonDialog.DialogBuilder()
                    .setActivity(getActivity())
                    .setAnimationStyle(0)
                    .setFullScreen(AppVersionUtils.isFullScreen(getActivity()))
                    .build();
        }
    }

    /**
     * The inflated layout is passed through ContentViewWrapper.wrap before it is returned as the
     * fragment view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cc_activity_report, container);
        return ContentViewWrapper.wrap(getActivity(), v);
    }

    /**
     * Teardown order: close the loading dialog, cancel any upload, detach the keyboard listener,
     * and unregister from EventBus so no late result arrives. Pending posts such as the delayed
     * dismiss are then cleared, and the handler is set to null so later posts are skipped. An
     * IllegalStateException from unbind, such as on a repeat unbind, is ignored.
     */
    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        cancelUpload();
        if (keyboardObserver != null) {
            keyboardObserver.removeListener(keyboardListener);
            keyboardListener = null;
            keyboardObserver = null;
        }

        EventBusRegisterUtil.unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        try {
            unbinder.unbind();
        } catch (IllegalStateException e) {
        }
        super.onDestroy();
    }

    /**
     * Only a successful reply with cid 10 counts as the report result; the failure for the same
     * command comes through TCPTimeoutEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SID40Event event) {
        if (event.isSuccessful()) {
            switch (event.cid) {
                case 10:
                    onReportResult(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Caps the description at 200 characters. For example, pasting 250 keeps the first 200 and
     * puts the cursor at the end. setText fires this callback again with exactly 200 characters,
     * which passes the check, so it does not loop.
     */
    @OnTextChanged(R.id.report_description)
    public void onTextChange(CharSequence s) {
        String str = s.toString();
        if (str.length() > 200) {
            String substring = str.substring(0, 200);
            reportDescription.setText(substring);
            reportDescription.setSelection(substring.length());

            ToastUtils.show(AppContextHolder.getApplication(), R.string.text_report_description_too_long, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Views must be bound before the reason grid, the listeners and loadReportContent touch them,
     * and EventBus is registered only after the content is set up. Adjust-pan keeps the
     * description in view when the keyboard opens.
     */
    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        unbinder = ButterKnife.bind(this, rootView);
        reasonAdapter = new ReportReasonAdapter();
        reasonAdapter.setSingleSelect(true);
        // A three-column grid whose span per item comes from the adapter, so a reason item can
        // fill one to three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return reasonAdapter.getSpanSize(position);
            }
        });
        reasonList.setLayoutManager(layoutManager);
        reasonList.setAdapter(reasonAdapter);
        reasonList.addItemDecoration(new ReasonItemDecoration());
        // Lifting a finger on the reason list clears the description focus, which also hides the
        // keyboard.
        reasonList.setOnActionUpEventListener(new CustomRecyclerView.OnActionUpEventListener() {
            @Override
            public void onActionUp() {
                clearDescriptionFocus();
            }
        });
        bindListeners();
        loadReportContent();
        EventBusRegisterUtil.register(this);

        if (AppVersionUtils.hasNotch(getActivity())) {
            ImmersiveHelper.adjustTopView(layoutTopView, getContext(), false, false);
            ImmersiveHelper.setImmersive(this, true);
        }
    }

    /**
     * A timeout on sid 40 with cid 10 is the failed path for the report request; other timeouts
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TCPTimeoutEvent event) {
        switch (event.sid) {
            case 40:
                if (event.cid == 10) {
                    onReportResult(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logging out closes the form, because a report needs a logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginStateChangeEvent event) {
        if (!event.isLogin) {
            dismiss();
        }
    }

    /**
     * Runs on a background thread; type 402 carries the video info payload, which is handed to the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(PluginEvent event) {
        switch (event.type) {
            case 402:
                handleVideoInfoOnMain(event.data);
                break;

            default:
                break;
        }
    }

    /**
     * The dialog can't be closed with back or an outside tap, so the user waits for
     * onReportResult.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setBackCancelable(false);
            loadingDialog.setOutsideCancelable(false);
            loadingDialog.setTipText("");
        }
        loadingDialog.show();
    }

    /**
     * Queues at most the first five sources, so seven collected videos upload as five. Earlier
     * results are cleared first, so a retry starts over.
     */
    private void uploadVideoList() {
        if (videoUrls.size() > 0) {
            uploadedVideoUrls.clear();
            pendingVideoUrls.clear();
            pendingVideoUrls.addAll(videoUrls.subList(0, Math.min(videoUrls.size(), 5)));
            uploadNextVideo();
        }
    }

    /**
     * Works as a callback chain: each successful upload starts the next one, and empty queue
     * entries are skipped. The first failure ends the whole report through onReportResult(false),
     * and the remaining entries stay queued until the next uploadVideoList clears them.
     */
    private void uploadNextVideo() {
        if (pendingVideoUrls.size() > 0) {
            String url = pendingVideoUrls.poll();
            if (StringUtil.isEmpty(url)) {
                uploadNextVideo();
                return;
            }

            cancelUpload();
            uploadTask = FileUploader.upload(url, "mlive_report", new FileUploader.Callback() {
                @Override
                public void onSuccess(String url) {
                    if (StringUtil.isNotEmpty(url)) {
                        uploadedVideoUrls.add(url);
                    }
                    uploadNextVideo();
                }

                @Override
                public void onFailure(int errno) {
                    onReportResult(false);
                }
            });
        } else {
            // 全部上传完成后，以逗号拼接地址提交举报
            StringBuilder sb = new StringBuilder();
            // Only non-empty addresses reach this list, so two uploads returning a and b give
            // "a,b". uploadedAudioUrl is still null on the video-only path.
            for (int i = 0; i < uploadedVideoUrls.size(); ++i) {
                String videoUrl = uploadedVideoUrls.get(i);
                if (StringUtil.isNotEmpty(videoUrl)) {
                    if (i > 0) {
                        sb.append(',');
                    }

                    sb.append(videoUrl);
                }
            }

            ReportRequest.getInstance(AppContextHolder.getApplication())
                    .sendReport(reportModel.reportedUserCCID, reportModel.reportSource, reasonAdapter.getSelectedReason(),
                            reportDescription.getText().toString(), sb.toString(), uploadedAudioUrl, "",
                            reportModel.contentType);
        }
    }

    /**
     * An upload that succeeds but returns an empty address counts as a failure. Otherwise the
     * audio address is kept and either passed on through the video chain or sent alone with an
     * empty video list.
     */
    private void uploadAudio() {
        cancelUpload();
        uploadTask = FileUploader.upload(audioUrl, "mlive_report", new FileUploader.Callback() {
            @Override
            public void onSuccess(String url) {
                uploadedAudioUrl = url;
                if (StringUtil.isEmpty(uploadedAudioUrl)) {
                    onReportResult(false);
                    return;
                }

                if (videoUrls.size() > 0) {
                    uploadVideoList();
                } else {
                    ReportRequest.getInstance(AppContextHolder.getApplication())
                            .sendReport(reportModel.reportedUserCCID, reportModel.reportSource, reasonAdapter.getSelectedReason(),
                                    reportDescription.getText().toString(), "", uploadedAudioUrl, "",
                                    reportModel.contentType);
                }
            }

            @Override
            public void onFailure(int errno) {
                onReportResult(false);
            }
        });
    }

    /**
     * Registers the click targets handled by onClick, the touch and focus handlers, the length
     * label and one keyboard listener. The observer and the listener are each created only once.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        btnClose.setOnClickListener(this);
        reportTo12318.setOnClickListener(this);
        reportSend.setOnClickListener(this);
        activityReportRoot.setOnClickListener(this);
        activityFrame.setOnClickListener(this);
        reportActivityRelative.setOnClickListener(this);
        reportActivityScroll.setOnTouchListener((v, event) -> onScrollTouch(v, event));

        reportDescription.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (reportDescriptionLength != null && reportDescription != null) {
                    // The label shows the current character count against 30; the hard
                    // 200-character cap is enforced separately in onTextChange.
                    reportDescriptionLength.setText(String.format(Locale.getDefault(), "%d/30", s.length()));
                }
            }
        });

        reportDescription.setOnFocusChangeListener((view, focused) -> hideKeyboardOnFocusLoss(view, focused));
        reportDescription.setOnTouchListener((View view, MotionEvent motionEvent) -> onDescriptionTouch(view, motionEvent));

        if (keyboardObserver == null) {
            keyboardObserver = new KeyboardObserver(getDialog().getWindow().getDecorView());
        }

        if (keyboardListener == null) {
            keyboardListener = new KeyboardObserver.Listener() {
                @Override
                public void onKeyboardShown(int heightDifference) {
                    // Moves the caret to min(length, 50) and, after the next layout pass, puts it
                    // back where it was. For example, with 120 characters and the cursor at 90,
                    // the caret goes to 50 and then back to 90.
                    final int cursorPosition = reportDescription.getSelectionStart();
                    reportDescription.setSelection(Math.min(reportDescription.getText().length(), 50));
                    reportDescription.post(() -> restoreSelection(cursorPosition));
                }

                @Override
                public void onKeyboardHidden() {

                }

                private void restoreSelection(int cursorPosition) {
                    reportDescription.setSelection(cursorPosition);
                }
            };
        }
        keyboardObserver.addListener(keyboardListener);
    }

    private void loadChatMessageReport() {
    }

    /**
     * Sends a user-card request only while the mic queue has a current speaker, passing that
     * speaker's ccId with the user's type and client type; with no speaker nothing is requested.
     */
    private void sendGameReport(int uid) {
        SpeakerModel speakerModel = UserManager.getInstance().getMicQueue().getCurrentSpeaker();
        if (speakerModel != null) {
            int type = UserManager.getInstance().getType();
            int clientType = UserManager.getInstance().getClientType();
            String userCId = speakerModel.ccId;
            ReportRequest.getInstance(AppContextHolder.getApplication()).requestUserCard(uid, StringUtil.toInt(userCId), "game",
                    clientType, type);
        }
    }

    /**
     * Handles the cid 6 user-card reply: null data is ignored, and parse errors are logged instead
     * of thrown. A parsed model replaces the id line with its cuteid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SID6166Event event) {
        if (event.cid == 6) {
            JSONObject data = event.optData();
            if (data == null) {
                return;
            }

            try {
                UserCardInfoModel model = JsonModel.parseObject(data, UserCardInfoModel.class);
                if (model != null) {
                    reportedUserCcIdView.setText(DimenUtils.getString(R.string.text_anchor_cuteid, model.cuteid));
                }
            } catch (Exception e) {
                AppLog.warn("ReportDialogFragment", "parse user card data error : " + e);
            }
        }
    }
}
