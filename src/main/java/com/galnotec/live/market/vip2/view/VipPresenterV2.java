/*
 * Presenter for the IVipActivityV2 view. It fetches the user's noble data and the sale info from
 * NobleV2Model in parallel, pairs them into a Vip2Data, and hands both parts to the view. Results
 * arrive through a V3Observer. Every view call is guarded by isViewAttached, so a response that
 * lands after the view has gone is dropped.
 */
package com.galnotec.live.market.vip2.view;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.market.vip2.bean.NobleDataBean;
import com.galnotec.live.market.vip2.bean.NobleSaleInfoBean;
import com.galnotec.live.market.vip2.bean.Vip2Data;
import com.galnotec.live.market.vip2.modle.NobleV2Model;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class VipPresenterV2 extends V3Presenter<IVipActivityV2> {

    /**
     * Created once per presenter and used for both requests; being final, every call to
     * loadNobleData reuses the same model.
     */
    public final NobleV2Model nobleModel;

    public VipPresenterV2() {
        nobleModel = new NobleV2Model();
    }

    /**
     * Static so the zip function can call it without extra state; it only wraps the two beans,
     * keeping whatever references it was given.
     */
    public static Vip2Data combineNoble(NobleDataBean nobleDataBean,
                                        NobleSaleInfoBean nobleSaleInfoBean) {
        Vip2Data vip2Data = new Vip2Data();
        vip2Data.setNobleDataBean(nobleDataBean);
        vip2Data.setNobleSaleInfoBean(nobleSaleInfoBean);
        return vip2Data;
    }

    /**
     * 加载用户爵位信息
     */
    public void loadNobleData() {
        // Both requests must succeed before anything is shown; zip emits one combined Vip2Data per
        // pair, so if either fails the view gets showNobleSaleError instead of partial data.
        Observable<NobleDataBean> vipInfoObserble = nobleModel.loadNobleData();
        Observable<NobleSaleInfoBean> saleInfoObservable = nobleModel.fetchSaleInfo();
        Observable.zip(vipInfoObserble, saleInfoObservable, new BiFunction<NobleDataBean, NobleSaleInfoBean, Vip2Data>() {
            @Override
            public Vip2Data apply(NobleDataBean nobleDataBean, NobleSaleInfoBean nobleSaleInfoBean) {
                return combineNoble(nobleDataBean, nobleSaleInfoBean);
            }
        }).as(RxLife.<Vip2Data>asOnMain(this))
                .subscribe(new V3Observer<Vip2Data>() {
                    @Override
                    public void onSuccess(Vip2Data data) {
                        if (isViewAttached()) {
                            mView.showNobleSaleInfo(data.getNobleDataBean(), data.getNobleSaleInfoBean());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        if (isViewAttached()) {
                            mView.showNobleSaleError();
                        }
                    }
                });
    }

}
