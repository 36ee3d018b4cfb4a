package com.galnotec.live.user.editinfo.view.changnickname;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.user.editinfo.presenter.ChangeNickNamePresenter;
import com.rensano.android.activity.R;

/**
 * Edits the logged-in user's nickname; the presenter checks and saves it.
 */
public class ChangeNicknNameActivity extends Xiu8Activity implements IUserChangNickNameView {

    public final ChangeNickNamePresenter presenter = new ChangeNickNamePresenter(this);

    public EditText nickNameEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeuser_nickname);
        getX8ToolBar().setCenterTitle("修改昵称");
        nickNameEdit = findViewById(R.id.nickname_edit);
        String nickName = presenter.getNickName();
        nickNameEdit.setText(nickName);
        nickNameEdit.setSelection(nickName.length());
        findViewById(R.id.nickname_save).setOnClickListener(this::onSaveClick);
    }

    public final void onSaveClick(View v) {
        presenter.saveNickName(nickNameEdit.getText().toString().trim());
    }
}
