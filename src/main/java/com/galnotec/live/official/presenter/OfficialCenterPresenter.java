package com.galnotec.live.official.presenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.galnotec.live.official.view.IOfficialCenterView;
import com.galnotec.live.relation.commmodel.UserRelationModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Follows or unfollows the official room from its page; the follow button is disabled while a
 * request runs.
 */
public class OfficialCenterPresenter extends V3Presenter<IOfficialCenterView> {

    private final IOfficialCenterView view;

    public OfficialCenterPresenter(IOfficialCenterView view) {
        // The view's lifecycle is not ready while the fragment is being constructed, so it is
        // attached lazily on the first request.
        this.view = view;
    }

    public void toggleFollow(long roomId) {
        if (!isViewAttached()) onAttach(view);
        boolean followed = mView.getFollowState() == 1;
        Observable<?> request = followed
                ? UserRelationModel.getInstance().unfollowInRoom(roomId)
                : UserRelationModel.getInstance().followInRoom(roomId);
        mView.setActionEnabled(false);
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(new V3Observer<Object>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            public void onSuccess(Object data) {
                mView.setActionEnabled(true);
                mView.setFollowed(followed ? 0 : 1);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                mView.setActionEnabled(true);
            }
        });
    }
}
