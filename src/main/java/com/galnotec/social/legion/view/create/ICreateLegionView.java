/*
 * Callbacks through which CreateLegionPresenter updates the create-legion screen;
 * CreateLegionActivity implements them.
 */
package com.galnotec.social.legion.view.create;

import com.cq.framework.v3.xok.IV3BaseView;

public interface ICreateLegionView extends IV3BaseView {

	void showConfirmDialog(String msg);
	void showCover(String cover);
	void hideProgress();
	void showProgress();
	void showCreateSuccess(String msg);
}
