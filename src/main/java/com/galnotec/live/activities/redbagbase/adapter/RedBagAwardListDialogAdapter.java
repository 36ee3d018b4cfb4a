/*
 * Binds winner rows in the award-list dialog using two layouts: one for a winner with a single
 * prize and one for a winner with several. convert picks the binder from each row's view type,
 * which the multi-item base adapter takes from the item. Both binders stripe even positions with a
 * red-orange background, colour the name gold when FUser reports the user as a target and white
 * otherwise, and cut names to six characters. The several-prize row nests a horizontal list driven
 * by RedBagItemAdapter.
 */
package com.galnotec.live.activities.redbagbase.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq2.user.lib.FUser;
import com.galnotec.live.activities.redhuman.bean.RedBagAwardListBean;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

import java.util.List;

public class RedBagAwardListDialogAdapter extends BaseMultiItemQuickAdapter<RedBagAwardListBean.ListBean, BaseViewHolder> {
    /**
     * These values must match the item types returned by the items. convert leaves a row of any
     * other type unbound.
     */
    private static final int ONE_VIEW_TYPE = 1;
    private static final int MUTIL_VIEW_TYPE = 2;

    public RedBagAwardListDialogAdapter(List data) {
        super(data);
        addItemType(ONE_VIEW_TYPE, R.layout.item_awardlist_regbag_one);
        addItemType(MUTIL_VIEW_TYPE, R.layout.item_awardlist_regbag_more);
    }

    @Override
    public void convert(BaseViewHolder helper, final RedBagAwardListBean.ListBean item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case ONE_VIEW_TYPE:
                bindOneItem(helper, item);
                break;
            case MUTIL_VIEW_TYPE:
                bindMoreItem(helper, item);
                break;
        }
    }

    /**
     * The result decides gold or white text in both row layouts and in the nested prize list.
     */
    public final boolean isSpecialUser(long pid) {
        return FUser.INSTANCE.isTargetUser(pid);
    }

    //中多个名次
    public final void bindMoreItem(BaseViewHolder helper, RedBagAwardListBean.ListBean item) {
        if (null == item)
            return;

        // Stripes: positions 0, 2 and 4 get 0xffe22f02 and odd positions are transparent, so the
        // rows alternate.
        int adapterPosition = helper.getAdapterPosition();

        LinearLayout llMoreItem = helper.getView(R.id.ll_rb_awardmore);
        if (adapterPosition % 2 == 0) {
            llMoreItem.setBackgroundColor(0xffe22f02);
        } else {
            llMoreItem.setBackgroundColor(Color.TRANSPARENT);
        }

        if (isSpecialUser(item.getUserId())) {
            helper.setTextColor(R.id.tv_showname, 0xfffff000);
        } else {
            helper.setTextColor(R.id.tv_showname, Color.WHITE);
        }
        String showname = item.getNickName();
        // Names longer than 6 chars are cut to 6 plus "...", so "abcdefgh" shows "abcdef...". An
        // empty name clears the text.
        if (!TextUtils.isEmpty(showname)) {
            if (showname.length() > 6) {
                showname = TextUtils.substring(showname, 0, 6) + "...";
            }
            helper.setText(R.id.tv_showname, showname);
        } else {
            helper.setText(R.id.tv_showname, "");
        }
        // No avatar loads the URL for "", as the single-prize row does.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            XImageView imgMoreAvator = helper.getView(R.id.img_more_avator);
            String url = ImageUrlConstants.getAvatarMediumUrl(item.getAvatar());
            ImageLoader.getInstance().load(url, imgMoreAvator);
        } else {
            XImageView imgMoreAvator = helper.getView(R.id.img_more_avator);
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(""), imgMoreAvator);
        }
        List<RedBagAwardListBean.ListBean.AwardListBean> awardList = item.getAwardList();
        // When there are prizes, a new horizontal layout manager and adapter are set on each bind.
        // With a null or empty list, nothing is set on the recycler.
        if (awardList != null && !awardList.isEmpty()) {//中奖项
            RecyclerView recyclerView = helper.getView(R.id.recycle_awardlist);
            LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            // The same gold or white value goes to the nested adapter, so the prize counts match
            // the name colour.
            int colorId = isSpecialUser(item.getUserId()) ? 0xfffff000 : Color.WHITE;
            RedBagItemAdapter adapter = new RedBagItemAdapter(R.layout.item_redbag_more, awardList, colorId);
            recyclerView.setAdapter(adapter);
        }
    }

    //只有一个中奖
    public final void bindOneItem(BaseViewHolder helper, RedBagAwardListBean.ListBean item) {
        XImageView imgAvatar = helper.getView(R.id.img_one_avator);
        TextView tvShowName = helper.getView(R.id.tv_one_username);
        ImageView imgAward = helper.getView(R.id.img_one_award);
        TextView tvAwardName = helper.getView(R.id.tv_one_awardcontent);
        LinearLayout llAwardOne = helper.getView(R.id.ll_rb_awardone);
        int adapterPosition = helper.getAdapterPosition();

        String avatar = item.getAvatar();
        String showname = item.getNickName();

        List<RedBagAwardListBean.ListBean.AwardListBean> awardList = item.getAwardList();

        // An empty avatar becomes "" and is still passed through getAvatarMediumUrl, as in the
        // several-prize row.
        if (TextUtils.isEmpty(avatar)) {
            avatar = "";
        }

        String avataUrl = ImageUrlConstants.getAvatarMediumUrl(avatar);
        if (TextUtils.isEmpty(showname)) {
            showname = "";
        }
        // The same six-character cut applies: "abcdefgh" shows "abcdef...".
        if (showname.length() > 6) {
            showname = TextUtils.substring(showname, 0, 6) + "...";
        }

        //特殊用户处理
        if (isSpecialUser(item.getUserId())) {
            helper.setTextColor(R.id.tv_one_username, 0xfffff000);
            // The prize text takes the same colour as the name.
            helper.setTextColor(R.id.tv_one_awardcontent, 0xfffff000);
        } else {
            helper.setTextColor(R.id.tv_one_username, Color.WHITE);
            helper.setTextColor(R.id.tv_one_awardcontent, Color.WHITE);
        }

        tvShowName.setText(showname);
        ImageLoader.getInstance().load(avataUrl, imgAvatar);

        if (adapterPosition % 2 == 0) {
            llAwardOne.setBackgroundColor(0xffe22f02);
        } else {
            llAwardOne.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only the first prize is shown, as "X" plus count plus unit. For example, count 3 with
        // unit "pcs" gives "X3pcs", and a missing unit gives "X3". With no prizes, the text and
        // image are not set.
        if (DataUtil.isNotEmpty(awardList)) {//奖励物品
            RedBagAwardListBean.ListBean.AwardListBean bean = awardList.get(0);
            int count = bean.getCount();
            String unit = bean.getUnit();
            String imgUrl = bean.getImgUrl();
            if (TextUtils.isEmpty(unit)) {
                unit = "";
            }
            String content = "X" + count + unit;
            tvAwardName.setText(content);
            ImageLoader.getInstance().load(imgUrl, imgAward);
        }
    }
}
