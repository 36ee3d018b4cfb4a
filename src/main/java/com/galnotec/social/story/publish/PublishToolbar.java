/*
 * Toolbar for the publish screen: it inflates its own layout with back and publish buttons and
 * exposes click and enable hooks. The publish button's text color follows its enabled state, and
 * the button starts disabled, so the caller must enable it when the content is ready.
 */
package com.galnotec.social.story.publish;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;
import com.rensano.android.activity.R;

public class PublishToolbar extends Xiu8ToolBarContainer {

    public ImageView backButton;
    public TextView publishButton;

    public PublishToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Child views must exist before any setter is called, because every public method
        // dereferences them.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_publisher_tool_bar, this, true);

        backButton = findViewById(R.id.mBack);
        publishButton = findViewById(R.id.mPublish);

        // ColorStateList picks the first entry whose state set matches. An enabled button takes
        // the first color; the empty set at index 1 matches everything else, which means disabled.
        int[][] statusArray = new int[2][];
        statusArray[0] = new int[]{android.R.attr.state_enabled};
        statusArray[1] = new int[]{};
        // The order must match statusArray: the enabled color first, the fallback second.
        int[] colorArray = new int[]{-16777216, -6250070};
        ColorStateList colorStateList = new ColorStateList(statusArray, colorArray);
        publishButton.setTextColor(colorStateList);
        // Starts disabled, so the fallback color shows until setPublishEnabled(true).
        publishButton.setEnabled(false);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnPublishClickListener(View.OnClickListener listener) {
        publishButton.setOnClickListener(listener);
    }

    public void setPublishEnabled(boolean enabled) {
        publishButton.setEnabled(enabled);
    }
}
