/*
 * Works out, in its constructor, every display value a list row needs from one Equip, so binding a
 * row only reads finished final fields. The values are a snapshot: later changes to the Equip or
 * to the browse history do not reach them.
 */
package com.netease.cbg.models.uimodels;

import android.text.Html;
import android.text.TextUtils;

import com.netease.cbg.common.BrowseHistoryManager;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.CbgFormatUtil;

import java.text.DecimalFormat;

/**
 * What a list row shows of one item, worked out once from it: server, price in yuan and fen,
 * collect count, summary and marks.
 */
public class EquipBean {
    public final Equip equip;
    public final String product;
    public final boolean isBrowsed;
    public final String serverInfo;
    public final String priceYuan;
    public final String priceYuanWithThousandSep;
    public final String priceFen;
    public final String collectNum;
    public final String descSumupShort;
    public final CharSequence descSumupShortWithHtml;
    public final boolean canBargin;

    public EquipBean(Equip equip) {
        this.equip = equip;
        // An item without a product falls back to the current product's identifier.
        product = TextUtils.isEmpty(equip.product) ? ProductFactory.getCurrent().getIdentifier() : equip.product;
        isBrowsed = BrowseHistoryManager.getInstance().contains(equip);
        serverInfo = CbgFormatUtil.formatListServerInfo(equip.area_name, equip.server_name);
        // price is in fen and is split by integer division and remainder, e.g. 123456 gives
        // "1234", "1,234" and "56".
        priceYuan = String.valueOf(equip.price / 100);
        priceYuanWithThousandSep = new DecimalFormat("#,###").format(equip.price / 100);
        // %02d pads the fen to two digits, so a price of 5 gives "05".
        priceFen = String.format("%02d", equip.price % 100);
        collectNum = CbgFormatUtil.formatCollect(equip.collect_num);
        descSumupShort = equip.desc_sumup_short;
        // Left null for an empty summary so a row can tell there is nothing to show.
        descSumupShortWithHtml = TextUtils.isEmpty(descSumupShort) ? null : Html.fromHtml(descSumupShort);
        canBargin = equip.can_bargain;
    }
}
