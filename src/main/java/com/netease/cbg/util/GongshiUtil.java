package com.netease.cbg.util;

import android.view.View;
import android.widget.ImageView;

import com.netease.cbg.models.Equip;

/**
 * The fair-show (公示期) mark of an item.
 */
public class GongshiUtil {
    /** Shows the mark while the item is on sale but still in its fair-show period. */
    public static void setGongshiMark(ImageView mark, Equip equip) {
        mark.setVisibility("公示期".equals(CbgFormatUtil.formatEquipDesc(equip)) ? View.VISIBLE : View.GONE);
    }
}
