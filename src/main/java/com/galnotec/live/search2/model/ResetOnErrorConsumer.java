/*
 * On a request error, clears the model's pending page without advancing pageIndex, so that page
 * can be requested again.
 */
package com.galnotec.live.search2.model;

import io.reactivex.functions.Consumer;

class ResetOnErrorConsumer implements Consumer<Throwable> {
    public SearchRequestModelV2 model;

    @Override
    public void accept(Throwable throwable) throws Exception {
        SearchRequestModelV2.setPendingPage(model, -1);
        SearchRequestModelV2.advancePage(model, false);
    }
}
