/*
 * Runs the checkout screen for buying time cards: it shows the order handed over by start, lists
 * the ways to pay that the pay-type adverts allow for this card kind, and drives the payment once
 * confirm is pressed. A payment takes four server calls in order: a signature over the order
 * fields, a new bill, a second signature over the bill id, then a trade for the chosen way. The
 * trade's pay info goes to the Epay SDK, the UnionPay assistant or the aggregate pay SDK. The
 * selected payType is shared state read at several of these steps, so it picks the signature
 * action, the test URL and which trade is sent. A loading dialog covers the chain from confirm
 * until a failure or a trade answer, and a reported success opens the success fragment and closes
 * this screen.
 */
package com.netease.cbg.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cbg.statis.ClickActions
import com.netease.cbg.R
import com.netease.cbg.common.AppEnvironment
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ReviewConfig
import com.netease.cbg.config.AppServices
import com.netease.cbg.databinding.ActivityLayoutTimeCardDeskBinding
import com.netease.cbg.fragment.TimeCardPaySuccessFragment
import com.netease.cbg.models.CardItem
import com.netease.cbg.pay.EpayHelperFactory
import com.netease.cbg.pay.PayType
import com.netease.cbg.viewholder.PayTypeViewHolder
import com.netease.cbg.widget.HorizontalItem
import com.netease.cbgbase.dialog.LoadingDialog
import com.netease.cbg.models.Advertise
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbg.setting.DefaultSetting
import com.netease.cbgbase.net.request.HttpRequest
import com.netease.cbgbase.utils.CollectionUtil
import com.netease.cbgbase.utils.DimenUtil
import com.netease.cbgbase.utils.JsonUtil
import com.netease.cbg.util.CurrencyUtil
import com.netease.cbgbase.utils.UrlBuilder
import com.netease.cbgbase.utils.ResourceUtil
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.ViewUtil
import com.netease.epay.sdk.base.event.EpayEvent
import com.netease.epay.sdk.core.EpayCallBack
import com.netease.epay.sdk.core.EpayHelper
import com.netease.epay.sdk.core.EpayInitParams
import com.netease.epay.sdk.core.UserCredentials
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult
import com.netease.xyqcbg.model.TimeCardType
import com.netease.xyqcbg.net.HttpError
import com.netease.xyqcbg.net.CbgResponseCallback
import com.netease.cbg.tracker.action.Action
import com.netease.cbg.common.TrackerHelper
import java.util.Collections
import kotlin.collections.HashMap
import com.netease.xyqcbg.common.LoginManager
import com.netease.nepaggregate.sdk.open.NEPAggregatePay
import com.unionpay.UPPayAssistEx
import org.json.JSONObject

/**
 * Implements EpayCallBack so that result receives the outcome of epayHelper.pay for the Epay way.
 */
class TimeCardDeskActivity : CbgBaseActivity(), EpayCallBack {

    private lateinit var viewBinding: ActivityLayoutTimeCardDeskBinding

    /**
     * These four order fields are filled once by readIntentExtras from the extras that start puts
     * in; cardPrice is already converted to display text.
     */
    private var cardType: TimeCardType? = null
    private var cardNum: Int = 0
    private var ursName: String = ""
    private var cardPrice: String = ""

    /**
     * Holds one holder per offered way, in display order after the sort in setupPayTypes, so index
     * 0 is the default choice.
     */
    private val payTypeViewHolders = ArrayList<PayTypeViewHolder>()
    /**
     * Starts as PAY_TYPE_NO_SELECT, which confirm answers with a toast; it changes only through
     * selectPayType.
     */
    private var payType: PayType = PayType.PAY_TYPE_NO_SELECT

    /**
     * Replaced by a fresh helper on each initEpaySdk call.
     */
    var epayHelper: EpayHelper? = null
    /**
     * Null whenever hidden, because hideLoading drops it and showLoading builds a new one on
     * demand.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * The PayType comes from the tag that setupPayTypes put on each item view.
     */
    private val payTypeClickListener = View.OnClickListener { view ->
        val position = view.getTag(R.id.tag_position) as PayType
        selectPayType(view, position)
    }

    private val confirmClickListener = View.OnClickListener { view ->
        CrashReporter.getInstance().traceClick(view, ClickActions.TIME_CARD_PAY_CONFIRM)
        ViewUtil.preventQuickClick(view)

        // The four supported ways share one path; any other value does nothing.
        when (payType) {
            PayType.PAY_TYPE_UP_PAY,
            PayType.PAY_TYPE_WX,
            PayType.PAY_TYPE_ALI_PAY,
            PayType.PAY_TYPE_EPAY -> {
                showLoading()
                // Concatenates amount, the product type, the card type, the identifier (or
                // nothing) and the account name, the same values eCardAddOrder later sends. For
                // example, 2 cards of type 3 with no identifier for account u give 21003u.
                val rawSignature = StringBuffer()
                    .append("${cardNum}" + "")
                    .append("100")
                    .append("${cardType?.type}")
                    .append(if (cardType?.timeCardIdentifier.isNullOrEmpty()) "" else cardType?.timeCardIdentifier)
                    .append(ursName)
                    .toString()

                // At this first step orderJson is null, so the callback only uses the signature to
                // create the bill.
                requestSignature(rawSignature, { signatureJson, orderJson ->
                    eCardAddOrder(signatureJson, orderJson)
                })
            }
            PayType.PAY_TYPE_NO_SELECT -> ToastUtils.show(context, "请先选择支付方式")
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityLayoutTimeCardDeskBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupToolbar()
        // Must run before initViews, since the card rows and the pay-type filter read cardType,
        // cardNum and cardPrice.
        readIntentExtras()
        initViews()
    }

    /**
     * Posts the raw text to the signature action and hands the answer plus the unchanged orderJson
     * to callback. It is used twice: once over the order fields and once over the bill id, where
     * orderJson carries the bill.
     */
    internal fun requestSignature(
        signatureRaw: String,
        callback: (JSONObject, JSONObject?) -> Unit,
        orderJson: JSONObject? = null
    ) {
        val params = HashMap<String, String>()
        LogHelper.d(TAG, "rawSignature--> $signatureRaw")
        params["signature_raw"] = signatureRaw
        AppServices.getInstance().apiServer.request(signatureAction, params, object : CbgResponseCallback(this@TimeCardDeskActivity, false) {
            override fun onError(error: HttpError) {
                super.onError(error)
                hideLoading()
            }

            override fun onSuccess(result: JSONObject) {
                LogHelper.d(TAG, "getSignature--> $result")
                // Only status 1 counts as a signature; otherwise the chain stops here with the
                // loading hidden and an error report.
                if (isSignatureSuccess(result)) {
                    callback(result, orderJson)
                } else {
                    hideLoading()
                    showToast("")
                    reportPayError("get_ecard_signature", result)
                }
            }
        })
    }

    /**
     * Publish and overseas builds always use get_ecard_signature; in other builds only the
     * UnionPay way switches to get_ecard_signature_publish.
     */
    private val signatureAction: String
        get() = if (AppEnvironment.isPublishEnv() || AppEnvironment.isOverseasEnv()) {
            "get_ecard_signature"
        } else if (payType == PayType.PAY_TYPE_UP_PAY) {
            "get_ecard_signature_publish"
        } else {
            "get_ecard_signature"
        }

    /**
     * The signature action marks success with status 1, while bill and trade answers use 200, so
     * the two checks are not interchangeable.
     */
    internal fun isSignatureSuccess(result: JSONObject): Boolean = result.optInt("status") == 1

    internal fun isOrderSuccess(result: JSONObject): Boolean = result.optInt("status") == 200

    /**
     * Creates the bill with the same fields that went into the first raw signature, plus that
     * signature; unlike the trade calls, the fields travel in the query string.
     */
    private fun eCardAddOrder(signatureJson: JSONObject, response: JSONObject?) {
        val params = HashMap<String, String>()
        params["platform"] = ""
        params[""] = ursName
        params["product_type"] = "100"
        params["reason"] = "${cardType?.type}"
        params["amount"] = "$cardNum"
        params["special_ac"] = cardType?.timeCardIdentifier ?: ""
        val signature = signatureJson.optString("signature")
        params["signature"] = signature

        val url = UrlBuilder.appendParams(buildUrl("/script/interface/new_bill"), params)
        val request: HttpRequest = ECardAddOrderRequest(this, url)
        sendRequest(request)
    }

    /**
     * Sends the bill id from billJson with the second signature; pay_method 1 here against 0 for
     * the Weixin trade.
     */
    internal fun requestAlipayTrade(signatureJson: JSONObject, billJson: JSONObject?) {
        val params = HashMap<String, String?>()
        params["platform"] = ""
        params["bill_id"] = billJson?.optString("bill_id")
        // Mobile accounts send rawUrs, others the login name, as chosen by getCurrentUrs.
        params["user_name"] = getCurrentUrs()
        params["encode"] = "utf8"
        params["pay_method"] = "1"
        params["signature"] = signatureJson.optString("signature")

        val url = buildUrl("/script/game_quick_pay/add_alipay_trade")
        val request: HttpRequest = AlipayTradeRequest(this, url)
        request.post(params)
        sendRequest(request)
    }

    /**
     * Like the other trades, but it also passes the device id and token from the current account
     * info.
     */
    internal fun requestEpayTrade(signatureJson: JSONObject, billJson: JSONObject?) {
        val ursInfo = LoginManager.getInstance().getAccountInfo(context)
        val params = HashMap<String, String?>()
        params["platform"] = ""
        params["bill_id"] = billJson?.optString("bill_id")
        params["user_name"] = getCurrentUrs()
        params["login_id"] = ursInfo.ursDevId
        params["login_token"] = ursInfo.token
        params["signature"] = signatureJson.optString("signature")

        val url = buildUrl("/script/game_quick_pay/add_epaysdk_trade")
        val request: HttpRequest = EpayTradeRequest(this, url)
        request.post(params)
        sendRequest(request)
    }

    internal fun requestWeixinTrade(signatureJson: JSONObject, billJson: JSONObject?) {
        val params = HashMap<String, String?>()
        params["platform"] = ""
        params["bill_id"] = billJson?.optString("bill_id")
        // This trade sends the name from the intent rather than getCurrentUrs.
        params["user_name"] = ursName
        params["encode"] = "utf8"
        params["pay_method"] = "0"
        params["signature"] = signatureJson.optString("signature")

        val url = buildUrl("/script/game_quick_pay/add_weixin_trade")
        val request: HttpRequest = WeixinTradeRequest(this, url)
        request.post(params)
        sendRequest(request)
    }

    /**
     * Sends only bill, user and signature; its answer goes to the UnionPay assistant.
     */
    internal fun requestUnionTrade(signatureJson: JSONObject, billJson: JSONObject?) {
        val params = HashMap<String, String?>()
        params["platform"] = ""
        params["bill_id"] = billJson?.optString("bill_id")
        params["user_name"] = getCurrentUrs()
        params["signature"] = signatureJson.optString("signature")

        val url = buildUrl("/script/game_quick_pay/add_union_trade")
        val request: HttpRequest = UnionTradeRequest(this, url)
        request.post(params)
        sendRequest(request)
    }

    private fun sendRequest(request: HttpRequest) {
        if (AppEnvironment.isTestEnv()) {
            HttpClient.getInstance().request(request)
        } else {
            HttpClient.getInstance().request(request)
        }
    }

    /**
     * Reads status when present, else code. 314 shows a fixed account message, 315 shows the
     * server's msg if it is not empty, and any other code keeps the initial message.
     */
    internal fun showOrderError(orderJson: JSONObject) {
        val code = orderJson.optInt(if (orderJson.has("status")) "status" else "code")
        var message = ""
        if (code == 314) {
            message = "该账号不存在或异常，请检查账号后重试"
        } else if (code == 315) {
            if (orderJson.optString("msg").isNotEmpty()) {
                message = orderJson.optString("msg")
            }
        }
        showToast(message)
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context, "")
        }
        loadingDialog?.show()
    }

    internal fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Reports a failed step with the trimmed action as pay_act and the answer's status and
     * err_msg. Tracker failures are swallowed so reporting never breaks the pay flow.
     */
    internal fun reportPayError(action: String, orderJson: JSONObject) {
        try {
            val builder = Action("app_epay_sdk", "third_pay", true)
                .addParam("pay_scene", "time_card")
                .addParam("pay_act", trimToLastSegment(action))
                .addParam("error_code", orderJson.optString("status"))
                .addParam("err_msg", orderJson.optString("err_msg"))
            TrackerHelper.get().trace(builder)
            TrackerHelper.get().sendAll()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only trims when the first slash is past index 0. A full trade URL becomes /add_alipay_trade,
     * keeping the slash, while /script/interface/new_bill stays whole and get_ecard_signature has
     * no slash.
     */
    private fun trimToLastSegment(text: String): String {
        var output = text
        if (output.indexOf("/") > 0) {
            output = output.substring(output.lastIndexOf("/"))
        }
        return output
    }

    /**
     * Logs the aggregate SDK's channel, result code and channel text for both Weixin and Alipay,
     * swallowing tracker errors.
     */
    internal fun reportEpayResult(result: NEPAggregatePayResult) {
        try {
            val record = Action("app_epay_sdk", "third_pay", true)
                .addParam("pay_scene", "time_card")
                .addParam("pay_channel", result.channel.toString())
                .addParam("result_code", result.code.toString())
                .addParam("pay_channelDesc", result.channelDesc)
            TrackerHelper.get().trace(record)
            TrackerHelper.get().sendAll()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Finishes this screen after opening the success page, so going back does not return to the
     * desk.
     */
    internal fun showPaySuccess() {
        ContainerActivity.showFragment(context, TimeCardPaySuccessFragment::class.java)
        finish()
    }

    internal fun getCurrentUrs(): String {
        return if (LoginManager.getInstance().getAccountInfo(this).accountType == LoginOptions.AccountType.MOBILE) {
            LoginInformation.getInstance().rawUrs
        } else {
            LoginInformation.getLoginUrs()
        }
    }

    /**
     * Builds the helper and global init params from the trade's login_token_json and event_config.
     * While reviewing, credentials stay null and the balance is hidden. A missing account shows a
     * session timeout and returns false, so the caller skips pay.
     */
    internal fun initEpaySdk(loginTokenJson: String, eventConfig: String): Boolean {
        epayHelper = EpayHelperFactory.create(context, this)
        val credentials: UserCredentials? = if (ReviewConfig.getInstance().isReviewing) {
            null
        } else {
            val ursInfo = LoginManager.getInstance().getAccountInfo(this)
            if (ursInfo == null) {
                showSessionTimeout()
                return false
            }
            UserCredentials.initWithToken(
                JSONObject(loginTokenJson).optString("loginToken"),
                JSONObject(loginTokenJson).optString("loginId"),
                ursInfo.ursKey
            )
        }
        epayHelper?.apply {
            if (ReviewConfig.getInstance().isReviewing) {
                hideBalance(true)
            }
        }
        // initParams is called on the EpayHelper class rather than the new instance.
        EpayHelper.initParams(EpayInitParams(credentials, loginTokenJson, eventConfig))
        return true
    }

    /**
     * Failures are traced as app errors; one specific code is treated as an expired session, and
     * everything else shows the generic pay-failed tip.
     */
    override fun result(result: EpayEvent) {
        if (result.isSucc) {
            showPaySuccess()
        } else {
            val message = String.format(
                "",
                result.code,
                result.desp
            )
            TrackerHelper.get().traceAppError("app_epay_sdk", message)
            if ("" == result.code) {
                showSessionTimeout()
            } else {
                ToastUtils.show(context, getString(R.string.tip_pay_faile))
            }
        }
    }

    /**
     * Keeps the three effects together: the stored type routes later steps, the button text shows
     * the price and the item shows the check mark.
     */
    private fun selectPayType(view: View, type: PayType) {
        payType = type
        updatePayButtonText()
        updatePayTypeSelection(view as HorizontalItem)
    }

    private fun updatePayButtonText() {
        when (payType) {
            PayType.PAY_TYPE_UP_PAY -> viewBinding.btnConfirmPay.text = "" + cardPrice
            PayType.PAY_TYPE_WX -> viewBinding.btnConfirmPay.text = "" + cardPrice
            PayType.PAY_TYPE_ALI_PAY -> viewBinding.btnConfirmPay.text = "" + cardPrice
            PayType.PAY_TYPE_EPAY -> viewBinding.btnConfirmPay.text = "" + cardPrice
            else -> viewBinding.btnConfirmPay.text = "" + cardPrice
        }
    }

    /**
     * Clears the check mark on every holder first, so exactly the tapped item ends up marked.
     */
    private fun updatePayTypeSelection(item: HorizontalItem) {
        for (holder in payTypeViewHolders) {
            holder.item.setRightIcon(R.drawable.ic_checked_red_no)
        }
        item.setRightIcon(R.drawable.ic_item_selected)
    }

    /**
     * Keys match those written by start; the price arrives as a Long of fen, defaults to 0 and is
     * turned into display text by fen2yuan.
     */
    private fun readIntentExtras() {
        ursName = "${intent.getStringExtra("")}"
        cardType = intent.getParcelableExtra("KEY_CARD_TYPE")
        cardPrice = CurrencyUtil.fen2yuan(intent.getLongExtra("KEY_CARD_PRICE", 0))
        cardNum = intent.getIntExtra("KEY_CARD_NUM", 0)
    }

    /**
     * Builds a row for each way whose advert lists this card's key; Alipay is also gated by
     * ReviewConfig. Rows are then sorted by the advert loader's order, the first is preselected
     * and all are added to the layout.
     */
    private fun setupPayTypes() {
        // The advert, subtitle and title are read even when the way ends up hidden; the text
        // lookups fall back to empty strings.
        val epayAdvertise = getAvailableAdvertise(PayType.PAY_TYPE_EPAY)
        val epaySubtitle = getSubtitlePointAd(PayType.PAY_TYPE_EPAY)
        val epayTitle = getTitlePointAd(PayType.PAY_TYPE_EPAY)
        if (epayAdvertise != null) {
            val epayViewHolder = createPayTypeViewHolder(PayType.PAY_TYPE_EPAY)
            epayViewHolder.item.setTag(R.id.tag_position, PayType.PAY_TYPE_EPAY)
            setPayTypeText(epayViewHolder, "", epaySubtitle)
            epayViewHolder.item.setSubText(epayTitle)
            loadPayTypeIcon(epayAdvertise, epayViewHolder, R.drawable.ic_pay_type_epay_sdk)
            epayViewHolder.item.setOnClickListener(payTypeClickListener)
            payTypeViewHolders.add(epayViewHolder)
        }

        val upPayAdvertise = getAvailableAdvertise(PayType.PAY_TYPE_UP_PAY)
        val upPaySubtitle = getSubtitlePointAd(PayType.PAY_TYPE_UP_PAY)
        val upPayTitle = getTitlePointAd(PayType.PAY_TYPE_UP_PAY)
        if (upPayAdvertise != null) {
            val upPayViewHolder = createPayTypeViewHolder(PayType.PAY_TYPE_UP_PAY)
            upPayViewHolder.item.setTag(R.id.tag_position, PayType.PAY_TYPE_UP_PAY)
            setPayTypeText(upPayViewHolder, "", upPaySubtitle)
            upPayViewHolder.item.setSubText(upPayTitle)
            // Only the UnionPay row gets an extra drawable beside its text.
            upPayViewHolder.item.setTextRightDrawable(R.drawable.ic_pay_type_up_pay)
            loadPayTypeIcon(upPayAdvertise, upPayViewHolder, R.drawable.ic_pay_type_label_union)
            upPayViewHolder.item.setOnClickListener(payTypeClickListener)
            payTypeViewHolders.add(upPayViewHolder)
        }

        val wxAdvertise = getAvailableAdvertise(PayType.PAY_TYPE_WX)
        val wxSubtitle = getSubtitlePointAd(PayType.PAY_TYPE_WX)
        val wxTitle = getTitlePointAd(PayType.PAY_TYPE_WX)
        if (wxAdvertise != null) {
            val wxViewHolder = createPayTypeViewHolder(PayType.PAY_TYPE_WX)
            wxViewHolder.item.setTag(R.id.tag_position, PayType.PAY_TYPE_WX)
            setPayTypeText(wxViewHolder, "", wxSubtitle)
            wxViewHolder.item.setSubText(wxTitle)
            loadPayTypeIcon(wxAdvertise, wxViewHolder, R.drawable.ic_pay_type_weixin)
            wxViewHolder.item.setOnClickListener(payTypeClickListener)
            payTypeViewHolders.add(wxViewHolder)
        }

        if (ReviewConfig.getInstance().isAliPayAllowed || ReviewConfig.getInstance().isReviewing) {
            val aliAdvertise = getAvailableAdvertise(PayType.PAY_TYPE_ALI_PAY)
            val aliSubtitle = getSubtitlePointAd(PayType.PAY_TYPE_ALI_PAY)
            val aliTitle = getTitlePointAd(PayType.PAY_TYPE_ALI_PAY)
            if (aliAdvertise != null) {
                val aliViewHolder = createPayTypeViewHolder(PayType.PAY_TYPE_ALI_PAY)
                aliViewHolder.item.setTag(R.id.tag_position, PayType.PAY_TYPE_ALI_PAY)
                setPayTypeText(aliViewHolder, "", aliSubtitle)
                aliViewHolder.item.setSubText(aliTitle)
                loadPayTypeIcon(aliAdvertise, aliViewHolder, R.drawable.ic_pay_type_ali)
                aliViewHolder.item.setOnClickListener(payTypeClickListener)
                payTypeViewHolders.add(aliViewHolder)
            }
        }

        // Orders rows by ascending sort value from the advert loader, keyed by each way's
        // payTypeName.
        Collections.sort(payTypeViewHolders, object : Comparator<PayTypeViewHolder> {
            override fun compare(first: PayTypeViewHolder, second: PayTypeViewHolder): Int {
                return getSortOrder(first) - getSortOrder(second)
            }

            private fun getSortOrder(viewHolder: PayTypeViewHolder?): Int {
                return mProductFactory.getProductAdvertiseLoader().getSortOrder(viewHolder?.payType?.payTypeName)
            }
        })

        // With no offered ways nothing is selected and payType stays NO_SELECT.
        if (!CollectionUtil.isEmpty(payTypeViewHolders)) {
            selectPayType(payTypeViewHolders[0].item, payTypeViewHolders[0].payType)
        }

        for ((index, holder) in payTypeViewHolders.withIndex()) {
            viewBinding.layoutPayTypes.addView(holder.item)
            // Every row but the last shows a divider; createPayTypeViewHolder starts them all
            // hidden.
            holder.item.viewBottomLine.visibility = if (index == payTypeViewHolders.size - 1) View.GONE else View.VISIBLE
        }
    }

    /**
     * Creates a single-line, ellipsized row 60dp high with a 30dp icon and an unchecked mark.
     */
    private fun createPayTypeViewHolder(payType: PayType): PayTypeViewHolder {
        val newItem = HorizontalItem(this)
        val padding = ResourceUtil.getDimensionPixelSize(R.dimen.padding_L)
        newItem.setPadding(padding, 0, padding, 0)
        newItem.setRightIcon(R.drawable.ic_item_selected)
        newItem.setSubTextColor(R.color.textColor3)
        newItem.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        newItem.minimumHeight = DimenUtil.getDpSize(this, 60f)
        val iconSize = DimenUtil.getDpSize(this, 30f)
        newItem.setIconSize(iconSize, iconSize)
        // Overrides the checked icon set above, so new rows start unchecked until selectPayType
        // marks one.
        newItem.rightIcon.setImageResource(R.drawable.ic_checked_red_no)
        newItem.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.text_size_XL).toFloat())
        newItem.textView.maxLines = 1
        newItem.textView.ellipsize = TextUtils.TruncateAt.END
        newItem.textSubView.maxLines = 1
        newItem.textSubView.ellipsize = TextUtils.TruncateAt.END
        newItem.viewBottomLine.visibility = View.GONE
        newItem.textSubView
        val viewHolder = PayTypeViewHolder(newItem)
        viewHolder.payType = payType
        return viewHolder
    }

    /**
     * Uses the advert's remote icon when it has one, else the given built-in drawable.
     */
    private fun loadPayTypeIcon(advertise: Advertise, viewHolder: PayTypeViewHolder, fallbackRes: Int) {
        if (!TextUtils.isEmpty(advertise.icon)) {
            ImageLoader.getInstance().load(ImageLoader.ImageRequest(viewHolder.item.iconView, advertise.icon))
        } else {
            viewHolder.item.setIcon(fallbackRes)
        }
    }

    /**
     * Adds rounded info rows for account, card kind, count and price; special cards show name and
     * game joined by a dash, and the price row is in the primary colour with no divider.
     */
    private fun bindCardItems() {
        viewBinding.layoutTimeCardInfo.setCornerRadius(DimenUtil.getDpSize(context, 8f))
        viewBinding.layoutPayTypes.setCornerRadius(DimenUtil.getDpSize(context, 8f))
        viewBinding.layoutTimeCardInfo.addView(CardItem(context).setContent("", ursName).mView)
        if (cardType?.type == TimeCardType.VALUE_SPECIAL) {
            viewBinding.layoutTimeCardInfo.addView(CardItem(context).setContent("", "" +
                    "${cardType?.name}-${cardType?.game}").mView)
        } else {
            viewBinding.layoutTimeCardInfo.addView(CardItem(context).setContent("", "${cardType?.name}").mView)
        }
        viewBinding.layoutTimeCardInfo.addView(CardItem(context).setContent("", "$cardNum").mView)
        viewBinding.layoutTimeCardInfo.addView(CardItem(context).setContent("", "" + cardPrice).setSubTitleColor(R.color.colorPrimary).setDividerVisible(false).mView)
    }

    private fun initViews() {
        bindCardItems()
        setupPayTypes()
        viewBinding.btnConfirmPay.setOnClickListener(confirmClickListener)
    }

    /**
     * The advert's title_point_ad config is JSON keyed by the card key plus _point_ad; any missing
     * advert or bad JSON yields an empty string.
     */
    private fun getTitlePointAd(type: PayType): String {
        return try {
            val config = getAdvertise(type)?.extraConfig?.getString("title_point_ad")
            JSONObject(config).optString("${cardType?.key}_point_ad")
        } catch (ignored: Exception) {
            ""
        }
    }

    /**
     * Same lookup as getTitlePointAd, using subtitle_point_ad and the _point_subtitle suffix.
     */
    private fun getSubtitlePointAd(type: PayType): String {
        return try {
            val config = getAdvertise(type)?.extraConfig?.getString("subtitle_point_ad")
            JSONObject(config).optString("${cardType?.key}_point_subtitle") ?: ""
        } catch (ignored: Exception) {
            ""
        }
    }

    private fun getAdvertise(type: PayType): Advertise? {
        return mProductFactory.getProductAdvertiseLoader().findPayTypeAdvertise(type.payTypeName)
    }

    /**
     * Returns the advert only if its time_card_avail list is non-empty and contains this card's
     * key; for example, a list of a and b shows the way for key b only. Otherwise the way is
     * hidden.
     */
    private fun getAvailableAdvertise(type: PayType): Advertise? {
        val advertise = mProductFactory.getProductAdvertiseLoader().findPayTypeAdvertise(type.payTypeName)
        val supportedTypes = JsonUtil.parseList(advertise?.extraConfig?.getString("time_card_avail"), Array<String>::class.java)
        if (!CollectionUtil.isEmpty(supportedTypes) && supportedTypes.contains(cardType?.key)) {
            return advertise
        }
        return null
    }

    /**
     * Joins title and subtitle with a space and styles everything from title.length on. For title
     * AB and subtitle cd, text is AB cd and the span covers 2 to 5, the space included.
     */
    private fun setPayTypeText(viewHolder: PayTypeViewHolder, title: String, subtitle: String) {
        val text = if (subtitle.isEmpty()) title else "$title $subtitle"
        if (subtitle.isNotEmpty()) {
            val spannable = SpannableString(text)
            spannable.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.textColor3)), title.length, text.length, 18)
            // The subtitle part is drawn at three quarters of the title's size, in textColor3.
            spannable.setSpan(RelativeSizeSpan(0.75f), title.length, text.length, 18)
            viewHolder.item.setText(spannable)
        } else {
            viewHolder.item.setText(text)
        }
    }

    /**
     * In test builds the UnionPay way uses its own test base URL; every other case goes through
     * getEcardUrl.
     */
    private fun buildUrl(path: String): String {
        return if (AppEnvironment.isTestEnv() && payType == PayType.PAY_TYPE_UP_PAY) {
            DefaultSetting.getInstance().mString_TestUnionPayUrl.value() + path
        } else {
            getEcardUrl(path)
        }
    }

    companion object {
        private const val TAG = "TimeCardDeskActivity"

        fun getEcardUrl(act: String): String {
            // Test builds prefix the configured test pay URL, other builds a fixed host.
            return if (AppEnvironment.isTestEnv()) DefaultSetting.getInstance().mString_TestPayUrl.value() + act else "https://payment.example$act"
        }

        /**
         * Launches the desk with the extras readIntentExtras expects; the card type is passed as a
         * Parcelable.
         */
        fun start(context: Context, urs: String, cardType: TimeCardType, cardNum: Int, cardPrice: Long) {
            val intent = Intent(context, TimeCardDeskActivity::class.java)
            intent.putExtra("", urs)
            intent.putExtra("KEY_CARD_NUM", cardNum)
            intent.putExtra("KEY_CARD_PRICE", cardPrice)
            intent.putExtra("KEY_CARD_TYPE", cardType)
            context.startActivity(intent)
        }
    }

    /**
     * Shared failure path for bill and trade requests: a transport exception hides the loading and
     * reports with the request URL as the action.
     */
    abstract inner class BaseOrderRequest(private val url: String) : HttpRequest(url) {
        override fun onException(e: Throwable?) {
            super.onException(e)
            hideLoading()
            reportPayError(url, JSONObject().put("error_code", -2).put("err_msg", e?.message))
        }
    }

    /** The platform's answer to the bill: a signature for the trade on it, in the chosen way to pay, is asked for next. */
    inner class ECardAddOrderRequest(desk: TimeCardDeskActivity, url: String) : BaseOrderRequest(url) {
        /**
         * The work is wrapped in runOnUiThread so the views and dialogs are touched on the main
         * thread.
         */
        override fun onResponse(response: JSONObject) {
            runOnUiThread {
                if (!isOrderSuccess(response)) {
                    hideLoading()
                    showOrderError(response)
                    reportPayError("/script/interface/new_bill", response)
                    return@runOnUiThread
                }
                // The bill id becomes the raw text of the second signature, and the whole bill
                // answer rides along as orderJson. The callback then picks the trade from payType,
                // with Alipay taking any remaining type.
                requestSignature(response.optString("bill_id"), { signatureJson, billJson ->
                    when (payType) {
                        PayType.PAY_TYPE_EPAY -> requestEpayTrade(signatureJson, billJson)
                        PayType.PAY_TYPE_UP_PAY -> requestUnionTrade(signatureJson, billJson)
                        PayType.PAY_TYPE_WX -> requestWeixinTrade(signatureJson, billJson)
                        else -> requestAlipayTrade(signatureJson, billJson)
                    }
                }, response)
            }
        }
    }

    /** The platform's answer to a trade: its pay info goes to that way's pay SDK. */
    abstract inner class TradeRequest(private val url: String) : BaseOrderRequest(url) {
        /**
         * The loading is hidden before either branch, since on success the pay SDK takes over the
         * screen.
         */
        override fun onResponse(response: JSONObject) {
            runOnUiThread {
                hideLoading()
                if (isOrderSuccess(response)) {
                    startPay(response)
                } else {
                    showOrderError(response)
                    reportPayError(url, response)
                }
            }
        }

        abstract fun startPay(trade: JSONObject)
    }

    /**
     * pay runs only when initEpaySdk succeeds; its outcome comes back through result.
     */
    inner class EpayTradeRequest(desk: TimeCardDeskActivity, url: String) : TradeRequest(url) {
        override fun startPay(trade: JSONObject) {
            if (initEpaySdk(trade.optString("login_token_json"), trade.optString("event_config"))) {
                epayHelper?.pay(trade.optString("pay_info"))
            }
        }
    }

    inner class UnionTradeRequest(desk: TimeCardDeskActivity, url: String) : TradeRequest(url) {
        override fun startPay(trade: JSONObject) {
            // Hands the pay info to the UnionPay assistant in its test mode for test builds and
            // its live mode otherwise.
            UPPayAssistEx.startPay(context, null, null, trade.optString("pay_info"), if (AppEnvironment.isTestEnv()) "01" else "00")
        }
    }

    inner class WeixinTradeRequest(desk: TimeCardDeskActivity, url: String) : TradeRequest(url) {
        override fun startPay(trade: JSONObject) {
            // The aggregate SDK reports back through onAggregatePayResult; the Alipay trade uses
            // the same path with its own channel.
            NEPAggregatePay.pay(0, "weixin", trade.optString("pay_info")) { onAggregatePayResult(it) }
        }
    }

    inner class AlipayTradeRequest(desk: TimeCardDeskActivity, url: String) : TradeRequest(url) {
        override fun startPay(trade: JSONObject) {
            NEPAggregatePay.pay(1, "alipay", trade.optString("pay_info")) { onAggregatePayResult(it) }
        }
    }

    /**
     * Every aggregate result is reported first; code 0 counts as success, and anything else shows
     * the pay-failed tip and leaves the desk open.
     */
    private fun onAggregatePayResult(result: NEPAggregatePayResult) {
        reportEpayResult(result)
        if (result.code == 0) {
            showPaySuccess()
        } else {
            ToastUtils.show(context, getString(R.string.tip_pay_faile))
        }
    }
}
