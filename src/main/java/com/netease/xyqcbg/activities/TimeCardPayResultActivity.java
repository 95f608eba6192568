/*
 * Shows the outcome of a time card payment and routes the user onward. onCreate sets the layout,
 * reads the success flag and failure tip from the intent, fills the views according to that flag,
 * and then binds the two buttons. This order matters because initViews branches on paySuccess, and
 * the views must exist before listeners attach. The detail button opens the wallet payments
 * screen, while the other button and the toolbar home action both go to HomeActivity, and each
 * path finishes this activity. Every method first consults the static thunder hook and skips its
 * body when the call is dropped.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.CrashReporter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.activities.WalletPaymentsActivity;
import com.netease.cbgbase.utils.ResourceUtil;

import com.netease.cbg.statis.ClickActions;

public class TimeCardPayResultActivity extends CbgBaseActivity implements View.OnClickListener {

    /**
     * Defaults to false when the extra is missing, so the screen then shows the failure state.
     */
    private boolean paySuccess;
    private TextView tipText;
    private TextView payResultText;
    private ImageView payIcon;
    private TextView payButton;
    /**
     * Shown only in the failure state; this is null when the extra is absent.
     */
    private String payResultTip;
    // hook consulted by ThunderUtil before each method body
    public static Thunder thunder;
    private void readIntentExtras() {
        // drop this method
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11438)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11438);
                return;
            }
        }

        paySuccess = getIntent().getBooleanExtra("key_pay_result", false);
        payResultTip = getIntent().getStringExtra("key_pay_result_tip");
    }

    private void bindClickListeners() {
        // drop this method
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11439)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11439);
                return;
            }
        }

        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.btn_treasure_hunt).setOnClickListener(this);
        findViewById(R.id.btn_see_time_card_detail).setOnClickListener(this);
    }

    private void initViews() {
        // drop this method
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11440)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11440);
                return;
            }
        }

        // The toolbar is set up first because both branches below change its title.
        setupToolbar();

        tipText = findViewById(R.id.tv_tip_pay_result);
        payResultText = findViewById(R.id.tv_pay_result);
        payIcon = findViewById(R.id.iv_pay_icon);
        payButton = findViewById(R.id.tv_pay);
        // On failure, the icon is disabled, the tip line and the passed-in reason are shown, and
        // the bar gets the failure title. On success, the tip is hidden and fixed strings are
        // used.
        if(!paySuccess){
            payIcon.setEnabled(false);
            payButton.setText(ResourceUtil.getString(R.string.time_card_pay_fair));
            tipText.setVisibility(View.VISIBLE);
            payResultText.setText(payResultTip);
            getSupportActionBar().setTitle(getString(R.string.time_card_pay_fair));
        }else {
            payButton.setText(ResourceUtil.getString(R.string.time_card_pay_success));
            payIcon.setEnabled(true);
            tipText.setVisibility(View.GONE);
            payResultText.setText(getString(R.string.time_card_pay_result));
            getSupportActionBar().setTitle(getString(R.string.time_card_pay_success));
        }
    }

    private void goToHome() {
        // drop this method
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11442)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11442);
                return;
            }
        }

        HomeActivity.start(this);
        // Finishing removes this result screen from the back stack after home is opened.
        finish();
    }

    @Override
    public void onClick(View view) {
        // drop this method
        if (thunder != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 11443)) {
                ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 11443);
                return;
            }
        }

        // Each click is traced with its action before navigating; an id without a case does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_see_time_card_detail: {
                CrashReporter.getInstance().traceClick(view, ClickActions.TIME_CARD_DETAIL);
                WalletPaymentsActivity.launcher.start(this);
                finish();
                break;
            }
            case R.id.btn_treasure_hunt: {
                CrashReporter.getInstance().traceClick(view, ClickActions.TREASURE_HUNT);
                goToHome();
                break;
            }
        }
    }

    @Override
    protected boolean onHomeActionPressed() {
        // drop this method
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11441)) {
                // The method is non-void, so the hook's drop result is cast to boolean and
                // returned in place of the body.
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 11441);
            }
        }

        goToHome();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drop this method
        if (thunder != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 11437)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 11437);
                return;
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_card_pay_result);

        readIntentExtras();
        initViews();
        bindClickListeners();
    }

}
