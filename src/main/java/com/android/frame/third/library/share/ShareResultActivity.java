/*
 * Short-lived activity that hosts QQ-family shares so that their results arrive in its
 * onActivityResult. onCreate reads the info extra and the listener left in ShareUtils and starts
 * the share with itself as host. It finishes once a result has been forwarded to ShareHelp, and
 * finish clears the stored listener.
 */
package com.android.frame.third.library.share;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.frame.third.library.utils.FullScreenBugFix;

/**
 * 作用同透明主题的Activity，通过 onActivityResult 回调结果
 */
public final class ShareResultActivity extends AppCompatActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelp.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that any orientation reset is already done when the base
        // activity is created.
        FullScreenBugFix.onCreate(this);
        super.onCreate(savedInstanceState);
        IShareInfo info = (IShareInfo) getIntent().getSerializableExtra("info");
        IShareListener mListener = ShareUtils.mListener;
        if (mListener == null || info == null) {
            finish();
            return;
        }
        ShareHelp.share(info, this, mListener);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (FullScreenBugFix.setRequestedOrientation(this))
            return;
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void finish() {
        super.finish();
        ShareUtils.mListener = null;
    }
}
