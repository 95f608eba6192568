package ocrnet;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

/**
 * Stands in for the OCR SDK's billing hook (README, "Stand-ins"), which the host implements: the
 * SDK hands it each scan's bill to send and its steps to track.
 */
public interface BillRequestHandler {
    void call(FragmentActivity activity, String api, Map bill);

    void dataCollect(String category, String eventId, String label, Map<String, String> attrs);
}
