/*
 * Callbacks the presenter uses to drive either editor screen: progress, toasts, the cover badge,
 * and applying saved text.
 */
package com.galnotec.social.legion.view.editor;

import com.cq.framework.v3.xok.IV3BaseView;

public interface IEditorLegionView extends IV3BaseView {

    void updateName(String nickName);

    void hideProgress();

    void updateDeclaration(String oldDeclaration, String declaration);

    void showProgress();

    void showToast(String data);

    void showVerifyBadge();
}
