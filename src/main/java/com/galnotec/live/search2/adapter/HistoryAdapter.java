/*
 * Search history list adapter backed by the shared SearchHistoryModel, with a footer that clears
 * all history when tapped. Every change goes to the model first and then to the adapter's list. It
 * is then followed by updateFooter, which hides the footer when the list is empty and notifies the
 * optional data-change listener. Row taps run a search through the optional search listener, and
 * delete-icon taps remove that keyword.
 */
package com.galnotec.live.search2.adapter;

import android.content.Context;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.search2.model.SearchHistoryModel;
import com.rensano.android.activity.R;


@NBSInstrumented
public class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements View.OnClickListener {

    public final View footerView;
    public DataChangeListener dataChangeListener;
    public final SearchHistoryModel historyModel;
    public SearchListener searchListener;

    public HistoryAdapter(Context context) {
        super(R.layout.search_history_item);

        // Inflated without a parent; addFooterView attaches it, and this adapter handles its
        // clicks.
        footerView = View.inflate(context, R.layout.search_history_footer_2, null);
        addFooterView(footerView);
        footerView.setOnClickListener(this);

        historyModel = SearchHistoryModel.getInstance();
        // Initial rows come from the model. The data-change listener is still null at this point,
        // so only the footer is updated.
        addData(historyModel.getHistory());
        updateFooter();

        setOnItemChildClickListener(new OnItemClickListener());
    }

    public void addSearchKeyword(final String keyword) {
        historyModel.addKeyword(keyword);

        // Replaces the whole list with the model's history, so row order follows whatever order
        // the model keeps.
        setNewData(historyModel.getHistory());
        updateFooter();
    }

    public final void clearHistory() {
        historyModel.clearHistory();

        // Null empties the adapter's list, and the footer then hides.
        setNewData(null);
        updateFooter();
    }

    public void updateFooter() {
        boolean isEmpty = getData().isEmpty();
        footerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (null != dataChangeListener) {
            dataChangeListener.onDataChanged();
        }
    }

    public HistoryAdapter setDataChangeListener(DataChangeListener listener) {
        dataChangeListener = listener;
        return this;
    }

    public HistoryAdapter setSearchListener(SearchListener listener) {
        this.searchListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only the footer is registered with this listener.
        if (v == footerView) {
            clearHistory();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.search_hitory_item_content_tv, item);

        // Registering these child ids routes their clicks to OnItemClickListener below.
        helper.addOnClickListener(R.id.search_hitory_item_delete_iv);
        helper.addOnClickListener(R.id.root);
    }

    public interface DataChangeListener {
        public void onDataChanged();
    }

    public interface SearchListener {
        public void onSearch(final String keyword);
    }

    public class OnItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Rapid repeat clicks on the same view are dropped.
            if (SafeClickExtKt.isRapidClick(view)) {
                return;
            }
            String item = getItem(position);
            if (item == null) return;

            if (view.getId() == R.id.search_hitory_item_delete_iv) {
                removeHistoryItem(item);
            } else if (view.getId() == R.id.root) {
                notifySearch(item);
            }
        }

        private void notifySearch(final String item) {
            if (null == searchListener) {
                return;
            }
            searchListener.onSearch(item);
        }

        public final void removeHistoryItem(final String item) {
            historyModel.removeKeyword(item);
            // The keyword is removed from the model even when it isn't in the shown list. The list
            // and footer change only when the keyword is found there.
            int position = mData.indexOf(item);
            if (position != -1) {
                remove(position);
                updateFooter();
            }
        }
    }
}
