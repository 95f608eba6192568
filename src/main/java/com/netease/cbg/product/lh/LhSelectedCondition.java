/*
 * Implements a search condition that lets the user pick dress or hunter-soul items from a
 * two-level list, and stores the picks as a comma-separated id string under the condition's key.
 * The subtype read from the config JSON decides which game data manager lookups and group lists
 * are used. Tapping the arrow opens TwoLevelSelectActivity through the hosting context. The result
 * comes back in onActivityResult, is turned into an id string and passed through setArgs, which
 * rebuilds selectedItems. getArgs and the description methods all read that one list, and most
 * methods first let a registered Thunder replace their body.
 */
package com.netease.cbg.product.lh;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.ActivityResultStarter.IStartActivityForResultHelper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionDecorator;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.TwoLevelSelectActivity;
import com.netease.cbg.condition.TwoLevelSelectGroup;
import com.netease.cbg.condition.TwoLevelSelectItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LhSelectedCondition extends ConditionDecorator implements CbgBaseActivity.OnStartActivityForResultCallback {

    public static final String SUB_TYPE_DRESS = "dress";
    public static final String SUB_TYPE_HUNTER_SOUL = "soul_hunter";
    /**
     * When non-null and ThunderUtil.canDrop accepts a call, the result of ThunderUtil.drop is
     * returned instead of running the method's own code. Each method passes its own distinct
     * integer to both calls.
     */
    public static Thunder thunder;

    private String subType;
    private LhGameDataManager gameDataManager;
    private IStartActivityForResultHelper activityHelper;

    /**
     * The current selection: rebuilt by setArgs, cleared by resetArgs, and read by getArgs and the
     * description methods. Ids the data manager cannot resolve never enter it.
     */
    private ArrayList<TwoLevelSelectItem> selectedItems;

    public LhSelectedCondition(ConditionFactory factory, Context context, BaseCondition parent, JSONObject jsonObject) {
        super(factory, context, parent, jsonObject);
        // Only set when the context implements the helper interface; the arrow click starts the
        // picker through it.
        if (context instanceof IStartActivityForResultHelper) {
            this.activityHelper = (IStartActivityForResultHelper) context;
        }

        // The cast requires the current product's game data manager to be an LhGameDataManager;
        // any other type throws ClassCastException here.
        gameDataManager = (LhGameDataManager) ProductFactory.getCurrent().getAppGameAutoConfig().getGameDataManager();

        // An absent subtype matches neither constant, so the generic title and an empty group list
        // are used.
        subType = jsonObject.optString("subtype");

        selectedItems = new ArrayList<TwoLevelSelectItem>();
    }

    private boolean isDressType() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2298)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 2298);
            }
        }
        return SUB_TYPE_DRESS.equals(subType);
    }

    private boolean isHunterSoulType() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2299)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 2299);
            }
        }
        return SUB_TYPE_HUNTER_SOUL.equals(subType);
    }


    private String getTitle() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2300)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 2300);
            }
        }
        // Dress is checked before hunter soul; any other subtype gets the generic title.
        if (isDressType()) {
            return "礼装选择";
        } else if (isHunterSoulType()) {
            return "变异猎魂选择";
        }
        return "选择";
    }

    @Override
    public View onCreateView(ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] parameterTypes = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup}, parameterTypes, this, thunder, false, 2301)) {
                return (View) ThunderUtil.drop(new Object[]{viewGroup}, parameterTypes, this, thunder, false, 2301);
            }
        }
        // The row holds the base condition view at a fixed width, then a zero-width weight-1
        // spacer that takes up the leftover width, then the arrow, which pushes the arrow to the
        // right edge.
        LinearLayout root = new LinearLayout(mContext);
        root.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // For a 1080-pixel-wide screen this gives (int)(1080 * 2 / 3) = 720 px for the base view.
        int width = (int) (ScreenUtil.getWidth(this.mContext) * 2.0f / 3.0f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = super.onCreateView(viewGroup);
        root.addView(view, params);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.con_ic_arrow_right_darker);
        // The 100 px left padding widens the tap area to the left of the arrow icon.
        imageView.setPadding(100, 0, 0, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 2296)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 2296);
                        return;
                    }
                }

                // Passes the title, the groups for the current subtype and the current selection,
                // so the picker opens with the existing choices.
                Intent intent = new Intent(mContext, TwoLevelSelectActivity.class);
                intent.putExtra("key_title", getTitle());
                intent.putExtra("key_selected_items", new ArrayList<String>());
                intent.putParcelableArrayListExtra("key_select_groups", getSelectGroups());
                intent.putParcelableArrayListExtra("key_selected_items", selectedItems);
                // LhSelectedCondition.this is passed as the callback, so the result reaches this
                // condition's onActivityResult rather than the click listener.
                activityHelper.startActivityForResult(LhSelectedCondition.this, intent);
            }
        });

        View empty = new View(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, 1);
        params2.weight = 1;
        empty.setLayoutParams(params2);
        root.addView(empty);
        root.addView(imageView);
        return root;
    }

    /**
     * Groups come from the data manager by subtype; any other subtype gets a fresh empty list, and
     * the picker then has nothing to offer.
     */
    private ArrayList<TwoLevelSelectGroup> getSelectGroups() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2302)) {
                return (ArrayList<TwoLevelSelectGroup>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 2302);
            }
        }
        if (isDressType()) {
            return gameDataManager.getDressSelectGroups();
        } else if (isHunterSoulType()) {
            return gameDataManager.getHunterSoulSelectGroups();
        }
        return new ArrayList<TwoLevelSelectGroup>();
    }


    @Override
    public void setArgs(JSONObject jsonObject) {
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, parameterTypes, this, thunder, false, 2303)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject}, parameterTypes, this, thunder, false, 2303);
                return;
            }
        }
        super.setArgs(jsonObject);
        // Acts only when the key is present. Args without it leave the selection untouched and
        // fire no change notification.
        if (jsonObject.has(key)) {
            selectedItems.clear();
            try {
                // Example: "12,abc,7" splits into three ids. Any id the manager cannot resolve is
                // skipped, as is every id when the subtype is neither type, so selectedItems can
                // end up shorter than the id list.
                String value = jsonObject.getString(key);
                String[] valueArray = value.split(",");
                for (String v : valueArray) {
                    TwoLevelSelectItem item = null;
                    if (isDressType()) {
                        item = gameDataManager.getDressItemById(v);
                    } else if (isHunterSoulType()) {
                        item = gameDataManager.getHunterSoulItemById(v);
                    }
                    if (item != null) {
                        selectedItems.add(item);
                    }
                }
            } catch (JSONException e) {
                // getString is the only call here that can throw. If it does, the list stays
                // cleared and the notification below still fires.
                e.printStackTrace();
            }
            this.notifyValueChanged();
        }
    }

    @Override
    public JSONObject getArgs() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2304)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 2304);
            }
        }
        // Starts from the base args, or from an empty object if those are null.
        JSONObject args = super.getArgs();
        if (args == null) {
            args = new JSONObject();
        }
        List<String> ids = CollectionUtil.transfer(selectedItems, new CollectionUtil.ItemTransfer<TwoLevelSelectItem, String>() {
            public static Thunder thunder;

            @Override
            public String transfer(TwoLevelSelectItem item) {
                return item.value;
            }
        });
        try {
            // The key is written only when something is selected, so an empty selection leaves it
            // out entirely. Example: items with values 3 and 8 give "3,8".
            if (ids.size() > 0) {
                args.put(key, StringUtil.join(ids, ","));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args;
    }

    @Override
    public void resetArgs() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2305)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2305);
                return;
            }
        }
        // Clears the base state and the local selection, then notifies so the shown description
        // empties as well.
        super.resetArgs();
        selectedItems.clear();
        notifyValueChanged();
    }

    @Override
    public List<String> getValueDescList() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2306)) {
                return (List<String>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 2306);
            }
        }
        // An empty selection returns a fresh empty list without calling transfer.
        if (selectedItems.size() == 0) {
            return new ArrayList<String>();
        }
        return CollectionUtil.transfer(selectedItems, new CollectionUtil.ItemTransfer<TwoLevelSelectItem, String>() {
            public static Thunder thunder;

            @Override
            public String transfer(TwoLevelSelectItem item) {
                if (thunder != null) {
                    Class[] parameterTypes = {TwoLevelSelectItem.class};
                    if (ThunderUtil.canDrop(new Object[]{item}, parameterTypes, this, thunder, false, 2297)) {
                        return (String) ThunderUtil.drop(new Object[]{item}, parameterTypes, this, thunder, false, 2297);
                    }
                }
                // Dress entries read group-name, e.g. group A and item B give "A-B"; other
                // subtypes show only the item name.
                if (isDressType()) {
                    return String.format("%s-%s", item.groupName, item.name);
                } else {
                    return item.name;
                }
            }
        });
    }

    @Override
    public String getValueDesc() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2307)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 2307);
            }
        }
        // Joins the descriptions with commas; an empty selection yields "".
        List<String> valueList = getValueDescList();
        if (valueList.size() > 0) {
            return StringUtil.join(valueList, ",");
        }
        return "";
    }

    @Override
    public void onActivityResult(Intent data) {
        if (thunder != null) {
            Class[] parameterTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{data}, parameterTypes, this, thunder, false, 2308)) {
                ThunderUtil.dropVoid(new Object[]{data}, parameterTypes, this, thunder, false, 2308);
                return;
            }
        }
        // Converts the returned items back to their ids and feeds them through setArgs. The ids
        // are therefore resolved again by the data manager and follow the same parsing and
        // notification path. An exception thrown before setArgs is reached is only printed, and
        // the selection stays as it was.
        try {
            List<String> ids = CollectionUtil.transfer(data.getParcelableArrayListExtra("key_selected_items"),
                    new CollectionUtil.ItemTransfer<TwoLevelSelectItem, String>() {
                public static Thunder thunder;

                @Override
                public String transfer(TwoLevelSelectItem element) {
                    return element.value;
                }
            });
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, StringUtil.join(ids, ","));
            setArgs(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
