/*
 * Binds a RecyclerView of home recommendation rows from one list of Equip. In live mode
 * getItemViewType picks a layout from each row's live rooms. onCreateViewHolder inflates that
 * layout and keeps the live holder in the view's tag. onBindViewHolder then either hands the Equip
 * to that holder or fills the item's texts and click. refreshExposure walks the views in the
 * RecyclerView remembered on attach and sends one exposure trace per eid until setScanId starts a
 * new scan.
 */
package com.netease.xyqcbg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.model.CCLiveInfo;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbg.util.CurrencyUtil;
import com.netease.cbg.viewholder.CCLiveCombineHolder;
import com.netease.cbg.viewholder.CCLiveHolder;
import com.netease.cbg.viewholder.viewbinder.GameFragmentRecommendViewHolder;
import com.netease.cbgbase.widget.flowlist.FlowListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a home recommendation list: an item (name, price, server) or, in live mode, a row
 * of live cards (one room, or two side by side) that open their room. A tap on an item goes to the
 * item-click listener; items shown are traced once per scan id.
 */
public class MainHomeEquipAdapter extends RecyclerView.Adapter<MainHomeEquipAdapter.Holder> {
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    private final List<Equip> mDatas = new ArrayList<>();
    /**
     * Eids already traced in the current scan. Set.add returns false for a repeat, which skips the
     * trace.
     */
    private final Set<String> mExposed = new HashSet<>();
    private ProductFactory mProductFactory;
    private FlowListView.OnItemClickListener mOnItemClickListener;
    private GameFragmentRecommendViewHolder.TabInfo mTabInfo;
    private String mScanId;
    /**
     * True by default, so every row is an item until setNormalMode(false).
     */
    private boolean mNormalMode = true;
    /**
     * Set when any row is attached. Until then refreshExposure does nothing.
     */
    private RecyclerView mRecyclerView;

    public void setProductFactory(ProductFactory productFactory) {
        mProductFactory = productFactory;
    }

    public void setOnItemClickListener(FlowListView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setTabInfo(GameFragmentRecommendViewHolder.TabInfo tabInfo) {
        mTabInfo = tabInfo;
    }

    public void setScanId(String scanId) {
        mScanId = scanId;
        // Clearing lets the same items be traced again under the new scan id.
        mExposed.clear();
    }

    /** false: the rows are live rooms. */
    public void setNormalMode(boolean normalMode) {
        mNormalMode = normalMode;
    }

    /**
     * Copies into the adapter's own list, and null leaves it empty. Like addAll, it does not
     * notify the adapter, so the caller has to.
     */
    public void setDatas(List<Equip> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /**
     * Appends after the rows already held. Null adds nothing.
     */
    public void addAll(List<Equip> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public Equip getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull Holder holder) {
        mRecyclerView = (RecyclerView) holder.itemView.getParent();
    }

    /** The number of live rooms in the row (at most two), 0 for an item. */
    @Override
    public int getItemViewType(int position) {
        List<CCLiveInfo> lives = mDatas.get(position).liveList;
        // In live mode a row with three rooms gives 2, one room gives 1, and an empty or null list
        // gives 0, so that row binds as an item.
        return mNormalMode || lives == null ? 0 : Math.min(lives.size(), 2);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            View row = inflater.inflate(R.layout.item_cc_live_combine, parent, false);
            // The live holder rides in the view's tag, so onBindViewHolder can fetch it again
            // without a custom ViewHolder type.
            row.setTag(new CCLiveCombineHolder(row));
            return new Holder(row);
        } else if (viewType == 1) {
            View card = inflater.inflate(R.layout.item_cc_live, parent, false);
            // The single live card is stretched to the full row width.
            card.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            card.setTag(new CCLiveHolder(card));
            return new Holder(card);
        }
        return new Holder(inflater.inflate(R.layout.item_home_equip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        Equip equip = mDatas.get(position);
        if (holder.getItemViewType() == 2) {
            ((CCLiveCombineHolder) holder.itemView.getTag()).bindEquip(equip);
            return;
        } else if (holder.getItemViewType() == 1) {
            ((CCLiveHolder) holder.itemView.getTag()).bindData(equip.liveList.get(0));
            return;
        }
        TextView name = holder.itemView.findViewById(R.id.tv_equip_name);
        TextView price = holder.itemView.findViewById(R.id.tv_price);
        TextView server = holder.itemView.findViewById(R.id.tv_server);
        name.setText(equip.equip_name);
        // Rows that are not items on sale show no price. For items, the price field goes through
        // fen2yuan as a string.
        price.setText(equip.isRealEquip() ? "¥" + CurrencyUtil.fen2yuan(String.valueOf(equip.price)) : "");
        server.setText(equip.server_name);
        // The listener is read at tap time, so one set after binding still gets the tap. The
        // position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick((RecyclerView) v.getParent(), v, position, holder.getItemId());
            }
        });
    }

    /** Traces the items on screen that this scan has not traced yet. */
    public void refreshExposure() {
        // No row has been attached yet, so there is no RecyclerView to walk.
        if (mRecyclerView == null) {
            return;
        }
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            // Only attached children are walked, so only rows now laid out are traced.
            int position = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(i));
            // Positions outside the list are skipped, such as NO_POSITION (-1) for a view being
            // removed, and so are rows without an eid.
            if (position >= 0 && position < mDatas.size() && mDatas.get(position).eid != null
                    && mExposed.add(mDatas.get(position).eid)) {
                // The tab name labels the action and is empty without tab info. A null scan id is
                // sent as the text "null".
                TrackerHelper.get().trace(new Action("equip_exposure", mTabInfo != null ? mTabInfo.getName() : "", true)
                        .addParam("eid", mDatas.get(position).eid).addParam("scan_id", String.valueOf(mScanId)));
            }
        }
    }
}
