/*
 * Lets the user type an exchange code and lists past exchange records. Records come from details,
 * which must be set before the view is created; onViewCreated fills the adapter and a header tip
 * from it. The confirm button checks the input and passes the code to the hosting
 * ExchangeKeyActivity's exchange method. A long press on a record copies its code to the
 * clipboard. The remaining lifecycle overrides wrap their superclass calls in tracking and session
 * hooks.
 */
package com.galnotec.live.exchangekey.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.exchangekey.acitvity.ExchangeKeyActivity;
import com.galnotec.live.exchangekey.adapter.ExchangeAdapter;
import com.galnotec.live.exchangekey.entry.ExchangeDetailsBean;
import com.rensano.android.activity.R;

import java.util.ArrayList;

/**
 * 输入兑换信息模块
 */
@NBSInstrumented
public class ExchangeKeyInPutFragment extends Fragment {

    public RecyclerView recyclerView;
    public EditText editInput;
    public Button sureButton;
    /**
     * Only read in onViewCreated, so calling setDetails after that does not change the list; null
     * or an empty list leaves the list without an adapter.
     */
    public ExchangeDetailsBean details;

    public void setDetails(ExchangeDetailsBean details) {
        this.details = details;
    }

    public View headerView;
    public TextView headerTipView;
    public ExchangeAdapter adapter;

    public ExchangeKeyInPutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View root = inflater.inflate(R.layout.fragment_exchange_input, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycle_key);
        editInput = view.findViewById(R.id.edit_input);
        sureButton = view.findViewById(R.id.btn_sure);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated against recyclerView with attachToRoot false so it gets list layout params; the
        // adapter adds it to the list further down.
        headerView = getLayoutInflater().inflate(R.layout.item_exchange_head, recyclerView, false);
        headerTipView = headerView.findViewById(R.id.tv_title_tips);
        // Starts empty; its data is replaced below only when records exist.
        adapter = new ExchangeAdapter(new ArrayList<ExchangeDetailsBean.ListBean>());
        adapter.setOnItemLongClickListener((adapter, itemView, position) -> onItemLongClick(adapter, itemView, position));
        sureButton.setOnClickListener(v -> onSureClicked(v));
        // The data, the header and setAdapter are applied only in this branch, so with no records
        // the list shows nothing, not even the header tip.
        if (details != null && DataUtil.isNotEmpty(details.getList())) {
            adapter.setNewData(details.getList());
            String tipPrefix = "（仅展示最近";
            String tipSuffix = "条记录）";
            // With getNumber() returning 5 the tip reads （仅展示最近5条记录）; the value is concatenated as
            // is.
            String tip = tipPrefix + details.getNumber() + tipSuffix;
            headerTipView.setText(tip);
            adapter.addHeaderView(headerView);
            recyclerView.setAdapter(adapter);
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * The position indexes the field adapter's data, not the adapter parameter; the method returns
     * false after copying.
     */
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int pos) {
        ExchangeDetailsBean.ListBean exchangeDetailsBean = this.adapter.getData().get(pos);
        copyToClipboard(exchangeDetailsBean.getExchangeCode());
        return false;
    }

    /**
     * Empty input is rejected with a toast before any activity lookup; that early return closes
     * the click event first so the enter and exit calls stay paired.
     */
    private void onSureClicked(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        String keyText = editInput.getText().toString();
        if (TextUtils.isEmpty(keyText)) {
            ToastUtils.showIgnoringTokenError("请输入兑换码");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        ExchangeKeyActivity exchangeKeyActivity = getExchangeKeyActivity();
        // With no host, or a host of another type, the code is not sent anywhere.
        if (exchangeKeyActivity != null) {
            exchangeKeyActivity.exchange(keyText);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns null when detached or when the host is not an ExchangeKeyActivity.
     */
    private ExchangeKeyActivity getExchangeKeyActivity() {
        if (getActivity() != null && getActivity() instanceof ExchangeKeyActivity) {
            return (ExchangeKeyActivity) getActivity();
        }
        return null;
    }

    /**
     * Does nothing when detached or when text is null or empty; otherwise it replaces the primary
     * clip with a plain-text clip labelled cdKey and shows a toast.
     */
    public final void copyToClipboard(String text) {
        Context context = getActivity();
        if (context != null) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(text)) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("cdKey", text));
                ToastUtils.showIgnoringTokenError("复制成功");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
