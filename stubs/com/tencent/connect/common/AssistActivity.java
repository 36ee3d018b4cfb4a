/* Stand-in for the QQ open SDK (com.tencent), which no registry serves: the screen a share passes
 * through on its way to QQ. QQ is not on these machines, so it takes the share as sent and hands
 * back at once what QQ answers then ({"ret":0}) as its result, which reaches the sharing screen's
 * onActivityResult. */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AssistActivity extends Activity {

    /** The result extra that holds QQ's answer, a JSON object. */
    public static final String KEY_RESPONSE = "key_response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESPONSE, "{\"ret\":0}"));
        finish();
    }
}
