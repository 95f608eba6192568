/*
 * Builds a search subscription from filter conditions and registers it with the server. onCreate
 * reads the type name, type key, search type key and a JSON string of preset conditions from the
 * intent, then initFilterView configures the filter. Confirming the filter checks a minimum
 * condition count, and requestCreate asks SubscribeApi whether an identical subscription exists.
 * That answer leads either to a dialog offering the existing list or to a naming dialog whose
 * submit finishes the screen with RESULT_OK. Every method first checks the applicable static
 * thunder; when canDrop accepts the call, dropVoid runs and the body is skipped.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.statis.StatisEvents;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.http.cbgapi.SubscribeApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.BundleArgsHelper;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.CbgResponseCallback;
import com.netease.xyqcbg.widget.FilterView;
import com.netease.xyqcbg.widget.SubscribeFilterView;

import org.json.JSONObject;

/**
 * The activity is launched through startIntent, whose extra keys must match the ones onCreate
 * reads.
 */
@Deprecated
public class SubscribeCreateActivity extends CbgBaseActivity {

    /**
     * Shown in the title; onCreate finishes the screen when it is empty.
     */
    private String typeName;
    /**
     * Sent as the "act" parameter and used to look up the server config entry that sets the
     * minimum condition count.
     */
    private String typeKey;
    /**
     * Passed to the filter view to choose its filter configuration; unlike the other two keys, it
     * is not checked for emptiness.
     */
    private String searchTypeKey;
    private SubscribeFilterView filterView;
    /**
     * Preset conditions parsed in onCreate; this stays null when the extra cannot be parsed.
     */
    private JSONObject subscribeArgs;
    // hook consulted by ThunderUtil before each method body
    public static Thunder thunder;
    /**
     * Wires the confirm flow: the listener below gates on the condition count and then hands the
     * filter Bundle to requestCreate.
     */
    private void initFilterView() {
        // drop this method
        if (thunder != null) {
            // The empty argument array and null type list describe this no-argument method to the
            // hook, and both calls use the same id.
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11337)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11337);
                return;
            }
        }

        // This needs the layout set in onCreate, which is why onCreate calls this method last.
        filterView = findViewById(R.id.filterview);
        filterView.init(mProductFactory);
        filterView.setFilterConfig(searchTypeKey);
        filterView.setConfirmBtnText(getString(R.string.generate_subscribe));
        // Drawers open inside the subscription container, and onBackPressed closes them before
        // leaving the screen.
        filterView.setNewDrawerContainer((ViewGroup) findViewById(R.id.layout_subscribe_container));
        // Tags the confirm button with an event name under the click-log tag id.
        filterView.getOkButton().setTag(R.id.tree_click_event_log_action,
                StatisEvents.SUBSCRIBE_CONFIRM);
        filterView.setOnConfirmClickListener(new FilterView.OnConfirmListener() {
            // Each anonymous class declares its own static thunder, which shadows the activity's
            // field inside it, so its hook is set separately.
            public static Thunder thunder;

            @Override
            public void onConfirm(Bundle args, ServerTypeInfo typeInfo) {
                // drop this method
                if (thunder != null) {
                    Class[] parameterTypes = {Bundle.class, ServerTypeInfo.class};
                    if (ThunderUtil.canDrop(new Object[]{args, typeInfo}, parameterTypes, this, thunder, false, 11329)) {
                        ThunderUtil.dropVoid(new Object[]{args, typeInfo}, parameterTypes, this, thunder, false, 11329);
                        return;
                    }
                }

                // minimum number of filter conditions comes from the server config, default 4
                ProductConfig.ServerConfigEntry entry = mProductFactory.getConfig().getServerConfigEntry(typeKey);
                // Example: with no entry, or with minConditionCount of 0, the limit is 4, and a
                // filter with 3 valid conditions gets a toast and no request. An entry of 6 raises
                // the limit to 6.
                int miniConditionCount = 4;
                if (entry != null && entry.minConditionCount > 0) {
                    miniConditionCount = entry.minConditionCount;
                }
                if (filterView.getValidConditionCount() < miniConditionCount) {
                    // The limit is formatted into the message as a string, so the toast shows the
                    // limit actually applied.
                    ToastUtils.show(getContext(), String.format(getString(R.string.subscribe_condition_num_three_limit), String.valueOf(miniConditionCount)));
                    return;
                }

                requestCreate(args);
            }
        });

        // Prefills the filter with the preset conditions when JsonUtil.isEmpty reports them as
        // non-empty.
        if (!JsonUtil.isEmpty(subscribeArgs)) {
            filterView.setSubscribeArgs(subscribeArgs);
        }
    }

    /**
     * This runs only after the condition count check has passed.
     */
    private void requestCreate(Bundle args) {
        // drop this method
        if (thunder != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{args}, parameterTypes, this, thunder, false, 11338)) {
                ThunderUtil.dropVoid(new Object[]{args}, parameterTypes, this, thunder, false, 11338);
                return;
            }
        }

        // Adds the type key and the check_dup flag to the filter's Bundle itself, before that
        // Bundle is flattened into the request map.
        args.putString("act", typeKey);
        args.putString("check_dup", "1");
        SubscribeApi.instance.checkDuplicate(mProductFactory, BundleArgsHelper.toMap(args), new CbgResponseCallback(getContext(), true) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                // drop this method
                if (thunder != null) {
                    Class[] parameterTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, parameterTypes, this, thunder, false, 11330)) {
                        ThunderUtil.dropVoid(new Object[]{result}, parameterTypes, this, thunder, false, 11330);
                        return;
                    }
                }

                // optBoolean yields false when the key is absent, so a response without it goes to
                // the naming dialog.
                if (result.optBoolean("is_already_exist")) {
                    showDuplicateDialog();
                } else {
                    // The whole response is passed on because the naming step reads its
                    // subscription_id.
                    showNameDialog(result);
                }
            }
        });
    }

    private void showNameDialog(final JSONObject subscription) {
        // drop this method
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{subscription}, parameterTypes, this, thunder, false, 11340)) {
                ThunderUtil.dropVoid(new Object[]{subscription}, parameterTypes, this, thunder, false, 11340);
                return;
            }
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_subscribe_create_edit_name, null);
        // A warning label shown when the name is empty; typing hides it again.
        final View emptyView = view.findViewById(R.id.tv_empty);
        final EditText text = view.findViewById(R.id.et_subscribe_name);
        text.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // drop this method
                if (thunder != null) {
                    Class[] parameterTypes = {CharSequence.class, int.class, int.class, int.class};
                    // The int arguments are boxed into Integer for the Object array, while their
                    // declared types stay int.class.
                    if (ThunderUtil.canDrop(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, parameterTypes, this, thunder, false, 11331)) {
                        ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, parameterTypes, this, thunder, false, 11331);
                        return;
                    }
                }

                super.onTextChanged(s, start, before, count);
                // Any edit hides the empty-name warning, even an edit that clears the text.
                emptyView.setVisibility(View.INVISIBLE);
            }
        });
        // The dialog is not cancelable, so back presses and outside taps do not close it and the
        // user has to pick a button.
        DialogUtil.builder(getContext())
                .setCancelable(false)
                .setView(view)
                .setPositiveButton(R.string.named_it, new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // drop this method
                        if (thunder != null) {
                            Class[] parameterTypes = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 11333)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 11333);
                                return;
                            }
                        }

                        // An empty name only reveals the warning; a non-empty one is submitted
                        // with the subscription_id from the duplicate-check response.
                        if (TextUtils.isEmpty(text.getText())) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            submitSubscribe(
                                    text.getText().toString(),
                                    subscription.optString("subscription_id"),
                                    dialog);
                        }
                        ToastUtils.show(getContext(), "创建成功");
                    }
                })
                .setNegativeButton(R.string.talk_later, new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // drop this method
                        if (thunder != null) {
                            Class[] parameterTypes = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 11332)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 11332);
                                return;
                            }
                        }

                        // Leaves without a name but still reports RESULT_OK to the caller.
                        ToastUtils.show(getContext(), "创建成功");
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .create().show();
    }

    private void submitSubscribe(String name, String subscriptionId, final DialogInterface dialog) {
        // drop this method
        if (thunder != null) {
            Class[] parameterTypes = {String.class, String.class, DialogInterface.class};
            if (ThunderUtil.canDrop(new Object[]{name, subscriptionId, dialog}, parameterTypes, this, thunder, false, 11341)) {
                ThunderUtil.dropVoid(new Object[]{name, subscriptionId, dialog}, parameterTypes, this, thunder, false, 11341);
                return;
            }
        }

        // On success, the naming dialog passed in is dismissed and the screen finishes with
        // RESULT_OK.
        SubscribeApi.instance.submit(mProductFactory, subscriptionId, name, new CbgResponseCallback(getContext(), true) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                // drop this method
                if (thunder != null) {
                    Class[] parameterTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, parameterTypes, this, thunder, false, 11334)) {
                        ThunderUtil.dropVoid(new Object[]{result}, parameterTypes, this, thunder, false, 11334);
                        return;
                    }
                }

                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showDuplicateDialog() {
        // drop this method
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11339)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11339);
                return;
            }
        }

        // The first button only dismisses the dialog; the second opens the user's subscription
        // list and closes this screen.
        DialogUtil.showTwoChoice(getContext(), "已经有条件相同的订阅啦~\n调整筛选条件可创建新订阅",
                "知道啦", "查看已有订阅",
                (dialog, which) -> dismissDialog(dialog, which),
                (dialog, which) -> openMySubscribe(dialog, which)
        );
    }

    /**
     * The method is static, so its hook check passes null as the target and true where instance
     * methods pass false.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        // drop this method
        if (thunder != null) {
            Class[] parameterTypes = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, parameterTypes, null, thunder, true, 11344)) {
                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, parameterTypes, null, thunder, true, 11344);
                return;
            }
        }

        dialog.dismiss();
    }

    private void openMySubscribe(DialogInterface dialog, int which) {
        // drop this method
        if (thunder != null) {
            Class[] parameterTypes = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 11343)) {
                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, parameterTypes, this, thunder, false, 11343);
                return;
            }
        }

        // Opens the subscription list, then finishes so the user does not return to this form.
        MySubscribeActivity.show(SubscribeCreateActivity.this);
        SubscribeCreateActivity.this.finish();
    }

    /**
     * Stores the four strings under the keys onCreate reads; subscribeArgs must be a JSON object
     * string for the prefill to apply.
     */
    public static void startIntent(Context context, String typeName, String typeKey, String searchTypeKey, String subscribeArgs) {
        // drop this method
        if (thunder != null) {
            Class[] parameterTypes = {Context.class, String.class, String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, typeName, typeKey, searchTypeKey, subscribeArgs}, parameterTypes, null, thunder, true, 11336)) {
                ThunderUtil.dropVoid(new Object[]{context, typeName, typeKey, searchTypeKey, subscribeArgs}, parameterTypes, null, thunder, true, 11336);
                return;
            }
        }

        Intent intent = new Intent(context, SubscribeCreateActivity.class);
        intent.putExtra("key_subscribe_type_name", typeName);
        intent.putExtra("key_subscribe_type_key", typeKey);
        intent.putExtra("key_subscribe_search_type_key", searchTypeKey);
        intent.putExtra("key_subscribe_args", subscribeArgs);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // drop this method
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11342)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11342);
                return;
            }
        }
        // Back first closes an open filter drawer, and it leaves the activity only when no drawer
        // is open.
        if (filterView.isDrawerOpen()) {
            filterView.closeDrawer(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drop this method
        if (thunder != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 11335)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 11335);
                return;
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_create);
        setupToolbar();

        typeName = getIntent().getStringExtra("key_subscribe_type_name");
        typeKey = getIntent().getStringExtra("key_subscribe_type_key");
        searchTypeKey = getIntent().getStringExtra("key_subscribe_search_type_key");

        try {
            // If parsing throws, the message is logged and subscribeArgs stays null, so the screen
            // opens without presets.
            subscribeArgs = new JSONObject(getIntent().getStringExtra("key_subscribe_args"));
        } catch (Exception e) {
            LogHelper.log(e.getMessage());
        }

        // A missing name or key ends the screen with a toast before the filter is built.
        if (TextUtils.isEmpty(typeName) || TextUtils.isEmpty(typeKey)) {
            ToastUtils.show(getContext(), getString(R.string.parameter_error));
            finish();
            return;
        }

        // The type name fills the title format.
        setTitle(getString(R.string.create_subscribe_format, typeName));
        initFilterView();
    }

}
