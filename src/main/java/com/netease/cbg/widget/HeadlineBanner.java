/*
 * Shows a rotating banner of headline samples, each page displaying the two titles of one
 * HeadlineSampleTitle from the inherited items list. BaseBanner calls createItemView to build each
 * page; the view is added to the container here and returned. Tapping any page opens
 * HeadlineListActivity and then records a headline-click event with value "2". Like the other
 * guarded methods, both createItemView and the click handler let a set thunder replace their body.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotec.cbgbase2.model.HeadlineSampleTitle;
import com.syrotec.cbgbase2.widget.BaseBanner;
import com.netease.cbg.activities.HeadlineListActivity;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.statis.StatisEvents;
import com.netease.xy2cbg.R;

public class HeadlineBanner extends BaseBanner<HeadlineSampleTitle> {
    public static Thunder thunder;

    public HeadlineBanner(Context context) {
        super(context);
    }

    public HeadlineBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadlineBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{container, new Integer(position)}, argTypes, this, thunder, false, 3935)) {
                return (View) ThunderUtil.drop(new Object[]{container, new Integer(position)}, argTypes, this, thunder, false, 3935);
            }
        }
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.item_headline_page_sample_title, container, false);
        TextView tvFirstTitle = (TextView) v.findViewById(R.id.tv_first_title);
        TextView tvSecondTitle = (TextView) v.findViewById(R.id.tv_second_title);
        tvFirstTitle.setText(items.get(position).oneTitle);
        tvSecondTitle.setText(items.get(position).twoTitle);
        // The page attaches itself to the container here, so BaseBanner receives a view that is
        // already in place.
        container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        v.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 3934)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 3934);
                        return;
                    }
                }
                // Every page opens the same list; the clicked position is not passed on.
                getContext().startActivity(new Intent(getContext(), HeadlineListActivity.class));
                // setValue is applied to a clone, not to the shared StatisEvents.headlineClick
                // constant.
                TrackerHelper.get().trace(StatisEvents.headlineClick.clone().setValue("2"));
            }
        });
        return v;
    }
}
