/*
 * Keeps the chosen cover path and runs the create request for the screen. chooseImage creates
 * ChoseImageModel on first use, with this presenter as its callback. The model's onImageChosen
 * then stores the path and shows the preview. createLegion does nothing until a cover path exists.
 * It then calls LegionInfoModel.createLegion, bound to this presenter's lifecycle on the main
 * thread, and reports progress, success or errors to the view.
 */
package com.galnotec.social.legion.view.create;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.legion.model.ChoseImageModel;
import com.galnotec.social.legion.model.LegionInfoModel;

public class CreateLegionPresenter extends V3Presenter<ICreateLegionView> implements ChoseImageModel.IChoseImageCallback {
    public LegionInfoModel infoModel;
    public ChoseImageModel imageModel;
    public String coverPath;

    public CreateLegionPresenter(ICreateLegionView view) {
        // Attaching first makes mView available to every later callback.
        onAttach(view);
        infoModel = new LegionInfoModel();
    }

    @Override
    public void onImageChosen(String imagePath) {
        coverPath = imagePath;
        mView.showCover(imagePath);
    }

    public void chooseImage(Activity activity) {
        if(null == imageModel)
            imageModel = new ChoseImageModel( this);

        imageModel.showChangeHeadDialog(activity);

    }

    public void createLegion(String hallName){
        // No cover chosen yet: the user gets a toast and no request is sent.
        if(TextUtils.isEmpty(coverPath)){
            ToastUtils.showIgnoringTokenError("请上传军团封面");
            return;
        }
        // Progress is shown here and hidden in both the success and the error callbacks.
        mView.showProgress();
        ((ObservableLife) infoModel.createLegion(hallName, coverPath).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<String>() {
            @Override
            public void onSuccess(String msg) {
                mView.hideProgress();
                mView.showCreateSuccess(msg);
            }

            @Override
            public boolean onErrorEvent(int type, String msg) {
                mView.hideProgress();

                // Error type 552327 is shown as a dialog with the server message and reported as
                // handled by returning true; other types fall back to the default handling.
                if(type == 552327){
                    mView.showConfirmDialog(msg);
                    return true;
                }

                return super.onErrorEvent(type, msg);
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // imageModel exists only after chooseImage, so results that arrive before then are
        // ignored.
        if(null != imageModel)
            imageModel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void release(){
        if(null != imageModel)
            imageModel.release();
    }



}
