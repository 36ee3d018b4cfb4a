/*
 * Records the subscription's Disposable on the model when a request is subscribed, so it can be
 * disposed later.
 */
package com.galnotec.live.search2.model;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class SetDisposableConsumer implements Consumer<Disposable> {
    public SearchRequestModelV2 model;

    @Override
    public void accept(Disposable disposable) throws Exception {
        SearchRequestModelV2.setDisposable(model, disposable);
    }
}
