/*
 * Runs BankCardResultActivity from its own launch intent, with camera permission granted. On setup
 * it starts OcrScanActivity for a result, with no license_path extra. Built from that intent, the
 * scan finishes at once with RESULT_LICENSE_REFUSED. When that result is handed back, the screen
 * finishes without a card-number field and records two DataCollect points: "licenseCheckFailed",
 * followed by a failed "scanResult" whose error text is formatted from the refusal code.
 */
package com.netease.epay.sdk.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.face.R;

import java.util.List;
import java.util.Map;

import ocrscan.OcrScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app opens the bank-card OCR screen (the epay SDK's scan business would): it runs from its own entry. */
@RunWith(RobolectricTestRunner.class)
public class BankCardResultActivityTest {
    @Test
    public void withNoLicenceTheScanIsRefusedAndTheScreenCloses() {
        // The permission is granted before launch, and the scan intent is expected straight after
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BankCardResultActivity screen = Robolectric.buildActivity(BankCardResultActivity.class,
                new Intent().putExtra("keeper_name", "cbg")).setup().get();
        // The scan is started for a result, so its outcome goes back to the screen through
        // receiveResult below.
        Intent scanIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(OcrScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        // No license_path extra is passed, which leaves the scan without a licence to check.
        assertNull(scanIntent.getStringExtra("license_path"));

        // The refusal happens during setup: the scan is already finishing when setup returns.
        OcrScanActivity scan = Robolectric.buildActivity(OcrScanActivity.class, scanIntent).setup().get();
        assertTrue(scan.isFinishing());
        int refused = shadowOf(scan).getResultCode();
        assertEquals(OcrScanActivity.RESULT_LICENSE_REFUSED, refused);
        // Delivers the scan's result code and result intent to the screen, just as the finished
        // scan would.
        shadowOf(screen).receiveResult(scanIntent, refused, shadowOf(scan).getResultIntent());

        assertTrue(screen.isFinishing());
        // A null lookup shows that the card-number form was never put in the screen's view tree.
        assertNull(screen.findViewById(R.id.et_card_num));
        List<Map<String, String>> points = DataCollect.getPoints();
        Map<String, String> result = points.get(points.size() - 1);
        assertEquals("scanResult", result.get("eventId"));
        assertEquals("fail", result.get("result"));
        // The error text is the string resource epaysdk_ocr_sdk_error_desc formatted with the
        // refusal code.
        assertEquals(screen.getString(R.string.epaysdk_ocr_sdk_error_desc, refused), result.get("error"));
        // The licence failure is recorded just before the scan result, as the second-to-last
        // point.
        assertEquals("licenseCheckFailed", points.get(points.size() - 2).get("eventId"));
    }
}
