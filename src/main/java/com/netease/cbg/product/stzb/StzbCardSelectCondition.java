/*
 * Lets the user pick heroes, either by toggling grid buttons built from the configured default
 * options or on a full two-level selection page, and turns the pick into a comma-joined id string
 * under the configured key. selectedHeroes holds hero JSON objects looked up in a shared data
 * manager and drives the args and descriptions; selectedOptions holds only the checked grid
 * buttons. setArgs rebuilds both lists from an id string, and the selection page's result is
 * routed through it, so both paths share one rebuild. Every change ends with notifyValueChanged.
 */
package com.netease.cbg.product.stzb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.BaseConfig;
import com.netease.cbg.condition.BaseConfigCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.TwoLevelSelectActivity;
import com.netease.cbg.condition.TwoLevelSelectItem;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StzbCardSelectCondition extends BaseConfigCondition<StzbCardSelectCondition.Config> implements CbgBaseActivity.OnStartActivityForResultCallback {

    private GridButtonChecker gridChecker;
    private CbgBaseActivity.IStartActivityForResultHelper startActivityHelper;
    /**
     * Can hold heroes that have no grid button, since the selection page may pick any hero.
     */
    private List<JSONObject> selectedHeroes = new ArrayList<>();
    private List<GridButtonChecker.CheckOption> selectedOptions = new ArrayList<>();

    /**
     * Static, so every instance shares the manager taken from the first constructed condition's
     * product config.
     */
    private static StzbCardDataManager dataManager;

    public StzbCardSelectCondition(ConditionFactory factory, Context context, JSONObject config) {
        super(factory, context, config);
        // When the context cannot start activities for a result, the helper stays null and the
        // "more" button only shows a toast.
        if (context instanceof CbgBaseActivity.IStartActivityForResultHelper) {
            startActivityHelper = (CbgBaseActivity.IStartActivityForResultHelper) context;
        }
        ProductFactory pf = ProductFactory.getCurrent();
        if (dataManager == null) {
            dataManager = (StzbCardDataManager) pf.getAppGameAutoConfig().getGameDataManager();
        }
        // Runs on every construction, even when the manager was already cached.
        dataManager.checkUpdateData(pf.getAppGameAutoConfig());

        this.gridChecker = new GridButtonChecker(context);
        this.gridChecker.setShowMore(true);
        this.gridChecker.setMoreText(mConfig.default_options_show_more);
        this.gridChecker.setConfig(mConfig.default_options, mConfig.column);
        this.gridChecker.setOnOptionClickListener(new GridButtonChecker.OnOptionClickListener() {
            @Override
            public void onOptionClick(GridButtonChecker.CheckOption checkOption) {
                // type 1 is the "more" option, which opens the full hero selection page
                if (checkOption.type == 1) {
                    if (startActivityHelper == null) {
                        ToastUtils.show(mContext, "无法启动角色选择");
                        return;
                    }
                    Intent thisActivityIntent = new Intent(context, TwoLevelSelectActivity.class);
                    thisActivityIntent.putExtra("key_title", "武将选择");
                    // Passes the current selection so the page opens with those heroes already
                    // chosen.
                    thisActivityIntent.putExtra("key_selected_items", getSelectedItems());
                    thisActivityIntent.putParcelableArrayListExtra("key_select_groups", dataManager.getSelectGroups());
                    startActivityHelper.startActivityForResult(StzbCardSelectCondition.this, thisActivityIntent);
                    return;
                }
                try {
                    // The id is parsed before either list is touched, so a non-numeric value
                    // throws with both lists unchanged and the catch re-applies the grid labels
                    // from selectedOptions.
                    JSONObject hero = dataManager.getHeroById(Integer.valueOf(checkOption.value));
                    // A second click on a checked option unchecks it and drops its hero.
                    if (selectedOptions.contains(checkOption)) {
                        selectedOptions.remove(checkOption);
                        if (hero != null) {
                            // JSONObject keeps Object equality, so this removes the hero only if
                            // the manager hands back the same instance it returned on selection.
                            selectedHeroes.remove(hero);
                        }
                    } else {
                        selectedOptions.add(checkOption);
                        if (hero != null) {
                            selectedHeroes.add(hero);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    updateCheckedLabels();
                }
                notifyValueChanged();
            }
        });
    }

    @Override
    protected Config createConfig(String config) {
        return JsonUtil.parse(config, Config.class);
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        return gridChecker;
    }

    @Override
    public JSONObject getArgs() {
        // Stays null, not an empty object, when no hero is selected.
        JSONObject args = null;
        if (selectedHeroes.size() > 0) {
            args = new JSONObject();
            try {
                ArrayList<TwoLevelSelectItem> items = getSelectedItems();
                if (items != null && items.size() > 0) {
                    List<String> optionValues = CollectionUtil.transfer(items, new CollectionUtil.ItemTransfer<TwoLevelSelectItem, String>() {
                        @Override
                        public String transfer(TwoLevelSelectItem t) {
                            return t.value;
                        }
                    });
                    // Heroes whose select items carry values 100 and 205 give the key the value
                    // "100,205".
                    args.put(mConfig.key, StringUtil.join(optionValues, ","));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return args;
    }

    @Override
    public void resetArgs() {
        this.selectedHeroes.clear();
        // Clears the grid's check state along with both lists, so the view and the data agree.
        this.gridChecker.resetCheck();
        this.selectedOptions.clear();
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject args) {
        // A missing key leaves the current selection alone, while a present but empty value clears
        // it.
        if (!args.has(mConfig.key)) {
            return;
        }
        String optionValuesTxt = args.optString(mConfig.key);
        if (TextUtils.isEmpty(optionValuesTxt)) {
            resetArgs();
            return;
        }
        // resetArgs already notifies, so a non-empty value fires the change notice twice.
        resetArgs();
        String[] optionValues = optionValuesTxt.split(",");
        List<JSONObject> heroes = new ArrayList<>();
        for (String heroId : optionValues) {
            // Unknown ids are skipped; a non-numeric id throws NumberFormatException out of this
            // method.
            JSONObject hero = dataManager.getHeroById(Integer.valueOf(heroId));
            if (hero != null) {
                heroes.add(hero);
            }
        }
        selectedHeroes.addAll(heroes);
        // Only default options whose hero is selected get checked; for ids "3,7" where only 3 has
        // a grid button, hero 7 stays in selectedHeroes with no button checked.
        List<GridButtonChecker.CheckOption> newCheckOptions = CollectionUtil.filter(mConfig.default_options, new CollectionUtil.ItemFilter<GridButtonChecker.CheckOption>() {
            @Override
            public boolean filter(GridButtonChecker.CheckOption option) {
                try {
                    JSONObject hero = dataManager.getHeroById(Integer.valueOf(option.value));
                    return selectedHeroes.contains(hero);
                } catch (Exception ignore) {
                }
                return false;
            }
        });
        List<String> selectedLabels = CollectionUtil.transfer(newCheckOptions, new CollectionUtil.ItemTransfer<GridButtonChecker.CheckOption, String>() {
            @Override
            public String transfer(GridButtonChecker.CheckOption option) {
                return option.label;
            }
        });
        selectedOptions.addAll(newCheckOptions);
        gridChecker.setCheckedLabels(selectedLabels, false);
        notifyValueChanged();
    }

    @Override
    public List<String> getValueDescList() {
        // Names follow the order of selectedHeroes, which is the order ids arrived in or clicks
        // were made.
        return CollectionUtil.transfer(selectedHeroes, new CollectionUtil.ItemTransfer<JSONObject, String>() {
            @Override
            public String transfer(JSONObject t) {
                return StzbCardDataManager.getCardName(t);
            }
        });
    }

    @Override
    public String getValueDesc() {
        return StringUtil.join(this.getValueDescList(), ",");
    }

    private ArrayList<TwoLevelSelectItem> getSelectedItems() {
        List<TwoLevelSelectItem> selectedItems = CollectionUtil.transfer(selectedHeroes, new CollectionUtil.ItemTransfer<JSONObject, TwoLevelSelectItem>() {
            @Override
            public TwoLevelSelectItem transfer(JSONObject t) {
                return StzbCardDataManager.cardToSelectItem(t);
            }
        });
        // Copied into an ArrayList because the intent extra and the result comparison need that
        // concrete type.
        return new ArrayList<>(selectedItems);
    }

    private void updateCheckedLabels() {
        gridChecker.setCheckedLabels(CollectionUtil.transfer(selectedOptions, new CollectionUtil.ItemTransfer<GridButtonChecker.CheckOption, String>() {
            @Override
            public String transfer(GridButtonChecker.CheckOption t) {
                return t.label;
            }
        }), false);
    }

    @Override
    public void onActivityResult(Intent data) {
        try {
            // The page's result replaces the whole selection by going through setArgs as an id
            // string.
            List<String> selectedValues = CollectionUtil.transfer(data.getParcelableArrayListExtra("key_selected_items"), new CollectionUtil.ItemTransfer<TwoLevelSelectItem, String>() {
                @Override
                public String transfer(TwoLevelSelectItem item) {
                    return item.value;
                }
            });
            JSONObject args = new JSONObject();
            args.put(mConfig.key, StringUtil.join(selectedValues, ","));
            setArgs(args);
        } catch (Exception e) {
            // Any failure, such as a missing extra or a bad id, is only logged.
            e.printStackTrace();
        }
    }

    public static class Config extends BaseConfig {
        public String key;
        /**
         * Grid layout falls back to 2 columns when the config gives none.
         */
        public int column = 2;
        /**
         * Label of the grid's "more" button, which opens the full selection page.
         */
        private String default_options_show_more;
        public List<GridButtonChecker.CheckOption> default_options;
    }
}
