/*
 * Binds one live-stream recommendation, a CCLiveInfo, to a list row: title, nickname, optional
 * tag, cover image and a short hot-score label, and makes the row open the live room when clicked.
 * The host sets keyword and position through the setters. The click listener reads them only when
 * tapped, so they can be set before or after bindData. formatHotScore feeds bindData, and bindData
 * also hides the score views when the score is not positive. bindData, formatHotScore and the
 * click listener first check the shared thunder hook, and if ThunderUtil.canDrop accepts, they use
 * ThunderUtil.drop or dropVoid instead of their own body.
 */
package com.netease.cbg.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.common.LiveRouter
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.net.ImageLoader.ImageRequest
import com.netease.cbgbase.utils.ResourceUtil
import com.netease.xyqcbg.model.CCLiveInfo
import java.text.DecimalFormat
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.netease.cbg.statis.ClickActions

class CCLiveHolder(mView: View) : AbsViewHolder(mView) {
    private val titleView: TextView = findViewById(R.id.tv_name) as TextView
    private val nickNameView: TextView = findViewById(com.netease.xy2cbg.R.id.tv_nick_name) as TextView
    private val tagView: TextView = findViewById(R.id.tv_label) as TextView
    private val coverView: ImageView = findViewById(R.id.iv_cover) as ImageView
    private val scoreView: TextView = findViewById(R.id.tv_score) as TextView
    private val scoreIconView: ImageView = findViewById(R.id.iv_score) as ImageView
    private var keyword: String? = null
    /**
     * Nullable, with -1 as the default; it is written into the click trace as text, so a null
     * shows there as "null".
     */
    private var position: Int? = -1

    fun setPosition(position: Int?) {
        this.position = position
    }

    fun getPosition(): Int? {
        return position
    }

    /**
     * Below 10000 the label is the plain number, below 100000000 a 万 value with at most one
     * decimal, otherwise a 亿 value; zero or negative gives "0". Example: 12345 gives 1.2345,
     * formatted "1.2", so the label is "1.2万".
     */
    private fun formatHotScore(hotScore: Int): String {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(hotScore), cs, this, thunder, false, 14650)) {
                return ThunderUtil.drop(arrayOf<Any?>(hotScore), cs, this, thunder, false, 14650) as String
            }
        }
        val df = DecimalFormat("###.#")
        var score: String?
        if (hotScore <= 0) {
            score = "0"
        } else {
            score = if (hotScore < 10000) {
                String.format("%d", hotScore)
            } else if (hotScore < 100000000 && "10000" != df.format(hotScore / 10000.0f)) {
                String.format("%s万", df.format(hotScore / 10000.0f))
            } else {
                String.format("%s亿", df.format(hotScore / 100000000.0f))
            }
        }
        return score
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun getKeyword(): String? {
        return keyword
    }

    fun bindData(liveInfo: CCLiveInfo) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(CCLiveInfo::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(liveInfo), cs, this, thunder, false, 14649)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(liveInfo), cs, this, thunder, false, 14649)
                return
            }
        }
        titleView.text = liveInfo.title
        nickNameView.text = liveInfo.nickname
        tagView.text = liveInfo.usertag
        // INVISIBLE rather than GONE keeps the space the tag takes in the layout even when the
        // stream has no tag.
        tagView.visibility = if (TextUtils.isEmpty(tagView.text)) View.INVISIBLE else View.VISIBLE
        scoreView.text = formatHotScore(liveInfo.hotScore)
        // Score text and icon are hidden together when the score is zero or negative, so the "0"
        // from formatHotScore is never visible.
        if (liveInfo.hotScore > 0) {
            scoreView.visibility = View.VISIBLE
            scoreIconView.visibility = View.VISIBLE
        } else {
            scoreView.visibility = View.GONE
            scoreIconView.visibility = View.GONE
        }
        // A null or empty cover skips the loader and shows the default icon; otherwise the same
        // icon serves as placeholder and error image while the loader crops and rounds the top
        // corners.
        if (TextUtils.isEmpty(liveInfo.cover)) {
            coverView.setImageResource(R.drawable.ic_cc_live_game_category_default_icon)
        } else {
            ImageLoader.getInstance().load(
                ImageRequest(coverView, liveInfo.cover).padding(ResourceUtil.getDimensionPixelSize(R.dimen.padding_L))
                    .placeholder(R.drawable.ic_cc_live_game_category_default_icon)
                    .error(R.drawable.ic_cc_live_game_category_default_icon).crop(true)
                    .transform(RoundedCornersTransformation.CornerType.TOP)
            )
        }
        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // a click always uses the liveInfo bound last.
        mView.setOnClickListener {
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(CCLiveHolder::class.java, CCLiveInfo::class.java, View::class.java)
                // Here the patch receives the holder, the item and the clicked view as arguments,
                // with no instance passed.
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, liveInfo, it), cs, null, thunder, true, 14651)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, liveInfo, it), cs, null, thunder, true, 14651)
                    return@setOnClickListener
                }
            }
            LiveRouter.openLive(mContext, liveInfo.roomId, liveInfo.channelid)
            // The trace text joins keyword, position, uid and recommend rule with "|"; keyword
            // "abc" at position 3 yields text starting "abc|3|", and a null keyword is written as
            // "null".
            CrashReporter.getInstance().traceClick(
                it, ClickActions.liveRecommend.clone().addParam(
                    "text", keyword + "|" + position + "|" + liveInfo.uid + "|" + liveInfo.dataRecommendRule
                )
            )
        }
    }

    companion object {
        // Patch hook: when set, each method may hand its call over to a patch.
        @JvmField
        var thunder: Thunder? = null
    }
}
