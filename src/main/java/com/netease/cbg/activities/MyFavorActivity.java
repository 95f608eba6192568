/*
 * Shows the user's collected equipment, loaded from the "user_info.py?act=collect" endpoint with a
 * collect_type parameter that four filter tabs choose. onCreate builds the views first and then
 * the list, whose adapter is created inside an EquipListView subclass and stored in the adapter
 * field that the other methods read. An edit mode, switched by the manager label, shows a toggle
 * on each row. selectedItems, selectAllView and cancelButton are kept in step by toggleItem,
 * toggleSelectAll and exitEditMode, and deleteSelected removes every chosen entry in one request.
 * A long press deletes a single entry after confirmation, and a local broadcast on invalidAction
 * makes the next onResume reload the list.
 */
package com.netease.cbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.util.EquipHolder;
import com.netease.cbg.util.EquipHolderFactory;
import com.netease.cbg.widget.EquipListView;
import com.netease.cbgbase.adapter.BaseListAdapter;
import com.netease.cbgbase.adapter.BaseViewHolder;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MyFavorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * When this hook is non-null, each guarded method passes its arguments, their types and a
     * per-method number to ThunderUtil.canDrop. If that accepts the call, the call goes to
     * ThunderUtil and the method's own body is skipped.
     */
    public static Thunder thunder;  // 静态变量thunder

    /**
     * Action string of the local broadcast that InvalidReceiver listens for; the receiver is
     * registered in onCreate and unregistered in onDestroy.
     */
    public static String invalidAction = "com.netease.cbg.my_favor_invalid";

    private EquipListView listView;
    private TextView managerText;
    private ViewGroup listContainer;
    private EquipAdapter adapter;
    private View editBar;
    private Button cancelButton;
    private View selectAllView;
    private TextView priceDownView;
    private TextView putOnSaleView;
    private TextView invalidView;
    private TextView allView;


    private InvalidReceiver invalidReceiver;
    /**
     * Starts true. InvalidReceiver sets it false, and onResume reloads when it is false and then
     * sets it back to true, so several broadcasts before one resume cause a single reload.
     */
    private boolean needRefresh = true;
    /**
     * Current filter code sent as collect_type: 0 for the all tab, 1 for price-down, 2 for invalid
     * and 3 for put-on-sale, as set in onClick.
     */
    private int collectType = 0;
    /**
     * Rows chosen in edit mode. It is created in initList and emptied by exitEditMode and
     * toggleSelectAll.
     */
    private Set<Equip> selectedItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 829)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 829);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        // initViews must run before initList, because initList adds the list to listContainer and
        // its data observer updates managerText.
        initViews();
        initList();

        // The receiver is registered only after the list exists, since a later onResume may call
        // listView.reload.
        invalidReceiver = new InvalidReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(invalidReceiver,
                new IntentFilter(invalidAction));
    }

    private void initList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 830)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 830);
            return;
        }
        setTitle("");
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("collect_type", String.valueOf(collectType));
        String url = mProductFactory.Http.getHttpUrl("user_info.py?act=collect");
        // Anonymous subclass whose initAdapter makes the list use EquipAdapter and also stores it
        // in the activity's adapter field. The registerDataSetObserver call below uses that field,
        // so initAdapter must have run before that call.
        listView = new EquipListView(this, dataMap, url) {

            public static Thunder thunder;

            @Override
            protected void initAdapter() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 817)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 817);
                    return;
                }
                listAdapter = new EquipAdapter(this.getContext());
                adapter = (EquipAdapter) listAdapter;
            }
        };
        listView.setEmptyTip(getString(R.string.not_collect), R.drawable.icon_placeholder_not_collect);
        listView.setOnItemLongClickListener(new ItemLongClickListener());
        listView.setScanAction(ScanAction.myCollect);
        listView.setEquipListKey("collect");
        // The list is attached to the container before load starts the first request.
        listContainer.addView(listView);
        listView.getListView().setDividerHeight(0);
        listView.load();
        // Row taps go to this activity's onItemClick, which opens the detail screen or toggles the
        // row depending on edit mode.
        listView.contentListView.setOnItemClickListener(this);
        selectedItems = new HashSet<>();
        // Hides the manager label while the adapter holds no data, so edit mode cannot be entered
        // on an empty list, and shows it again once data arrives.
        adapter.registerDataSetObserver(new DataSetObserver() {

            public static Thunder thunder;

            @Override
            public void onChanged() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 818)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 818);
                    return;
                }
                super.onChanged();
                if (managerText != null) {
                    if (adapter.getDatas().size() == 0) {
                        managerText.setVisibility(View.GONE);
                    } else {
                        managerText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 831)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 831);
            return;
        }
        setupToolbar();
        showAppMsgEntrance();

        listContainer = (ViewGroup) findViewById(R.id.layout_con);
        managerText = (TextView) findViewById(R.id.tv_manager_equip);
        managerText.setOnClickListener(this);

        editBar = findViewById(R.id.layout_edit_bar);
        cancelButton = (Button) findViewById(R.id.btn_collect_cancel);
        cancelButton.setOnClickListener(this);
        // Deleting stays disabled until at least one row is selected.
        cancelButton.setEnabled(false);
        selectAllView = findViewById(R.id.ll_all_select);
        selectAllView.setOnClickListener(this);

        priceDownView = (TextView) findViewById(R.id.tv_price_down);
        putOnSaleView = (TextView) findViewById(R.id.tv_put_on_sale);
        invalidView = (TextView) findViewById(R.id.tv_invalid);
        allView = (TextView) findViewById(R.id.tv_all);
        allView.setOnClickListener(this);
        priceDownView.setOnClickListener(this);
        putOnSaleView.setOnClickListener(this);
        invalidView.setOnClickListener(this);
        // The all tab starts highlighted, matching the initial collectType of 0.
        allView.setSelected(true);
        allView.setTypeface(Typeface.DEFAULT_BOLD);
        allView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 832)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 832);
            return;
        }
        super.onResume();
        // A false flag means InvalidReceiver fired while the screen was away.
        if (!needRefresh) {
            listView.reload();
            needRefresh = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered once and the field is nulled, so a second onDestroy call
        // skips this step.
        if (invalidReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(invalidReceiver);
            invalidReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 833)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 833);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_manager_equip:
                toggleEditMode();
                break;
            case R.id.ll_all_select:
                toggleSelectAll();
                break;
            case R.id.btn_collect_cancel:
                deleteSelected();
                break;
            case R.id.tv_price_down:
                // The view-to-code mapping here decides which collect_type each tab requests.
                selectFilter(1, priceDownView);
                break;
            case R.id.tv_put_on_sale:
                selectFilter(3, putOnSaleView);
                break;
            case R.id.tv_invalid:
                selectFilter(2, invalidView);
                break;
            case R.id.tv_all:
                selectFilter(0, allView);
                break;
            default:
                break;
        }
    }


    private void selectFilter(int collectType, TextView filterView) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(collectType), filterView}, new Class[]{Integer.TYPE, TextView.class}, this, thunder, false, 834)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(collectType), filterView}, new Class[]{Integer.TYPE, TextView.class}, this, thunder, false, 834);
            return;
        }
        // Tapping the tab that is already selected does nothing, so it causes no refresh.
        if (filterView.isSelected()) {
            return;
        }
        if (adapter.editMode) {
            exitEditMode();
        }
        // All four tabs are reset to the plain grey style before the chosen tab is made bold and
        // selected.
        resetFilterStyles();
        exitEditMode();
        filterView.setSelected(true);
        filterView.setTypeface(Typeface.DEFAULT_BOLD);
        filterView.setTextColor(getResources().getColor(R.color.colorPrimary));
        this.collectType = collectType;
        // The new collect_type must be set on the list before refresh so that the refreshed
        // request carries it.
        listView.setParam("collect_type", String.valueOf(collectType));
        listView.contentListView.refresh();
    }

    private void resetFilterStyles() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 835)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 835);
            return;
        }
        putOnSaleView.setTextColor(getResources().getColor(R.color.textGrayColor));
        priceDownView.setTextColor(getResources().getColor(R.color.textGrayColor));
        invalidView.setTextColor(getResources().getColor(R.color.textGrayColor));
        allView.setTextColor(getResources().getColor(R.color.textGrayColor));

        putOnSaleView.setTypeface(Typeface.DEFAULT);
        priceDownView.setTypeface(Typeface.DEFAULT);
        invalidView.setTypeface(Typeface.DEFAULT);
        allView.setTypeface(Typeface.DEFAULT);

        invalidView.setSelected(false);
        priceDownView.setSelected(false);
        putOnSaleView.setSelected(false);
        allView.setSelected(false);
    }

    private void deleteSelected() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 836)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 836);
            return;
        }
        // With nothing selected, this only leaves edit mode and sends no request.
        if (selectedItems.size() == 0) {
            exitEditMode();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("act", "del_collect");
        // Builds a comma-separated list of game_ordersn values, in HashSet iteration order rather
        // than display order. For items A and B it builds "A,B,", and the trailing comma is cut to
        // give "A,B". The size check above ensures there is at least one character to cut.
        StringBuffer sb = new StringBuffer();
        for (Equip e : selectedItems) {
            sb.append(e.game_ordersn + ",");
        }
        map.put("game_ordersn", sb.substring(0, sb.length() - 1));
        // Same type value that deleteCollect sends for a single delete.
        map.put("type", "3");
        ResponseCallback responseCallback = new ResponseCallback(MyFavorActivity.this) {

            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject statusObject) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{statusObject}, new Class[]{JSONObject.class}, this, thunder, false, 819)) {
                    ThunderUtil.dropVoid(new Object[]{statusObject}, new Class[]{JSONObject.class}, this, thunder, false, 819);
                    return;
                }
                ToastUtils.show(getContext(), "操作成功");
                // On success this leaves edit mode, which also clears the selection, and then
                // refetches the current filter from the server.
                exitEditMode();
                listView.contentListView.refresh();
            }
        };
        responseCallback.setDialog("处理中...", false);
        mProductFactory.Http.request("user_info.py", map, responseCallback);
    }

    private void exitEditMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 837)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 837);
            return;
        }
        // Resets every piece of selection state, so after this no row is chosen and select-all is
        // off.
        selectedItems.clear();
        cancelButton.setEnabled(false);
        selectAllView.setSelected(false);
        editBar.setVisibility(View.GONE);
        // toggleEditMode compares the label against this exact text, so the texts set here and in
        // enterEditMode must change together with that check.
        managerText.setText("管理");
        if (adapter != null) {
            adapter.editMode = false;
            adapter.notifyDataSetChanged();
        }
    }

    public void enterEditMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 838)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 838);
            return;
        }
        editBar.setVisibility(View.VISIBLE);
        managerText.setText("取消");
        if (adapter != null) {
            adapter.editMode = true;
            adapter.notifyDataSetChanged();
        }
    }

    private void toggleSelectAll() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 839)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 839);
            return;
        }
        // Clears first so both branches start empty; the select branch then copies every loaded
        // item into the set.
        selectedItems.clear();
        if (selectAllView.isSelected()) {
            selectAllView.setSelected(false);
            cancelButton.setEnabled(false);
        } else {
            selectAllView.setSelected(true);
            cancelButton.setEnabled(true);
            selectedItems.addAll(adapter.getDatas());
        }
        // Redraws the rows so bindItem updates each row's toggle to match.
        adapter.notifyDataSetChanged();
    }

    private void toggleEditMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 840)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 840);
            return;
        }
        // The current mode is read from the label text rather than from adapter.editMode.
        if (managerText.getText().equals("管理")) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 841)) {
            ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 841);
            return;
        }
        // In edit mode a tap toggles the row; otherwise it opens the equipment detail with the
        // myCollect scan action.
        Equip equip = (Equip) adapter.getItem(position);
        if (adapter.editMode) {
            toggleItem(view, equip);
        } else {
            EquipInfoActivity.showEquip(this, equip, ScanAction.myCollect);
        }
    }

    private void toggleItem(View view, Equip equip) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view, equip}, new Class[]{View.class, Equip.class}, this, thunder, false, 842)) {
            ThunderUtil.dropVoid(new Object[]{view, equip}, new Class[]{View.class, Equip.class}, this, thunder, false, 842);
            return;
        }
        // Updates the tapped row's toggle directly instead of redrawing the whole list.
        ImageView selectView = (ImageView) view.findViewById(R.id.toggle_selected);
        if (selectView.isSelected()) {
            selectView.setSelected(false);
            selectedItems.remove(equip);
            // Delete is disabled again when the last selected row is removed.
            if (selectedItems.size() == 0) {
                cancelButton.setEnabled(false);
            }
            // Any deselection turns select-all off.
            selectAllView.setSelected(false);
        } else {
            selectView.setSelected(true);
            selectedItems.add(equip);
            cancelButton.setEnabled(true);
            // Example: with 3 loaded rows, adding the third selection makes 3 == 3, so select-all
            // turns on.
            if (selectedItems.size() == adapter.getDatas().size()) {
                selectAllView.setSelected(true);
            }
        }
    }

    class ViewHolder extends BaseViewHolder {

        public static Thunder thunder;


        public ImageView toggleView;
        public View divider;
        public TextView statusView;

        private EquipHolder equipView;
        private View bottomView;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewGroup layout = (ViewGroup) itemView.findViewById(R.id.layout_equip);
            // The equipment view comes from EquipHolderFactory and is placed inside layout_equip.
            equipView = EquipHolderFactory.create(layout);
            layout.addView(equipView.mView);

            bottomView = itemView.findViewById(R.id.view_bottom_collect);
            toggleView = (ImageView) findViewById(R.id.toggle_selected);
            statusView = (TextView) findViewById(R.id.tv_status_equip);
            divider = findViewById(R.id.divider);

            // Gives the bottom spacer a height of padding_M and a grey background.
            int height = ResourceUtil.getDimensionPixelSize(R.dimen.padding_M);
            LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            bottomView.setLayoutParams(lyParams);
            bottomView.setBackgroundColor(ResourceUtil.getColor(R.color.contentGrayColor));
        }

        public void bind(Equip equip, boolean isLast) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{equip, new Boolean(isLast)}, new Class[]{Equip.class, Boolean.TYPE}, this, thunder, false, 824)) {
                ThunderUtil.dropVoid(new Object[]{equip, new Boolean(isLast)}, new Class[]{Equip.class, Boolean.TYPE}, this, thunder, false, 824);
                return;
            }
            equipView.bindEquip(equip);
            // For status 0 or 7 the remaining time shown is forced to 0.
            if (equip.status == 0 || equip.status == 7) {
                equipView.setRemainTime(0L);
            }
            // The spacer is hidden on the last row only.
            bottomView.setVisibility(isLast ? View.GONE : View.VISIBLE);

            updateStatus(equip);
            equipView.bindDetail(equip);
        }

        public void setToggleVisible(boolean editMode) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(editMode)}, new Class[]{Boolean.TYPE}, this, thunder, false, 825)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(editMode)}, new Class[]{Boolean.TYPE}, this, thunder, false, 825);
                return;
            }
            // Guards against layouts without a toggle.
            if (toggleView == null) {
                return;
            }
            toggleView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }

        public void updateStatus(Equip equip) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 826)) {
                ThunderUtil.dropVoid(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 826);
                return;
            }
            // The status text and its divider are hidden when status is 2 or the item can be
            // bought; otherwise status_desc is shown.
            if (equip.status == 2 || equip.can_buy) {
                statusView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                statusView.setText(equip.status_desc);
                statusView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    class EquipAdapter extends BaseListAdapter {

        public static Thunder thunder;

        @Override
        protected BaseViewHolder createViewHolder(int position, ViewGroup parent) {
            return createItemHolder(position, parent);
        }

        @Override
        protected void setUpdateView(BaseViewHolder viewHolder, int position) {
            bindItem((ViewHolder)viewHolder, position);
        }
        /**
         * Set by enterEditMode and exitEditMode, and read by bindItem, onItemClick and
         * selectFilter.
         */
        private boolean editMode;

        public EquipAdapter(Context context) {
            super(context);
        }

        protected ViewHolder createItemHolder(int type, ViewGroup parent) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(type), parent}, new Class[]{Integer.TYPE, ViewGroup.class}, this, thunder, false, 822)) {
                // When the hook takes the call, its result is returned as the holder.
                return (ViewHolder) ThunderUtil.drop(new Object[]{new Integer(type), parent}, new Class[]{Integer.TYPE, ViewGroup.class}, this, thunder, false, 822);
            }
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item_collect, parent, false));
            holder.mView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        protected void bindItem(ViewHolder holder, int position) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, new Class[]{ViewHolder.class, Integer.TYPE}, this, thunder, false, 823)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, new Class[]{ViewHolder.class, Integer.TYPE}, this, thunder, false, 823);
                return;
            }
            Equip equip = (Equip) getItem(position);
            // A row is last when position is the final index, and this hides its spacer.
            holder.bind(equip, position == getCount() - 1);
            holder.setToggleVisible(editMode);

            // 编辑会做checkbox选中不选的处理
            if (editMode) {
                // While select-all is on, every row is drawn checked without looking at
                // selectedItems.
                if (selectAllView.isSelected()) {
                    holder.toggleView.setSelected(true);
                } else {
                    holder.toggleView.setSelected(selectedItems.contains(equip));
                }
            }
        }
    }

    private class InvalidReceiver extends BroadcastReceiver {

        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{context, intent}, new Class[]{Context.class, Intent.class}, this, thunder, false, 821)) {
                ThunderUtil.dropVoid(new Object[]{context, intent}, new Class[]{Context.class, Intent.class}, this, thunder, false, 821);
                return;
            }
            // This flag is acted on in onResume.
            needRefresh = false;
        }
    }

    private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        public static Thunder thunder;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 828)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 828)).booleanValue();
            }
            // Removes the header count so the position indexes the equipment data; for example,
            // one header and a press at 3 gives 2.
            position = position - listView.getListView().getHeaderViewsCount();
            // Copied into a final variable so the dialog listener can use it later.
            final int finalPosition = position;
            DialogUtil.showConfirm(getContext(), "确认要删除这条收藏吗？",
                    "删除", "暂不", new DialogInterface.OnClickListener() {

                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 827)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 827);
                                return;
                            }
                            deleteCollect(finalPosition);
                        }
                    });
            // Returning true consumes the long press.
            return true;
        }
    }

    private void deleteCollect(int position) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(position)}, new Class[]{Integer.TYPE}, this, thunder, false, 843)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(position)}, new Class[]{Integer.TYPE}, this, thunder, false, 843);
            return;
        }
        // The equip is fetched before the mProductFactory check.
        Equip equip = listView.getEquip(position);
        if (mProductFactory == null) {
            ToastUtils.show(this, "获取产品相关配置错误");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("act", "del_collect");
        // Unlike the batch delete, this request also sends serverid.
        map.put("serverid", "" + equip.serverid);
        map.put("game_ordersn", equip.game_ordersn);
        map.put("type", "3");
        ResponseCallback responseCallback = new ResponseCallback(MyFavorActivity.this) {

            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject statusObject) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{statusObject}, new Class[]{JSONObject.class}, this, thunder, false, 820)) {
                    ThunderUtil.dropVoid(new Object[]{statusObject}, new Class[]{JSONObject.class}, this, thunder, false, 820);
                    return;
                }
                // Removes the row locally by its data position without refetching.
                listView.removeItem(position);
            }
        };
        responseCallback.setDialog("处理中...", false);
        mProductFactory.Http.request("user_info.py", map, responseCallback);
    }
}
