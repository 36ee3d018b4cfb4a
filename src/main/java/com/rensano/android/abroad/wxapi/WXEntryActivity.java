/*
 * Declares an entry activity with no body, so all of its behaviour comes from WXEntryBaseActivity.
 */
package com.rensano.android.abroad.wxapi;

import com.android.frame.third.library.weutils.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {

}
