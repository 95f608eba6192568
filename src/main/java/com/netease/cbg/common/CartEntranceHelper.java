/*
 * Links activities' cart entrance views to the shared CartManager and turns cart changes into a
 * user-data update broadcast. getInstance hands out the one helper, and building it sets up
 * CartManager's timing and change listener. onResume registers an activity's entrance view and
 * makes a click open the order screen; onStop unregisters that view; release clears the helper and
 * calls CartManager's release. Each method first offers the call to thunder when it is set, and
 * skips its own body if canDrop accepts.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.EmbedFragmentActivity;
import com.netease.cbg.fragments.OrderFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.widget.CartEntranceView;
import com.netease.cbgbase.common.CartManager;
import com.netease.cbgbase.utils.Singleton;

/**
 * One shared instance built lazily by singleton; the private constructor is reached only through
 * init.
 */
@Deprecated
public class CartEntranceHelper {
    /**
     * While null, every method below runs its own body. When set, a call that canDrop accepts goes
     * to drop or dropVoid, and the body is skipped.
     */
    public static Thunder thunder;
    private static Singleton<CartEntranceHelper> singleton = new Singleton<CartEntranceHelper>() {
        public static Thunder thunder;

        @Override
        protected CartEntranceHelper init() {
            // The anonymous Singleton has its own thunder field, separate from the outer one, so
            // only that field intercepts init.
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1075)) {
                    return (CartEntranceHelper) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1075);
                }
            }
            return new CartEntranceHelper();
        }
    };

    private CartEntranceHelper() {
        // Configures the shared CartManager once per helper instance and registers the listener
        // that turns cart changes into a user-data update broadcast.
        CartManager.getInstance().setStarCountTime(900000);
        CartManager.getInstance().setOnCartChangeListener(new CartManager.OnCartChangeListener() {
            public static Thunder thunder;

            @Override
            public void onCarChanged() {
                // The listener's own thunder field decides interception here, not the helper's
                // field.
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1076)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1076);
                        return;
                    }
                }
                // Sent on the application context, so it does not depend on any activity being
                // alive.
                BroadcastUtil.sendBroadcast(CbgApp.getContext(), new Intent(CbgIntent.ACTION_UPDATE_USER_DATA));
            }
        });
    }

    public static CartEntranceHelper getInstance() {
        if (thunder != null) {
            // getInstance is static, so null stands in for the receiver and true marks a static
            // call.
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1078)) {
                return (CartEntranceHelper) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1078);
            }
        }
        return singleton.get();
    }

    public void updateCartInfo(int count, final int minPrice) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, Integer.TYPE};
            // The ints are boxed to fit the Object array, while argTypes keeps Integer.TYPE so the
            // primitive signature can still be matched.
            if (ThunderUtil.canDrop(new Object[]{new Integer(count), new Integer(minPrice)}, argTypes, this, thunder, false, 1079)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(count), new Integer(minPrice)}, argTypes, this, thunder, false, 1079);
                return;
            }
        }
        // Only forwards to CartManager.
        CartManager.getInstance().updateCartInfo(count, minPrice);
    }

    /**
     * Pair with onStop on the same activity, which removes the view added here by the same id.
     * Activities without ce_flow_cart_entrance are ignored.
     */
    public void onResume(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, this, thunder, false, 1080)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, this, thunder, false, 1080);
                return;
            }
        }
        // The lookup searches the activity's whole view tree. An activity whose layout lacks this
        // id gets no registration and no click handler.
        final CartEntranceView cartEntrance = (CartEntranceView) activity.findViewById(R.id.ce_flow_cart_entrance);
        if (cartEntrance != null) {
            // Registration lasts until onStop on the same activity removes this view.
            CartManager.getInstance().addCartEntranceView(cartEntrance);
            // Set on every resume. A view holds one click listener, so repeated resumes replace it
            // rather than stack.
            cartEntrance.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    // The click listener has its own thunder field, separate from the helper's.
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 1077)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 1077);
                            return;
                        }
                    }
                    // Opens OrderFragment inside EmbedFragmentActivity with the title bar hidden.
                    Intent intent = new Intent(cartEntrance.getContext(), EmbedFragmentActivity.class);
                    intent.putExtra(EmbedFragmentActivity.EXTRA_FRAGMENT_CLASS, OrderFragment.class);
                    intent.putExtra(EmbedFragmentActivity.EXTRA_TITLE, "\u8ba2\u5355");
                    intent.putExtra("extra_show_finish", true);
                    intent.putExtra(EmbedFragmentActivity.EXTRA_SHOW_TITLE, false);
                    cartEntrance.getContext().startActivity(intent);
                }
            });
        }
    }

    public void onStop(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, this, thunder, false, 1081)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, this, thunder, false, 1081);
                return;
            }
        }
        // The view is found again by id rather than kept from onResume. If the id cannot be found
        // at stop time, nothing is removed.
        CartEntranceView cartEntrance = (CartEntranceView) activity.findViewById(R.id.ce_flow_cart_entrance);
        if (cartEntrance != null) {
            CartManager.getInstance().removeCartEntranceView(cartEntrance);
        }

    }

    /**
     * Clears the shared instance and releases CartManager. The next getInstance goes through
     * singleton again.
     */
    public void release() {
        if (thunder != null) {
            // Like the other methods, an accepted drop skips both releases below.
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1082)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1082);
                return;
            }
        }
        singleton.release();
        CartManager.getInstance().release();
    }
}
