/*
 * Adds a guest rule in front of the shared routing: while a guest is inside a room activity, only
 * the room key reaches ConfigInterceptor and every other key is swallowed as handled.
 */
package com.galnotec.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.room.zt.FRoomManager;

/**
 * 游客模式下 需要拦截的配置
 */
@Keep
public class VisitorConfigInterceptor extends ConfigInterceptor {

    @Override
    public boolean process(Context context, String key, Bundle param, Intent intent) {
        if (GuestModel.isGuest() && FRoomManager.getActivity(context) != null) {
            // 游客在房间内时只放行跳转房间，其余全部拦截
            if (key.equals(KEY_ROOM)) {
                // 房间
                return super.process(context, key, param, intent);
            }
            return true;
        }
        // Non-guests, and guests outside a room, get the parent's behaviour unchanged.
        return super.process(context, key, param, intent);
    }
}
