/*
 * A frame with one tappable label for choosing the dev, debug or release environment, shown only
 * when AppEnvironment.isRelease is false. Tapping opens a list dialog. Choosing an entry stores
 * the name through AppEnvironment.setEnvText, relabels the view and shows a toast that the change
 * applies after restart, since UrlDomainConstants fixes its addresses when it first initializes.
 */
package com.cq.lib.env.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AppEnvironmentView extends FrameLayout {

    public final TextView label;

    public AppEnvironmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppEnvironmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the label handles clicks, and it fills the whole frame.
        label.setOnClickListener(v -> onEnvironmentClick(v));
        // In release the view is hidden and the label text is never set.
        if (AppEnvironment.isRelease()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateLabel(AppEnvironment.getEnvText());
        }
    }

    public final void onEnvironmentClick(View v) {
        Tracker.onClick(v);
        // The NBSActionInstrumentation enter and exit calls bracket the dialog call as a pair.
        NBSActionInstrumentation.onClickEventEnter(v);
        showEnvironmentDialog();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onEnvironmentSelected(String[] envs, DialogInterface dialog, int which) {
        Tracker.onClick(dialog, which);
        // which is the tapped row's index, and envs is the same array given to the adapter, so the
        // index maps straight to the name; tapping debug gives index 1.
        String selectEnv = envs[which];
        AppEnvironment.setEnvText(selectEnv);
        updateLabel(selectEnv);
        dialog.dismiss();
        String msg = "当前环境已切换至(" + selectEnv + "), APP重启后生效";
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG)
                .show();
    }

    public final void updateLabel(String selectEnv) {
        label.setText(String.format("点击切换环境(current: %s)", selectEnv));
    }

    public void showEnvironmentDialog() {
        final String[] envs = new String[]{"dev", "debug", "release"};
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, envs);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setAdapter(adapter, (dialog, which) -> onEnvironmentSelected(envs, dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
