/*
 * Screen that shows NetDiagFragment in its container and asks for storage permission when the
 * fragment needs it.
 */
package com.cq.tools.netdiag.view;

import android.os.Bundle;

import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.galnotec.live.immerse2.Xiu8Activity;

/**
 * 网络诊断 (设置's row): holds NetDiagFragment under the bar; saving its report asks for storage first.
 */
public class NetDiagActivity extends Xiu8Activity implements NetDiagFragment.PermissionChecker {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_diag);
        // After recreation the fragment manager restores the fragment, so the fragment is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.net_diag_container, new NetDiagFragment()).commit();
        }
    }

    @Override
    public void requestPermission(Runnable runnable) {
        // runnable is passed as the on-granted action, with the storage reason text attached.
        PPermissions.create(this).setNames(PName.storage("保存检测结果")).setOnGranted(runnable).retry();
    }
}
