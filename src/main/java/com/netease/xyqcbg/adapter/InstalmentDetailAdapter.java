/*
 * Lists the payments of an order in a RecyclerView, one row per instalment item. Each row shows
 * whether it is the deposit or the balance, with its amount in yuan, a coloured status and the
 * payment time text. The header title appears only on the first row. The list passed to the
 * constructor is kept as given, and a null list shows no rows.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.InstalmentItem;
import com.netease.cbg.util.CurrencyUtil;
import com.netease.cbgbase.utils.ResourceUtil;

import java.util.List;

public class InstalmentDetailAdapter extends RecyclerView.Adapter<InstalmentDetailAdapter.ViewHolder> {
    /**
     * Static hook: when it is set and ThunderUtil.canDrop accepts a call, the result comes from
     * ThunderUtil.drop or dropVoid instead of the method body.
     */
    public static Thunder thunder;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read directly on every bind and count; changes to it need a notify call on the adapter to
     * show.
     */
    private List<InstalmentItem> items;

    public InstalmentDetailAdapter(Context context, List<InstalmentItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{ViewGroup.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{parent, new Integer(viewType)}, paramTypes, this, thunder, false, 12320)) {
                return (ViewHolder) ThunderUtil.drop(new Object[]{parent, new Integer(viewType)}, paramTypes, this, thunder, false, 12320);
            }
        }
        // Passing false keeps the inflated row unattached, because RecyclerView adds it to the
        // parent itself.
        return new ViewHolder(this.inflater.inflate(R.layout.xyq_item_instalment_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{ViewHolder.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, paramTypes, this, thunder, false, 12322)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, paramTypes, this, thunder, false, 12322);
                return;
            }
        }
        InstalmentItem item = this.items.get(position);
        // Both branches set visibility because holders are reused; a holder bound at row 0 would
        // otherwise keep its title on later rows.
        if (position == 0) {
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        // For example, is_first_pay true with amount_fen 5000 gives "订金 ¥" followed by
        // fen2yuan(5000), which turns the fen value into yuan.
        holder.payTypeName.setText((item.is_first_pay ? "订金" : "尾款") + " ¥" + CurrencyUtil.fen2yuan(item.amount_fen));
        // Statuses 1 and 4 show paid in green, and 2 and 3 show refunded in yellow. Any other
        // value, including 0, shows pending in the default text colour. Each branch sets both text
        // and colour so reused holders show no stale styling.
        switch (item.status) {
            case 1:
            case 4:
                holder.payStatus.setTextColor(ResourceUtil.getColor(R.color.main_green));
                holder.payStatus.setText("支付成功");
                break;
            case 2:
            case 3:
                holder.payStatus.setTextColor(this.context.getResources().getColor(R.color.color_yellow_11));
                holder.payStatus.setText("已退款");
                break;
            default:
                holder.payStatus.setTextColor(this.context.getResources().getColor(R.color.textColor));
                holder.payStatus.setText("待付款");
                break;
        }
        holder.payTime.setText(item.pay_time_desc);
    }

    @Override
    public int getItemCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12321)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 12321)).intValue();
        }
        // A null list gives zero rows rather than throwing.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    /**
     * An inner class that looks up its four views once, when the holder is created, so binding
     * does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView payStatus;
        TextView payTime;
        TextView payTypeName;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.payTypeName = (TextView) itemView.findViewById(R.id.tv_paytype_name);
            this.payStatus = (TextView) itemView.findViewById(R.id.tv_pay_status);
            this.payTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
