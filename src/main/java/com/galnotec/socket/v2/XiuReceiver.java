/*
 * Extends the logging receiver to read server replies. After the base log, a non-null message with
 * a status field is logged again and split by status: 1 calls onSuccess with the fc and result
 * strings, and any other value calls onFailure with errorCode and errorMsg.
 */
package com.galnotec.socket.v2;

import android.util.Log;

import com.cq.library.json.JsonUtils;

import org.json.JSONObject;

public abstract class XiuReceiver extends SampleReceiver {

    @Override
    public void onMessage(JSONObject jsonObject) {
        super.onMessage(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // A message without a status field gets only the base log and no callback.
        if (jsonObject.has("status")) {
            String json = jsonObject.toString();
            Log.d("XiuReceiver", jsonObject.toString());
            int status = JsonUtils.getInt(jsonObject,"status");
            if (status == 1) {
                onSuccess(json, JsonUtils.getString(jsonObject, "fc"),
                        JsonUtils.getString(jsonObject, "result"));
            } else {
                onFailure(json, JsonUtils.getInt(jsonObject, "errorCode"),
                        JsonUtils.getString(jsonObject, "errorMsg"));
            }
        }
    }

    public abstract void onFailure(String json, int errorCode, String errorMsg);

    public abstract void onSuccess(String json, String fc, String result);


}
