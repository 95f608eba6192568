/*
 * Shows a bottom sheet that lets the user share either a web link or a long screenshot through a
 * grid of share targets, and reports how each share ends. The constructor finds the views and
 * wires the two mode options, the grid and the cancel text. setShareMode then picks one of two
 * lazily built ShareResolvers, writes the content type and share type, and resizes the grid to its
 * item count. When a target is picked, onShareTargetSelected tracks the click and tags link URLs
 * with the channel. The result arrives in onResp, which shows a toast, traces cancels and failures
 * and closes the sheet after a short delay; content should be set before the mode, since the mode
 * writes its type into the current ShareContent.
 */
package com.netease.cbg.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.web.WebLifecycleHook;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbgbase.common.BottomDialog;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.ps.unisharer.CopyUrlProvider;
import com.netease.ps.unisharer.QQFriendProvider;
import com.netease.ps.unisharer.QZoneProvider;
import com.netease.ps.unisharer.SaveToGalleryProvider;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareGridChooserView;
import com.netease.ps.unisharer.ShareHelper;
import com.netease.ps.unisharer.ShareProvider;
import com.netease.ps.unisharer.ShareResolver;
import com.netease.ps.unisharer.UniSharerActionProvider;
import com.netease.ps.unisharer.WeiboProvider;
import com.netease.ps.unisharer.WeixinFriendProvider;
import com.netease.ps.unisharer.WeixinTimelineProvider;
import com.netease.ps.unisharer.YixinFriendProvider;
import com.netease.ps.unisharer.YixinTimelineProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts both as the result listener registered with ShareHelper and as the target-selected listener
 * of the grid for both resolvers. Host screens configure it through the setters, several of which
 * return this for chaining, and get events back through OnDialogHandlerListener.
 */
public class CustomShareDialog extends BottomDialog implements ShareHelper.OnShareListener, UniSharerActionProvider.OnShareTargetSelectedListener {
    /**
     * Values for setShareMode and onClickShareType. Any other value only stores the mode and
     * refreshes the grid, leaving the resolver, option drawables and content type as they were.
     */
    public static final int SHARE_MODE_WEB = 1;
    public static final int SHARE_MODE_SCREEN_SHOT = 2;
    /**
     * States for setScreenShotLoadingState; LOAD_SUCCESS is the only state that enables the
     * long-screenshot option.
     */
    public static final int LOADING = 1;
    public static final int LOAD_SUCCESS = 2;
    public static final int LOAD_FAIL = 3;
    public static final int LOAD_DEFAULT = 4;

    private View linkOptionLayout;
    private View longScreenOptionLayout;
    private ImageView longScreenIcon;
    private ImageView topShadow;
    private ImageView linkOptionIcon;
    private ImageView longScreenOptionIcon;
    private View topOptionLayout;
    private TextView longScreenText;
    private TextView cancelText;
    private ProgressBar loadingProgress;

    /**
     * The option click handlers compare against this, so tapping the option that is already
     * selected changes nothing and sends no callback.
     */
    private int shareMode;
    private Activity activity;
    private ShareGridChooserView shareGridChooser;
    /**
     * Each resolver is built on the first use of its mode and reused whenever the user switches
     * back to that mode.
     */
    private ShareResolver screenShotResolver;
    private ShareResolver bottomResolver;
    private ShareContent shareContent;
    private OnDialogHandlerListener dialogHandlerListener;
    /**
     * Values for setShareFrom, sent as share_from with the click event; the menu button is the
     * default.
     */
    public static final int SHARE_FROM_MENU_BTN = 0;
    public static final int SHARE_FROM_SCREEN_POP = 1;
    /**
     * setShareMode writes LINK or SCREEN here, and the value is sent as share_type when a target
     * is picked.
     */
    public static final int SHARE_TYPE_LINK = 0;
    public static final int SHARE_TYPE_SCREEN = 1;
    public static final int SHARE_TYPE_DEFAULT = 2;
    /**
     * Values meant for setShareSource, passed on unchanged as share_source.
     */
    public static final String SHARE_SOURCE_HEADLINE = "headline";
    public static final String SHARE_SOURCE_TOPIC = "topic";
    public static final String SHARE_SOURCE_EQUIP = "equip";
    /**
     * Extra pairs copied into every share_result event. Filled by addShareResultLogParams and kept
     * for the life of the dialog.
     */
    private Map<String, String> logParams = new HashMap<>();
    private int shareFrom = SHARE_FROM_MENU_BTN;
    private String logText = "";
    private int shareType;
    private String shareSource;

    /**
     * The views are looked up straight after setContentView, so every setter can be called once
     * the constructor returns. The grid stays empty until setShareMode assigns a resolver.
     */
    public CustomShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_bottom_share);
        initViews();
    }

    private void initViews() {
        // If the static thunder is set and canDrop accepts this call, the work is passed to
        // ThunderUtil and the rest of the body is skipped. Every guarded method below follows the
        // same pattern with its own number.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1698)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1698);
            return;
        }
        shareGridChooser = (ShareGridChooserView) findViewById(R.id.share);
        // In screenshot mode a grid tap closes the sheet after the delay without waiting for
        // onResp. In web mode only onResp or the cancel text closes it.
        shareGridChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shareMode == SHARE_MODE_SCREEN_SHOT) {
                    dismissDelayed();
                }
            }
        });
        linkOptionLayout = findViewById(R.id.layout_share_link);
        linkOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a real change of mode updates the views and tells the host, so repeated
                // taps on the selected option are ignored.
                if (shareMode != SHARE_MODE_WEB) {
                    setShareMode(SHARE_MODE_WEB);
                    if (null != dialogHandlerListener) {
                        dialogHandlerListener.onClickShareType(SHARE_MODE_WEB);
                    }
                }
            }
        });
        longScreenOptionLayout = findViewById(R.id.layout_share_long_screen);
        longScreenOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareMode != SHARE_MODE_SCREEN_SHOT) {
                    setShareMode(SHARE_MODE_SCREEN_SHOT);
                    if (null != dialogHandlerListener) {
                        dialogHandlerListener.onClickShareType(SHARE_MODE_SCREEN_SHOT);
                    }
                }
            }
        });
        topOptionLayout = findViewById(R.id.layout_top);
        linkOptionIcon = (ImageView) findViewById(R.id.iv_option_share_link);
        longScreenOptionIcon = (ImageView) findViewById(R.id.iv_option_share_long_screen);
        longScreenIcon = (ImageView) findViewById(R.id.iv_long_screen);
        topShadow = (ImageView) findViewById(R.id.iv_top_shadow);
        longScreenText = (TextView) findViewById(R.id.tv_share_long_screen);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        // Cancel uses the same delayed dismissal, so the host's onCancle also fires from here.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDelayed();
            }
        });
        loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     * Static, so one value applies to every dialog and to the static getScanAction. While it is
     * null, every guard is skipped and the normal body runs.
     */
    public static Thunder thunder;

    /**
     * Sets the highlight drawables, the content type of the current content and the share type. It
     * then attaches the matching resolver before resizing, because updateGridLayout counts the
     * items of whichever resolver is set.
     */
    public CustomShareDialog setShareMode(int mode) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{mode}, new Class[]{int.class}, this, thunder, false, 1699)) {
            return (CustomShareDialog) ThunderUtil.drop(new Object[]{mode}, new Class[]{int.class}, this, thunder, false, 1699);
        }
        shareMode = mode;
        switch (mode) {
            case SHARE_MODE_WEB:
                linkOptionLayout.setBackgroundResource(R.drawable.shape_bg_corner_stroke_blue_left);
                linkOptionIcon.setImageResource(R.drawable.icon_option_selected);
                longScreenOptionLayout.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray_right);
                longScreenOptionIcon.setImageResource(R.drawable.icon_option_default);
                // contentType is written only if content is already set. Content passed in later
                // keeps its own type, and onShareTargetSelected tags the URL only for type 1.
                if (null != shareContent) {
                    shareContent.contentType = 1;
                }
                setShareType(SHARE_TYPE_LINK);
                initBottomResolver();
                break;
            case SHARE_MODE_SCREEN_SHOT:
                linkOptionLayout.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray_left);
                linkOptionIcon.setImageResource(R.drawable.icon_option_default);
                longScreenOptionLayout.setBackgroundResource(R.drawable.shape_bg_corner_stroke_blue_right);
                longScreenOptionIcon.setImageResource(R.drawable.icon_option_selected);
                if (null != shareContent) {
                    shareContent.contentType = 6;
                }
                setShareType(SHARE_TYPE_SCREEN);
                initScreenShotResolver();
                break;
        }
        updateGridLayout();
        return this;
    }

    private void initBottomResolver() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1700)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1700);
            return;
        }
        // The first call adds seven link targets; the Weixin and Yixin providers take their app
        // ids from application meta-data. Later calls only put this resolver back into the grid.
        if (bottomResolver == null) {
            bottomResolver = new ShareResolver(activity.getApplication());
            bottomResolver.addInternalSharer(new WeixinFriendProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__weixin_appId")));
            bottomResolver.addInternalSharer(new WeixinTimelineProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__weixin_appId")));
            bottomResolver.addInternalSharer(new QQFriendProvider(activity));
            bottomResolver.addInternalSharer(new CopyUrlProvider(activity.getApplication()));
            bottomResolver.addInternalSharer(new QZoneProvider(activity));
            bottomResolver.addInternalSharer(new YixinFriendProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__yixin_appId")));
            bottomResolver.addInternalSharer(new YixinTimelineProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__yixin_appId")));
            bottomResolver.setShowOnlyInternal(true);
            // Makes the dialog the selection listener, so onShareTargetSelected runs for targets
            // from both resolvers.
            shareGridChooser.setOnShareTargetSelectedListener(this);
        }
        shareGridChooser.setResolver(bottomResolver);
    }

    private void initScreenShotResolver() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1701)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1701);
            return;
        }
        // Screenshot mode offers four targets, with saving to the gallery in place of copying a
        // URL. It is built once, like the link resolver.
        if (screenShotResolver == null) {
            screenShotResolver = new ShareResolver(activity.getApplication());
            screenShotResolver.addInternalSharer(new WeixinFriendProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__weixin_appId")));
            screenShotResolver.addInternalSharer(new WeixinTimelineProvider(activity.getApplication(), AppUtil.getApplicationMeta(getContext(), "ntes_ps_unisharer__weixin_appId")));
            screenShotResolver.addInternalSharer(new QQFriendProvider(activity));
            screenShotResolver.addInternalSharer(new SaveToGalleryProvider(activity.getApplication()));
            screenShotResolver.setShowOnlyInternal(true);
            shareGridChooser.setOnShareTargetSelectedListener(this);
        }
        shareGridChooser.setResolver(screenShotResolver);
    }

    private void updateGridLayout() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1702)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1702);
            return;
        }
        // Each item gets a fixed slice of screen width, width / 4.5 truncated to int, and all
        // items sit in one row of that many columns. Example: 1080 px and 4 items give 240 × 4 =
        // 960; 1079 px gives 239 × 4 = 956, because truncation happens before the multiply.
        int columnCount = shareGridChooser.getAdapter().getCount();
        ViewGroup.LayoutParams params = shareGridChooser.getLayoutParams();
        params.width = (int) (ScreenUtil.getWidth(getContext()) / 4.5) * columnCount;
        shareGridChooser.setLayoutParams(params);
        shareGridChooser.setNumColumns(columnCount);
        shareGridChooser.requestLayout();
        shareGridChooser.invalidate();
    }

    public void setScreenShotLoadingState(int state) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{state}, new Class[]{int.class}, this, thunder, false, 1703)) {
            ThunderUtil.dropVoid(new Object[]{state}, new Class[]{int.class}, this, thunder, false, 1703);
            return;
        }
        // LOADING hides the tick but keeps its space and shows the spinner. LOAD_DEFAULT hides
        // both, and LOAD_FAIL removes the tick and switches to the failure text and icon. All
        // three disable the option, so the user can switch to screenshot mode only after
        // LOAD_SUCCESS. Unknown states change nothing.
        switch (state) {
            case LOADING:
                longScreenText.setText(getContext().getString(R.string.long_image));
                longScreenOptionIcon.setVisibility(View.INVISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                longScreenOptionLayout.setEnabled(false);
                break;
            case LOAD_SUCCESS:
                longScreenText.setText(getContext().getString(R.string.long_image));
                longScreenOptionIcon.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                longScreenOptionLayout.setEnabled(true);
                longScreenIcon.setImageResource(R.drawable.icon_screen_long);
                break;
            case LOAD_FAIL:
                longScreenText.setText(getContext().getString(R.string.create_long_image_fail));
                longScreenOptionIcon.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                longScreenOptionLayout.setEnabled(false);
                longScreenIcon.setImageResource(R.drawable.ic_load_fail);
                break;
            case LOAD_DEFAULT:
                longScreenText.setText(getContext().getString(R.string.long_image));
                longScreenOptionIcon.setVisibility(View.INVISIBLE);
                loadingProgress.setVisibility(View.INVISIBLE);
                longScreenOptionLayout.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onStart() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1704)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1704);
            return;
        }
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1705)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1705);
            return;
        }
        super.onAttachedToWindow();
        // Registering on attach and removing on detach ties result delivery to the window. onResp
        // reaches only a dialog that is attached, and a detached dialog is taken off the
        // singleton's listener list.
        ShareHelper.get().addShareListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1706)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1706);
            return;
        }
        super.onDetachedFromWindow();
        ShareHelper.get().removeShareListener(this);
    }

    @Override
    protected void onStop() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1707)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1707);
            return;
        }
        super.onStop();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden shadow gives up its space.
     */
    public CustomShareDialog setShowTopShadow(boolean isShow) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{isShow}, new Class[]{boolean.class}, this, thunder, false, 1708)) {
            return (CustomShareDialog) ThunderUtil.drop(new Object[]{isShow}, new Class[]{boolean.class}, this, thunder, false, 1708);
        }
        topShadow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Hides the whole link/long-screenshot switch; the grid keeps whichever mode was last set.
     */
    public CustomShareDialog setShowTopOption(boolean isShow) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{isShow}, new Class[]{boolean.class}, this, thunder, false, 1709)) {
            return (CustomShareDialog) ThunderUtil.drop(new Object[]{isShow}, new Class[]{boolean.class}, this, thunder, false, 1709);
        }
        topOptionLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A repeated key overwrites the earlier value. The map is read only when a cancel or failure
     * is traced, not on success.
     */
    public void addShareResultLogParams(String key, String value) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{key, value}, new Class[]{String.class, String.class}, this, thunder, false, 1710)) {
            ThunderUtil.dropVoid(new Object[]{key, value}, new Class[]{String.class, String.class}, this, thunder, false, 1710);
            return;
        }
        logParams.put(key, value);
    }

    /**
     * The dialog keeps this object and edits it in place later: the mode setter, the path and link
     * setters, and URL tagging on selection.
     */
    public void setShareContent(ShareContent shareContent) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{shareContent}, new Class[]{ShareContent.class}, this, thunder, false, 1711)) {
            ThunderUtil.dropVoid(new Object[]{shareContent}, new Class[]{ShareContent.class}, this, thunder, false, 1711);
            return;
        }
        this.shareContent = shareContent;
        shareGridChooser.setShareContent(shareContent);
    }

    public void setScreenShotPath(String mPath) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{mPath}, new Class[]{String.class}, this, thunder, false, 1712)) {
            ThunderUtil.dropVoid(new Object[]{mPath}, new Class[]{String.class}, this, thunder, false, 1712);
            return;
        }
        // Ignored when no content is set yet or the path is null or empty, so an empty value never
        // clears an existing image path.
        if (shareContent != null && !TextUtils.isEmpty(mPath)) {
            shareContent.imagePath = mPath;
            shareGridChooser.setShareContent(shareContent);
        }
    }

    public void setShareWebLink(String webLink) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{webLink}, new Class[]{String.class}, this, thunder, false, 1713)) {
            ThunderUtil.dropVoid(new Object[]{webLink}, new Class[]{String.class}, this, thunder, false, 1713);
            return;
        }
        // Same guard as the path setter: without content or with an empty link, the current URL
        // stays.
        if (shareContent != null && !TextUtils.isEmpty(webLink)) {
            shareContent.webUrl = webLink;
            shareGridChooser.setShareContent(shareContent);
        }
    }

    public void setOnDialogHandlerListener(OnDialogHandlerListener listener) {
        dialogHandlerListener = listener;
    }

    /**
     * Read only when a target is picked, so it must be set before the user taps a share icon.
     */
    public void setShareFrom(int shareFrom) {
        this.shareFrom = shareFrom;
    }

    /**
     * setShareMode overwrites this, so a custom value only lasts if it is set after the mode.
     */
    public void setShareType(int type) {
        shareType = type;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    /**
     * Waits 200 ms on the grid view before closing, then calls the host's onCancle. This happens
     * after a share result, a cancel tap or a screenshot-mode grid tap alike.
     */
    private void dismissDelayed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1714)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1714);
            return;
        }
        shareGridChooser.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1697)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1697);
                    return;
                }
                // The isShowing check lets this run more than once, for example from a grid tap
                // and then onResp, without dismissing a dialog that is already hidden.
                if (isShowing()) {
                    dismiss();
                }
                if (null != dialogHandlerListener)
                    dialogHandlerListener.onCancle();
            }
        }, 200);
    }

    /**
     * Code 0 means success, 1 cancel, 2 and 4 failure with a gallery-specific message, and any
     * other code a generic failure. Only non-zero codes are traced, using the channel from
     * getScanAction. Example: SaveToGalleryProvider with code 4 shows the save-failed text and
     * traces fail with the linkShareLocal channel.
     */
    @Override
    public void onResp(ShareProvider provider, int errCode) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{provider, errCode}, new Class[]{ShareProvider.class, int.class}, this, thunder, false, 1715)) {
            ThunderUtil.dropVoid(new Object[]{provider, errCode}, new Class[]{ShareProvider.class, int.class}, this, thunder, false, 1715);
            return;
        }
        // successStr ends up holding whichever message the toast shows, including the cancel and
        // failure texts.
        String successStr = "分享成功";
        String failedStr = "分享失败";
        String cancelStr = "分享已取消";
        ScanAction scanAction = getScanAction(provider);
        switch (errCode) {
            case 0:
                if (provider instanceof CopyUrlProvider) {
                    successStr = "复制成功";
                } else if (provider instanceof SaveToGalleryProvider) {
                    successStr = "保存成功";
                }
                break;
            case 1:
                traceShareResult(scanAction, "cancel");
                successStr = cancelStr;
                break;
            case 2:
            case 4:
                traceShareResult(scanAction, "fail");
                successStr = failedStr;
                if (provider instanceof SaveToGalleryProvider) {
                    successStr = "保存失败";
                }
                break;
            default:
                traceShareResult(scanAction, "fail");
                successStr = failedStr;
                break;
        }
        ToastUtils.show(getContext(), successStr);
        WebLifecycleHook.Companion.sendShareFinish(activity, provider, errCode);   // a web page that shares hears the result
        // Dismissal follows every result, so the host also gets onCancle after a successful share.
        dismissDelayed();
    }

    private void traceShareResult(ScanAction scanAction, String result) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{scanAction, result}, new Class[]{ScanAction.class, String.class}, this, thunder, false, 1716)) {
            ThunderUtil.dropVoid(new Object[]{scanAction, result}, new Class[]{ScanAction.class, String.class}, this, thunder, false, 1716);
            return;
        }
        // A provider with no ScanAction, including a null provider, produces no event.
        if (scanAction != null) {
            Action action = new Action("share_result", "", true);
            action.addParam("result", result);
            action.addParam("share_channel", scanAction.getName());
            action.addAllParams(logParams);
            TrackerHelper.get().trace(action);
        }
    }

    /**
     * Static, so it works without a dialog instance. It maps each known provider class to its
     * tracking action with instanceof checks and returns null for any other provider or for null.
     */
    public static ScanAction getScanAction(ShareProvider provider) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{provider}, new Class[]{ShareProvider.class}, null, thunder, true, 1717)) {
            return (ScanAction) ThunderUtil.drop(new Object[]{provider}, new Class[]{ShareProvider.class}, null, thunder, true, 1717);
        }
        ScanAction scanAction = null;
        if (provider instanceof QQFriendProvider) {
            scanAction = ScanAction.linkQq;
        } else if (provider instanceof QZoneProvider) {
            scanAction = ScanAction.linkQqZone;
        } else if (provider instanceof WeixinFriendProvider) {
            scanAction = ScanAction.linkWeixin;
        } else if (provider instanceof WeixinTimelineProvider) {
            scanAction = ScanAction.linkWeixinZone;
        } else if (provider instanceof WeiboProvider) {
            scanAction = ScanAction.linkWeibo;
        } else if (provider instanceof YixinFriendProvider) {
            scanAction = ScanAction.linkYixin;
        } else if (provider instanceof YixinTimelineProvider) {
            scanAction = ScanAction.linkYixinZone;
        } else if (provider instanceof CopyUrlProvider) {
            scanAction = ScanAction.linkCopy;
        } else if (provider instanceof SaveToGalleryProvider) {
            scanAction = ScanAction.linkShareLocal;
        }
        return scanAction;
    }

    @Override
    public void onShareTargetSelected(ShareProvider provider) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{provider}, new Class[]{ShareProvider.class}, this, thunder, false, 1718)) {
            ThunderUtil.dropVoid(new Object[]{provider}, new Class[]{ShareProvider.class}, this, thunder, false, 1718);
            return;
        }
        if (null != dialogHandlerListener) {
            if (provider instanceof SaveToGalleryProvider) {
                dialogHandlerListener.saveToGallery(true);
            } else {
                dialogHandlerListener.saveToGallery(false);
            }
        }

        if (!(provider instanceof CopyUrlProvider)) {
            ToastUtils.show(getContext(), "分享中");
        }

        WebLifecycleHook.Companion.sendShareStart(activity, provider);
        ScanAction scanAction = getScanAction(provider);
        if (scanAction != null) {
            // The click event is labelled with the action's title, while share_result events carry
            // its name.
            TrackerHelper.get().trace(
                    ClickAction.APP_CLICK_SHARE_2.clone()
                            .addParam("share_from", String.valueOf(shareFrom))
                            .addParam("share_type", String.valueOf(shareType))
                            .addParam("share_source", shareSource)
                    , scanAction.getTitle());
        }

        // Only link-type content with a non-empty URL and a known channel gets tagged. If
        // appending returns null or empty, the old URL stays.
        if (shareContent.contentType == 1 && !TextUtils.isEmpty(shareContent.webUrl) && scanAction != null) {
            Map<String, String> param = new HashMap<>();
            param.put("view_loc", scanAction.getName());
            String appendLog = appendUrlParamsSuper(shareContent.webUrl, param);
            if (!TextUtils.isEmpty(appendLog)) {
                shareContent.webUrl = appendLog;
            }

            LogHelper.d("share", "mUrl=" + shareContent.webUrl);
        }
    }

    /**
     * Merges params into the URL's existing query, with new values replacing old ones under the
     * same key, then rebuilds the URL from the part before '?'. Example: page?a=1 with view_loc=x
     * gives the base page with the pairs a=1 and view_loc=x, so sharing again replaces view_loc
     * instead of adding a second one. Pair order follows HashMap iteration and may differ from the
     * original query.
     */
    public String appendUrlParamsSuper(String url, Map<String, String> params) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{url, params}, new Class[]{String.class, Map.class}, this, thunder, false, 1719)) {
            return (String) ThunderUtil.drop(new Object[]{url, params}, new Class[]{String.class, Map.class}, this, thunder, false, 1719);
        }
        try {
            Map<String, String> oldParams = StringUtil.parseUrlParams(url);
            if (oldParams == null) {
                oldParams = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                oldParams.put(entry.getKey(), entry.getValue());
            }
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            return StringUtil.appendUrlParams(url, StringUtil.join(oldParams, "=", "&"));
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Host callbacks: the chosen mode on each mode switch, onCancle after every delayed dismissal,
     * and on each target selection whether it is the gallery target.
     */
    public interface OnDialogHandlerListener {

        void onClickShareType(int shareType);

        void onCancle();

        void saveToGallery(boolean isSaveToGallery);

    }

}
