/*
 * Host card for official rooms: it inflates its own layout with a room-number label, opens the
 * official half dialog on click, follows without the top room id, and keeps the follow button
 * visible without changing its icon or listener.
 */
package com.galnotec.social.room.fossa.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnotec.room.zt.base.FRoomActivity;
import com.rensano.android.activity.R;

import java.util.Locale;

public class OfficialRoomInfoView extends RoomInfoView {
    public TextView tvRoomId;

    @Override
    public int getLayoutId() {
        return R.layout.roomtop_official_info_view;
    }

    @Override
    public int getDefaultAvatarRes() {
        return 0;
    }

    @Override
    public void openArchives(FRoomActivity activity, Data data) {
        activity.showOfficialHalfDialog();
    }

    @Override
    public void updateAttentionButton() {
        attentionView.setVisibility(VISIBLE);
    }

    @Override
    public void setData(@NonNull Data data) {
        super.setData(data);
        // Runs after the base binding so the label shows this Data's id.
        tvRoomId.setText(String.format(Locale.CHINA, "房间号:%d", data.getId()));
    }

    @Override
    public void onSure() {
        if (data == null) {
            return;
        }
        presenter.followUser(data.getId());
    }

    public OfficialRoomInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The lookup works here because the base constructor has already inflated this class's
        // layout.
        tvRoomId = findViewById(R.id.room_userinfo_room_id_tv);
    }
}
