/*
 * Checks where a click on an advert leads for each advert type. Adverts are parsed from JSON the
 * way startup adverts are, clicked through AdvertiseClickListener on a plain Robolectric activity,
 * and judged by the next intent recorded. The click helper also counts calls to the listener's
 * callback and asserts how many there should be. The go_to_app test installs a package in
 * Robolectric's package manager, and the product test clears the saved current game. mActivity is
 * rebuilt before each test.
 */
package com.netease.cbg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.netease.cbg.activities.AdvertiseWebviewActivity;
import com.netease.cbg.activities.CbgAdvertiseGameDetailActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.models.Advertise;
import com.netease.cbg.models.StartupAdvertise;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseClickListenerTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Clicks an advert parsed from its config JSON; the screen it started, null when none. */
    private Intent click(String json) throws Exception {
        // A one-element array lets the lambda below increment a count it captures.
        final int[] jumps = {0};
        // The helper supplies zero for show_interval, from_time and to_time next to the advert's
        // own fields, and only the parsed advertise part is kept.
        Advertise advertise = StartupAdvertise.parseStartupAdvertise(new JSONObject(json)
                .put("show_interval", 0).put("from_time", 0).put("to_time", 0)).advertise;
        new AdvertiseClickListener(mActivity, advertise, () -> jumps[0]++).onClick(null);
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        // The expected callback count is 0 when nothing started or the intent carries
        // key_jump_product, and 1 otherwise. For example, a webview advert that opens
        // AdvertiseWebviewActivity must have called it once.
        assertEquals(started == null || started.hasExtra("key_jump_product") ? 0 : 1, jumps[0]);
        return started;
    }

    @Test
    public void eachTypeOpensItsTarget() throws Exception {
        Intent web = click("{\"type\": \"webview\", \"url\": \"https://ad.test/a\", \"title\": \"活动\"}");
        assertEquals(AdvertiseWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://ad.test/a", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));

        // A browser advert yields an ACTION_VIEW intent with the URL as its data, not an app
        // screen.
        Intent browser = click("{\"type\": \"browser\", \"url\": \"https://ad.test/b\"}");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://ad.test/b", browser.getDataString());

        Intent game = click("{\"type\": \"game_detail\", \"url\": \"https://ad.test/g.json\"}");
        assertEquals(CbgAdvertiseGameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("https://ad.test/g.json", game.getStringExtra("game_json_data_url"));

        // A webview advert whose url is only spaces starts nothing, so the helper returns null.
        assertNull(click("{\"type\": \"webview\", \"url\": \"  \"}"));
        // CbgAdvertiseLauncher, given the same webview advert and a null third argument, opens
        // WebActivity instead and passes the url as key_param_url.
        new CbgAdvertiseLauncher().launch(mActivity, Advertise.parseAdvertise(new JSONObject(
                "{\"type\": \"webview\", \"url\": \"https://ad.test/a\", \"title\": \"活动\"}")), null);
        Intent launched = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("https://ad.test/a", launched.getStringExtra("key_param_url"));
        // An unrecognised type such as donothing starts nothing.
        assertNull(click("{\"type\": \"donothing\", \"url\": \"https://ad.test/a\"}"));
    }

    @Test
    public void goToAppLaunchesTheInstalledAppOrFallsBackToItsWebUrl() throws Exception {
        String json = "{\"type\": \"go_to_app\", \"package\": \"com.game.demo\", \"web_url\": \"https://ad.test/d\","
                + " \"web_url_open_type\": \"browser\"}";
        // While the package is not installed, go_to_app falls back to web_url and opens it in the
        // browser, as web_url_open_type asks.
        assertEquals("https://ad.test/d", click(json).getDataString());

        // Registers com.game.demo with a MAIN/LAUNCHER activity, so its launch intent resolves to
        // com.game.demo.Main.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.game.demo";
        shadowOf(mActivity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.game.demo", "com.game.demo.Main");
        shadowOf(mActivity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mActivity.getPackageManager()).addIntentFilterForActivity(main, filter);
        assertEquals(main, click(json).getComponent());
    }

    @Test
    public void goToProductSwitchesOnlyToAGameTheConfigHas() throws Exception {
        // A product id that the config lacks starts nothing.
        assertNull(click("{\"type\": \"go_to_product\", \"product\": \"nosuchgame\"}"));
        Intent jump = click("{\"type\": \"go_to_product\", \"product\": \"xyq\"}");
        assertEquals(NewMainActivity.class.getName(), jump.getComponent().getClassName());

        // Clearing the current game first makes the switch observable. After NewMainActivity
        // handles the jump intent, the saved identifier must be xyq and ProductMainActivity must
        // start with it.
        SettingData.setCurrentIdentifier("").save();
        ShadowActivity choice = shadowOf(Robolectric.buildActivity(NewMainActivity.class, jump).setup().get());
        Intent main = choice.getNextStartedActivity();
        assertEquals(ProductMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("xyq", main.getStringExtra("product"));
        assertEquals("xyq", SettingData.getCurrentIdentifier());
    }

    @Test
    public void anAdvertWithNullFieldsKeepsThemUnset() throws Exception {
        // Explicit JSON nulls must come out as Java null, not as text.
        Advertise advertise = Advertise.parseAdvertise(new JSONObject(
                "{\"type\": \"webview\", \"url\": \"https://ad.test/a\", \"id\": null, \"icon\": null, \"content\": null}"));
        assertNull(advertise.id);
        assertNull(advertise.icon);
        assertNull(advertise.content);
    }
}
