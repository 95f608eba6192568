/*
 * Shows the equipment the user viewed recently, as stored by BrowseHistoryManager, and lets the
 * user open, delete or clear entries. loadEquips reads the history on an AsyncTask and hands the
 * result to refreshList on the main thread. refreshList rebuilds the container with either an
 * empty-state view or a fresh ListView and adapter. Item clicks index into the equips field, and
 * long clicks read through browseAdapter. Both deletion paths, the clear-all menu action and a
 * long press on a row, confirm in a dialog, change the stored history, and then call loadEquips
 * again to reload and redraw.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.adapter.EquipAdapter;
import com.netease.cbg.common.BrowseHistoryManager;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.xy2cbg.R;

import java.util.ArrayList;
import java.util.List;

public class LatestBrowsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    // Hotfix hook: when set, a method call may be redirected to a patch
    public static Thunder thunderPatch;

    /**
     * Starts as an empty list so it can be read before the first load finishes. Each load replaces
     * the whole list instead of changing it in place.
     */
    private List<Equip> equips = new ArrayList<Equip>();
    /**
     * listView and browseAdapter are created anew by every refreshList that finds at least one
     * entry. The old instances are dropped along with the views removed from the container.
     */
    private ListView listView = null;
    private FrameLayout container = null;
    private EquipAdapter browseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderPatch, false, 654))
            {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderPatch, false, 654);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_brow);

        setupToolbar();

        showAppMsgEntrance();

        setTitle("最近浏览");
        // The container is looked up before loadEquips because refreshList empties and refills it.
        container = (FrameLayout) this.findViewById(R.id.layout_con);

        loadEquips();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderPatch, false, 655))
            {
                return (Boolean)ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderPatch, false, 655);
            }
        }
        // Adds the clear-all action that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.action_clear, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderPatch, false, 656))
            {
                return (Boolean)ThunderUtil.drop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderPatch, false, 656);
            }
        }
        // The clear action only opens a confirmation here; returning true marks the menu item as
        // handled.
        if (item.getItemId() == R.id.action_clear) {
            confirmClearAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadEquips() {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 657))
            {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 657);
                return;
            }
        }
        // The history read happens in doInBackground and only its result is kept. equips and the
        // views are changed in onPostExecute, which AsyncTask runs on the main thread.
        new AsyncTask<Void, Void, Void>() {
            public static Thunder thunderPatch;
            // Holds the list from the background read until onPostExecute copies it into the
            // activity's equips field.
            private List<Equip> loaded;

            @Override
            protected void onPreExecute() {
                if (thunderPatch != null) {
                    if(ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 649))
                    {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 649);
                        return;
                    }
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (thunderPatch != null) {
                    if(ThunderUtil.canDrop(new Object[]{params}, new Class[]{Void[].class}, this, thunderPatch, false, 650))
                    {
                        ThunderUtil.dropVoid(new Object[]{params}, new Class[]{Void[].class}, this, thunderPatch, false, 650);
                        return null;
                    }
                }
                // Runs on a background thread. It only reads storage into the task and touches no
                // views.
                loaded = BrowseHistoryManager.getInstance().getEquips();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (thunderPatch != null) {
                    if(ThunderUtil.canDrop(new Object[]{result}, new Class[]{Void.class}, this, thunderPatch, false, 651))
                    {
                        ThunderUtil.dropVoid(new Object[]{result}, new Class[]{Void.class}, this, thunderPatch, false, 651);
                        return;
                    }
                }
                // equips is replaced before refreshList, so that both the rebuilt views and later
                // click lookups use the newly loaded list.
                equips = loaded;
                refreshList();
            }
        }.execute();
    }

    private void refreshList() {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 658))
            {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 658);
                return;
            }
        }
        // Each refresh removes the previous view first, so the empty view and the list never show
        // together and repeated loads do not stack views.
        container.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        // With zero entries, the empty-result layout is inflated, given the "not scanned" text and
        // a placeholder icon above it, and shown in place of a list.
        if (equips.size() == 0) {
            View view = inflater.inflate(R.layout.empty_result, container,
                    false);
            TextView textView = (TextView) view.findViewById(R.id.textView1);
            textView.setText(getString(R.string.not_scan_equip));
            textView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_placeholder_empty, 0, 0);
            container.addView(view);
        } else {
            // Otherwise a new ListView and EquipAdapter are built over equips and wired to this
            // activity for clicks and long clicks. browseAdapter is replaced at the same time,
            // which is where onItemLongClick looks up rows.
            listView = (ListView) inflater.inflate(
                    R.layout.common_list_view, null);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            browseAdapter = new EquipAdapter(getContext());
            browseAdapter.setDatas(equips);
            listView.setAdapter(browseAdapter);
            container.addView(listView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{parent, view, position, id}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunderPatch, false, 659))
            {
                ThunderUtil.dropVoid(new Object[]{parent, view, position, id}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunderPatch, false, 659);
                return;
            }
        }
        // The row position indexes directly into equips, the same list handed to the adapter, so
        // row N opens entry N. ScanAction.recentView is passed along to
        // EquipInfoActivity.showEquip.
        Equip equip = equips.get(position);
        EquipInfoActivity.showEquip(this, equip, ScanAction.recentView);
    }

    private void confirmClearAll() {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 660))
            {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 660);
                return;
            }
        }
        // The dialog asks whether to clear all browsing records, with "clear" and "not now"
        // labels. The listener wipes the whole history and then reloads, which leads to the empty
        // view.
        DialogUtil.show(getContext(), "确认要清除全部浏览记录？", "清除", "暂不", new DialogInterface.OnClickListener() {
            public static Thunder thunderPatch;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunderPatch != null) {
                    if(ThunderUtil.canDrop(new Object[]{dialog, which}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunderPatch, false, 652))
                    {
                        ThunderUtil.dropVoid(new Object[]{dialog, which}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunderPatch, false, 652);
                        return;
                    }
                }
                // The clear runs before loadEquips so that the reload reads the already emptied
                // history.
                BrowseHistoryManager.getInstance().clearAll();
                loadEquips();
            }
        });
    }

    private void confirmClearItem(final Equip equip) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{equip}, new Class[]{Equip.class}, this, thunderPatch, false, 661))
            {
                ThunderUtil.dropVoid(new Object[]{equip}, new Class[]{Equip.class}, this, thunderPatch, false, 661);
                return;
            }
        }
        // Same flow as clear-all, but for one record. equip is final so that the listener can
        // capture it and remove exactly that entry.
        DialogUtil.show(getContext(), "确认要清除这条浏览记录？", "清除", "暂不", new DialogInterface.OnClickListener() {
            public static Thunder thunderPatch;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunderPatch != null) {
                    if(ThunderUtil.canDrop(new Object[]{dialog, which}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunderPatch, false, 653))
                    {
                        ThunderUtil.dropVoid(new Object[]{dialog, which}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunderPatch, false, 653);
                        return;
                    }
                }
				// The item is removed before reloading, so the rebuilt list no longer contains it;
				// if it was the last entry, the empty view appears.
				BrowseHistoryManager.getInstance().removeItem(equip);
				loadEquips();
			}
		});
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (thunderPatch != null) {
            if(ThunderUtil.canDrop(new Object[]{parent, view, position, id}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunderPatch, false, 662))
            {
                return (Boolean)ThunderUtil.drop(new Object[]{parent, view, position, id}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunderPatch, false, 662);
            }
        }
        // The row's Equip is taken from browseAdapter and passed to the confirmation. Returning
        // true consumes the long press, so the item click does not also fire.
        confirmClearItem(browseAdapter.getItem(position));
		return true;
	}

}
