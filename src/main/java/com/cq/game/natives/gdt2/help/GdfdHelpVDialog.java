/*
 * Shows a help dialog that cannot be cancelled and fetches its text from the server once the view
 * is attached. Showing builds the layout and loads the background and close images. Attaching
 * sends a query whose result either fills the content text, one returned line per row, or switches
 * to the empty message. The fetch callbacks write to the views found while showing, so they rely
 * on the layout having been built first.
 */
package com.cq.game.natives.gdt2.help;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.game.lib.app.XImageLoader;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.RxLife;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
@SuppressLint("ViewConstructor")
public class GdfdHelpVDialog extends ViewDialog implements View.OnClickListener {

    public TextView contentText;
    public TextView emptyText;

    public GdfdHelpVDialog(ViewDialogContainer c) {

        super(c);
    }

    /**
     * Each show turns off cancelling and rebuilds the content view, after the base class has run
     * its own show handling.
     */
    @Override
    public void onShown() {
        super.onShown();
        setCancelable(false);
        initView();
    }

    private void initView() {

        setContentView(R.layout.gdfd_help_vdialog);
        ImageView close_img = findViewById(R.id.img_close);
        contentText = findViewById(R.id.mContentTv);
        emptyText = findViewById(R.id.mTextEmpty);

        // The close image gets its own handler rather than going through this class's onClick.
        close_img.setOnClickListener(this::onCloseClick);

        XImageLoader.loadView(getContentView(), "images/dialog/gdfd_bg_help.png");
        XImageLoader.loadImage(close_img, "images/dialog/gdfd_icon_close.png");
    }

    private void onCloseClick(View v) {

        // The tracking enter and exit calls wrap dismiss, so the whole click handling sits between
        // them.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showEmptyView() {

        contentText.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void getData() {

        XiuMap params = XiuMap.login().add("businessName", "Demons");

        // The request is bound to this view's lifecycle and delivers on the main thread, so the
        // callbacks can change views directly.
        XOk.get(UrlDomainConstants.getApi("system/description/query"))
           .addXiu(params)
           .asCusListParser(String.class, "content")
           .as(RxLife.asOnMain(this))
           .subscribe(new V3Observer<List<String>>() {

           @Override
           public boolean onErrorEvent(int code, String message) {

               // A failed request shows the empty message in place of the content.
               showEmptyView();

               return true;
           }

               @Override
               public void onSuccess(List<String> list) {

                   // An empty list is handled like a failure and shows the empty message.
                   if (list.isEmpty()) {

                       showEmptyView();
                   } else {

                       setData(list);
                   }
               }
           });
    }

    private void setData(List<String> data) {

        StringBuilder sb = new StringBuilder();

        // Every item gets a trailing newline, so the items "a" and "b" give "a", newline, "b",
        // newline, ending on a blank line.
        for (String item : data) {

            sb.append(item).append("\n");
        }

        contentText.setText(sb.toString());
        // Content and empty views are switched together, so only one of them is visible.
        contentText.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Every attach starts a fresh fetch.
        getData();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.mCloseTv) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
