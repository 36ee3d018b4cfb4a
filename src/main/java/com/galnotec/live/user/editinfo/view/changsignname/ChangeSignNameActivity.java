package com.galnotec.live.user.editinfo.view.changsignname;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.user.editinfo.presenter.ChangeSignNamePresenter;
import com.rensano.android.activity.R;

/**
 * Edits the logged-in user's signature; the presenter checks and saves it.
 */
public class ChangeSignNameActivity extends Xiu8Activity implements IUserChangeSignNameView {

    public final ChangeSignNamePresenter presenter = new ChangeSignNamePresenter(this);

    public EditText signEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeuser_sign);
        getX8ToolBar().setCenterTitle("修改签名");
        signEdit = findViewById(R.id.sign_edit);
        String signInfo = presenter.getSignInfo();
        signEdit.setText(signInfo);
        signEdit.setSelection(signInfo == null ? 0 : signInfo.length());
        findViewById(R.id.sign_save).setOnClickListener(this::onSaveClick);
    }

    public final void onSaveClick(View v) {
        presenter.saveSignName(signEdit.getText().toString());
    }
}
