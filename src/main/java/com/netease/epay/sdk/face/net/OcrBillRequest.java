/*
 * Sends OCR bill data to a caller-given API and records analytics events for the OCR flow. call
 * copies the bill map into JSON, adds a fixed call channel, passes the result through JsonBuilder
 * and starts a request. dataCollect builds an SDK data point from the caller's fields plus a fixed
 * bizType and appends it to DataCollect.
 */
package com.netease.epay.sdk.face.net;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.datacoll.DataPointWrapper;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.datac.SdkDataPointWrapper;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.Map;

import ocrnet.BillRequestHandler;

import org.json.JSONObject;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class OcrBillRequest implements BillRequestHandler {



    @Override
    public void call(final FragmentActivity activity, String api, Map bill) {
        JSONObject billJO = new JSONObject();
        // A null or empty bill leaves billJO as an empty object.
        if (bill != null && bill.size() > 0) {
            billJO = new JSONObject(bill);
        }
        // Added after the copy, so even an empty bill carries the call channel.
        LogicUtil.jsonPut(billJO, "callChannel", "EPAYSDK");

        String encryptString = new JsonBuilder().build(billJO);

        // The response is not used; the success callback is empty.
        HttpClient.startRequest(api, encryptString, false, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity context, Object returnObj) {
            }
        }, false);
    }

    @Override
    public void dataCollect(String category, String eventId, String label, Map<String, String> attrs) {
        DataPointWrapper dataPoint = new SdkDataPointWrapper();
        // The bizType attribute is appended on top of the caller's attrs.
        dataPoint.category(category).eventId(eventId).label(label).attrs(attrs).appendAttrs("bizType", "内嵌epaysdk");
        DataCollect.append(dataPoint.build());
    }
}
