/*
 * Drives the publish sheet the way the home header opens it. open() builds a base activity,
 * refreshes the user data from the backend server, inflates the sheet's layout into the content
 * view, and shows PublishTabPopWindow once LoginManager.checkLogin succeeds. The tests then check
 * which rows appear, depending on the seller items placed on the server, and which screen or asset
 * URL each entry starts. mServer and awaitServer come from SignedInStandInTest.
 */
package com.netease.cbg.dialog;

import static com.netease.xyqcbg.common.LoginManagerTest.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UserData;
import com.netease.cbg.stub.SellerEndpoints;
import com.netease.xyqcbg.callback.LoginCallback;
import com.netease.xyqcbg.common.LoginManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PublishTabPopWindowTest extends SignedInStandInTest {
    /**
     * Set by open() to the sheet's container view, which the tests search for rows and entries.
     */
    private View mSheet;

    /** Opens the sheet as the home header does: its layout in the screen, after the login check. */
    private ShadowActivity open() throws Exception {
        CbgBaseActivity activity = Robolectric.buildActivity(CbgBaseActivity.class).setup().get();
        // The user data is refreshed and the looper drained before the sheet is built, so the
        // sheet is shown after the server's answer has been handled.
        UserData.get().requestUpdate(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        awaitServer();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Inflating with the content view as root attaches the sheet to the screen; the container
        // is then found inside it.
        mSheet = LayoutInflater.from(activity).inflate(R.layout.layout_publish_tab_dialog, content).findViewById(R.id.publish_tab_dialog_container);
        ProductFactory product = ProductFactory.getCurrent();
        LoginManager.checkLogin(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                // The entries come from the current product's publish items.
                new PublishTabPopWindow(activity, product.Config.mArrayPublishItemModel.getDatas(), product, mSheet).show();
            }
        });
        // Runs the login check's success callback if it was posted, so the sheet is showing when
        // open() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity);
    }


    @Test
    public void entriesOpenTheirScreens() throws Exception {
        // One suspended item and one off-sale item for buyer make both of their rows show. The
        // other test adds neither, and both rows are hidden.
        SellerEndpoints.of(mServer).putItem("buyer", "s1", SellerEndpoints.SUSPENDED);
        SellerEndpoints.of(mServer).putItem("buyer", "s2", SellerEndpoints.OFF_SALE);
        ShadowActivity activity = open();
        LinearLayout rows = mSheet.findViewById(R.id.publish_type_container);
        assertEquals(2, rows.getChildCount());
        assertEquals(3, ((ViewGroup) rows.getChildAt(0)).getChildCount());   // two entrances and the gap
        ImageView icon = (ImageView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        // The icon loads asynchronously, so the test waits for its drawable before asserting.
        awaitUntil(() -> icon.getDrawable() != null);   // the entrance's icon, from the shipped files
        assertNotNull(icon.getDrawable());
        ((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();
        // Tapping an entry hides the sheet.
        assertEquals(View.GONE, mSheet.getVisibility());
        Intent sale = activity.getNextStartedActivity();
        assertEquals("com.netease.cbg.activities.WebActivity", sale.getComponent().getClassName());
        assertEquals("file:///android_asset/xyq/www/sell_pet.html", sale.getStringExtra("key_param_url"));   // a page among the app's assets

        assertEquals("怎样出售", ((TextView) mSheet.findViewById(R.id.publish_tab_intro_title)).getText().toString());
        mSheet.findViewById(R.id.publish_tab_intro_container).performClick();
        assertEquals("file:///android_asset/xyq/www/publish_intro.html", activity.getNextStartedActivity().getStringExtra("key_param_url"));

        mSheet.findViewById(R.id.sell_suggestion_container).performClick();
        // This entry starts its page only after a server round trip, so the test waits before
        // reading the intent.
        awaitServer();
        assertEquals("file:///android_asset/xyq/www/sell_suggestion.html?product=xyq", activity.getNextStartedActivity().getStringExtra("key_param_url"));

        mSheet.findViewById(R.id.prepare_put_on_sale_container).performClick();
        Intent register = activity.getNextStartedActivity();
        assertEquals(MyRegisterActivity.class.getName(), register.getComponent().getClassName());
        // The register screen opens on tab 2.
        assertEquals(2, register.getIntExtra(MyRegisterActivity.KEY_SHOW_REGISTER_TAB, 0));

        mSheet.findViewById(R.id.undercarriage_container).performClick();
        Intent offSale = activity.getNextStartedActivity();
        assertEquals(MyEquipActivity.class.getName(), offSale.getComponent().getClassName());
        assertEquals(MyEquipActivity.TAB_OFF_SALE, offSale.getIntExtra(MyEquipActivity.KEY_SHOW_TAB, 0));
    }

    @Test
    public void withoutSuspendedOrOffSaleItemsThoseRowsHide() throws Exception {
        open();
        assertEquals(View.GONE, mSheet.findViewById(R.id.prepare_put_on_sale_container).getVisibility());
        assertEquals(View.GONE, mSheet.findViewById(R.id.undercarriage_container).getVisibility());
    }
}
