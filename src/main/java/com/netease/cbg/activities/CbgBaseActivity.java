package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.R;
import com.netease.cbg.common.CbgURSdkHelper;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.util.InputTools;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;

/**
 * Base of the app's screens: sets up the toolbar and starts activities for objects that want
 * their result (ActivityResultStarter).
 */
public class CbgBaseActivity extends AppCompatActivity
        implements ActivityResultStarter, ActivityResultStarter.IStartActivityForResultHelper {

    protected Toolbar mToolbar;
    private final SparseArray<OnStartActivityForResultCallback> mResultCallbacks = new SparseArray<>();
    private int mLastRequestCode;
    /** The product current when the screen was created. */
    protected ProductFactory mProductFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mProductFactory = ProductFactory.getCurrent();
        super.onCreate(savedInstanceState);
    }

    public ProductFactory getProductFactory() {
        return mProductFactory;
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    /** A toast in the middle of the screen. */
    public void showToastCenter(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public CbgURSdkHelper getCbgURSdkHelper() {
        return new CbgURSdkHelper(this, mProductFactory.getIdentifier());
    }

    protected void setupToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    /** The toolbar's back arrow, which closes the screen. */
    protected void setupTitleBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> finish());
    }

    /** The status bar in the app's colour. */
    protected void setupStatusBar() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    /** The session ran out: says so and forgets the login. */
    public void showSessionTimeout() {
        DialogUtil.alert(this, "登录超时，请重新登录");
        LoginInformation.clearLogin();
    }

    public void hideKeyBoard() {
        InputTools.hideKeyboard(this);
    }

    /** The toolbar's home (up) action; true when handled. */
    protected boolean onHomeActionPressed() {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == android.R.id.home ? onHomeActionPressed() : super.onOptionsItemSelected(item);
    }

    @Override
    public void startActivityForResult(OnStartActivityForResultCallback callback, Intent intent) {
        mResultCallbacks.put(++mLastRequestCode, callback);
        startActivityForResult(intent, mLastRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnStartActivityForResultCallback callback = mResultCallbacks.get(requestCode);
        mResultCallbacks.remove(requestCode);
        if (callback != null && resultCode == RESULT_OK) {
            callback.onActivityResult(data);
        }
    }
}
