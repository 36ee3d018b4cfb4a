/*
 * Opens three separate AccountManagerDialog instances on one host activity, all sharing a listener
 * that appends each callback to a list. Each dialog is shown and one item is clicked, then the
 * test checks that the dialog dismissed itself and what the list holds.
 */
package com.galnotec.maccount.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Account menu: "accounts" and "logout" reach the listener and close the sheet; cancel only closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AccountManagerDialogTest {

    @Test
    public void itemsReachTheListenerAndClose() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // Appends in call order, so one string comparison checks both which callbacks fired and
        // their order.
        AccountManagerDialog.ItemClickListener listener = new AccountManagerDialog.ItemClickListener() {
            @Override public void onAccountClick() { picked.add("accounts"); }
            @Override public void onLogout() { picked.add("logout"); }
        };

        AccountManagerDialog accounts = AccountManagerDialog.newInstance(activity);
        accounts.setItemClickListener(listener);
        accounts.show();
        // The account row must call onAccountClick and dismiss the dialog.
        accounts.findViewById(R.id.tv_account).performClick();
        assertFalse(accounts.isShowing());

        AccountManagerDialog logout = AccountManagerDialog.newInstance(activity);
        logout.setItemClickListener(listener);
        logout.show();
        logout.findViewById(R.id.tv_logout).performClick();
        assertFalse(logout.isShowing());
        assertEquals("[accounts, logout]", picked.toString());

        // A fresh dialog is used because the earlier two are dismissed; cancel closes it without
        // calling either callback, so the list stays at two.
        AccountManagerDialog cancel = AccountManagerDialog.newInstance(activity);
        cancel.setItemClickListener(listener);
        cancel.show();
        assertTrue(cancel.isShowing());
        cancel.findViewById(R.id.cancel).performClick();
        assertFalse(cancel.isShowing());
        assertEquals(2, picked.size());
    }
}
