/*
 * Runs the bank card OCR step: it asks for the camera permission, starts an OCR scan, and in
 * onActivityResult reads the recognised number, result image path and card rectangle. It then
 * crops and rounds the card image for display and shows the number for the user to check. Its
 * layout is only set when a scan returns RESULT_OK, so the views and the confirm listener exist
 * only after that. Every exit (confirm, cancel, permission denied, scan error, empty number) is
 * sent to the shared bank scan controller as a BaseEvent, or the activity just finishes if no
 * controller is registered.
 */
package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.netease.epay.brick.stface.util.SharedPrefsUtil;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.datacoll.DataPointWrapper;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.FileUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.SdkDataPointWrapper;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.datac.soldier.Watch;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.BankScanController;
import com.netease.epay.sdk.face.net.OcrBillRequest;

import ocrscan.OcrScanTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BankCardResultActivity extends SdkActivity {

    private ImageView resultImage;
    private ContentWithSpaceEditText cardNumberInput;
    private Button nextButton;
    /**
     * May be null; each dispatch point checks it and falls back to finish().
     */
    BankScanController scanController = (BankScanController) ControllerRouter.getController("bankcardScan");
    private boolean onlyScan = false;
    /**
     * Spaceless number as recognised, kept to tell whether the user edited it before confirming.
     */
    private String cardNumber;

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DataPointWrapper dataPoint = new SdkDataPointWrapper();
            dataPoint.category("bankOCR").eventId("confirmClicked").label("bankOCRVerify").appendAttrs("bizType", "内嵌epaysdk");
            // State "0" means the confirmed text equals the recognised number, e.g. "6222 0000"
            // stored as "62220000"; any edit gives "1".
            if (TextUtils.equals(cardNumber, cardNumberInput.getTextWithoutSpace())) {
                dataPoint.appendAttrs("state", "0");
            } else {
                dataPoint.appendAttrs("state", "1");
            }
            DataCollect.append(dataPoint.build());

            // Code "000000" carries the number the user confirmed, without spaces, as the event
            // message.
            BaseEvent event = new BaseEvent("000000", cardNumberInput.getTextWithoutSpace(), BankCardResultActivity.this);
            if (scanController != null) {
                scanController.deal(event);
            } else {
                finish();
            }
        }
    };

    @Override
    public void back(View v) {
        DataPointWrapper dataPoint = new SdkDataPointWrapper();
        dataPoint.category("bankOCR").eventId("backButtonClicked").label("bankOCRVerify").appendAttrs("bizType", "内嵌epaysdk");
        DataCollect.append(dataPoint.build());
        // Back does not close the screen; it logs the click and starts a new scan.
        startOcr();
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected boolean checkBasicDataLost() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String errorDescForResult = null;
        String code;
        String desc;
        // Cleared first so a failed or cancelled rescan never leaves an earlier number to compare
        // against.
        cardNumber = null;
        if (resultCode == RESULT_OK) {
            // The layout is inflated here, not in onCreateSdkActivity, so the views used below
            // exist.
            initViews();
            String bankNum = data.getStringExtra("extra_card_number");
            String path = data.getStringExtra("extra_card_result_image");
            Rect cardRect = data.getParcelableExtra("extra_card_image_rect");
            // A null number still goes down the RESULT_OK branch, so it is reported with code
            // FC0103 and this message.
            if (bankNum == null) {
                desc = getString(R.string.epaysdk_ocr_bank_num_null);
                errorDescForResult = desc;
            } else {
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    //原图
                    Bitmap needCropBitmap = BitmapFactory.decodeFile(path);
                    //可编辑
                    Bitmap editBitmap = needCropBitmap.copy(needCropBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : needCropBitmap.getConfig(), true);
                    needCropBitmap.recycle();
                    Bitmap newBitmap = null;
                    try {
                        // 以识别框为基准向外扩展一些边距后截取
                        int left = cardRect.left;
                        int top = cardRect.top;
                        if (left >= 10)
                            left -= 10;
                        if (top > 40)
                            top -= 40;
                        int width = cardRect.right - cardRect.left;
                        if (left + width + 20 <= editBitmap.getWidth())
                            width += 20;
                        int height = cardRect.bottom - cardRect.top;
                        if (top + height + 80 <= editBitmap.getHeight())
                            height += 80;
                        // If the area still falls outside the bitmap, createBitmap throws
                        // IllegalArgumentException and the image is hidden instead.
                        Bitmap part = Bitmap.createBitmap(editBitmap, left, top, width, height);
                        // The rounding radius is 4dp converted to pixels.
                        newBitmap = toRoundedBitmap(part, part.getWidth(), part.getHeight(), UiUtil.dp2px(this, 4));
                        part.recycle();
                        resultImage.setImageBitmap(newBitmap);
                    } catch (IllegalArgumentException e) {
                        resultImage.setVisibility(View.GONE);
                        ExceptionUtil.handleException(e, "EP0207");
                    } finally {
                        // Recycled in finally so the mutable copy is freed whether or not cropping
                        // succeeded.
                        editBitmap.recycle();
                    }
                    // The scan's image file is removed once it has been read.
                    new File(path).delete();
                } else {
                    resultImage.setVisibility(View.GONE);
                }
                // Only non-empty numbers are stored for the edit check; the field still shows the
                // text as returned, spaces included.
                if (!TextUtils.isEmpty(bankNum)) {
                    cardNumber = bankNum.replaceAll(" ", "").trim();
                }
                cardNumberInput.setText(bankNum);
            }
            // With a non-null number no event is sent here; the flow continues when the user
            // presses the confirm button.
            code = "FC0103";
        } else if (resultCode == RESULT_CANCELED) {
            code = "FC0000";
            desc = "用户手动退出该业务";
            errorDescForResult = desc;
        } else {
            // Any result code other than OK or cancel is reported as an OCR error and passed on as
            // the event code.
            Watch.Builder swBuilder = new SWBuilder();
            swBuilder.action("EPayOCRError").errorCode(String.valueOf(resultCode)).errorDes("bankCardOCRError");
            PacManHelper.eat(swBuilder.build());
            code = String.valueOf(resultCode);
            desc = getString(R.string.epaysdk_ocr_sdk_error_desc, resultCode);
            errorDescForResult = desc;
        }

        // Logged as success only when no error text was set.
        trackResult("scanResult", errorDescForResult);

        if (errorDescForResult != null) {
            BaseEvent event2 = new BaseEvent(code, errorDescForResult, this);
            if (scanController != null) {
                scanController.deal(event2);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        if (getIntent() != null)
            onlyScan = getIntent().getBooleanExtra("onlyScan", false);
        // Request code 12 goes through the SDK permission flow; granted starts the scan, denied
        // ends with FC0105.
        requestSDKPermission(12, Manifest.permission.CAMERA);
    }

    @Override
    protected void onSDKPermissionDenied(int request, String deniedPermission) {
        super.onSDKPermissionDenied(request, deniedPermission);
        BaseEvent event = new BaseEvent("FC0105", "未授予App相关权限", this);
        if (scanController != null) {
            scanController.deal(event);
        } else
            finish();
    }

    @Override
    protected void onSDKPermissionGranted(int request) {
        super.onSDKPermissionGranted(request);
        startOcr();
    }

    private void initViews() {
        setContentView(R.layout.epaysdk_actv_bankcard_result);
        resultImage = findViewById(R.id.iv_bank_ret);
        cardNumberInput = findViewById(R.id.et_card_num);
        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(confirmClickListener);
        DataPointWrapper dataPoint = new SdkDataPointWrapper();
        dataPoint.category("bankOCR").eventId("enter").label("bankOCRVerify").appendAttrs("bizType", "内嵌epaysdk");
        DataCollect.append(dataPoint.build());
    }

    private void startOcr() {
        // The licence path is built only when an update time has been saved, as "<update
        // time>#SenseTime_Ocr.lic" in the senseTime2 directory.
        String updateTime = SharedPrefsUtil.getString(getApplicationContext(), "shared_st_ocr_lic_file_updatetime", "");
        String licensePath = null;
        if(!TextUtils.isEmpty(updateTime))
            licensePath = FileUtil.getFilePath(getApplicationContext(), "senseTime2") + File.separator + updateTime + "#SenseTime_Ocr.lic";
        // 授权文件不存在时不传路径
        if (!(TextUtils.isEmpty(licensePath)) && !(new File(licensePath).exists()))
            licensePath = null;
        String keeperName = getIntent().getStringExtra("keeper_name");
        OcrScanTask ocrRequest = new OcrScanTask(this, 1, licensePath);
        // The keeper name comes from the launching intent and may be null.
        ocrRequest.billRequestHandler(OcrBillRequest.class).keeperName(keeperName).execute();
    }

    private void trackResult(String eventId, String detail) {
        Map<String, String> attrs = new HashMap<>();
        // Both null and empty detail count as success.
        if (!TextUtils.isEmpty(detail)) {
            attrs.put("result", "fail");
            attrs.put("error", detail);
        } else
            attrs.put("result", "success");
        attrs.put("bizType", CoreData.biz.getEpayNetReqVal(false));
        DATrackUtil.trackEvent(eventId, "bankCardOCR", "bankCardScan", attrs);
    }

    /**
     * Draws src through a clamped shader into a new ARGB_8888 bitmap of w by h, so pixels outside
     * the rounded corners stay transparent. Callers pass src's own size so the image maps one to
     * one.
     */
    private Bitmap toRoundedBitmap(Bitmap src, int w, int h, int ovalPixel) {
        BitmapShader bitmapShader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Bitmap bitmap1 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        RectF rectF = new RectF(0f, 0f, w, h);
        canvas.drawRoundRect(rectF, ovalPixel, ovalPixel, paint);
        return bitmap1;
    }
}
