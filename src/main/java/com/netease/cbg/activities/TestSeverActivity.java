/*
 * Lets a developer pick the test server base URLs, either the shared ones or the current
 * product's, and stores the choice in settings. onCreate shows the stored URL, then requests a
 * container registry whose JSON reply goes through filterContainers. filterContainers first has
 * appendLegacyContainers add entries built from GlobalConfig, then fills the adapter with
 * containers labelled for the active product. A tapped row, the confirmed text field or the reset
 * menu item all end in selectUrl, which writes both URLs, may turn off the HTTPS test switch, and
 * closes the screen. isChangeCenter, read once from the Intent, decides which settings and product
 * label every step uses.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.adapter.TestServerAdapter;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.Test;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestSeverActivity extends CbgBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Boolean Intent extra; true makes the screen edit DefaultSetting's test URLs and filter for
     * the "cbg" label, while false or absent uses the current product's setting and identifier.
     */
    public static final String KEY_IS_CHANGE_CENTER = "key_is_change_center";

    private ListView serverListView;
    private EditText urlInput;
    private TestServerAdapter serverAdapter;

    /**
     * When set, every method below first asks ThunderUtil.canDrop whether to hand the call to
     * ThunderUtil, which then runs in place of the method body; the nested listeners repeat the
     * same pattern with their own static thunder field.
     */
    public static Thunder thunder;
    private boolean isChangeCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 785)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 785);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_server);
        setupToolbar();
        setTitle("选择测试环境");
        // Read before the branch below because it picks which settings object supplies the URLs
        // shown and later overwritten by selectUrl.
        isChangeCenter = getIntent().getBooleanExtra(KEY_IS_CHANGE_CENTER, false);
        serverListView = (ListView) findViewById(R.id.lv_test_server);
        urlInput = (EditText) findViewById(R.id.edit_text_input);
        String url, urlHttps;
        if (isChangeCenter) {
            url = DefaultSetting.getInstance().mString_TestServerUrl.value();
            urlHttps = DefaultSetting.getInstance().mString_TestServerUrlHttps.value();
        } else {
            url = mProductFactory.getProductSetting().mString_TestServerUrl.value();
            urlHttps = mProductFactory.getProductSetting().mString_TestServerUrlHttps.value();
        }
        // Prefills the field with the stored HTTP URL so confirming without editing stores the
        // same value again.
        urlInput.setText(url);
        serverAdapter = new TestServerAdapter(getContext());
        // The adapter receives both current URLs, presumably to mark the matching row, before any
        // registry data has arrived.
        serverAdapter.setCurrentUrl(url);
        serverAdapter.setCurrentUrlHttps(urlHttps);
        serverListView.setAdapter(serverAdapter);
        serverListView.setOnItemClickListener(this);
        serverListView.setOnItemLongClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 781)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 781);
                        return;
                    }
                }
                // Asks for confirmation and shows the exact text that will be stored; nothing is
                // written until the positive button is pressed.
                DialogUtil.confirm(getContext(), "确定要将以下地址设置为测试环境地址吗？\n" + urlInput.getText().toString(), new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                            if (ThunderUtil.canDrop(new Object[]{dialog, which}, argTypes, this, thunder, false, 780)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, which}, argTypes, this, thunder, false, 780);
                                return;
                            }
                        }
                        String text = urlInput.getText().toString();
                        // The typed text is used for both HTTP and HTTPS, so a plain http address
                        // becomes the HTTPS value too and the HTTPS switch stays as it is unless
                        // the text is empty.
                        selectUrl(text, text);
                    }
                });
            }
        });
        // Fetches the container registry with no query parameters; the list stays empty until one
        // of the callbacks below fills it.
        CbgHttpRequest.getUrl(DefaultSetting.getInstance().mString_ContainerRegistryUrl.value(), new HashMap(), new CbgAsyncHttpResponseHandler(this) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 782)) {
                        ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 782);
                        return;
                    }
                }
                try {
                    // A malformed reply ends in a toast rather than a crash.
                    filterContainers(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(getContext(), "json格式错误");

                }
            }

            @Override
            public void onInvalidResult(JSONObject result) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 783)) {
                        ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 783);
                        return;
                    }
                }
                try {
                    // Replies flagged invalid are parsed the same way, so a registry reply still
                    // fills the list even when the handler rejects it.
                    filterContainers(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(getContext(), "json格式错误");
                }
            }
        });

    }

    /**
     * 过滤当前产品的容器
     */
    private void filterContainers(JSONObject result) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 786)) {
                ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 786);
                return;
            }
        }
        // Clearing first keeps a second reply from duplicating rows.
        serverAdapter.removeAll();
        String product = isChangeCenter ? "cbg" : ProductFactory.getCurrent().getIdentifier();
        // optJSONArray gives null when the key is missing or not an array, in which case the list
        // is left empty.
        JSONArray containers = result.optJSONArray("containersInfo");
        if (containers != null) {
            // Legacy entries are appended to the same array before the loop so they go through the
            // same product filter as registry entries.
            appendLegacyContainers(containers);
            for (int i = 0; i < containers.length(); i++) {
                // getJSONObject throws when an entry has no labels object, which stops the loop
                // and sends the caller's handler to its error toast.
                if (TextUtils.equals(containers.getJSONObject(i).getJSONObject("labels").optString("product"), product)) {
                    serverAdapter.add(containers.getJSONObject(i));
                }
            }
        }
        // Notified once after all additions instead of per row.
        serverAdapter.notifyDataSetChanged();
    }


    /**
     * Turns each GlobalConfig.mRootUrlConfig entry into an object shaped like a registry container
     * (labels, url) and appends it to the given array in place.
     */
    private void appendLegacyContainers(JSONArray containers) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{containers}, argTypes, this, thunder, false, 787)) {
                ThunderUtil.dropVoid(new Object[]{containers}, argTypes, this, thunder, false, 787);
                return;
            }
        }
        // With no root URL config nothing is added and only registry containers remain.
        if (GlobalConfig.getInstance().mRootUrlConfig != null) {
            for (int i = 0; i < GlobalConfig.getInstance().mRootUrlConfig.length(); i++) {
                try {
                    JSONObject jsonObject = GlobalConfig.getInstance().mRootUrlConfig.getJSONObject(i);
                    JSONObject newContainer = new JSONObject();
                    JSONObject labels = new JSONObject();
                    if (isChangeCenter) {
                        labels.put("product", "cbg");
                    } else {
                        labels.put("product", mProductFactory.getIdentifier());
                    }
                    JSONObject urls = new JSONObject();
                    String httpUrl, httpsUrl;
                    if (isChangeCenter) {
                        // Inserts the entry's suffix before every ".dev" in the root; for example
                        // a root containing "api.dev" with suffix "2" becomes "api2.dev".
                        httpUrl = GlobalConfig.getInstance().cgiRootUrl.replace(".dev", jsonObject.getString("suffix") + ".dev");
                        httpsUrl = GlobalConfig.getInstance().httpsCgiRootUrl.replace(".dev", jsonObject.getString("suffix") + ".dev");
                    } else {
                        httpUrl = mProductFactory.Config.cgiRootUrl.replace(".dev", jsonObject.getString("suffix") + ".dev");
                        // A product without an HTTPS root gets an empty HTTPS URL, which later
                        // turns the HTTPS switch off if that row is chosen.
                        httpsUrl = TextUtils.isEmpty(mProductFactory.Config.cgiRootHttpsUrl) ? "" :
                                mProductFactory.Config.cgiRootHttpsUrl.replace(".dev", jsonObject.getString("suffix") + ".dev");
                    }
                    // Stored under the keys http_front and https_front after passing through
                    // Test.filterUrlBase.
                    urls.put("http_front", Test.filterUrlBase(httpUrl));
                    urls.put("https_front", Test.filterUrlBase(httpsUrl));


                    labels.put("name", String.format("%s", jsonObject.getString("name")));
                    labels.put("desc", "旧测试环境");
                    newContainer.put("name", "测测试环境会在以后废弃");
                    newContainer.put("labels", labels);
                    newContainer.put("url", urls);


                    // Appending grows containers.length(), so the caller's loop, which starts
                    // after this call, visits these entries as well.
                    containers.put(newContainer);
                } catch (JSONException e) {
                    // A broken entry, such as one without "suffix" or "name", is skipped and the
                    // remaining entries are still processed.
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, argTypes, this, thunder, false, 788)) {
                return (Boolean) ThunderUtil.drop(new Object[]{menu}, argTypes, this, thunder, false, 788);
            }
        }
        // Adds a "重置" (reset) action kept in the toolbar.
        MenuItem oneMenuItem = menu.add("重置");
        oneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        oneMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public static Thunder thunder;

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{MenuItem.class};
                    if (ThunderUtil.canDrop(new Object[]{item}, argTypes, this, thunder, false, 784)) {
                        return (boolean) ThunderUtil.drop(new Object[]{item}, argTypes, this, thunder, false, 784);
                    }
                }
                // Empty strings for both URLs; the empty HTTPS value also turns off the HTTPS test
                // switch.
                selectUrl("", "");
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 789)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 789);
                return;
            }
        }
        // Both URLs come from the same adapter row, so a row's HTTP and HTTPS values are always
        // stored together.
        selectUrl(serverAdapter.getItemHttpUrl(position), serverAdapter.getItemHttpsUrl(position));
    }

    /**
     * Writes both URLs to the settings chosen by isChangeCenter, disables DefaultSetting's HTTPS
     * test switch when the HTTPS URL is empty, then shows a toast and closes the activity.
     */
    public void selectUrl(String url, String urlHttps) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{url, urlHttps}, argTypes, this, thunder, false, 790)) {
                ThunderUtil.dropVoid(new Object[]{url, urlHttps}, argTypes, this, thunder, false, 790);
                return;
            }
        }
        if (isChangeCenter) {
            DefaultSetting.getInstance().mString_TestServerUrl.setValue(url);
            DefaultSetting.getInstance().mString_TestServerUrlHttps.setValue(urlHttps);
        } else {
            ProductFactory.getCurrent().getProductSetting().mString_TestServerUrl.setValue(url);
            ProductFactory.getCurrent().getProductSetting().mString_TestServerUrlHttps.setValue(urlHttps);
        }
        // Only an empty HTTPS URL changes the switch; a non-empty one leaves it as it was.
        if (TextUtils.isEmpty(urlHttps)) {
            DefaultSetting.getInstance().mBoolean_TestHttpsSwitch.setValue(false);
        }
        ToastUtils.show(getContext(), "切换成功");
        finish();
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows and nothing else
        // happens.
        return true;
    }
}
