/*
 * Fluent launcher for PChargeActivity that collects a ChargeParam and a PChargeResult, starts the
 * activity for a result, and routes the outcome back to that callback. start packs the param
 * bundle into the intent and wraps the current callback in a PActivityResult, so withParam and
 * withResult must be called before start.
 */
package com.galnotec.live.charge.base;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cq.library.utils.member.ActivityResult;
import com.cq.library.utils.member.IntentHelper;

import java.util.ArrayList;

public class ChargeBuilder {

    public static class PActivityResult implements ActivityResult {
        public final PChargeResult result;

        public PActivityResult(PChargeResult result) {
            this.result = result;
        }

        public final int getErrorCode(Intent intent) {
            if (intent == null) return 0;
            return intent.getIntExtra("errorCode", 0);
        }

        public final String getErrorMsg(Intent intent) {
            if (intent == null) return null;
            return intent.getStringExtra("errorMsg");
        }

        public final ArrayList getGoodsList(Intent intent) {
            if (intent == null) return null;
            return intent.getParcelableArrayListExtra("goodsList");
        }

        @Override
        public void onResult(int resultCode, Intent data) {
            if (result == null) return;
            // Any result other than RESULT_OK, including a cancel, is reported as a failure; with
            // no intent the code is 0 and the message null.
            if (resultCode != Activity.RESULT_OK) {
                result.onChargeFailed(getErrorCode(data), getErrorMsg(data));
                return;
            }
            result.onChargeSuccess(getGoodsList(data));
        }
    }

    public final FragmentActivity activity;
    public final ChargeParam param;
    public PChargeResult result;

    public ChargeBuilder(FragmentActivity activity, int chargeType) {
        this.activity = activity;
        param = new ChargeParam();
        param.setChargeType(chargeType);
    }

    public ChargeBuilder withParam(ChargeParam param) {
        // Only the other param's bundle is merged; see ChargeParam.mergeBundle for how chargeType
        // is kept.
        this.param.mergeBundle(param.getBundle());
        return this;
    }

    public ChargeBuilder withResult(PChargeResult result) {
        this.result = result;
        return this;
    }

    public void start() {
        if (activity == null) return;
        Intent intent = new Intent(activity, PChargeActivity.class);
        intent.putExtras(param.getBundle());

        PActivityResult activityResult = new PActivityResult(result);
        IntentHelper.startActivityForResult(activity, intent, 10019, activityResult);
        // Passing 0 for both animations starts the activity with no transition.
        activity.overridePendingTransition(0, 0);
    }
}
