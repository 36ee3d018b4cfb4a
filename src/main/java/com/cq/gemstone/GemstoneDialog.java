/*
 * Full-width dialog anchored to the bottom that hosts the TreasureView and a menu button that
 * opens a MorePopup. The popup is built on the first click and reused after that. Choosing its
 * 玩法说明 item shows a HelperDialog that is created once, together with this dialog. Each time the
 * window attaches, the clown SVGA animation is loaded into the treasure view and the bubble
 * animation starts.
 */
package com.cq.gemstone;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.gemstone.helper.HelperDialog;
import com.cq.gemstone.utils.Utils;
import com.cq.gemstone.view.MorePopup;
import com.cq.gemstone.view.TreasureView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGAParser;
import com.galnotec.live.dialog.WboDialogParent;

@NBSInstrumented
public class GemstoneDialog extends WboDialogParent {
    public final ImageView titleIv;
    public final TreasureView treasureView;
    public MorePopup morePopup;
    public final HelperDialog helperDialog;

    public GemstoneDialog(Context context) {
        super(context);
        setContentView(R.layout.gemstone_dialog);
        findViewById(R.id.mMoreIv).setOnClickListener(this::onMoreClick);
        titleIv = findViewById(R.id.mTitleIv2);
        treasureView = findViewById(R.id.mTreasureView);
        helperDialog = new HelperDialog(getContext());
    }

    public final void onMoreClick(View v) {
        // The Tracker call and the NBS enter/exit calls bracket the real work so the click is
        // recorded. The exit call runs only if showMorePopup returns normally.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        showMorePopup();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void showMorePopup() {
        if (morePopup == null) {
            morePopup = MorePopup.createHelpPopup(getContext());
            morePopup.setListener(new OnMorePopupItemClickListener());
        }
        // The popup is anchored to this dialog's decor view rather than the activity's window.
        morePopup.showAtCorner(getWindow().getDecorView());
    }



    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean isPhonePortrait) {
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A dimAmount of 0 leaves the content behind the dialog unshaded. The parent always
        // receives true for isPhonePortrait, whatever the caller passed.
        attrs.dimAmount= 0F;
        attrs.gravity = Gravity.BOTTOM;
        super.configAttrs(attrs, window, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new SVGAParser is created on every attach, so reopening the dialog loads the clown
        // animation again.
        Utils.loadClownSvga(new SVGAParser(getContext()), treasureView.getClownIv());
        treasureView.playBubble();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public class OnMorePopupItemClickListener implements MorePopup.OnItemClickListener {
        @Override
        public void onItemSelected(String menuName) {
            // Menu items are matched by exact text, and any other item does nothing.
            if ("玩法说明".equals(menuName)) {
                helperDialog.show();
            }
        }
    }
}
