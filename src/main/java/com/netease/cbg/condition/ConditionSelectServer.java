/*
 * Lets the user pick servers of the current product. The view is a TextView of the chosen names. A
 * tap opens TwoLevelSelectActivity with the product's areas as groups and the current choice,
 * started through the host activity's result helper. onActivityResult then replaces the choice
 * with the returned items. mSelected feeds the args, the description and that text. The overridden
 * notifyValueChanged refreshes the text on every change once the view exists. The context must
 * implement IStartActivityForResultHelper for the tap to work.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Condition choosing servers of the current product, area by area, in TwoLevelSelectActivity;
 * its args hold the chosen server ids joined by ",".
 */
public class ConditionSelectServer extends BaseCondition implements CbgBaseActivity.OnStartActivityForResultCallback {
    /**
     * Holds the chosen items in choice order. getArgs joins their values, so servers 12 and 30
     * give "12,30".
     */
    private List<TwoLevelSelectItem> mSelected = new ArrayList<>();
    private TextView mTvServers;

    public ConditionSelectServer(ConditionFactory factory, Context context, JSONObject config) {
        super(factory, context, config);
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        mTvServers = new TextView(mContext);
        mTvServers.setHint("全部服务器");
        // Shows any choice already made by setArgs before the view was created.
        mTvServers.setText(getValueDesc());
        mTvServers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TwoLevelSelectActivity.class);
                intent.putExtra(TwoLevelSelectActivity.KEY_TITLE, getLabel());
                intent.putParcelableArrayListExtra(TwoLevelSelectActivity.KEY_SELECT_GROUPS, getSelectGroups());
                // Sends a copy, so the list the activity gets is not the one held here.
                intent.putParcelableArrayListExtra(TwoLevelSelectActivity.KEY_SELECTED_ITEMS, new ArrayList<>(mSelected));
                ((CbgBaseActivity.IStartActivityForResultHelper) mContext).startActivityForResult(ConditionSelectServer.this, intent);
            }
        });
        return mTvServers;
    }

    /** One group per area of the server list, its servers as items valued by server id. */
    private ArrayList<TwoLevelSelectGroup> getSelectGroups() {
        ArrayList<TwoLevelSelectGroup> groups = new ArrayList<>();
        // The groups are rebuilt from the current product on every call, so they follow its server
        // list at that moment.
        for (ServerArea area : ProductFactory.getCurrent().getServerListDataConfig().serverData) {
            TwoLevelSelectGroup group = new TwoLevelSelectGroup();
            group.name = area.area_name;
            group.selectItems = new ArrayList<>();
            for (Server server : area.servers) {
                TwoLevelSelectItem item = new TwoLevelSelectItem();
                item.name = server.server_name;
                // The server id is stored as a string so it can be compared with the values split
                // from args.
                item.value = String.valueOf(server.serverid);
                item.groupName = area.area_name;
                group.selectItems.add(item);
            }
            groups.add(group);
        }
        return groups;
    }

    @Override
    public JSONObject getArgs() {
        List<String> ids = new ArrayList<>();
        for (TwoLevelSelectItem item : mSelected) {
            ids.add(item.value);
        }
        return joinArgs(ids);
    }

    /** Chooses the servers whose ids the args list under key; unknown ids are dropped. */
    @Override
    public void setArgs(JSONObject args) {
        List<String> ids = splitArgs(args);
        if (ids == null) {
            return;
        }
        mSelected.clear();
        for (TwoLevelSelectGroup group : getSelectGroups()) {
            for (TwoLevelSelectItem item : group.selectItems) {
                // Matches against freshly built items, so the chosen items are new objects in area
                // order, not the ones returned earlier.
                if (ids.contains(item.value)) {
                    mSelected.add(item);
                }
            }
        }
        notifyValueChanged();
    }

    @Override
    public void resetArgs() {
        mSelected.clear();
        notifyValueChanged();
    }

    @Override
    public List<String> getValueDescList() {
        List<String> names = new ArrayList<>();
        for (TwoLevelSelectItem item : mSelected) {
            names.add(item.name);
        }
        return names;
    }

    @Override
    public void onActivityResult(Intent data) {
        // The returned list replaces the whole choice as it is; it is not checked against the
        // server list.
        mSelected = data.getParcelableArrayListExtra(TwoLevelSelectActivity.KEY_SELECTED_ITEMS);
        notifyValueChanged();
    }

    @Override
    protected void notifyValueChanged() {
        super.notifyValueChanged();
        // mTvServers stays null until onCreateView runs. Changes before then only reach the
        // listener, and the text picks them up when it is created.
        if (mTvServers != null) {
            mTvServers.setText(getValueDesc());
        }
    }
}
