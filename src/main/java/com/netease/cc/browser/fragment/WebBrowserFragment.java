/*
 * Hosts a web page in a fragment and wires it to buttons, a progress bar and a share dialog.
 * onViewCreated parses the PageParams arguments and starts the share-picture download before
 * initViews reads those params to set up the buttons, icons, WebHelper and the two web clients,
 * and then loads the URL. The static redirect and chrome clients hold the page callback weakly and
 * forward page start, progress, finish and error to it. The callback drives the hide-then-fade-in
 * of the web view, the simulated progress timer, the failure view and the share button.
 * Script-side requests reach the fragment through WebHelperListener and PageDataDeliverListener;
 * they update the shared pageParams and forward to BrowserListener. Login and state events reload
 * the page.
 */
package com.netease.cc.browser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.common.log.AppLog;
import com.netease.cc.common.tcp.event.SID2Event;
import com.netease.cbg.dialog.CustomShareDialog;
import com.netease.cc.config.ConfigHelper;
import com.netease.cc.js.WebHelper;
import com.netease.cc.js.WebHelperListener;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.AppVersionUtils;
import com.netease.cc.utils.StringUtil;
import com.netease.cc.utils.AppContextHolder;
import com.netease.cc.utils.ScreenUtils;
import com.netease.ps.unisharer.ShareContent;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.netease.cc.user.UserManager;

import com.netease.cc.utils.ViewAnimUtils;

import com.netease.cc.utils.BitmapUtils;

import com.netease.cc.browser.BrowserListener;
import com.netease.cc.browser.PageCallback;

import com.netease.cc.common.image.ImageCache;

import com.netease.cc.utils.CommonUtils;

import io.reactivex.disposables.Disposable;

import com.netease.cc.events.StateEvent;

import com.netease.cc.utils.CcSchemeHandler;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cc.utils.UrlUtils;

import com.netease.cc.common.image.ImageLoader;
import com.netease.cc.common.image.ImageUtils;

import com.netease.cc.common.image.ImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import com.netease.cc.rx.RxRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import com.netease.cc.browser.PageParams;

import com.netease.cc.browser.PageParamsParser;

import com.netease.cc.services.RechargeService;

import com.netease.cc.rx.RxUtils;
import com.netease.cc.rx.SimpleObserver;

import com.netease.cc.rx.SchedulerProvider;

import com.netease.cc.services.ServiceLocator;

import com.netease.cc.events.VisibilityEvent;

import com.netease.cc.webview.WebChromeClientBase;
import com.netease.cc.webview.WebViewClientBase;
import com.netease.cc.webview.WebViewUtils;
import com.netease.cc.webview.WindowHandler;

public class WebBrowserFragment extends BaseRxFragment implements WebHelper.PageDataDeliverListener, View.OnClickListener {

    private static final String TAG = "WebBrowserFragment";

    /**
     * Parsed from the arguments in loadArguments and later changed by page finish and delivered
     * page data (title, content, share state, URL), so onShare always reads the latest values.
     */
    private PageParams pageParams;
    private BrowserListener listener;

    private WebView webView;
    private View loadFailView;
    private ProgressBar progressBar;
    /**
     * Simulated progress from 0 up to 90 while no real progress has arrived; disposed on any real
     * progress report, on reaching 90, or when a new load restarts it.
     */
    private Disposable progressTimer;

    private ProgressChromeClient chromeClient;
    private WebHelper webHelper;
    private ImageView closeButton;
    private ImageView shareButton;

    /**
     * Must be set through setWindow before the view is created, because createChromeClient
     * attaches a WindowHandler only when this is non-null.
     */
    private Window window;
    /**
     * Absolute path of the last successfully downloaded share picture; it stays null until a
     * download succeeds, and onShare passes it on as it is, null included.
     */
    private String sharePicPath;
    /**
     * URL whose fallback load was last started; retrySharePic compares against it so the same URL
     * is not retried twice in a row.
     */
    private String sharePicRetried;

    /**
     * Custom icons scaled to 44 dp; a button's state drawable is built only after both its normal
     * and pressed bitmaps have arrived.
     */
    private Bitmap shareIcon = null;
    private Bitmap shareIconPressed = null;
    private Bitmap closeIcon = null;
    private Bitmap closeIconPressed = null;

    // 仅在第一次开始加载页面时隐藏webView，页面加载完成后再淡入显示
    private boolean hideWebViewOnce = true;

    /**
     * Receives the events forwarded by both static clients. The fragment holds it strongly while
     * the clients hold it weakly, so it lives exactly as long as the fragment.
     */
    private PageCallback pageCallback = new PageCallback() {

        @Override
        public void onLoadStart() {
            if (webView != null && hideWebViewOnce) {
                webView.setVisibility(View.GONE);
                hideWebViewOnce = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Uses the document title only when no title was supplied, and fills empty content
            // with that title. A page without a title leaves both as empty strings.
            if (pageParams != null && view != null) {
                if (StringUtil.isEmpty(pageParams.getTitle())) {
                    pageParams.setTitle(StringUtil.isNotEmpty((view.getTitle())) ? view.getTitle() : "");

                    if (StringUtil.isEmpty(pageParams.getContent())) {
                        pageParams.setContent(pageParams.getTitle());
                    }
                }

                // Re-evaluated on every finished page: share state 1 shows the share button, and
                // any other value hides it.
                if (pageParams.getShareState() == 1) {
                    if (shareButton != null) {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (shareButton != null) {
                        shareButton.setVisibility(View.GONE);
                    }
                }
            }

            // Fades the view in over 200 ms with no delay whenever it is not visible, which covers
            // the first load hidden by onLoadStart.
            if (webView != null && webView.getVisibility() != View.VISIBLE) {
                ViewAnimUtils.fadeIn(webView, 200L, 0L);
            }
        }

        @Override
        public void onProgressStart() {
            if (progressBar != null) {
                // When params hide progress, no timer starts. Otherwise the bar resets to 0 and
                // any earlier timer is disposed first, so two loads never drive two timers.
                progressBar.setVisibility(pageParams.isHideProgress() ? View.GONE : View.VISIBLE);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgress(0);
                    RxUtils.dispose(progressTimer);
                    // Ticks every 10 ms, composed with SchedulerProvider.io() and bound to the
                    // fragment lifecycle. At one step per tick the bar reaches 90 after about 90
                    // ticks, roughly 900 ms.
                    progressTimer = RxRequest.interval(10L, 10L, TimeUnit.MILLISECONDS)
                            .compose(SchedulerProvider.io())
                            .compose(WebBrowserFragment.this.lifecycle())
                            .subscribe(this::updateProgress);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any real report stops the simulated timer. Reports of 90 or below leave the
            // simulated value on the bar, 91 to 99 overwrite it, and 100 hides the bar.
            RxUtils.dispose(progressTimer);

            if (newProgress == 100) {
                CommonUtils.setVisibility(progressBar, View.GONE);
            } else if (newProgress > 90 && progressBar != null) {
                // Shows the bar again when an earlier 100 had hidden it and a new load reports
                // progress, still honouring the hide-progress flag.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(pageParams.isHideProgress() ? View.GONE : View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onLoadFailed() {
            // The failure view reloads when clicked, and the web view is switched to an empty HTML
            // document in the meantime.
            if (loadFailView != null) {
                loadFailView.setVisibility(View.VISIBLE);
            }

            if (webView != null) {
                // 空白页
                webView.loadData("", "text/html", "UTF-8");
            }
        }

        @Override
        public Activity getActivity() {
            // Lets the static clients reach the current activity without holding a reference to
            // the fragment.
            return WebBrowserFragment.this.getActivity();
        }

        // Adds one per tick; once the next value would be 91 the timer is disposed instead, so
        // simulated progress stops at 90 and real values above 90 take over.
        private void updateProgress(Long tick) {
            int progress = progressBar.getProgress() + 1;
            if (progress <= 90) {
                progressBar.setProgress(progress);
            } else {
                RxUtils.dispose(progressTimer);
            }
        }
    };

    /**
     * Carries page-script requests to the fragment's buttons and to BrowserListener; a forward is
     * skipped while no listener is set.
     */
    private WebHelperListener webHelperListener = new WebHelperListener() {

        @Override
        public void onCloseClicked() {
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void showNavigationButton(boolean show) {
            setCloseButtonVisible(show);
        }

        @Override
        public void setMargins(int marginRight, int marginTop, int marginBottom, int marginLeft) {
            if (listener != null) {
                listener.onMargins(marginRight, marginTop, marginBottom, marginLeft);
            }
        }

        @Override
        public void onShowShareButton(boolean show, int topMargin, int rightMargin, String picUrl, JSONObject extraObj) {
            // Applies the share data in extraObj first, so title, content and picture are up to
            // date before the button is laid out and shown.
            onDeliverPageData(extraObj);
            layoutShareOrClose(show, topMargin, rightMargin, picUrl, shareButton, R.drawable.selector_btn_share_game_browser);
        }

        @Override
        public void onShowCloseButton(boolean show, int topMargin, int rightMargin, String picUrl) {
            layoutShareOrClose(show, topMargin, rightMargin, picUrl, closeButton, R.drawable.selector_btn_game_browser_close);
        }

        @Override
        public void onSetTitle(String title) {
            if (listener != null) {
                listener.onTitle(title);
            }
        }

        @Override
        public void showBackButton(boolean show) {
            if (listener != null) {
                listener.onBackVisible(show);
            }
        }
    };

    /**
     * Shared by all four icon loads. It tells the icons apart by comparing the URI with each
     * configured URL in order, so when two URLs are equal only the first matching slot is filled.
     */
    private ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && StringUtil.isNotEmpty(imageUri) && pageParams != null) {

                loadedImage = BitmapUtils.scale(loadedImage, ScreenUtils.dp2px(44),
                        ScreenUtils.dp2px(44));

                if (imageUri.equals(pageParams.getShareIconUrl())) {
                    shareIcon = loadedImage;
                } else if (imageUri.equals(pageParams.getSharePressedIconUrl())) {
                    shareIconPressed = loadedImage;
                } else if (imageUri.equals(pageParams.getCloseIconUrl())) {
                    closeIcon = loadedImage;
                } else if (imageUri.equals(pageParams.getClosePressedIconUrl())) {
                    closeIconPressed = loadedImage;
                }

                // Checked after every arrival, so the drawable is set when the second bitmap of a
                // pair lands, whichever order the loads finish in.
                if (shareIcon != null && shareIconPressed != null && shareButton != null) {
                    StateListDrawable listDrawable = BitmapUtils.createStateDrawable(shareIcon, shareIconPressed);
                    shareButton.setImageDrawable(listDrawable);
                }

                if (closeIcon != null && closeIconPressed != null && closeButton != null) {
                    StateListDrawable listDrawable = BitmapUtils.createStateDrawable(closeIcon, closeIconPressed);
                    closeButton.setImageDrawable(listDrawable);
                }
            }
        }
    };

    /**
     * Puts the params into the arguments bundle, which Android keeps across fragment recreation;
     * loadArguments parses them back.
     */
    public static WebBrowserFragment newInstance(PageParams params) {
        WebBrowserFragment fragment = new WebBrowserFragment();
        fragment.setArguments(params.toBundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_room_anywhere_browser, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event bus registration spans onCreate to onDestroy, so it outlasts the view.
        EventBusRegisterUtil.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusRegisterUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The helper and chrome client are torn down with the view, while the event subscription
        // remains until onDestroy.
        if (webHelper != null) {
            webHelper.destroy();
        }

        if (chromeClient != null) {
            chromeClient.release();
        }
    }

    /**
     * Returns this for chaining. It has to be called before onViewCreated for the chrome client to
     * receive the window.
     */
    public WebBrowserFragment setWindow(Window window) {
        this.window = window;
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadInitialPage must run before initViews, because initViews reads pageParams for the
        // buttons, icons, zoom setting and URL.
        EventBus.getDefault().post(new VisibilityEvent(true));
        loadInitialPage();
        initViews(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SID2Event event) {
        // Reloads after a login event unless the helper has set noRefreshWithLogin. Without a
        // helper it still calls loadUrl, which does nothing when there is no web view.
        if (webHelper == null || !webHelper.noRefreshWithLogin) {
            loadUrl();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StateEvent event) {
        // Only state events of type 3 trigger a reload; other types are ignored.
        if (event.type == 3) {
            loadUrl();
        }
    }

    /**
     * Fallback path: clears the image cache, loads the picture through the image loader and, on
     * success, starts the file download again. Because retrySharePic has already recorded the URL,
     * a second download failure for the same URL ends here.
     */
    private void loadSharePicImage(final String dest) {
        ImageCache.clearCache();
        ImageLoader.load(dest, new ImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, Throwable failReason) {
                AppLog.error(TAG, String.format("initSharePicPath onLoadingFailed: %s", dest));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && StringUtil.isNotEmpty(dest)) {
                    downloadSharePic(dest);
                }
            }
        });
    }

    /**
     * Loads the params URL after passing it through UrlUtils.buildUrl. It does nothing without a
     * web view, without params or with an empty URL. It is called on setup, on login and state
     * events, and from the failure view.
     */
    public void loadUrl() {
        if (webView != null && pageParams != null && StringUtil.isNotEmpty(pageParams.getUrl())) {
            WebViewUtils.loadUrl(webView, UrlUtils.buildUrl(pageParams.getUrl()));
        }
    }

    public WebHelper getWebHelper() {
        return webHelper;
    }

    /**
     * With no arguments pageParams stays null, and most later steps check for that and do nothing.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            pageParams = PageParamsParser.parse(args);
        }
    }

    private void initViews(View contentView) {
        progressBar = contentView.findViewById(R.id.progress_webload);
        loadFailView = contentView.findViewById(R.id.layout_loading_fail);

        if (loadFailView != null) {
            loadFailView.setOnClickListener(this);
        }

        RelativeLayout rlayoutWebContent = contentView.findViewById(R.id.layout_web_content);
        if (rlayoutWebContent != null) {
            rlayoutWebContent.setOnClickListener(this);
        }

        shareButton = contentView.findViewById(R.id.btn_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }

        closeButton = contentView.findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        if (pageParams != null) {
            boolean isOldVersion = AppVersionUtils.isOldVersion(AppContextHolder.get());
            // Close is shown unless params hide it outright, or unless the app counts as an old
            // version and params ask to hide it on new versions.
            setCloseButtonVisible(!pageParams.isHideCloseButton() && !(isOldVersion && pageParams.isHideCloseOnNewVersion()));

            // When close ends up hidden, the share button's right margin drops to 0.
            if (closeButton.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                layoutParams.rightMargin = 0;
                shareButton.setLayoutParams(layoutParams);
            }
        }

        loadIcons();

        webView = contentView.findViewById(R.id.webview_banner);

        // Without a web view no helper or clients are created and no page is loaded.
        if (webView == null) {
            return;
        }

        // A transparent background with zero alpha lets whatever is behind the fragment show
        // through around and before the page content.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);

        if (pageParams != null && pageParams.isZoomEnabled()) {
            WebHelper.supportZoom(webView);
        }

        WebViewUtils.setup(webView);

        // The helper gets the activity-result subscriber, the listener for button, margin and
        // title requests, and this fragment as the page-data listener.
        webHelper = createWebHelper(webView);
        webHelper.setActivityResultSubscriber(this);
        webHelper.setWebHelperListener(webHelperListener);
        if (webHelper != null) {
            webHelper.setPageDataDeliverListener(this);
        }

        chromeClient = createChromeClient();
        webView.setWebChromeClient(chromeClient);

        WebViewClient webViewClient = createWebViewClient();
        webView.setWebViewClient(webViewClient);

        loadUrl();
    }

    /**
     * Downloads the picture to a file and keeps its path for sharing; empty URLs are ignored. A
     * later call, for example from delivered page data, replaces the path once its own download
     * succeeds.
     */
    private void downloadSharePic(final String sharePic) {
        if (StringUtil.isNotEmpty(sharePic)) {
            ImageUtils.downloadFile(sharePic)
                    .compose(lifecycle())
                    .compose(SchedulerProvider.io())
                    .subscribeWith(new SimpleObserver<Pair<String, File>>() {
                        @Override
                        public void onNext(Pair<String, File> pair) {
                            // A missing or absent file counts as a failure and falls back to
                            // loading the image once per URL; otherwise its path is kept for sharing.
                            if (pair.second == null || !pair.second.exists()) {
                                retrySharePic(sharePic);
                            } else {
                                sharePicPath = pair.second.getAbsolutePath();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error takes the same one-time fallback as a missing file.
                            super.onError(e);
                            retrySharePic(sharePic);
                        }
                    });
        }
    }

    private void retrySharePic(String sharePic) {
        // Records the URL before loading, so a further failure for the same URL does not loop back
        // here.
        if (!sharePic.equals(sharePicRetried)) {
            sharePicRetried = sharePic;
            loadSharePicImage(sharePic);
        }
    }

    /**
     * A pair of icons is loaded only when both its normal and pressed URLs are set; one URL on its
     * own leaves the default icon.
     */
    private void loadIcons() {
        if (pageParams != null) {
            if (StringUtil.isNotEmpty(pageParams.getShareIconUrl()) && StringUtil.isNotEmpty(pageParams.getSharePressedIconUrl())) {
                ImageLoader.load(pageParams.getShareIconUrl(), imageLoadListener);
                ImageLoader.load(pageParams.getSharePressedIconUrl(), imageLoadListener);
            }

            if (StringUtil.isNotEmpty(pageParams.getCloseIconUrl()) && StringUtil.isNotEmpty(pageParams.getClosePressedIconUrl())) {
                ImageLoader.load(pageParams.getCloseIconUrl(), imageLoadListener);
                ImageLoader.load(pageParams.getClosePressedIconUrl(), imageLoadListener);
            }
        }
    }

    private void loadInitialPage() {
        loadArguments();

        if (pageParams != null) {
            // Starts before any view exists, because the result only sets sharePicPath.
            downloadSharePic(pageParams.getSharePicUrl());
        }
    }

    private ProgressChromeClient createChromeClient() {
        Activity activity = getActivity();
        ProgressChromeClient client = new ProgressChromeClient(activity, window, pageCallback);
        // The window handler is attached only when a window is present and ConfigHelper reports
        // the feature as enabled.
        if (window != null && ConfigHelper.isEnabled()) {
            client.setWindowHandler(new WindowHandler(window));
        }
        client.setEnabled(true);
        return client;
    }

    private WebViewClient createWebViewClient() {
        return new RedirectWebViewClient(pageCallback, webHelper);
    }

    /**
     * Overridable. Registers the helper's handlers on success and returns null when the fragment
     * has no activity.
     */
    protected WebHelper createWebHelper(WebView webView) {
        if (getActivity() != null) {
            WebHelper webHelper = new WebHelper(getActivity(), webView);
            webHelper.registerHandle();
            return webHelper;
        } else {
            return null;
        }
    }

    /**
     * Builds a web-type share from the current title, content, URL and downloaded picture path;
     * nothing happens without params or an activity.
     */
    private void onShare() {
        if (pageParams != null && getActivity() != null) {
            ShareContent content = new ShareContent(pageParams.getTitle()).setTitle(pageParams.getTitle())
                    .setDesc(pageParams.getContent()).setWebUrl(pageParams.getUrl());
            content.contentType = ShareContent.ContentType.WEB;
            content.imagePath = sharePicPath;
            CustomShareDialog shareDialog = new CustomShareDialog(getActivity());
            shareDialog.setShareContent(content);
            shareDialog.show();
        }
    }

    public void setListener(BrowserListener listener) {
        this.listener = listener;
    }

    /**
     * Margins are reassigned only when they differ, which avoids a new layout request on repeated
     * calls. Then visibility is set and the icon comes from iconUrl, or from defaultResId through
     * ImageUtils.setImageOrDefault.
     */
    private void layoutShareOrClose(boolean show, int topMargin, int rightMargin, String iconUrl, ImageView button, int defaultResId) {
        if (button == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        if (layoutParams.topMargin != topMargin || layoutParams.rightMargin != rightMargin) {
            layoutParams.topMargin = topMargin;
            layoutParams.rightMargin = rightMargin;
            button.setLayoutParams(layoutParams);
        }

        button.setVisibility(show ? View.VISIBLE : View.GONE);
        ImageUtils.setImageOrDefault(button, iconUrl, defaultResId);
    }

    private void setCloseButtonVisible(boolean show) {
        if (closeButton != null) {
            closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to both the helper and the chrome client.
        super.onActivityResult(requestCode, resultCode, data);

        if (webHelper != null) {
            webHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (chromeClient != null) {
            chromeClient.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public JSONObject onRequestPageData(JSONObject tag) {
        // Page-script requests are answered by BrowserListener; without a listener the page
        // receives null.
        return listener == null ? null : listener.handleRequest(tag);
    }

    @Override
    public JSONObject getPageData() {
        return listener == null ? null : listener.getExtraData();
    }

    /**
     * optString yields an empty string for a missing key, so each field is applied only when
     * present. A non-empty title also sets share state 1 and shows the button. For example,
     * {"title":"A","pic":"p"} sets the title, shows share and downloads p, leaving content
     * unchanged.
     */
    @Override
    public void onDeliverPageData(JSONObject data) {
        if (data != null) {
            String title = data.optString("title");
            if (StringUtil.isNotEmpty(title)) {
                if (pageParams != null) {
                    pageParams.setTitle(title);
                    pageParams.setShareState(1);
                }

                if (shareButton != null) {
                    shareButton.setVisibility(View.VISIBLE);
                }
            }

            String content = data.optString("content");
            if (StringUtil.isNotEmpty(content) && pageParams != null) {
                pageParams.setContent(content);
            }

            String pic = data.optString("pic");
            if (StringUtil.isNotEmpty(pic)) {
                downloadSharePic(pic);
            }

            String url = data.optString("url", "");
            if (StringUtil.isNotEmpty(url)) {
                pageParams.setUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close notifies the listener, share opens the dialog, and the failure view hides itself
        // and reloads.
        final int id = v.getId();

        if (id == R.id.btn_close) {
            if (listener != null) {
                listener.onClose();
            }
        } else if (id == R.id.btn_share) {
            onShare();
        } else if (id == R.id.layout_loading_fail) {
            loadFailView.setVisibility(View.GONE);
            loadUrl();
        }
    }

    /**
     * Forwards page events to the weakly held callback, so the client does not keep the fragment
     * alive; events are dropped once the callback has been collected.
     */
    private static class RedirectWebViewClient extends WebViewClientBase {

        private WeakReference<PageCallback> listenerRef;
        private WebHelper webHelper;

        RedirectWebViewClient(PageCallback listener, WebHelper webHelper) {
            this.listenerRef = new WeakReference<>(listener);
            this.webHelper = webHelper;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listenerRef != null) {
                PageCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            // On finish the callback runs before the base class's handling, but on start and error
            // it runs after it.
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (listenerRef != null) {
                PageCallback listener = listenerRef.get();
                if (listener != null) {
                    // Every page start hides the view on the first time only, and restarts the
                    // simulated progress.
                    listener.onLoadStart();
                    listener.onProgressStart();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            AppLog.error(TAG, "onReceivedError");

            if (listenerRef != null) {
                PageCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (StringUtil.isNotEmpty(url)) {
                AppLog.info(TAG, String.format("跳转到: %s", url));

                if (url.startsWith("cc://")) {
                    if (UserManager.getInstance().isLogin()) {
                        CcSchemeHandler.handle(getActivityOrNull(), url);
                        return true;
                    } else if (webHelper.authWithProxy(url)) {
                        return true;
                    } else {
                        return handleCommonRedirect(url);
                    }
                } else if (url.startsWith("mqqopensdkapi://")) {
                    // The result of openAppUrl decides whether the web view stops loading.
                    return CommonUtils.openAppUrl(getActivityOrNull(), url, true);
                } else if ("ccwebview://recharge".equals(url)) {
                    RechargeService rechargeService = ServiceLocator.getService(RechargeService.class);
                    if (rechargeService != null) {
                        rechargeService.showRecharge((FragmentActivity) getActivityOrNull());
                    }
                    return true;
                } else {
                    // All other URLs go to the base class's handleUrlLoading.
                    return handleUrlLoading(view, url);
                }
            }

            return false;
        }

        private boolean handleCommonRedirect(String url) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // isValid is true when the query finds no activity, so the launch branch runs only
            // when some activity matches the intent.
            boolean isValid = AppContextHolder.getApplication().getPackageManager().queryIntentActivities(
                    intent, 0).isEmpty();

            if (!isValid) {
                try {

                    Activity activity = getActivityOrNull();
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                    return true;

                } catch (Exception e) {
                    AppLog.error(TAG, "processCommonRedirection: " + e);
                    showNotInstalledToast(url);
                    return false;
                }

            } else {
                AppLog.info(TAG, "processCommonRedirection: handle redirect failure");
                showNotInstalledToast(url);
                return false;
            }

        }

        /**
         * Picks the toast text by scheme prefix: one not-installed message for weixin links,
         * another for alipays links, and a generic app-jump failure otherwise.
         */
        private void showNotInstalledToast(String url) {
            if (url.startsWith("weixin")) {
                ToastUtils.show(AppContextHolder.getApplication(), "您尚未安装微信客户端", Toast.LENGTH_SHORT);

            } else if (url.startsWith("alipays")) {
                ToastUtils.show(AppContextHolder.getApplication(), "您尚未安装支付宝客户端", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(AppContextHolder.getApplication(), "应用跳转失败", Toast.LENGTH_SHORT);
            }
        }

        /**
         * Cancels the load on every SSL error, so such pages never display.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            if (handler != null) {
                handler.cancel();
            }
        }

        /**
         * Resolves the activity through the callback and returns null once the callback has been
         * collected; the scheme handler, app opener and recharge calls receive that value as it
         * is.
         */
        private Activity getActivityOrNull() {
            if (listenerRef != null) {
                PageCallback listener = listenerRef.get();
                if (listener != null) {
                    return listener.getActivity();
                }
            }

            return null;
        }
    }

    /**
     * Forwards progress to the weakly held page callback before the base class's own handling;
     * release and onResult come from the base class.
     */
    private static class ProgressChromeClient extends WebChromeClientBase {

        private WeakReference<PageCallback> chromeListenerRef;

        ProgressChromeClient(Activity activity, Window window, PageCallback listener) {
            super(activity, window);

            chromeListenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (chromeListenerRef != null) {
                PageCallback listener = chromeListenerRef.get();
                if (listener != null) {
                    listener.onProgressChanged(view, newProgress);
                }
            }

            super.onProgressChanged(view, newProgress);
        }
    }

}
