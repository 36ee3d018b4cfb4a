/*
 * Builds its layout in code: a title above a GoogleMoneyListView. onCreate starts billing on the
 * shared GooglePayModel, registers this page for its callbacks, and loads the price list into the
 * grid. Tapping an amount creates a server order through GoogleBillingModel; when an order id
 * comes back, the product id and order id are handed to GooglePayModel. Results arrive through
 * onPaySuccess or onError. onDestroy removes the callback and disposes all subscriptions.
 */
package com.rensano.android.abroad.charge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.lib.pay.BillingOrder;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.charge.model.ChargeValueList;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.rensano.android.abroad.billing.GooglePayModel;
import com.rensano.android.view.GoogleMoneyListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The Google Play charge page: a grid of amounts; picking one creates the server order and starts
 * the Google purchase for its product; the verified purchase ends the page.
 */
public class ChargeGoogleActivity extends Xiu8Activity implements GooglePayModel.PayCallBack {

    private final GoogleBillingModel model = new GoogleBillingModel();
    /**
     * Collects the price-list and order subscriptions so onDestroy can dispose them together and
     * no late result reaches the destroyed page.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GoogleMoneyListView moneyListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("充值");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18f);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        moneyListView = new GoogleMoneyListView(this, null);
        root.addView(moneyListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Billing is started and this page registered before any amount can be tapped, so the page
        // is already listening when an order is handed over.
        GooglePayModel.getInstance().startBilling(this);
        GooglePayModel.getInstance().addCallback(this);
        moneyListView.setOnItemClickListener((v, item, position) -> buy(item));
        disposables.add(model.fetchPriceList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> moneyListView.setData(list),
                        error -> ToastUtils.showIgnoringTokenError("获取充值金额失败")));
    }

    private void buy(ChargeValueList item) {
        // An amount without a Google product id cannot be bought, so it is ignored without a
        // message.
        if (item == null || TextUtils.isEmpty(item.getGooglePayId())) {
            return;
        }
        disposables.add(model.createOrder(item.getMoney())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderId -> {
                    // An empty order id means the server returned no order, so nothing is handed
                    // to GooglePayModel.
                    if (TextUtils.isEmpty(orderId)) {
                        ToastUtils.showIgnoringTokenError("下单失败");
                    } else {
                        GooglePayModel.getInstance().setAccountInfo(item.getGooglePayId(), orderId);
                    }
                }, error -> ToastUtils.showIgnoringTokenError("下单失败")));
    }

    @Override
    public void onPaySuccess(GooglePayBean googlePayBean, BillingOrder order) {
        ToastUtils.showIgnoringTokenError("充值成功");
        finish();
    }

    @Override
    public void onError(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showIgnoringTokenError(message);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the shared GooglePayModel so later results do not call into this
        // destroyed page. Clearing the disposables then drops any pending price or order request.
        GooglePayModel.getInstance().removeCallback(this);
        disposables.clear();
        super.onDestroy();
    }
}
