/*
 * Binds each online user to a room_online_item row. It loads the medium avatar, then shows either
 * a guard's shortened contribution or a noble-rank icon, and role 12 hides both. The contribution
 * text also stays hidden when FRoomManager.closeRoomGuard was true at the time the adapter was
 * built.
 */
package com.galnotec.live.room.online.view;

import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.live.room.online.bean.OnlineListBean;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.activity.R;

import java.text.DecimalFormat;

public class RoomOnlineAdapter extends BaseQuickAdapter<OnlineListBean.ListBean, BaseViewHolder> {

    /**
     * 关闭守护时隐藏守护贡献
     */
    public final boolean hideContribution = FRoomManager.closeRoomGuard;

    public RoomOnlineAdapter() {
        super(R.layout.room_online_item);
    }

    @Override
    public void convert(BaseViewHolder helper, OnlineListBean.ListBean item) {
        ImageView ivAvatar = helper.getView(R.id.online_user_avatar);
        if (item == null) {
            return;
        }

        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()), ivAvatar);
        if (item.getIsGuard() == 1) {
            // setGone's flag means visible: this chain shows the contribution and hides the noble
            // icon, and the next line hides the contribution again when hideContribution is set.
            helper.setText(R.id.online_guard_contribution_tv,
                    formatCount(item.getCloseValue()))
                    .setGone(R.id.online_guard_contribution_tv, true)
                    .setGone(R.id.online_noble_icon_iv, false);
            helper.setGone(R.id.online_guard_contribution_tv, !hideContribution);
        } else {
            helper.setGone(R.id.online_guard_contribution_tv, false);
            int resId = getNobleIconRes(item.getNobleLevel());
            if (resId > 0) {
                helper.setImageResource(R.id.online_noble_icon_iv, resId)
                        .setGone(R.id.online_noble_icon_iv, true);
            } else {
                helper.setGone(R.id.online_noble_icon_iv, false);
            }
        }
        // Checked last, so it overrides both branches above.
        if (item.getRole() == 12) {
            helper.setGone(R.id.online_guard_contribution_tv, false);
            helper.setGone(R.id.online_noble_icon_iv, false);
        }
    }

    public static String formatCount(long count) {
        // Example: 25678 becomes 2.6万, and 9999999 rounds to 1000.0万 because only counts of ten
        // million and up switch to 千万.
        if (count < 10_000) {
            return count + "";
        } else if (count < 10_000_000) {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(count / 10_000.0F) + "万";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(count / 10_000_000.0F) + "千万";
        }
    }

    public static int getNobleIconRes(int rank) {
        // convert accepts only ids above 0, so the -1 returned for ranks outside 1 to 7 means no
        // icon.
        if (rank == 1) {
            return R.drawable.noble_nan;
        } else if (rank == 2) {
            return R.drawable.noble_zi;
        } else if (rank == 3) {
            return R.drawable.noble_bo;
        } else if (rank == 4) {
            return R.drawable.noble_hou;
        } else if (rank == 5) {
            return R.drawable.noble_gong;
        } else if (rank == 6) {
            return R.drawable.noble_di;
        } else if (rank == 7) {
            return R.drawable.noble_zun;
        }
        return -1;
    }
}
