/*
 * Links both editor screens to the models. It uploads a picked cover, saves the name and
 * declaration through LegionInfoModel, and turns editor results back into view calls. Each network
 * call shows progress first and hides it on both success and error. Errors are otherwise silent.
 * RxLife.asOnMain delivers callbacks on the main thread, scoped to this presenter. The constructor
 * attaches the view, so mView is set before any other method runs; the image model is created on
 * the first pick.
 */
package com.galnotec.social.legion.view.editor;

import android.app.Activity;
import android.content.Intent;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.legion.model.ChoseImageModel;
import com.galnotec.social.legion.model.LegionInfoModel;

public class EditorLegionPresenter extends V3Presenter<IEditorLegionView> implements ChoseImageModel.IChoseImageCallback {

    //模型
    public ChoseImageModel imageModel;
    /**
     * Made in the constructor and used for every save and upload.
     */
    public LegionInfoModel infoModel;

    public EditorLegionPresenter(IEditorLegionView view) {
        super();
        // Attaching first means mView is set before any callback can fire.
        this.onAttach(view);

        infoModel = new LegionInfoModel();
    }


    @Override
    public void onImageChosen(String imagePath) { // 图片头像
        // On success the badge appears and the server's message is shown as a toast.
        mView.showProgress();

        infoModel.uploadCover(imagePath)
                .as(RxLife.asOnMain(this))
                .subscribe(new XOKObserver<String>() {
                    @Override
                    public void onError(int code, String reqMsg) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onSuccess(String data) {
                        mView.hideProgress();

                        mView.showVerifyBadge();
                        mView.showToast(data);
                    }
                });
    }

    /**
     * 选择图片
     */
    public void pickImage(Activity activity) {
        if (imageModel == null) { // 减少对象的重复创建
            imageModel = new ChoseImageModel(this);
        }
        // The picked image path comes back through onImageChosen, since this presenter is the
        // model's callback.
        imageModel.showChangeHeadDialog(activity);
    }


    /**
     * Every result goes to the image model first, if one exists. Then request codes LEGION_NAME
     * and LEGION_DECLARATION with RESULT_OK are decoded; other results are ignored here.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (imageModel != null) {
            imageModel.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (requestCode == EditorLegionInfoActivity.LEGION_NAME && resultCode == Activity.RESULT_OK) { // 更新了军团名字
            if (mView != null) {
                // Uses the same key EditorLegionInfoActivity writes the saved name under.
                String nickName = data.getStringExtra(EditorLegionInfoActivity.RESULT_NAME);
                mView.updateName(nickName);
            }
        } else if (requestCode == EditorLegionInfoActivity.LEGION_DECLARATION && resultCode == Activity.RESULT_OK) { // 更新了军团宣言
            if (mView != null) {
                String declaration = data.getStringExtra(EditorLegionInfoActivity.RESULT_DECLARATION);
                // The old declaration travels under RESULT_IS_EMPTY.
                String oldDeclaration = data.getStringExtra(EditorLegionInfoActivity.RESULT_IS_EMPTY);
                mView.updateDeclaration(oldDeclaration, declaration);
            }
        }
    }

    /**
     * No checks here; empty or unchanged text goes to the model as given.
     */
    public void saveDeclaration(final String declaration) {
        mView.showProgress();
        infoModel.updateAutograph(declaration)
                .as(RxLife.asOnMain(this))
                .subscribe(new XOKObserver<String>() {
                    @Override
                    public void onError(int code, String msg) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onSuccess(String data) {
                        mView.hideProgress();

                        // The server response is passed as the old declaration; the typed text is the new one.
                        mView.updateDeclaration(data, declaration);
                    }
                });
    }

    // 更新军团名称
    public void saveName(String name) {
        mView.showProgress();
        // Captured for the callback, so the typed name, not the server reply, goes to the view.
        final String newName = name;
        infoModel.updateName(newName)
                .as(RxLife.asOnMain(this))
                .subscribe(new XOKObserver<String>() {
                    @Override
                    public void onError(int code, String reqMsg) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onSuccess(String data) {
                        mView.hideProgress();

                        // The view is updated before the server's message is shown as a toast.
                        mView.updateName(newName);
                        mView.showToast(data);
                    }
                });
    }

}
