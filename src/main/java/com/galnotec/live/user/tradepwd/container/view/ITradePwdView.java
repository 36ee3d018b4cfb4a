/*
 * Callbacks the trade-password presenter uses to swap in a fragment, reveal the bind layout or set
 * the title.
 */
package com.galnotec.live.user.tradepwd.container.view;

import androidx.fragment.app.Fragment;

import com.cq.framework.v3.xok.IV3BaseView;

public interface ITradePwdView extends IV3BaseView {
    void showFragment(Fragment fragment);

    void showBindLayout();

    void setTitle(String title);
}
