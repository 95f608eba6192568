package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.FilterCondition;

import org.json.JSONObject;

/**
 * The filter a subscription is made from: FilterView's conditions, the confirm button named by
 * the screen, a subscription's args shown again, and how many conditions are chosen.
 */
public class SubscribeFilterView extends FilterView {
    /** Where a condition's own page opens, over the whole screen. */
    private ViewGroup mDrawerContainer;

    public SubscribeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the product's conditions, loaded again when its server changed since. */
    public void init(ProductFactory product) {
        checkServerStateChanged();
    }

    public View getOkButton() {
        return findViewById(R.id.btn_confirm);
    }

    public void setConfirmBtnText(String text) {
        ((Button) getOkButton()).setText(text);
    }

    public void setNewDrawerContainer(ViewGroup container) {
        mDrawerContainer = container;
    }

    /** The conditions that have a value chosen. */
    public int getValidConditionCount() {
        int count = 0;
        for (FilterCondition condition : getConditions()) {
            if (condition.getArgs() != null) {
                count++;
            }
        }
        return count;
    }

    public void setSubscribeArgs(JSONObject args) {
        for (FilterCondition condition : getConditions()) {
            condition.setArgs(args);
        }
    }
}
