/*
 * Shows the bargain messages received for one item, identified by game order serial and server id,
 * in a paged FlowListView and lets the user delete handled ones in an edit mode. Pages are fetched
 * by loadMessages when the FlowListConfig asks for them, and each row is drawn by MessageAdapter
 * from the activity's isEditMode and selectedMessages. Tapping a row either toggles its selection
 * (edit mode) or opens the message detail page, whose result comes back through an observed event
 * into onDetailResult. Deletion posts the selected bargain ids, then prunes the adapter, the
 * selection and edit mode, and broadcasts a delete action; a refresh broadcast reloads the list.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.common.BroadcastActions;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.CrashReporter;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.compat.MessageDetailActivityCompat;
import com.netease.cbg.databinding.MessageProductListItemBinding;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BargainRecord;
import com.netease.cbg.models.Message;
import com.netease.cbg.statis.ClickActions;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlBuilder;
import com.netease.cbgbase.widget.FlowListSupport;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipBargainListActivity extends BaseReceiverActivity implements AdapterView.OnItemClickListener {
    /**
     * Per-class hook: when non-null and ThunderUtil.canDrop accepts a call, each guarded method
     * hands its arguments to ThunderUtil and skips its own body; otherwise canTrace is called and
     * the normal body runs.
     */
    public static Thunder thunder;
    /**
     * Read from the launch intent in onCreate; when true, list requests add status 5, the title
     * changes and the menu entry that opens this mode is hidden.
     */
    private boolean isOtherBargain = false;
    private FlowListView flowListView;

    /**
     * Paging driver given to the FlowListView; it calls onLoadPage for each page and receives
     * onLoadStart, onLoadFinish and onLoadSuccess from the request callbacks.
     */
    private FlowListSupport.FlowListConfig<Message> listAdapter;
    private MessageAdapter messageAdapter;
    private String gameOrderSn; // 商品id
    private int serverId; // 商品所在区id
    /**
     * Read by MessageAdapter while drawing rows, so every change is followed by
     * notifyDataSetChanged.
     */
    private boolean isEditMode;
    /**
     * Rows chosen for deletion; shared by toggleSelection, the adapter's selected state,
     * updateDeleteView and the delete button, and cleared whenever edit mode is toggled or a
     * delete succeeds.
     */
    private List<Message> selectedMessages = new ArrayList<>();
    private TextView vDelete;
    /**
     * Set only in onCreateOptionsMenu, so setEditMode relies on the options menu having been
     * created first.
     */
    private MenuItem vEdit;

    /**
     * Builds the adapter and the paging config at construction, before onCreate, so initViews can
     * attach them to the list view.
     */
    public EquipBargainListActivity() {
        messageAdapter = new MessageAdapter(getContext());
        listAdapter = new FlowListSupport.FlowListConfig<Message>(this) {
            public static Thunder thunder;

            @Override
            public void onLoadPage(int i) {
                // The page number passed in by FlowListView is forwarded unchanged to loadMessages
                // unless the hook takes the call.
                if (thunder != null && ThunderUtil.canDrop(new Object[]{i}, new Class[]{Integer.TYPE}, this, thunder, false, 13372)) {
                    ThunderUtil.dropVoid(new Object[]{i}, new Class[]{Integer.TYPE}, this, thunder, false, 13372);
                } else {
                    ThunderUtil.canTrace(13372);
                    loadMessages(i);
                }
            }
        };
    }

    /**
     * Sends one delete request for all given messages; local state changes only in onSuccess, so a
     * failed request leaves the list and the selection as they were.
     */
    private void deleteBargains(final List<Message> messages) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{messages}, new Class[]{List.class}, this, thunder, false, 13632)) {
            ThunderUtil.dropVoid(new Object[]{messages}, new Class[]{List.class}, this, thunder, false, 13632);
            return;
        }
        ThunderUtil.canTrace(13632);

        Map<String, String> params = new HashMap<>();
        String bargainIds = UrlBuilder.join(messages, ",", new UrlBuilder.Filter<Message>() {
            public static Thunder thunder;

            @Override
            public String filter(Message item) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{item}, new Class[]{Message.class}, this, thunder, false, 12271)) {
                    return (String) ThunderUtil.drop(new Object[]{item}, new Class[]{Message.class}, this, thunder, false, 12271);
                }
                ThunderUtil.canTrace(12271);

                // Messages without a bargain record contribute an empty entry, e.g. bargain ids
                // 12, none, 34 join to "12,,34".
                return String.valueOf(item.bargain != null ? item.bargain.bargainid : "");
            }
        });
        params.put("bargainid", bargainIds);
        // The progress text is shown by ResponseCallback while the request runs.
        mProductFactory.Http.request("bargain.py?act=delete", params, new ResponseCallback(this, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 13357)) {
                    ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 13357);
                    return;
                }
                ThunderUtil.canTrace(13357);

                ToastUtils.show(getContext(), "操作成功");
                // The local list is pruned before the broadcast goes out, so other screens are
                // notified only after this screen has updated.
                onDeleteSuccess(messages);
                BroadcastUtil.sendBroadcast(getContext(), new Intent(CbgIntent.ACTION_DELETE_MESSAGE));
            }
        });
    }

    /**
     * Wires the delete button, list view, paging config and empty view; must run after
     * setContentView since all views come from findViewById.
     */
    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13631)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13631);
            return;
        }
        ThunderUtil.canTrace(13631);

        vDelete = (TextView) findViewById(R.id.tv_del_msg);
        vDelete.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 12078)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 12078);
                    return;
                }
                ThunderUtil.canTrace(12078);

                // Passes the live selection list; onDeleteSuccess later removes these same
                // messages from it.
                deleteBargains(selectedMessages);
            }
        });
        flowListView = (FlowListView) findViewById(R.id.flow_listview);
        flowListView.getListView().setDividerHeight(0);
        flowListView.setOnItemClickListener(this);
        listAdapter.setAdapter(messageAdapter);
        flowListView.setConfig(listAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, null);
        TextView vEmptyText = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
        vEmptyText.setText("还没收到还价请求");
        ImageView vEmptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
        vEmptyIcon.setImageResource(R.drawable.icon_placeholder_empty);
        flowListView.setEmptyView(emptyView);
    }

    /**
     * Requests one page for the item given by gameOrderSn and serverId; serverId is sent as -1
     * when the launch intent carried none.
     */
    private void loadMessages(int page) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{page}, new Class[]{Integer.TYPE}, this, thunder, false, 13635)) {
            ThunderUtil.dropVoid(new Object[]{page}, new Class[]{Integer.TYPE}, this, thunder, false, 13635);
            return;
        }
        ThunderUtil.canTrace(13635);

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("game_ordersn", gameOrderSn);
        params.put("serverid", String.valueOf(serverId));
        if (isOtherBargain) {
            // 免提醒还价
            params.put("status", "5");
        }

        mProductFactory.Http.request("bargain.py?act=equip_bargain_msg_list", params, new ResponseCallback(this) {
            public static Thunder thunder;

            @Override
            public void onStart() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13860)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13860);
                    return;
                }
                ThunderUtil.canTrace(13860);

                super.onStart();
                // Tells the paging config a load is running so FlowListView can show its loading
                // state.
                listAdapter.onLoadStart();
            }

            @Override
            public void onFinish() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13861)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13861);
                    return;
                }
                ThunderUtil.canTrace(13861);

                super.onFinish();
                // Runs after success or failure, letting the paging config end its loading state
                // either way.
                listAdapter.onLoadFinish();
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 13862)) {
                    ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 13862);
                    return;
                }
                ThunderUtil.canTrace(13862);

                // On a parse failure datas stays null and is still passed to onLoadSuccess, after
                // a toast.
                List<Message> datas = null;
                try {
                    datas = JsonUtil.parseList(result.getString("result"), Message[].class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(getContext(), "数据解析错误");
                }

                listAdapter.onLoadSuccess(datas, result);
            }
        });
    }

    /**
     * Removes the deleted rows from the adapter data and from the selection, redraws, then leaves
     * edit mode with an empty selection.
     */
    private void onDeleteSuccess(List<Message> messages) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{messages}, new Class[]{List.class}, this, thunder, false, 13633)) {
            ThunderUtil.dropVoid(new Object[]{messages}, new Class[]{List.class}, this, thunder, false, 13633);
            return;
        }
        ThunderUtil.canTrace(13633);

        messageAdapter.removeMessages(messages);
        CollectionUtil.removeAll(selectedMessages, messages);
        messageAdapter.notifyDataSetChanged();
        clearSelection();
    }

    /**
     * Only flips the flag and menu title; callers redraw rows and the delete bar themselves.
     */
    private void setEditMode(boolean editMode) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{editMode}, new Class[]{Boolean.TYPE}, this, thunder, false, 13629)) {
            ThunderUtil.dropVoid(new Object[]{editMode}, new Class[]{Boolean.TYPE}, this, thunder, false, 13629);
            return;
        }
        ThunderUtil.canTrace(13629);

        this.isEditMode = editMode;
        vEdit.setTitle(editMode ? "完成" : "编辑");
    }

    /**
     * Adds the message if absent, else removes it at the index CollectionUtil.indexOf finds, so
     * tapping a row twice restores the selection.
     */
    private void toggleSelection(Message message) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{message}, new Class[]{Message.class}, this, thunder, false, 13637)) {
            ThunderUtil.dropVoid(new Object[]{message}, new Class[]{Message.class}, this, thunder, false, 13637);
            return;
        }
        ThunderUtil.canTrace(13637);

        int idx = CollectionUtil.indexOf(selectedMessages, message);
        if (idx != -1) {
            selectedMessages.remove(idx);
        } else {
            selectedMessages.add(message);
        }
    }

    /**
     * The delete bar is visible only in edit mode and enabled only with at least one selected row.
     */
    private void updateDeleteView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13627)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13627);
            return;
        }
        ThunderUtil.canTrace(13627);

        vDelete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        vDelete.setEnabled(selectedMessages.size() > 0);
    }

    /**
     * Messages without a bargain record, or whose status is 0 (shown as 未处理 in the list), cannot
     * be selected or deleted.
     */
    private boolean isDeletable(Message message) {
        BargainRecord r = message.bargain;
        return r != null && r.status != 0;
    }

    private void refresh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13630)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13630);
            return;
        }
        ThunderUtil.canTrace(13630);

        flowListView.refresh();
    }

    /**
     * Launches this screen in its normal mode; the other-bargain flag is left out and defaults to
     * false in onCreate.
     */
    public static void forward(Context context, String gameOrderSn, int serverId) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{context, gameOrderSn, new Integer(serverId)}, new Class[]{Context.class, String.class, Integer.TYPE}, null, thunder, true, 13638)) {
            ThunderUtil.dropVoid(new Object[]{context, gameOrderSn, new Integer(serverId)}, new Class[]{Context.class, String.class, Integer.TYPE}, null, thunder, true, 13638);
            return;
        }
        ThunderUtil.canTrace(13638);

        Intent intent = new Intent(context, EquipBargainListActivity.class);
        intent.putExtra("key_game_order_sn", gameOrderSn);
        intent.putExtra("key_server_id", serverId);
        context.startActivity(intent);
    }

    /**
     * Hides the delete bar directly instead of through updateDeleteView, since edit mode is now
     * off.
     */
    private void clearSelection() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13634)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13634);
            return;
        }
        ThunderUtil.canTrace(13634);

        setEditMode(false);
        selectedMessages.clear();
        vDelete.setVisibility(View.GONE);
    }

    /**
     * Handles the bundle sent back from the detail page: it needs a valid key_position, which was
     * set from the tapped row index in onItemClick.
     */
    public void onDetailResult(Bundle bundle) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunder, false, 13639)) {
            ThunderUtil.dropVoid(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunder, false, 13639);
            return;
        }
        ThunderUtil.canTrace(13639);

        if (bundle == null) {
            return;
        }

        int position = bundle.getInt("key_position", -1);
        // Rejects missing positions (-1) and positions past the end, e.g. a stale index after the
        // list has shrunk.
        if (position == -1 || position >= listAdapter.getCount()) {
            return;
        }

        // 3: the message was deleted on the detail page
        int status = bundle.getInt("key_newStatus", 0);
        if (status == 3) {
            flowListView.removeItem(position);
        }
        // Redraws even when nothing was removed, so status changes made on the detail page show
        // up.
        flowListView.notifyDataSetChanged();
    }

    @Override
    protected void registerObservers() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13623)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13623);
            return;
        }
        ThunderUtil.canTrace(13623);

        super.registerObservers();
        // Results from the detail page arrive as this event rather than as an activity result.
        observeEvent("KEY_MESSAGE_DETAIL_DATA_ACTION", new Observer<Bundle>() {
            public static Thunder thunder;

            @Override
            public void onChanged(Bundle bundle) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunder, false, 12208)) {
                    ThunderUtil.dropVoid(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunder, false, 12208);
                    return;
                }
                ThunderUtil.canTrace(12208);

                onDetailResult(bundle);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 13622)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 13622);
            return;
        }
        ThunderUtil.canTrace(13622);

        // The layout, toolbar and intent extras must be in place before initViews and refresh,
        // which use the views and send gameOrderSn and serverId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_flow_list);
        setupToolbar();
        gameOrderSn = getIntent().getStringExtra("key_game_order_sn");
        serverId = getIntent().getIntExtra("key_server_id", -1);
        isOtherBargain = getIntent().getBooleanExtra("key_is_other_bargain", false);
        setTitle(isOtherBargain ? "免提醒还价" : "还价列表");
        initViews();
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 13626)) {
            return (Boolean) ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 13626);
        }
        ThunderUtil.canTrace(13626);

        getMenuInflater().inflate(R.menu.action_bargain_list, menu);
        // The other-bargain entry appears only when the config switch is on and this screen is not
        // already in that mode.
        boolean otherBargainSwitch = mProductFactory.getConfig().switchConfig.getOtherBargainSwitch().isTrue();
        menu.findItem(R.id.action_other_bargain).setVisible(otherBargainSwitch && !isOtherBargain);
        // Kept so setEditMode can switch its title between 编辑 and 完成.
        vEdit = menu.findItem(R.id.action_edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{adapterView, view, new Integer(i), new Long(l)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 13636)) {
            ThunderUtil.dropVoid(new Object[]{adapterView, view, new Integer(i), new Long(l)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 13636);
            return;
        }
        ThunderUtil.canTrace(13636);

        // The same index is later handed to the detail page as key_position and comes back in
        // onDetailResult.
        final Message msg = (Message) flowListView.getItem(i);
        if (isEditMode) {
            // Non-deletable rows only get a toast in edit mode; their selection never changes.
            if (!isDeletable(msg)) {
                ToastUtils.show(getContext(), getResources().getString(R.string.not_support_delete_bargain_msg));
            } else {
                toggleSelection(msg);
                messageAdapter.notifyDataSetChanged();
                updateDeleteView();
            }

        } else {
            // The Intent here only gathers extras; its bundle is passed to the detail launcher,
            // with key_from 1 and the row position.
            Intent extras = new Intent();
            extras.putExtra("key_title", "还价信息");
            extras.putExtra("key_position", i);
            extras.putExtra("key_from", 1);
            MessageDetailActivityCompat.Launcher.start(this, mProductFactory, msg, "还价信息", -1, extras.getExtras());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunder, false, 13628)) {
            return (Boolean) ThunderUtil.drop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunder, false, 13628);
        }
        ThunderUtil.canTrace(13628);

        // Toggling in either direction starts with an empty selection.
        if (item.getItemId() == R.id.action_edit) {
            setEditMode(!isEditMode);
            selectedMessages.clear();
            updateDeleteView();
            messageAdapter.notifyDataSetChanged();
            return true;

        } else if (item.getItemId() == R.id.action_other_bargain) {
            // Copies the current intent, so the new screen keeps the same order serial and server
            // id and only adds the other-bargain flag.
            Intent intent = new Intent(getIntent());
            intent.putExtra("key_is_other_bargain", true);
            EquipBargainListActivity.this.startActivity(intent);
            CrashReporter.getInstance().traceClick(item.getActionView(), ClickActions.OTHER_BARGAIN);
        }

        // The other-bargain branch does not return and also falls through to the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onReceiveBroadcast(String s, Intent intent) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{s, intent}, new Class[]{String.class, Intent.class}, this, thunder, false, 13625)) {
            ThunderUtil.dropVoid(new Object[]{s, intent}, new Class[]{String.class, Intent.class}, this, thunder, false, 13625);
            return;
        }
        ThunderUtil.canTrace(13625);

        // Only the refresh action registered in addActions triggers a reload; other actions are
        // ignored.
        if (TextUtils.equals(s, BroadcastActions.ACTION_REFRESH_BARGAIN)) {
            refresh();
        }
    }

    @Override
    protected void addActions(List<String> list) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{list}, new Class[]{List.class}, this, thunder, false, 13624)) {
            ThunderUtil.dropVoid(new Object[]{list}, new Class[]{List.class}, this, thunder, false, 13624);
            return;
        }
        ThunderUtil.canTrace(13624);

        // Subscribes this receiver to the bargain refresh broadcast handled in onReceiveBroadcast.
        list.add(BroadcastActions.ACTION_REFRESH_BARGAIN);
    }

    /**
     * Inner adapter so rows can read the activity's edit flag and selection directly when they are
     * drawn.
     */
    class MessageAdapter extends AbsHolderListAdapter<Message, MsgViewHolder> {
        public static Thunder thunder;

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        protected MsgViewHolder createViewHolder(int i, ViewGroup viewGroup) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{i, viewGroup}, new Class[]{Integer.TYPE, ViewGroup.class}, this, thunder, false, 13970)) {
                return (MsgViewHolder) ThunderUtil.drop(new Object[]{i, viewGroup}, new Class[]{Integer.TYPE, ViewGroup.class}, this, thunder, false, 13970);
            }
            ThunderUtil.canTrace(13970);

            return new MsgViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.message_product_list_item, viewGroup, false));
        }

        /**
         * Edits the adapter's own data list; the caller must call notifyDataSetChanged afterwards.
         */
        public void removeMessages(List<Message> messages) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{messages}, new Class[]{List.class}, this, thunder, false, 13969)) {
                ThunderUtil.dropVoid(new Object[]{messages}, new Class[]{List.class}, this, thunder, false, 13969);
                return;
            }
            ThunderUtil.canTrace(13969);

            CollectionUtil.removeAll(mDatas, messages);
        }

        @Override
        protected void setUpdateView(MsgViewHolder holder, int position) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{holder, position}, new Class[]{MsgViewHolder.class, Integer.TYPE}, this, thunder, false, 13971)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, new Class[]{MsgViewHolder.class, Integer.TYPE}, this, thunder, false, 13971);
                return;
            }
            ThunderUtil.canTrace(13971);

            Message item = getItem(position);
            holder.timeView.setText(item.send_time);
            holder.contentView.setText(item.subject);

            // Disabled toggles mark rows that isDeletable rejects, matching the toast shown in
            // onItemClick.
            holder.selectedToggle.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            holder.selectedToggle.setSelected(selectedMessages.contains(item));
            holder.selectedToggle.setEnabled(isDeletable(item));
            // 状态显示
            if (item.bargain != null) {
                // Status 0 gets a red highlight and 1 to 5 the secondary text colour; status 1
                // also shows whether the agreement was automatic; other values leave the status
                // text unchanged.
                switch (item.bargain.status) {
                    case 0:
                        holder.statusView.setTextColor(Color.parseColor("#E76464"));
                        holder.statusView.setText("未处理");
                        break;
                    case 1:
                        holder.statusView.setTextColor(ResourceUtil.getColor(R.color.textColor3));
                        if (item.bargain.auto_resp) {
                            holder.statusView.setText("已自动同意");
                        } else {
                            holder.statusView.setText("已同意");
                        }
                        break;
                    case 2:
                        holder.statusView.setTextColor(ResourceUtil.getColor(R.color.textColor3));
                        holder.statusView.setText("已拒绝");
                        break;
                    case 3:
                        holder.statusView.setTextColor(ResourceUtil.getColor(R.color.textColor3));
                        holder.statusView.setText("已还价");
                        break;
                    case 4:
                        holder.statusView.setTextColor(ResourceUtil.getColor(R.color.textColor3));
                        holder.statusView.setText("恶意还价");
                        break;
                    case 5:
                        holder.statusView.setTextColor(ResourceUtil.getColor(R.color.textColor3));
                        holder.statusView.setText("已失效");
                        break;
                }
                // The product block is filled by the shared message product binder through the
                // data-binding layout.
                EquipBargainListActivity.this.mProductFactory.getViewHelper().getMessageProductBinder()
                        .bind(EquipBargainListActivity.this.mProductFactory, item, holder.binding.layoutProduct);

                if (!TextUtils.isEmpty(item.bargain.ignore_content)) {
                    holder.otherStatusView.setVisibility(View.VISIBLE);
                    holder.otherStatusView.setText(item.bargain.ignore_content);
                } else {
                    holder.otherStatusView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Caches the row views once per inflated row; the binding is kept for the product block, the
     * rest are looked up by id.
     */
    public static class MsgViewHolder extends AbsViewHolder {

        private MessageProductListItemBinding binding;

        private TextView contentView;
        private TextView statusView;
        private TextView timeView;
        private ImageView selectedToggle;
        private TextView otherStatusView;

        public MsgViewHolder(View itemView) {
            super(itemView);
            binding = MessageProductListItemBinding.bind(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            otherStatusView = (TextView) itemView.findViewById(R.id.tv_other_status);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            selectedToggle = (ImageView) itemView.findViewById(R.id.toggle_selected);
        }
    }
}
