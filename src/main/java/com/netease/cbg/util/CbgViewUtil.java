/*
 * Static helpers that fill and style shared views: highlight tags and equipment attribute rows in
 * a FlowLayout, buyer poundage rows in a LinearLayout, equipment icon borders and tip backgrounds,
 * banner aspect ratios, status bar transparency and WebView teardown. Several branches read flags
 * from ProductFactory.getCurrent().Config, so the same call can render differently for each
 * current product. Each public method first checks the static thunder field. When it is set and
 * ThunderUtil.canDrop accepts the arguments, ThunderUtil handles the call and the local body is
 * skipped. The methods work on views, so they belong on the UI thread.
 */
package com.netease.cbg.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BasicAttrs;
import com.netease.cbg.models.Equip;
import com.netease.cbg.widget.RoundedImageView;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.RatioFrameLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CbgViewUtil {
    /**
     * Shared by every static method here; while it is null, every method runs its own body.
     */
    public static Thunder thunder;

    public static void setHighLightView(FlowLayout flHighLightContainer, String[] highLightInfo) {
        if (thunder != null) {
            Class[] cs = {FlowLayout.class, String[].class};
            // The number passed identifies this method to ThunderUtil; only when canDrop agrees
            // does dropVoid take over, and the return keeps the local body from also running.
            if (ThunderUtil.canDrop(new Object[]{flHighLightContainer, highLightInfo}, cs, null, thunder, true, 2393)) {
                ThunderUtil.dropVoid(new Object[]{flHighLightContainer, highLightInfo}, cs, null, thunder, true, 2393);
                return;
            }
        }
        // A null array counts as empty, so the container is hidden instead of throwing.
        int newSize = highLightInfo == null ? 0 : highLightInfo.length;

        if (newSize == 0) {
            flHighLightContainer.setVisibility(View.GONE);
        } else {
            flHighLightContainer.setVisibility(View.VISIBLE);
            int oldSize = flHighLightContainer.getChildCount();
            // Existing children are reused, not removed. With 2 children and 4 tags, children 0–1
            // are refilled and 2–3 created. With 5 children and 3 tags, children 3–4 are hidden.
            int totalSize = Math.max(oldSize, newSize);
            for (int i = 0; i < totalSize; i++) {
                if (i >= newSize) {
                    flHighLightContainer.getChildAt(i).setVisibility(View.GONE);
                } else {
                    TextView textView;
                    if (i >= oldSize) {
                        textView = createHighlightView(flHighLightContainer.getContext());
                        flHighLightContainer.addView(textView);
                    } else {
                        // The cast assumes every child came from createHighlightView; any other
                        // child type would throw ClassCastException.
                        textView = (TextView) flHighLightContainer.getChildAt(i);
                        // Re-shown because an earlier call with fewer tags may have hidden this
                        // child.
                        textView.setVisibility(View.VISIBLE);
                    }
                    textView.setText(highLightInfo[i]);
                }
            }
        }
    }

    /**
     * Builds one tag view with the M text size, the normal text colour, the highlight background
     * and equal S padding on all four sides. The size is given in pixels because ResourceUtil
     * returns a pixel dimension.
     */
    public static TextView createHighlightView(Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 2394)) {
                return (TextView) ThunderUtil.drop(new Object[]{context}, cs, null, thunder, true, 2394);
            }
        }
        TextView textView;
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.text_size_M));
        textView.setTextColor(ResourceUtil.getColor(R.color.textColor));
        textView.setBackgroundResource(R.drawable.bg_hightlight);
        int padding = ResourceUtil.getDimensionPixelSize(R.dimen.padding_S);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public static void setEquipBasicAttrs(FlowLayout flEquipBasicAttrs, Equip equipInfo) {
        if (thunder != null) {
            Class[] cs = {FlowLayout.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{flEquipBasicAttrs, equipInfo}, cs, null, thunder, true, 2395)) {
                ThunderUtil.dropVoid(new Object[]{flEquipBasicAttrs, equipInfo}, cs, null, thunder, true, 2395);
                return;
            }
        }
        // When the product config turns this off, the container is left as it is, including its
        // visibility and any old rows.
        if (ProductFactory.getCurrent().Config.showEquipBasicAttrs) {
            // Unlike the highlight tags, these rows are rebuilt from scratch on every call.
            flEquipBasicAttrs.removeAllViews();

            JSONObject otherInfo;
            try {
                // other_info is parsed again from its string form. Any failure, including a null
                // equip or other_info, is caught and hides the container.
                otherInfo = new JSONObject(equipInfo.other_info.toString());
            } catch (Exception e) {
                e.printStackTrace();
                flEquipBasicAttrs.setVisibility(View.GONE);
                return;
            }
            // A missing basic_attrs key gives null from optJSONArray. A null or empty result list
            // hides the container.
            List<BasicAttrs> basicAttrses = CbgFormatUtil.formatZmBasicAttrs(otherInfo.optJSONArray("basic_attrs"));
            if (basicAttrses == null || basicAttrses.size() == 0) {
                flEquipBasicAttrs.setVisibility(View.GONE);
                return;
            }
            flEquipBasicAttrs.setVisibility(View.VISIBLE);

            for (int i = 0; i < basicAttrses.size(); i++) {
                // Inflated against the parent for its layout params but not attached, then added
                // explicitly on the next line.
                View item = LayoutInflater.from(flEquipBasicAttrs.getContext())
                        .inflate(R.layout.list_item_equip_attr_info, flEquipBasicAttrs, false);
                flEquipBasicAttrs.addView(item);

                TextView tvLabel = (TextView) item.findViewById(R.id.tv_label);
                TextView tvInfo = (TextView) item.findViewById(R.id.tv_info);
                BasicAttrs basicAttrs = basicAttrses.get(i);
                // An empty label shows nothing rather than a stray ": ". For example, label
                // "Level" is shown as "Level: ".
                if (TextUtils.isEmpty(basicAttrs.label)) {
                    tvLabel.setText("");
                } else {
                    tvLabel.setText(basicAttrs.label + ": ");
                }
                tvInfo.setText(basicAttrs.value);
                // Marked attributes use the primary colour and all others the normal text colour.
                tvInfo.setTextColor(ResourceUtil.getColor(basicAttrs.marked ? R.color.colorPrimary : R.color.textColor));
            }
        }
    }

    public static void fixEquipIcon(RoundedImageView iv) {
        if (thunder != null) {
            Class[] cs = {RoundedImageView.class};
            if (ThunderUtil.canDrop(new Object[]{iv}, cs, null, thunder, true, 2396)) {
                ThunderUtil.dropVoid(new Object[]{iv}, cs, null, thunder, true, 2396);
                return;
            }
        }
        // With borders on, the icon gets 4dp rounded corners and the border drawable as
        // background. On API 23+, where View.setForeground exists, it is also set as foreground.
        // With borders off, each of these is reset, so a recycled view keeps no leftover border.
        if (ProductFactory.getCurrent().Config.mBoolean_ShowEquipIconBorder.isTrue()) {
            iv.setCornerRadius(DimenUtil.getDpSize(iv.getContext(), 4));
            iv.setBackgroundResource(R.drawable.icon_equip_border);
            if (Build.VERSION.SDK_INT >= 23) {
                iv.setForeground(iv.getResources().getDrawable(R.drawable.icon_equip_border));
            }
        } else {
            iv.setCornerRadius(0);
            iv.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= 23) {
                iv.setForeground(null);
            }
        }
    }

    public static void fixEquipTips(TextView tvTips) {
        if (thunder != null) {
            Class[] cs = {TextView.class};
            if (ThunderUtil.canDrop(new Object[]{tvTips}, cs, null, thunder, true, 2397)) {
                ThunderUtil.dropVoid(new Object[]{tvTips}, cs, null, thunder, true, 2397);
                return;
            }
        }
        // Only the no-border style gets the translucent black tip background; otherwise the tip's
        // current background is kept.
        if (!ProductFactory.getCurrent().Config.mBoolean_ShowEquipIconBorder.isTrue()) {
            tvTips.setBackgroundColor(Color.parseColor("#6F000000"));
        }
    }

    public static void setViewAlpha(float alpha, View... views) {
        if (thunder != null) {
            Class[] cs = {float.class, View[].class};
            if (ThunderUtil.canDrop(new Object[]{new Float(alpha), views}, cs, null, thunder, true, 2398)) {
                ThunderUtil.dropVoid(new Object[]{new Float(alpha), views}, cs, null, thunder, true, 2398);
                return;
            }
        }
        // A null array is ignored, but each element inside a non-null array must be non-null.
        if (views != null) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    public static void fixGameThemCover(RatioFrameLayout promoBanner) {
        if (thunder != null) {
            Class[] cs = {RatioFrameLayout.class};
            if (ThunderUtil.canDrop(new Object[]{promoBanner}, cs, null, thunder, true, 2399)) {
                ThunderUtil.dropVoid(new Object[]{promoBanner}, cs, null, thunder, true, 2399);
                return;
            }
        }
        Context context = promoBanner.getContext();
        // The height is DimenUtil.getDpSize(context, 205), plus the status bar height below
        // Lollipop. The ratio is height over screen width; for example, 615 over 1080 gives about
        // 0.57.
        int height = DimenUtil.getDpSize(context, 205);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            height += ScreenUtil.getStatusBarHeight(context);
        }
        float targetRatio = 1.0f * height / ScreenUtil.getWidth(context);
        // The ratio is only ever raised here, never lowered below what the layout already has.
        if (targetRatio > promoBanner.getRatio()) {
            promoBanner.setRatio(targetRatio);
        }
    }

    public static void fixHomeBanner(RatioFrameLayout promoBanner) {
        if (thunder != null) {
            Class[] cs = {RatioFrameLayout.class};
            if (ThunderUtil.canDrop(new Object[]{promoBanner}, cs, null, thunder, true, 2400)) {
                ThunderUtil.dropVoid(new Object[]{promoBanner}, cs, null, thunder, true, 2400);
                return;
            }
        }
        // Only below Lollipop is the status bar share of the width subtracted from the current
        // ratio. For example, 0.5 − 72/1080 ≈ 0.433. Each call subtracts again, so it should run
        // once per banner.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Context context = promoBanner.getContext();
            int screenWidth = ScreenUtil.getWidth(context);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
            float ratio = promoBanner.getRatio();
            float targetRatio = ratio - 1.0f * statusBarHeight / screenWidth;
            promoBanner.setRatio(targetRatio);
        }
    }

    public static void destroyWebView(WebView webView) {
        if (thunder != null) {
            Class[] cs = {WebView.class};
            if (ThunderUtil.canDrop(new Object[]{webView}, cs, null, thunder, true, 2401)) {
                ThunderUtil.dropVoid(new Object[]{webView}, cs, null, thunder, true, 2401);
                return;
            }
        }
        try {
            // Order matters: pause, detach from the parent, clear children, then destroy. Any
            // exception is printed and swallowed, so the caller gets no sign of failure.
            webView.onPause();
            // The cast assumes any parent is a ViewGroup.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the status bar transparent and lets content draw beneath it. The runtime check keeps
     * these Lollipop-only calls from running on older devices, where the method does nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarTransparent(Activity activity) {
        if (thunder != null) {
            Class[] cs = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, cs, null, thunder, true, 2402)) {
                ThunderUtil.dropVoid(new Object[]{activity}, cs, null, thunder, true, 2402);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = activity.getWindow();
            // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE
            // keeps the reported insets steady.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Each element of poundages is itself an array: label, amount in fen, and an optional type
     * string. A malformed element throws JSONException to the caller, and rows added before it
     * stay in the layout.
     */
    public static void updateBuyerPoundage(LinearLayout llPoundage,
                                           JSONArray poundages) throws JSONException {
        if (thunder != null) {
            Class[] cs = {LinearLayout.class, JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{llPoundage, poundages}, cs, null, thunder, true, 2403)) {
                ThunderUtil.dropVoid(new Object[]{llPoundage, poundages}, cs, null, thunder, true, 2403);
                return;
            }
        }
        // Old rows are cleared first, so repeated calls do not stack rows.
        llPoundage.removeAllViews();

        if (poundages != null && poundages.length() > 0) {
           int size = poundages.length();
            for (int i = 0; i < size; i++) {
                JSONArray poundage = poundages.getJSONArray(i);
                // Inflate without attaching so lookups below stay within this row
                View layout = LayoutInflater.from(llPoundage.getContext())
                        .inflate(R.layout.layout_poundage_detail, llPoundage, false);
                llPoundage.addView(layout);

                TextView tvTip = (TextView) layout.findViewById(R.id.tv_poundage_label);
                tvTip.setText(poundage.getString(0));

                String detail;
                int fen;
                // Positive amounts get a plus sign, while zero and negative amounts get a minus
                // with the absolute value. For example, 1250 shows "+¥12.50" and -300 shows
                // "-¥3.00".
                if ((fen = poundage.getInt(1)) > 0) {
                    detail = "+¥" + CurrencyUtil.fen2yuan(fen);
                } else {
                    detail = "-¥" + CurrencyUtil.fen2yuan(Math.abs(fen));
                }
                TextView tvDetail = (TextView) layout.findViewById(R.id.tv_poundage_detail);
                tvDetail.setText(detail);

                // The question icon and its click handler are set only when a third element equals
                // "appointed_buyer_poundage"; otherwise the icon keeps its layout default.
                if (poundage.length()>2 && "appointed_buyer_poundage".equals(poundage.getString(2))) {
                    layout.findViewById(R.id.iv_question).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.iv_question).setOnClickListener(new View.OnClickListener() {
                        // Separate from the outer class's thunder; this one governs only the click
                        // handler.
                        public static Thunder thunder;

                        @Override
                        public void onClick(View view) {
                            if (thunder != null) {
                                Class[] cs = {View.class};
                                if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 2392)) {
                                    ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 2392);
                                    return;
                                }
                            }
                            // Opens the help URL from product config in WebActivity with a fixed
                            // title.
                            WebActivity.openUrl(view.getContext(), ProductFactory.getCurrent().Config.mString_AppointedFeeHelp.value(), "帮助中心");
                        }
                    });
                }
            }
            // Shown only after all rows are built; a null or empty array hides the layout instead.
            llPoundage.setVisibility(View.VISIBLE);
        } else {
            llPoundage.setVisibility(View.GONE);
        }
    }
}
