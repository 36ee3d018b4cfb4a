/*
 * Receives WeChat's callback intent, passes it to the WeChat API with this activity as handler,
 * and closes in every path.
 */
package com.android.frame.third.library.weutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Base of the wxapi.WXEntryActivity / WXPayEntryActivity that WeChat opens with its answer; the
 * answer goes to WeChatUtils and the screen closes.
 */
public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not one WeChat can handle, and the screen
        // closes without a callback.
        if (!WeChatUtils.createApi(this).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest callback.
        setIntent(intent);
        if (!WeChatUtils.createApi(this).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatUtils.onResp(resp);
        finish();
    }
}
