/*
 * Connects the exchange screen to ExchangeKeyModel: it loads the details list and submits a code,
 * then passes each result to the attached IExchangeKey view. Both requests go through
 * RxLife.asOnMain(this), so callbacks run on the main thread within the presenter's lifetime.
 * onAttach must be called before either method so that mView is set.
 */
package com.galnotec.live.exchangekey;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.exchangekey.acitvity.IExchangeKey;
import com.galnotec.live.exchangekey.entry.ExchangeDetailsBean;
import com.galnotec.live.exchangekey.entry.ExchangeOptBean;

public class ExchangeKeyPresenter extends V3Presenter<IExchangeKey> {

    public ExchangeKeyModel model = new ExchangeKeyModel();

    public ExchangeKeyPresenter() {
    }

    public void loadDetails() {
        model.fetchDetails().as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<ExchangeDetailsBean>() {
                    @Override
                    public void onSuccess(ExchangeDetailsBean data) {
                        if (isViewAttached()){
                            mView.showDetails(data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // After the default error handling, a failed load still shows the input
                        // screen with an empty details bean, so the user can enter a code anyway.
                        super.onError(code, msg);
                        if (isViewAttached()){
                            mView.showDetails(new ExchangeDetailsBean());
                        }
                    }
                });
    }

    /**
     * The presenter's lifecycle bounds the request through RxLife.asOnMain(this).
     */
    public void exchange(String exchangeCode) {
        model.fetchExchange(exchangeCode).as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<ExchangeOptBean>() {
                    @Override
                    public void onSuccess(ExchangeOptBean data) {
                        if (isViewAttached()) {
                            mView.showSuccess(data);
                        }
                    }

                    @Override
                    public boolean onErrorEvent(int code, String msg) {
                        // Code 553062 is sent to the error screen with the server message, and
                        // returning true marks it as handled. Any other code falls through to the
                        // default handling.
                        if (code == 553062) {//兑换失败
                            mView.showError(msg);
                            return true;
                        }
                        return super.onErrorEvent(code, msg);
                    }
                });
    }
}
