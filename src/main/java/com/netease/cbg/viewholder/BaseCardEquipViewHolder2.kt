/*
 * Renders one equipment listing as a card: a shared row with server, price, collect count,
 * highlights and marks, and below it a horizontal strip of up to five hero cards. Both
 * constructors look up the same views, then build the strip once, asking the subclass for each
 * card through createCardViewHolder. bind fills the row for each recycled item and ends with
 * bindTopHeros, which gets hero data from the subclass's getHeroJsonList and hands each hero JSON
 * object to the card at the same index. parseJsonObjects lets subclasses turn a Gson array into
 * org.json objects.
 */
package com.netease.cbg.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonElement
import com.netease.cbg.R
import com.netease.cbg.models.Equip
import com.netease.cbg.models.uimodels.EquipBean
import com.netease.cbg.util.GongshiUtil
import com.netease.cbg.util.CbgAppUtil
import com.netease.cbg.util.CbgViewUtil
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.CollectionUtil
import com.netease.cbgbase.utils.ResourceUtil
import com.netease.cbgbase.widget.FlowLayout
import com.netease.cbgbase.widget.PriceTextView
import org.json.JSONArray
import org.json.JSONObject

abstract class BaseCardEquipViewHolder2 : BaseEquipViewHolder2 {

    /**
     * Fixed number of card slots created in the strip; bindTopHeros shows at most this many heroes
     * and drops any beyond it.
     */
    private val maxCardCount = 5

    @JvmField
    val tvTitle: TextView

    private val tvCollect: TextView

    private val tvServerInfo: TextView

    private val priceTextView: PriceTextView

    val layoutGridHero: LinearLayout

    private val viewBottom: View

    private val layoutHighlight: FlowLayout

    private val layoutPrice: View

    private val markGongshi: ImageView

    private val markBargain: ImageView

    /**
     * Card holders in strip order, so index i always renders hero i; filled once by
     * initCardHolders and never resized afterwards.
     */
    private val cardHolders: MutableList<BaseCardViewHolder>

    private val ivPlatform: ImageView

    constructor(parent: ViewGroup) : super(
        LayoutInflater.from(parent.context).inflate(
            R.layout.equip_list_item_card_style,
            parent, false
        )
    ) {
        defaultStyleEnabled = false
        tvTitle = findViewById(R.id.tv_title)
        tvCollect = findViewById(R.id.tv_collect)
        tvDesc = findViewById(R.id.tv_desc)
        ivPlatform = findViewById(R.id.iv_platform)
        tvServerInfo = findViewById(R.id.tv_server_info)
        priceTextView = findViewById(R.id.price_text_view)
        layoutGridHero = findViewById(R.id.layout_grid_hero)
        viewBottom = findViewById(R.id.view_bottom)

        cardHolders = ArrayList()
        layoutHighlight = findViewById(R.id.layout_highlight)
        layoutPrice = findViewById<View>(R.id.layout_price)
        markGongshi = findViewById(R.id.mark_gongshi)
        markBargain = findViewById(R.id.mark_bargain)
        val tvOriginPrice = findViewById<TextView>(R.id.tv_origin_price)
        initCardHolders()
    }

    constructor(view: View) : super(view) {
        defaultStyleEnabled = false
        tvTitle = findViewById(R.id.tv_title)
        tvCollect = findViewById(R.id.tv_collect)
        tvDesc = findViewById(R.id.tv_desc)
        ivPlatform = findViewById(R.id.iv_platform)
        tvServerInfo = findViewById(R.id.tv_server_info)
        priceTextView = findViewById(R.id.price_text_view)
        layoutGridHero = findViewById(R.id.layout_grid_hero)
        viewBottom = findViewById(R.id.view_bottom)

        cardHolders = ArrayList()
        layoutHighlight = findViewById(R.id.layout_highlight)
        layoutPrice = findViewById<View>(R.id.layout_price)
        markGongshi = findViewById(R.id.mark_gongshi)
        markBargain = findViewById(R.id.mark_bargain)
        val tvOriginPrice = findViewById<TextView>(R.id.tv_origin_price)
        initCardHolders()
    }

    /**
     * Dim state last applied to the views, so bind only changes alpha when a recycled holder
     * switches between a browsed and an unbrowsed item.
     */
    private var isDimmed = false

    /**
     * Runs inside the base constructors, so createCardViewHolder is called before any subclass
     * property is initialized; implementations must build cards only from the given parent, as the
     * Yys subclass does with its static factory.
     */
    private fun initCardHolders() {
        val maxCount = maxCardCount
        if (maxCount > 0) {
            for (i in 0 until maxCount) {
                // 等宽卡片，卡片之间插入固定宽度的间隔
                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                // Zero width with weight 1 splits the strip's free width evenly among the cards.
                layoutParams.weight = 1f
                val holder = createCardViewHolder(layoutGridHero)
                layoutGridHero.addView(holder.mView, layoutParams)
                cardHolders.add(holder)
                // Spacers go only between cards: five cards get four gaps of padding_M width and
                // one pixel height, and no gap follows the last card.
                if (i != maxCardCount - 1) {
                    val placeView = View(mContext)
                    placeView.layoutParams = LinearLayout.LayoutParams(
                        ResourceUtil.getDimensionPixelSize(
                            R.dimen.padding_M
                        ), 1
                    )
                    layoutGridHero.addView(placeView)
                }
            }
        }
    }

    protected abstract fun createCardViewHolder(parent: ViewGroup): BaseCardViewHolder

    /**
     * Converts by serializing the Gson element and reparsing it with org.json. Null gives an empty
     * list. Any failure, such as a non-array element or a non-object entry, is printed, and
     * objects added before it are kept: for [{...}, 5] the result holds just the first object.
     */
    protected fun parseJsonObjects(otherInfo: JsonElement?): List<JSONObject> {
        val result = ArrayList<JSONObject>()
        if (otherInfo == null) {
            return result
        }
        try {
            val array = JSONArray(otherInfo.toString())
            val length = array.length()
            if (length > 0) {
                for (i in 0 until length) {
                    result.add(array.getJSONObject(i))
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return result
    }

    protected abstract fun getHeroJsonList(equip: Equip): List<JSONObject>

    /**
     * An empty hero list hides the whole strip. Otherwise every slot is visited: with 3 heroes,
     * cards 0 to 2 are shown and bound, and cards 3 and 4 become INVISIBLE rather than GONE, so
     * the shown cards keep their one-fifth width.
     */
    protected fun bindTopHeros(equip: Equip) {
        val heroList = getHeroJsonList(equip)
        if (CollectionUtil.isEmpty(heroList)) {
            layoutGridHero.visibility = View.GONE
            return
        }
        layoutGridHero.visibility = View.VISIBLE
        val maxCount = maxCardCount
        if (maxCount > 0) {
            for (i in 0 until maxCount) {
                val holder = cardHolders[i]
                if (heroList.size > i) {
                    holder.mView.visibility = View.VISIBLE
                    holder.bindHero(heroList[i], equip)
                } else {
                    holder.mView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun bind(bean: EquipBean?, isLast: Boolean) {
        if (bean == null) {
            return
        }
        // Dimming needs both the holder-level showBrowsedState flag and the item's browsed flag;
        // dimmed views get alpha 0.6, all others 1.0.
        val dim = showBrowsedState && bean.isBrowsed
        if (dim != isDimmed) {
            val targetAlpha = if (dim) 0.6f else 1.0f
            CbgViewUtil.setViewAlpha(targetAlpha, tvServerInfo, priceTextView, priceTextView, tvTitle, tvCollect)
            isDimmed = dim
        }
        tvServerInfo.text = bean.serverInfo
        priceTextView.setPrice(bean.priceYuan, bean.priceYuanWithThousandSep, bean.priceFen)
        // The bottom divider is hidden only under the last item of the list.
        viewBottom.visibility = if (isLast) View.GONE else View.VISIBLE
        CbgAppUtil.setPlatformIcon(ivPlatform, bean.equip.platform_type)

        // An empty or null collect count hides the label instead of showing blank text.
        if (TextUtils.isEmpty(bean.collectNum)) {
            tvCollect.visibility = View.GONE
        } else {
            tvCollect.text = bean.collectNum
            tvCollect.visibility = View.VISIBLE
        }
        setDescSumupText(bean.descSumupShort, bean.descSumupShortWithHtml)
        CbgViewUtil.setHighLightView(layoutHighlight, bean.equip.highlights)
        GongshiUtil.setGongshiMark(markGongshi, bean.equip)
        markBargain.visibility =
            if (bean.canBargin) View.VISIBLE else View.GONE

        // The hero strip is bound last, after the shared row, and hides itself when the subclass
        // finds no heroes.
        bindTopHeros(bean.equip)
    }

    /**
     * One card in the hero strip; subclasses supply its view and fill it from a single hero JSON
     * object plus the owning equip.
     */
    abstract class BaseCardViewHolder constructor(view: View) : AbsViewHolder(view) {
        abstract fun bindHero(hero: JSONObject, equip: Equip)
    }
}
