package com.galnotec.live.user.center.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Customer-service QR code: the dialog shows the code with its hint and one save button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CustomerCodeModelTest {

    @Test
    public void showsTheCodeDialog() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomerCodeModel.showCustomerCodeDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("微信扫码添加客服", ((TextView) dialog.findViewById(R.id.mDescTv)).getText().toString());
        assertEquals("保存并关闭", ((TextView) dialog.findViewById(com.galnotec.live.dialog.R.id.dialog_sure)).getText().toString());
    }
}
