package ocrscan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ocrnet.BillRequestHandler;

/**
 * Stands in for the OCR SDK's camera scan screen and its licence check (README, "Stand-ins"). No
 * licence can be had or checked here, so the check, as a licence server's stand-in, always
 * refuses: the screen tells the billing hook and returns RESULT_LICENSE_REFUSED without scanning.
 */
public class OcrScanActivity extends Activity {
    public static final int RESULT_LICENSE_REFUSED = RESULT_FIRST_USER + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String handler = getIntent().getStringExtra("bill_handler");
        if (handler != null) {
            Map<String, String> attrs = new HashMap<>();
            attrs.put("licenseFile", TextUtils.isEmpty(getIntent().getStringExtra("license_path")) ? "none" : "refused");
            try {
                ((BillRequestHandler) Class.forName(handler).newInstance())
                        .dataCollect("bankOCR", "licenseCheckFailed", "bankOCRScan", attrs);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_LICENSE_REFUSED);
        finish();
    }
}
