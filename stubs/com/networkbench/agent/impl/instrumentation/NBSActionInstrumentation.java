/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: hooks around
 * click, item-click and key handlers; nothing is recorded. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {

    public static void onClickEventEnter(View view) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position) {
    }

    public static void onItemClickExit() {
    }

    public static void onKeyDownAction(int keyCode) {
    }

    public static void setRowTagForList(Object holder, int position) {
    }
}
