/*
 * Asks OfficialModel for a room's trailers, moves the result to the main thread and hands the list
 * to the fragment; the view is attached in the constructor, so mView is set before any load runs.
 */
package com.galnotec.live.official.presenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.galnotec.live.official.bean.TrailerBean;
import com.galnotec.live.official.model.OfficialModel;
import com.galnotec.live.official.view.TrailerFragment;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads the program trailers of an official room into the trailer tab.
 */
public class TrailerPresenter extends V3Presenter<TrailerFragment> {

    public TrailerPresenter(TrailerFragment view) {
        onAttach(view);
    }

    public void loadTrailers(long roomId) {
        OfficialModel.getInstance().loadTrailers(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new V3Observer<List<TrailerBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Hands the subscription to the presenter's addDisposable so the presenter
                        // can dispose it along with its others.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<TrailerBean> data) {
                        // This runs on the main thread because of observeOn above, so the fragment
                        // may touch its views directly.
                        mView.showTrailers(data);
                    }
                });
    }
}
