/*
 * A bottom dialog that lists selectable items in swipeable pages and sends the chosen one to a
 * target user over the room socket. One instance is cached per context. It fetches the item list
 * when it is built, and fetches it again on refreshIfShowing. groupMuds splits the list into pages
 * of three rows, estimating width from the text. showMuds builds one MudFlowLayout per page inside
 * the ViewPager. A tap may first ask for gift confirmation, then sends the item and closes the
 * dialog.
 */
package com.galnotec.live.room.mud.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.appcompat.ext.view.ViewPagerExtKt;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.utils.StringExKt;
import com.cq.library.utils.indicator.BaseCircleIndicator;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.room.mud.MudFlowLayout;
import com.galnotec.live.room.mud.bean.MudBean;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class MudDialog extends WboDialogParent {
    /**
     * Horizontal padding of each item. The vertical padding is a raw 15px.
     */
    public final int     padding = AppExtKt.dipToPx(getContext(), 5);
    public       TextView hintView;
    public       ViewPager pager;
    public       BaseCircleIndicator indicator;
    /**
     * Replaced on every showDialog and read only when an item is tapped, so a reused dialog sends
     * to the most recent target.
     */
    public       Long targetUserId;

    public static void showDialog(Context context, CharSequence name, long toUserId) {
        Context activity = context;
        // The cached instance is reused, so the list is fetched only once per context unless
        // refreshIfShowing is called.
        MudDialog dialog = (MudDialog) ViewExtraExtKt.getExtra(activity, "RoomMudDialog20250804");
        if (dialog == null) {
            dialog = new MudDialog(activity);
            ViewExtraExtKt.putExtra(activity, "RoomMudDialog20250804", dialog);
        }
        dialog.setTargetUserId(toUserId);
        dialog.showHintText(name);
        dialog.show();
    }

    /**
     * 弹框已存在时，重新加载数据
     */
    public static void refreshIfShowing(Context activity) {
        // Reloads whenever a cached dialog exists for this context, whether or not it is on
        // screen.
        MudDialog dialog = (MudDialog) ViewExtraExtKt.getExtra(activity, "RoomMudDialog20250804");
        if (dialog != null) {
            dialog.loadMuds();
        }
    }

    private void setTargetUserId(long toUserId) {
        targetUserId = toUserId;
    }

    public MudDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.room_mud_view);
        indicator = findViewById(R.id.mDotBar);
        pager = findViewById(R.id.mubPagerView);
        hintView = findViewById(R.id.tv_mud_hint);
        // Runs after the views are found, because the success path writes into pager and
        // indicator.
        loadMuds();
    }

    private void loadMuds() {
        // The request is bound to this dialog through RxLife and delivers on the main thread. Only
        // the success result is handled here.
        XOk.get(UrlConstants.mudList)
                .addXiu(XiuMap.none())
                .asResponseList(MudBean.class)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<List<MudBean>>() {
                    @Override
                    public void onSuccess(List<MudBean> mudBeans) {
                        showMuds(mudBeans);
                    }
                });
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean touchBack) {
        // Full screen width, one third of the screen height, anchored to the bottom. These are set
        // before the superclass applies attrs to the window.
        attrs.width = AppExtKt.getScreenWidth(getContext());
        attrs.height = AppExtKt.getScreenHeight(getContext()) / 3;
        attrs.gravity = Gravity.BOTTOM;
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // The color has zero alpha, so the window background is transparent.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        super.configAttrs(attrs, window, touchBack);
    }

    /**
     * A null list is ignored. An empty list produces no pages, so the pager and indicator keep
     * their previous content.
     */
    public final void showMuds(List<MudBean> list) {
        if (list == null) {
            return;
        }
        ArrayList<List<MudBean>> pages = groupMuds(list);
        View[] pageViews = new View[pages.size()];
        final int pageSize = pages.size();
        if (pageSize > 0) {
            int leftPadding = AppExtKt.dipToPx(getContext(), 10);
            int rightPadding = AppExtKt.dipToPx(getContext(), 5);
            LinearLayout.LayoutParams pageParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int itemHeight = AppExtKt.dipToPx(getContext(), 30);
            LinearLayout.LayoutParams mudParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);

            for (int i = 0; i < pageSize; i++) {
                MudFlowLayout mudFlowLayout = new MudFlowLayout(getContext());
                mudFlowLayout.setPadding(leftPadding, 0, rightPadding, 0);
                List<MudBean> pageMuds = pages.get(i);
                for (int z = 0; z < pageMuds.size(); z++) {
                    mudFlowLayout.addView(createMudView(pageMuds.get(z), mudParam), pageParam);
                }
                pageViews[i] = mudFlowLayout;
            }
            ViewPagerExtKt.setViewChildren(pager, pageViews);
            indicator.setViewPager(pager);
        }
    }

    /**
     * Estimates row breaks by measuring the names of the current row joined together at 13dp. Each
     * item adds one itemPadding, and each gap between items adds one itemGap. A row holds at least
     * one item, and every third row that overflows starts a new page.
     */
    public final ArrayList<List<MudBean>> groupMuds(List<MudBean> list) {
        int screenWidth = AppExtKt.getScreenWidth(getContext());
        int itemPadding = AppExtKt.dipToPx(getContext(), 10);
        int itemGap = AppExtKt.dipToPx(getContext(), 10);
        int rightMargin = AppExtKt.dipToPx(getContext(), 15);

        int count = list.size();
        // 当前页的条目
        List page = new ArrayList();
        // 所有页的列表
        ArrayList pages = new ArrayList();
        int rowStart = 0;
        // Number of the row being filled, counted from 1 across all pages.
        int countNo = 1;

        TextPaint paint = new TextPaint();
        paint.setTextSize(AppExtKt.dipToPx(getContext(), 13));
        String name = "";
        for (int index = 0; index < count; index++) {
            name = name + list.get(index).getMudName();
            int textWidth = (int) paint.measureText(name);

            int rowItems = index - rowStart + 1;
            // Example: with 30px for padding and gap and a 1035px limit, three names totalling
            // 900px give 900 + 90 + 60 = 1050, so the third item moves to the next row.
            int rowWidth = textWidth + (itemPadding * rowItems) + (itemGap * (rowItems - 1));

            // On overflow the same item is retried on a new row because index is decremented and
            // the loop increments it again.
            if (rowWidth > screenWidth - (rightMargin) && rowItems > 1) {
                //超出一行宽度，当前条目放到下一行
                index -= 1;
                //每页三行，满三行换页
                if (countNo % 3 == 0) {
                    // Row three, six, and so on has just filled, so the finished page is stored
                    // and a fresh one is started.
                    pages.add(page);
                    page = new ArrayList<>();
                }
                countNo++;
                // index was already decremented, so the new row starts at the item that
                // overflowed.
                rowStart = index + 1;
                //换一行重新测量
                name = "";
            } else {
                //如果正好到头了
                if (index == count - 1) {
                    // The page is stored before the last item is appended. It is the same list
                    // object, so the item still ends up in it. An empty input returns no pages.
                    pages.add(page);
                }
                page.add(list.get(index));
            }
        }
        return pages;
    }

    /**
     * The click lambda captures this item's values. Items with a positive goodsId get pink text,
     * and the rest get grey.
     */
    public final TextView createMudView(MudBean mud, LinearLayout.LayoutParams param) {
        String mudName = mud.getMudName();
        String giftName = mud.getGiftName();
        int mudId = mud.getMudId();
        int goodsId = mud.getGoodsId();
        TextView mudView = new TextView(getContext());
        mudView.setOnClickListener(v -> onMudClick(goodsId, mudName, giftName, mudId, v));
        mudView.setLayoutParams(param);
        mudView.setBackgroundResource(R.drawable.mud_item_bg);
        mudView.getPaint().setTextSize(AppExtKt.dipToPx(getContext(), 13));
        if (goodsId > 0) {
            mudView.setTextColor(Color.parseColor("#fd6390"));
        } else {
            mudView.setTextColor(Color.parseColor("#7c7c7c"));
        }
        mudView.setText(mudName);
        mudView.setGravity(Gravity.CENTER);
        mudView.setPadding(padding, 15, padding, 15);
        mudView.setClickable(true);
        return mudView;
    }

    public final void onMudClick(int goodsId, String mudName, String giftName, int mudId, View v) {
        // 付费条目且对象不是自己时，先弹框确认送礼
        if (goodsId > 0 && !UserModel.isCurrentUser(targetUserId)) {
            new ConfirmDialog.Builder(getContext())
                    .message("使用 " + mudName + "会送" + giftName + "给对方喔~")
                    .sureText("送礼")
                    .cancelText("关闭")
                    .listener(new WBoDialog.OnConfirmClickListener() {
                        @Override
                        public void cancel(Dialog dialog, int id) {
                            dialog.dismiss();
                        }

                        @Override
                        public void confirm(Dialog dialog, int id) {
                            // Confirming sends the gift before closing only the confirmation
                            // dialog. sendGift then dismisses this dialog too.
                            sendGift(mudId, targetUserId);
                            dialog.dismiss();
                        }
                    }).build().show();
        } else {
            sendGift(mudId, targetUserId);
        }
    }

    /**
     * With no room activity found, it returns without sending and leaves the dialog open.
     * Otherwise it sends the item over the room socket and dismisses.
     */
    public final void sendGift(int mudId, long targetUserId) {
        FRoomActivity activity = FRoomManager.getActivity(getFActivity());
        if (activity == null) {
            return;
        }
        activity
                .getSocketSender()
                .sendPlayTa(mudId, targetUserId);
        dismiss();
    }

    public final void showHintText(CharSequence hintText) {
        // A null or blank name shows the default prompt, and any other name is shown prefixed with
        // @.
        if (!StringExKt.isNullOrBlank(hintText)) {
            hintView.setText(String.format("@%s", hintText));
        } else {
            hintView.setText("请选择喜欢的内容发送吧");
        }
    }
}
