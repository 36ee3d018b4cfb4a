/*
 * Binds each ContributionInfo of a contribution ranking list into one row of the item_contribution
 * layout. convert reads every field of the item and hands it to a CommonViewHolder setter; the
 * holder looks up its views once and the setters toggle their visibility and content. For an
 * isMystery item the level, broadcaster level, gender, guardian and noble icons are hidden. Call
 * order matters, because setBroadLevel hides the user level icon that setUserLevel showed just
 * before it. Two flags set at construction and the public countMode field change how every row is
 * drawn.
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

public class RankContributionAdapter extends BaseQuickAdapter<ContributionInfo, RankContributionAdapter.CommonViewHolder> {

    public boolean hideBroadLevel = false;//为true时隐藏主播等级
    public boolean noNobleStyle = false;//为true时不设置昵称颜色和图标区域
    /**
     * Passed to setPeopleNum on every bind. The default 0 hides the contributor count, and so does
     * 2. Any other value shows it. A change reaches a row only when that row is bound again.
     */
    public int countMode = 0;

    /**
     * Both flags are read on each bind, so they apply to every row this adapter draws.
     */
    public RankContributionAdapter(boolean hideBroadLevel, boolean noNobleStyle) {
        super(R.layout.item_contribution);
        this.hideBroadLevel = hideBroadLevel;
        this.noNobleStyle = noNobleStyle;
    }

    public RankContributionAdapter() {
        super(R.layout.item_contribution);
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
        int broadLevel = item.getBroadLevel();
        int nobleLevel = item.getNobleLevel();
        int isGuard = item.getIsGuard();
        long amount = item.getAmount();
        long contribution = item.getContribution();
        int contributorCount = item.getContributorCount();

        // Set again on every bind because holders are reused, so the captured userId always
        // matches the row now shown.
        helper.setAvatarClickListener(userId);
        helper.loadAvatar(avatar);
        helper.setNickname(nickname);
        // Must run before setBroadLevel. A shown broadcaster level hides levelIcon, so reversing
        // the calls would show both icons. For example, a found user level with broadLevel 5 ends
        // with only the broadcaster icon visible.
        helper.setUserLevel(consumeStar, level, isMystery);
        if (hideBroadLevel) {
            // Passing 0 takes setBroadLevel's hiding branch, which leaves levelIcon as
            // setUserLevel set it.
            helper.setBroadLevel(0, isMystery);
        } else {
            helper.setBroadLevel(broadLevel, isMystery);
        }
        helper.setContribution(amount,contribution);
        helper.setPeopleNum(countMode, contributorCount);
        helper.setGender(gender, isMystery);
        helper.setGuardian(isGuard, isMystery);
        helper.setNoble(nobleLevel, isMystery);

        // When noNobleStyle is true, the nickname color and icon layout are not touched. They keep
        // the layout default or whatever a reused holder last showed.
        if (!noNobleStyle) {
            helper.setNicknameColor(nobleLevel);
            helper.setIconLayoutVisible(isMystery);
        }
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

        public TextView peopleNumText;

        public View iconLayout;

        /**
         * findViewById gives null for an id that is missing from the layout, and the setter using
         * that field would then throw.
         */
        public CommonViewHolder(View itemView) {
            super(itemView);

            // 公共部分
            rankText = itemView.findViewById(R.id.contribute_commen_item_rank_tv);

            // 第一个独有
            rankIcon = itemView.findViewById(R.id.contribute_first_item_rank_iv);
            photoView = itemView.findViewById(R.id.contribute_first_item_photo_iv);
            nicknameText = itemView.findViewById(R.id.contribute_first_item_nickname_tv);
            levelIcon = itemView.findViewById(R.id.contribute_first_item_level_iv);
            broadLevelIcon = itemView.findViewById(R.id.contribute_first_item_b_level_iv);
            contributeCountText = itemView.findViewById(R.id.contribute_first_item_contributecount_tv);
            genderIcon = itemView.findViewById(R.id.contribute_item_first_gender_iv);
            guardianIcon = itemView.findViewById(R.id.contribute_first_item_guardian);
            nobleIcon = itemView.findViewById(R.id.contribute_first_item_noble);
//            上榜总人数
            peopleNumText = itemView.findViewById(R.id.contribute_people_num);
//            图标区域
            iconLayout = itemView.findViewById(R.id.icon_layout);
        }


        public void setContribution(long amount,long contribution) {
            // A nonzero amount wins, and contribution shows only when amount is 0. For example,
            // amount 0 with contribution 350 displays "350", while amount 20 displays "20".
            if (amount != 0) {
                contributeCountText.setText(String.valueOf(amount));
            } else {
                contributeCountText.setText(String.valueOf(contribution));
            }
        }

        public void loadAvatar(String avatar) {

            // The raw avatar value is turned into a medium-size image URL before it is loaded into
            // photoView.
            String avatarUrl = ImageUrlConstants.getAvatarMediumUrl(avatar);
            ImageLoader.getInstance().load(avatarUrl, photoView);
        }

        public void setBroadLevel(int level,boolean isMystery) {
            // The early return leaves levelIcon untouched, so the user level icon stays as it was.
            if (level == 0 || isMystery) {
                broadLevelIcon.setVisibility(View.GONE);
                return;
            } else {
                // Hiding levelIcon here makes the broadcaster level replace the user level in this
                // row.
                levelIcon.setVisibility(View.GONE);
                broadLevelIcon.setVisibility(View.VISIBLE);
                broadLevelIcon.setImageDrawable(BroadcastLevel.getLevelDrawable(level));
            }
        }

        public void setUserLevel(int star, int level,boolean isMystery) {

            Drawable d = null;
            // Hidden for a mystery user without any lookup, and also when the level lookup returns
            // no drawable.
            if (!isMystery && ((d = UserLevel.getLevelDrawableWithStar(level, star)) != null)) {
                levelIcon.setVisibility(View.VISIBLE);
                levelIcon.setImageDrawable(d);
            } else {
                levelIcon.setVisibility(View.GONE);
            }
        }

        public static void onAvatarClick(long userId, View view){
            // Tracker and the NBS enter/exit pair wrap opening the user page so that the click is
            // recorded.
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            UserPresenter.openUserPage(view.getContext(), userId);
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setAvatarClickListener(final long userId) {
            photoView.setOnClickListener(view->onAvatarClick(userId,view));
        }


        /**
         * The icon is shown with the picture below for a non-mystery user.
         * gender 1 picks the male drawable and any other value the female one.
         */
        public void setGender(int gender,boolean isMystery) {
            if (isMystery) {
                genderIcon.setVisibility(View.GONE);
                return;
            }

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

            // Level 0 means no noble icon. Any other level is mapped to a resource by NobleLevel.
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
            // Only noble level 7 gets the second color. Every other level, including 0, keeps the
            // default.
            if (nobleLevel == 7) {
                color = "#FF4E67";
            }
            nicknameText.setTextColor(Color.parseColor(color));
        }

        public void setPeopleNum(int mode, int peopleNum) {

            if (mode == 0 || mode == 2) {
                peopleNumText.setVisibility(View.GONE);
                return;
            }
            peopleNumText.setVisibility(View.VISIBLE);
            // A negative count skips setText, so the view stays visible with its previous text.
            // For example, mode 1 with 12 shows "12人".
            if (peopleNum >= 0) {
                try {
                    peopleNumText.setText(String.format(Locale.CHINA, "%d人", peopleNum));
                }catch (Exception e){
                    peopleNumText.setVisibility(View.GONE);
                    XLog.logInfo("传入的直播间人数有问题");
                }
            }
        }
    }
}
