package com.netease.cbg.viewholder.common;

import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.widget.HeadlineBanner;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.JsonUtil;
import com.syrotec.cbgbase2.model.HeadlineSampleTitle;

import org.json.JSONArray;

/**
 * The home feed's headline: a banner of the game config's "headlines" pages (two titles each), a
 * tap opening the headline list; its close button hides it for good (per game).
 */
public class HeadlineViewHolder extends AbsViewHolder {
    private static final String KEY_CLOSED = "key_headline_closed";

    public HeadlineViewHolder(View view, final ProductFactory productFactory) {
        super(view);
        findViewById(R.id.iv_headline_close).setOnClickListener(v -> {
            productFactory.mProductSetting.putBoolean(KEY_CLOSED, true);
            mView.setVisibility(View.GONE);
        });
    }

    public static boolean isClosed(ProductFactory productFactory) {
        return productFactory.mProductSetting.getBoolean(KEY_CLOSED, false);
    }

    public void load(ProductFactory productFactory) {
        JSONArray headlines = productFactory.Config.getData().optJSONArray("headlines");
        boolean has = headlines != null && headlines.length() > 0;
        if (has) {
            ((HeadlineBanner) findViewById(R.id.headline_banner)).setData(
                    JsonUtil.parseList(headlines.toString(), HeadlineSampleTitle[].class));
        }
        mView.setVisibility(has ? View.VISIBLE : View.GONE);
    }
}
