/*
 * Shows a dialog listing award records loaded over the network, with one message line that can
 * replace the list. The constructor inflates the layout, finds the views, attaches a
 * NetworkDataProvider for type 0 with this dialog as its view, and sets up the list and its
 * adapter. Each show() starts a fresh load. The provider then calls onDataLoaded or onLoadFailed,
 * which make either contentLayout or emptyView visible and hide the other.
 */
package com.rensano.egg2.dialogs.award.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import builder.gesture.android.com.egg2.view.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.res.lib.widget.DividerItemDecorationWrap;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.egg2.bean.AwardDetailBean;
import com.rensano.egg2.dialogs.BlueDesignDialog;
import com.rensano.egg2.game.model.DrawableRes;

import java.util.List;
import java.util.Objects;

public class AwardDetailDialog extends BlueDesignDialog implements DataProvider {
    public RecyclerView recyclerView;
    public ViewGroup contentLayout;
    public TextView emptyView;

    public NetworkDataProvider dataProvider;
    public Adapter adapter;

    public AwardDetailDialog(Context context) {
        super(context);
        setContentView(R.layout.eggame2_dialog_award_list);

        // Must run after setContentView and before the recycler setup below, because recyclerView
        // stays null until it is found here.
        initContentViews();

        dataProvider = new NetworkDataProvider(0);
        // Makes this dialog the presenter's view; the presenter delivers results only while a view
        // is attached.
        dataProvider.onAttach(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A 10 dp gap, converted to pixels, is drawn before the first item and after the last as
        // well as between items.
        recyclerView.addItemDecoration(new DividerItemDecorationWrap.Builder()
                .setOrientation(LinearLayoutManager.VERTICAL).setDividerSize(AppExtKt.dipToPx(getContext(), 10.0F)).showFirstDivider().showLastDivider().build());
        recyclerView.setAdapter(adapter = new Adapter());
    }

    /**
     * Reuses or creates the dialog for the host activity and shows it only when an instance comes
     * back; showing it also starts a load.
     */
    public static void openDialog(Activity host, String debugOtherProvide) {
        AwardDetailDialog dialog = (AwardDetailDialog) BlueDesignDialog.getOrCreate(host, AwardDetailDialog.class);
        if (Objects.nonNull(dialog)) {
            dialog.show();
        }
    }

    private void showBusyError() {
        showMessage("忙不过来了，客官请稍候");
    }

    private void showEmpty() {
        showMessage("暂无记录");
    }

    @Override
    public void onDataLoaded(List<AwardDetailBean> data) {
        // An empty result shows the no-records message rather than an empty list.
        if (DataUtil.isEmpty(data)) {
            showEmpty();
        } else {
            showContent();
            if (Objects.nonNull(adapter)) {
                // setNewData replaces the adapter's whole list, so reopening the dialog does not
                // append the same records again.
                adapter.setNewData(data);
            }
        }
    }

    @Override
    public void onLoadFailed(String message) {
        // The provider's message is not displayed; every failure shows the same busy text.
        showBusyError();
    }

    public final void initContentViews() {
        recyclerView = findViewById(R.id.rv_content);
        contentLayout = findViewById(R.id.layout_main);
        emptyView = findViewById(R.id.tv_empty);
    }

    public final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shared by the empty case and the error case: the list is hidden and the text takes its
     * place.
     */
    public final void showMessage(CharSequence message) {
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The title image is set again each time the window attaches.
        setTitleImage(DrawableRes.historyDrawable());
    }

    @Override
    public void show() {
        super.show();

        // A load runs on every show, so reopening the dialog refreshes the list.
        if (Objects.nonNull(dataProvider)) {
            dataProvider.loadAwardList();
        }
    }

    public static class Adapter extends BaseQuickAdapter<AwardDetailBean, BaseViewHolder> {

        private Adapter() {
            super(R.layout.eggame2_dialog_award_list_item);
        }

        @Override
        public void convert(BaseViewHolder helper, AwardDetailBean item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_time, item.getTime());
        }
    }
}
