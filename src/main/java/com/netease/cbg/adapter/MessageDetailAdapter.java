/*
 * Shows the components of a message, each a JSONObject with a component_type and a value object.
 * Type 1 is rich text, type 3 is an equipment card, and type 2 is an order card showing the
 * order's equipment and price. getItemViewType returns the component type when it is in
 * SUPPORT_COMPONENTS and 0 otherwise. Equipment and order cards share itemClickListener, which
 * reads the position tag, parses the item's value again and opens the order or equipment screen.
 * Links in rich text are offered to InnerActionHelper first and open in WebActivity if it doesn't
 * handle them.
 */
package com.netease.cbg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.OrderDetailActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.InnerActionHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.cbgbase.widget.richtext.JRichText;
import com.netease.cbgbase.widget.richtext.OnURLClickListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailAdapter extends AbsListAdapter<JSONObject> {

    public static Thunder thunder;
    /**
     * Every entry is returned as a view type, so each one has to stay below getViewTypeCount.
     */
    public static final List<Integer> SUPPORT_COMPONENTS = Arrays.asList(
            1,  //文本
            2,  //交易商品
            3   //非交易商品
    );

    public MessageDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, v, parent}, paramTypes, this, thunder, false, 1004)) {
                return (View) ThunderUtil.drop(new Object[]{position, v, parent}, paramTypes, this, thunder, false, 1004);
            }
        }
        // Used to hide the last row's bottom line and passed to the holders as isLast.
        boolean isLast = position == getCount() - 1;
        int itemType = getItemViewType(position);
        JSONObject data = getItem(position).optJSONObject("value");
        // An item without a "value" object gets a new blank view, so a recycled row is not shown.
        if (data == null) {
            v = new View(mContext);
        } else {
            if (itemType == 1) {
                // A new rich text row is inflated when there is no view, or when the view lacks
                // tv_rich_text, for example a blank fallback View from an earlier bind.
                if (v == null || v.findViewById(R.id.tv_rich_text) == null) {
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_rich_text, null);
                    // Needed because the row was inflated without a parent.
                    v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }
                TextView tv = (TextView) v.findViewById(R.id.tv_rich_text);
                bindRichText(tv, data);
                v.findViewById(R.id.bottom_line).setVisibility(isLast ? View.GONE : View.VISIBLE);
            } else if (itemType == 3) {
                BaseEquipViewHolder holder;
                // A view is reused only when its tag is an equipment holder; any other view gets a
                // new holder.
                if (v == null || !(v.getTag() instanceof BaseEquipViewHolder)) {
                    holder = EquipViewHolder.createEquipHolder(parent);
                    v = holder.mView;
                    v.setTag(holder);
                    // The click listener is set only when the holder is created; the position it
                    // reads is refreshed on every bind through tag_position.
                    v.setOnClickListener(itemClickListener);
                } else {
                    holder = (BaseEquipViewHolder) v.getTag();
                }
                holder.mView.setTag(R.id.tag_position, position);
                try {
                    // If Equip.parse throws, setData isn't called and a reused row keeps what it
                    // showed before.
                    holder.setData(Equip.parse(data), isLast);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (itemType == 2) {
                try {
                    // The order is parsed before any holder is made. If parsing fails, v is
                    // cleared and the blank fallback below is used.
                    Order order = Order.parse(data);
                    BaseEquipViewHolder holder;
                    if (v == null || !(v.getTag() instanceof BaseEquipViewHolder)) {
                        holder = EquipViewHolder.createEquipHolder(parent);
                        v = holder.mView;
                        v.setTag(holder);
                        v.setOnClickListener(itemClickListener);
                    } else {
                        holder = (BaseEquipViewHolder) v.getTag();
                    }
                    holder.setData(order.equip, isLast);
                    // The row also shows order.price, in addition to what setData filled in from
                    // order.equip.
                    holder.setPriceFen(order.price);
                    holder.mView.setTag(R.id.tag_position, position);
                } catch (JSONException e) {
                    e.printStackTrace();
                    v = null;
                }
            }
            // A view is still missing here for a type 0 row with no convertView, or after a failed
            // order parse. Returning null from getView isn't allowed, so a blank View is used.
            if (v == null) {
                v = new View(mContext);
            }
        }
        return v;
    }

    private void bindRichText(TextView tv, JSONObject item) {
        if (thunder != null) {
            Class[] paramTypes = {TextView.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{tv, item}, paramTypes, this, thunder, false, 1005)) {
                ThunderUtil.dropVoid(new Object[]{tv, item}, paramTypes, this, thunder, false, 1005);
                return;
            }
        }
        if (item == null) {
            // With a null item the text is cleared, so a reused row doesn't keep old text.
            tv.setText("");
        } else {
            // optString returns an empty string when "text" is missing, so such a row shows no
            // text and doesn't throw.
            JRichText.from(item.optString("text")).setUrlClickListener(new OnURLClickListener() {
                public static Thunder thunder;

                @Override
                public boolean urlClicked(String url) {
                    if (thunder != null) {
                        Class[] paramTypes = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{url}, paramTypes, this, thunder, false, 1003)) {
                            return (boolean) ThunderUtil.drop(new Object[]{url}, paramTypes, this, thunder, false, 1003);
                        }
                    }
                    // perform returns false when the link isn't an in-app action; only then is the
                    // URL opened in WebActivity.
                    if (!InnerActionHelper.getInstance().perform(MessageDetailAdapter.this.getContext(), url)) {
                        Intent intent = new Intent(MessageDetailAdapter.this.getContext(), WebActivity.class);
                        intent.putExtra("key_param_url", url);
                        mContext.startActivity(intent);
                    }
                    // Returning true marks every link click as handled, whichever path opened it.
                    return true;
                }
            }).into(tv);
        }
    }

    /**
     * One listener serves all equipment and order rows, so the position comes from the row's
     * tag_position tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] paramTypes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 1002)) {
                    ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 1002);
                    return;
                }
            }
            // tag_position is set on every bind of both card types, so it matches the row as shown
            // now.
            int position = (int) v.getTag(R.id.tag_position);
            int type = getItemViewType(position);
            if (type == 2) {
                Bundle bundle = new Bundle();
                try {
                    bundle.putParcelable("extra_order_info",
                            Order.parse(getItem(position).optJSONObject("value")));
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == 3) {
                try {
                    // The cast needs the adapter to have been built with an Activity context; any
                    // other context would throw here.
                    EquipInfoActivity.showEquip((Activity) mContext, Equip.parse(getItem(position).optJSONObject("value")), ScanAction.msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public int getViewTypeCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1006)) {
            return (int) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1006);
        }
        // Type 0 plus the three supported types gives 4, so types 0 to 3 are valid.
        return 1 + SUPPORT_COMPONENTS.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{position}, paramTypes, this, thunder, false, 1007)) {
                return (int) ThunderUtil.drop(new Object[]{position}, paramTypes, this, thunder, false, 1007);
            }
        }
        // optInt gives 0 when component_type is missing, and any unsupported value such as 5 also
        // maps to 0.
        int type = getItem(position).optInt("component_type");
        return SUPPORT_COMPONENTS.contains(type) ? type : 0;
    }
}
