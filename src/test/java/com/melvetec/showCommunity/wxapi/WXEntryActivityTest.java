/*
 * Builds the intents WeChat would deliver to the two entry pages, each carrying a serialized
 * response plus message header extras, and starts the pages with Robolectric. A recording
 * IChargeListener is set into WeChatUtils' static chargeListener field by reflection, in place of
 * the payment waiting on WeChat. A mini-program response must finish both pages without reaching
 * that listener. An OK PayResp must finish the pay page and reach the listener as success.
 */
package com.melvetec.showCommunity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.frame.third.library.charge.IChargeListener;
import com.android.frame.third.library.weutils.WeChatUtils;
import com.galnotec.live.app.TestApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's answers: a mini-program launch result is only logged and closes the page; a pay
 * result goes on to the pending payment. WeChat is not on the device, so the pending payment is
 * put in place as WeChatUtils.charge leaves it once WeChat took the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WXEntryActivityTest {

    /** The intent WeChat opens the entry page with, carrying its answer (open SDK message format). */
    private static Intent fromWeChat(Class<? extends Activity> page, BaseResp resp) {
        // The content, SDK version and package name go both into the extras and into the checksum
        // call, so each must hold the same value in both places.
        String content = "";
        int sdkVersion = 0x28000000;
        String wechat = "com.tencent.mm";
        Bundle answer = new Bundle();
        // toBundle writes the response's fields into the bundle, and putExtras then puts them into
        // the intent beside the header extras.
        resp.toBundle(answer);
        return new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wechat));
    }

    private static void pendingPayment(List<String> heard) throws Exception {
        Field field = WeChatUtils.class.getDeclaredField("chargeListener");
        field.setAccessible(true);
        // The field is static, so it stays set after this test. Each callback only appends a word
        // to heard, so both which callbacks ran and their order show in the list.
        field.set(null, new IChargeListener() {
            public void onStart() { heard.add("start"); }
            public void onSuccess() { heard.add("success"); }
            public void onCancel() { heard.add("cancel"); }
            public void onError(int errCode, String message) { heard.add(errCode + " " + message); }
        });
    }

    @Test
    public void miniProgramResultClosesAndPayResultReachesThePayment() throws Exception {
        List<String> heard = new ArrayList<>();
        pendingPayment(heard);
        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "{\"from\":\"mini\"}";
        // Both pages get the same mini-program response, and each must already be finishing right
        // after create.
        for (Class<? extends Activity> page : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            Activity entry = Robolectric.buildActivity(page, fromWeChat(page, mini)).create().get();
            assertTrue(entry.isFinishing());
        }
        // An empty list shows that neither page passed the mini-program response on to the
        // payment.
        assertEquals("[]", heard.toString());

        PayResp paid = new PayResp();
        // ERR_OK must map to onSuccess alone, so the list then holds only "success", with no
        // start, cancel or error.
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Activity payEntry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, paid)).create().get();
        assertTrue(payEntry.isFinishing());
        assertEquals("[success]", heard.toString());
    }
}
