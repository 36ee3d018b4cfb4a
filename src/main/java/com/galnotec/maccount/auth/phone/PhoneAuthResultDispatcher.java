/*
 * Runs the callback only when the result is RESULT_OK for request code 903, the code
 * PhoneAuthActivity's starters use; a null callback is ignored.
 */
package com.galnotec.maccount.auth.phone;

import android.app.Activity;

public abstract class PhoneAuthResultDispatcher {


    public static void dispatchAuthResult(int requestCode, int resultCode, IPhoneAuthView.Callback callback){
        if (resultCode != Activity.RESULT_OK || requestCode != 903){
            return;
        }
        if (callback != null){
            callback.call();
        }
    }
}
