package ocrscan;

import android.app.Activity;
import android.content.Intent;

import ocrnet.BillRequestHandler;

/**
 * Stands in for the OCR SDK's scan entry (README, "Stand-ins"): opens its scan screen
 * (OcrScanActivity) for the caller's result, with the licence path, the billing hook and the keeper.
 */
public class OcrScanTask {
    private final Activity mActivity;
    private final int mRequestCode;
    private final String mLicensePath;
    private Class<? extends BillRequestHandler> mBillHandler;
    private String mKeeperName;

    public OcrScanTask(Activity activity, int requestCode, String licensePath) {
        mActivity = activity;
        mRequestCode = requestCode;
        mLicensePath = licensePath;
    }

    public OcrScanTask billRequestHandler(Class<? extends BillRequestHandler> handler) {
        mBillHandler = handler;
        return this;
    }

    public OcrScanTask keeperName(String keeperName) {
        mKeeperName = keeperName;
        return this;
    }

    public void execute() {
        Intent intent = new Intent(mActivity, OcrScanActivity.class)
                .putExtra("license_path", mLicensePath)
                .putExtra("keeper_name", mKeeperName)
                .putExtra("bill_handler", mBillHandler == null ? null : mBillHandler.getName());
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
