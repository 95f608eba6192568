package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The screen the share in progress runs in: started with key_start_send it sends the provider's
 * content from here (QQ shares need an activity for the result); started by a share app it hands
 * that app's answer to the provider. It closes once the provider is done with it.
 */
public class ShareEntryActivity extends Activity implements ShareHelper.OnShareListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareHelper.get().addShareListener(this);
        handle(getIntent());
    }

    @Override
    protected void onDestroy() {
        ShareHelper.get().removeShareListener(this);
        super.onDestroy();
    }

    @Override
    public void onResp(ShareProvider provider, int errCode) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        ShareProvider provider = ShareHelper.get().getShareProvider();
        if (provider == null) {
            finish();
        } else if (intent.getBooleanExtra("key_start_send", false)) {
            provider.getShareTarget().share(this);
        } else {
            provider.handleIntent(this, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareProvider provider = ShareHelper.get().getShareProvider();
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }
}
