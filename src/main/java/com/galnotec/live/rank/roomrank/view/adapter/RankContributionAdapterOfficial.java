/*
 * Binds ContributionInfo items into rows of a caller-supplied layout for the official room's
 * contribution list, using the same kind of holder setters as RankContributionAdapter. convert
 * reads every field of the item and applies all of them on each bind. There are no flags to skip
 * the broadcaster level or the nickname color and icon area. setUserLevel runs before
 * setBroadLevel so that a shown broadcaster level hides the user level icon. countMode, set
 * through setCountMode or directly, decides whether the contributor count appears, and its text
 * carries a label before the number.
 */
package com.galnotec.live.rank.roomrank.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.logger.XLog;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.galnotec.live.user.info.userhome.presenter.UserPresenter;
import com.rensano.android.activity.R;

import java.util.List;
import java.util.Locale;

/**
 * @Description 官方直播间贡献榜列表适配器
 */

public class RankContributionAdapterOfficial extends BaseQuickAdapter<ContributionInfo, RankContributionAdapterOfficial.CommonViewHolder> {

    /**
     * The default 0 hides the contributor count in every row. Existing rows change only when they
     * are bound again.
     */
    public int countMode = 0;

    /**
     * The given layout must contain every view id the holder looks up. A missing one leaves its
     * field null, and the setter that uses it throws.
     */
    public RankContributionAdapterOfficial(int contributeCommenItemLayoutId) {
        super(contributeCommenItemLayoutId);
    }


    public List getContributionList() {
        return getData();
    }

    public void addContributions(List ContributionInfoList) {
        addData(ContributionInfoList);
    }

    @Override
    public void convert(CommonViewHolder helper, ContributionInfo item) {
        long userId = item.getUserId();
        String avatar = item.getAvatar();
        CharSequence nickname = item.getNickname();
        boolean isMystery = item.isMystery();
        int gender = item.getGender();
        int level = item.getLevel();
        int consumeStar = item.getConsumeStar(); // 用户等级数值
        int level_ = item.getBroadLevel();
        int nobleLevel = item.getNobleLevel();
        int isGuard = item.getIsGuard();
        long amount = item.getAmount();
        long contribution = item.getContribution();
        int contributorCount = item.getContributorCount();

        // Re-set on each bind because holders are reused, so the captured userId matches the
        // current row.
        helper.setAvatarClickListener(userId);
        helper.loadAvatar(avatar);
        helper.setNickname(nickname);
        helper.setUserLevel(consumeStar, level, isMystery);
        // Must follow setUserLevel. A nonzero broadcaster level for a non-mystery user hides
        // levelIcon, so broadLevel 3 leaves only the broadcaster icon. With broadLevel 0,
        // levelIcon stays as setUserLevel chose.
        helper.setBroadLevel(level_, isMystery);
        helper.setContribution(amount,contribution);
        helper.setPeopleNum(countMode, contributorCount);
        helper.setGender(gender, isMystery);
        helper.setGuardian(isGuard, isMystery);
        helper.setNoble(nobleLevel, isMystery);
        // Applied on every bind, so a reused row always gets its color reset from the current
        // nobleLevel.
        helper.setNicknameColor(nobleLevel);
        helper.setIconLayoutVisible(isMystery);

    }

    @NBSInstrumented
    public static class CommonViewHolder extends BaseViewHolder {

        public TextView rankText;

        public ImageView rankIcon;

        public ImageView photoView;

        public TextView nicknameText;

        public ImageView levelIcon;

        public ImageView broadLevelIcon;
        public TextView contributeCountText;

        public ImageView genderIcon;

        public ImageView guardianIcon, nobleIcon;

        public View iconLayout;

        public TextView peopleNumText;

        public CommonViewHolder(View itemView) {
            super(itemView);

            // 公共部分
            rankText = itemView.findViewById(R.id.contribute_commen_item_rank_tv);

            rankIcon = itemView.findViewById(R.id.contribute_first_item_rank_iv);
            photoView = itemView.findViewById(R.id.contribute_first_item_photo_iv);
            nicknameText = itemView.findViewById(R.id.contribute_first_item_nickname_tv);
            levelIcon = itemView.findViewById(R.id.contribute_first_item_level_iv);
            broadLevelIcon = itemView.findViewById(R.id.contribute_first_item_b_level_iv);
            contributeCountText = itemView.findViewById(R.id.contribute_first_item_contributecount_tv);
            genderIcon = itemView.findViewById(R.id.contribute_item_first_gender_iv);
            guardianIcon = itemView.findViewById(R.id.contribute_first_item_guardian);
            nobleIcon = itemView.findViewById(R.id.contribute_first_item_noble);
            peopleNumText = itemView.findViewById(R.id.contribute_people_num);
            iconLayout = itemView.findViewById(R.id.icon_layout);
        }


        public void setContribution(long amount, long contribution) {
            // amount takes priority, and contribution shows only when amount is 0. For example,
            // amount 0 with contribution 120 shows "120".
            if (amount != 0) {
                contributeCountText.setText(String.valueOf(amount));
            } else {
                contributeCountText.setText(String.valueOf(contribution));
            }
        }

        public void loadAvatar(String avatar) {
            String avatarUrl = ImageUrlConstants.getAvatarMediumUrl(avatar);
            ImageLoader.getInstance().load(avatarUrl, photoView);
        }

        public void setBroadLevel(int level,boolean isMystery) {
            // The early return keeps levelIcon as setUserLevel left it.
            if (level == 0 || isMystery) {
                broadLevelIcon.setVisibility(View.GONE);
                return;
            } else {
                levelIcon.setVisibility(View.GONE);
                broadLevelIcon.setVisibility(View.VISIBLE);
                broadLevelIcon.setImageDrawable(BroadcastLevel.getLevelDrawable(level));
            }
        }

        public void setUserLevel(int star, int level,boolean isMystery) {
            Drawable d = null;
            // Hidden for a mystery user without looking up a drawable, and also when the lookup
            // returns null.
            if (!isMystery && ((d = UserLevel.getLevelDrawableWithStar(level, star)) != null)) {
                levelIcon.setVisibility(View.VISIBLE);
                levelIcon.setImageDrawable(d);
            } else {
                levelIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Private, so only the listener installed by setAvatarClickListener reaches it. The NBS
         * enter and exit calls bracket opening the user page.
         */
        private static void onAvatarClick(long userId, View view){
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            UserPresenter.openUserPage(view.getContext(), userId);
            NBSActionInstrumentation.onClickEventExit();
        }
        public void setAvatarClickListener(final long userId) {
            photoView.setOnClickListener(view-> onAvatarClick(userId,view));
        }

        public void setGender(int gender,boolean isMystery) {
            if (isMystery) {
                genderIcon.setVisibility(View.GONE);
                return;
            }

            // Shown for a non-mystery user with the image chosen next. 1 selects male and
            // any other value selects female.
            genderIcon.setVisibility(View.VISIBLE);
            int defalutResource = R.drawable.global_male;
            int selectResource = R.drawable.global_female;
            int resource = gender == 1 ? defalutResource : selectResource;
            genderIcon.setImageResource(resource);

        }

        public void setGuardian(int guardianType, boolean isMystery) {
            if (isMystery) {
                guardianIcon.setVisibility(View.GONE);
                return;
            }
            // Only guardian type 1 passes true to ViewUtil.setVisible. Any other value passes
            // false.
            ViewUtil.setVisible(guardianType == 1, guardianIcon);
        }

        public void setIconLayoutVisible(boolean isMystery) {
            iconLayout.setVisibility(isMystery ? View.GONE : View.VISIBLE);
        }

        public void setNickname(CharSequence nickname) {
            nicknameText.setText(nickname);
        }

        public void setNoble(int nobleLevel, boolean isMystery) {

            // Level 0 means no noble icon. Other levels are mapped to a resource by NobleLevel.
            if (isMystery || nobleLevel == 0) {
                nobleIcon.setVisibility(View.GONE);
            } else {
                nobleIcon.setVisibility(View.VISIBLE);
                nobleIcon.setImageResource(NobleLevel.getNobleLevelResource(nobleLevel));
            }
        }

        /**
         * 设置昵称的颜色
         */
        public void setNicknameColor(int nobleLevel) {
            String color = "#D1D1D1"; // 默认颜色
            // Only noble level 7 switches away from the default color. Every other value keeps it.
            if (nobleLevel == 7) {
                color = "#FF4E67";
            }
            nicknameText.setTextColor(Color.parseColor(color));
        }

        public void setPeopleNum(int mode, int peopleNum) {

            // Modes 0 and 2 hide the count. Any other mode shows it.
            if (mode == 0 || mode == 2) {
                peopleNumText.setVisibility(View.GONE);
                return;
            }
            peopleNumText.setVisibility(View.VISIBLE);
            // A negative count skips setText and leaves the view visible with its previous text.
            // For example, mode 1 with 8 shows the label followed by "8人".
            if (peopleNum >= 0) {
                try {
                    peopleNumText.setText(String.format(Locale.CHINA, "真爱用户: %d人", peopleNum));
                }catch (Exception e){
                    peopleNumText.setVisibility(View.GONE);
                    XLog.logInfo("传入的直播间人数有问题");
                }
            }
        }
    }

    /**
     * Takes effect only as rows are next bound. Rows already on screen keep the mode they were
     * drawn with.
     */
    public void setCountMode(int countMode) {
        this.countMode = countMode;
    }

}
