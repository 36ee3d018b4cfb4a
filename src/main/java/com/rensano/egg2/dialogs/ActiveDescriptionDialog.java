/*
 * Shows an activity description dialog that fills its text first from a local cache and then from
 * the network. Each show() puts the text cached for the current resource version on screen at
 * once, then requests the description and, on success, stores it under the same key and replaces
 * the text. The title image is set when the window attaches.
 */
package com.rensano.egg2.dialogs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import builder.gesture.android.com.egg2.view.R;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.library.mmap.XMMap;
import com.rxjava.rxlife.RxLife;
import com.rensano.egg2.dialogs.model.ActiveDescriptionModel;
import com.rensano.egg2.game.model.DrawableRes;
import com.rensano.egg2.game.model.EggModel;

public class ActiveDescriptionDialog extends BlueDesignDialog {
  public TextView descriptionView;

  public ActiveDescriptionDialog(Context context) {
    super(context);
    initViews();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    setTitleImage(DrawableRes.activeDescDrawable());
  }

  @Override
  public void show() {
    // Loading starts before super.show() so cached text is already set when the dialog appears.
    loadDescription();

    super.show();
  }

  private void loadDescription() {
    final XMMap store = XMMap.open("Egg2");
    // Keying by resource version keeps text cached under one version from showing under another.
    final String storeKey = "active_" + EggModel.getResourceVersion();

    String lastDescription = store.getString(storeKey);
    if (!TextUtils.isEmpty(lastDescription)) {
      descriptionView.setText(lastDescription);
    }

    ActiveDescriptionModel.fetchActiveDescription()
        .as(RxLife.asOnMain(this))
        .subscribe(new V3Observer<String>() {
          @Override
          public void onSuccess(String description) {
            store.putString(storeKey, description);
            descriptionView.setText(description);
          }
        });
  }

  private void initViews() {
    setContentView(R.layout.eggame2_dialog_active_desc);
    descriptionView = findViewById(R.id.text_view);
  }

  public static ActiveDescriptionDialog getInstance(Activity activity) {
    // The cast assumes showCached returns an instance of the class passed in.
    return (ActiveDescriptionDialog) showCached(activity, ActiveDescriptionDialog.class);
  }
}
