/*
 * Routes activity messages to the red-bag screens. onMessage hands the provider's context and
 * sender to dispatchMessage, which reads the inner payload and, by action, does one of four
 * things: starts a countdown animation, opens a grab dialog, shows the winners or a result dialog,
 * or shows the current-rewards dialog. Grab and result dialogs are cached per red-bag name in two
 * maps, so a later message with the same name reuses the same dialog. The award-list and
 * current-reward dialogs are single fields that are replaced on each message. A grab made in a
 * container dialog travels through RedBagActListener to RedBagRobListener and then out through the
 * sender.
 */
package com.galnotec.live.activities.redbagbase;

import android.content.Context;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.activities.redbagbase.bean.CountDownBean;
import com.galnotec.live.activities.redbagbase.bean.RedBagBaseBean;
import com.galnotec.live.activities.redbagbase.view.container.IRedBagContainer;
import com.galnotec.live.activities.redbagbase.view.container.RedBagContainerDialog;
import com.galnotec.live.activities.redbagbase.view.countdown.ITimeCountDown;
import com.galnotec.live.activities.redbagbase.view.countdown.TimeCountDownView;
import com.galnotec.live.activities.redbagbase.view.result.RedBagAwardListDialog;
import com.galnotec.live.activities.redbagbase.view.result.RedBagCurrentDialog;
import com.galnotec.live.activities.redhuman.bean.CurrentRedBagAwardBean;
import com.galnotec.live.activities.redhuman.bean.RedBagAwardListBean;
import com.galnotec.live.activities.redhuman.bean.RedBagResultBean;
import com.galnotec.live.activities.redhuman.view.RedBagResultDialog;
import com.galnotec.live.utils.CountDownAnimationUtils;
import com.rensano.android.activity.R;
import com.rensano.guojiel.appactivity.manage.IActManager;
import com.rensano.guojiel.appactivity.provider.IActProvider;
import com.rensano.guojiel.appactivity.provider.ISender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抢红包管理
 */
public class RedBagManager implements IActManager {
    /**
     * Keyed by red-bag name and filled lazily by showResultDialog. showContainerDialog dismisses
     * the entry with the same name before it shows a grab dialog.
     */
    public HashMap<String, RedBagResultDialog> resultDialogs = new HashMap<>();//抢红包的红包结果
    /**
     * Keyed by red-bag name, so each name keeps one grab dialog across "Spree" messages. An
     * "AwardList" message dismisses every one of them that is showing.
     */
    public HashMap<String, RedBagContainerDialog> containerDialogs = new HashMap<>();//抢红包的主界面
    public RedBagCurrentDialog currentDialog;//当前奖励
    public RedBagAwardListDialog awardListDialog;//红包记录
    /**
     * Holds countdown views while their animation runs. Each view removes itself in its gone
     * callback.
     */
    public ArrayList<ITimeCountDown> countDownViews = new ArrayList<>();

    @Override
    public void onMessage(IActProvider provider, String action, JSONObject message) {
        dispatchMessage(provider.getContext(), provider.getSender(), action, message);
    }

    public final void dispatchMessage(Context context, ISender sender, String action, JSONObject message) {
        // Every action reads its payload from the "message" key of the incoming object.
        JSONObject jsonObject = JsonUtils.getJSONObject(message, "message");
        // Every message closes the current-reward and award-list dialogs first, whatever its
        // action. An action not matched below therefore only closes these two.
        dismissCurrentDialog();
        dismissAwardListDialog();
        switch (action) {
            case "Countdown":
                CountDownBean countDownBean = JsonUtils.jsonToObject(jsonObject.toString(), CountDownBean.class);
                showCountDown(context, countDownBean);
                break;
            case "Spree"://抢红包开始

                RedBagBaseBean redBagBean = JsonUtils.jsonToObject(jsonObject.toString(), RedBagBaseBean.class);
                showSpreeRedBag(context, new RedBagRobListener(sender), redBagBean);
                break;
            case "AwardList"://广播中奖名单

                // Winners are being announced, so every open grab dialog is closed before the
                // result is shown.
                for (RedBagContainerDialog dialog : containerDialogs.values()) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
                String name = JsonUtils.getString(jsonObject, "name");
                // "BirthdayGift" goes to the cached result dialog with the birthday layout and
                // colours. Any other name builds a new award-list dialog.
                if (name.equals("BirthdayGift")) {
                    showResultDialog(context, name, jsonObject.toString(), R.layout.dialog_birthday_red_bag_result, R.color.birthday_winner, R.color.birthday_normal);
                } else {
                    // Reads the same "message" key again, this time as a string, and parses it
                    // into the award-list bean.
                    String redbagContent = JsonUtils.getString(message, "message");
                    RedBagAwardListBean redBagAwardListBean = JsonUtils.jsonToObject(redbagContent, RedBagAwardListBean.class);
                    List<RedBagAwardListBean.ListBean> awardNameList = redBagAwardListBean.getList();
                    dismissAwardListDialog();
                    awardListDialog = new RedBagAwardListDialog(context, awardNameList);
                    awardListDialog.show();
                }
                break;
            case "CurrentAwardList"://当前奖励

                JSONArray currentAward = JsonUtils.getJSONArray(jsonObject, "list");
                // The "list" array is mapped element by element into CurrentRedBagAwardBean
                // objects for the new dialog.
                List<CurrentRedBagAwardBean> list = JsonUtils.jsonToList(currentAward.toString(), CurrentRedBagAwardBean[].class);
                dismissCurrentDialog();
                currentDialog = new RedBagCurrentDialog(context, list);
                currentDialog.show();
                break;
        }
    }


    @Override
    public void destroy() {
        // Drops the cached grab and result dialogs, so later messages with the same names build
        // new ones.
        containerDialogs.clear();
        resultDialogs.clear();
    }

    /**
     * Attached to one container dialog. It forwards grab arguments to the rob listener and closes
     * that same dialog when asked.
     */
    public static class RedBagActListener implements IRedBagContainer.OnActListener {
        public IRedBagContainer.OnRobListener robListener;
        public RedBagContainerDialog dialog;

        public RedBagActListener(IRedBagContainer.OnRobListener robListener, RedBagContainerDialog dialog) {
            this.robListener = robListener;
            this.dialog = dialog;
        }

        @Override
        public void onRedBagRobbed(Map args) {
            robListener.onRobbed(args);
        }

        @Override
        public void dismiss() {
            dialog.dismiss();
        }
    }

    /**
     * Last step of the grab chain: the argument map goes to the sender unchanged.
     */
    public static class RedBagRobListener implements IRedBagContainer.OnRobListener {
        public ISender sender;

        public RedBagRobListener(ISender sender) {
            this.sender = sender;
        }

        @Override
        public void onRobbed(Map args) {
            sender.send(args);
        }
    }


    public final void showContainerDialog(Context context, RedBagBaseBean baseBean, IRedBagContainer.OnRobListener listener) {
        // A result dialog with the same name is closed first, so the grab screen and the result
        // screen for one red bag do not overlap.
        RedBagResultDialog resultDialog = resultDialogs.get(baseBean.getName());
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        RedBagContainerDialog dialog = containerDialogs.get(baseBean.getName());
        if (dialog == null) {
            dialog = createContainerDialog(context);
            containerDialogs.put(baseBean.getName(), dialog);
        }
        dialog.show();
        // Each call attaches a new listener bound to this call's rob listener. A reused dialog
        // therefore sends through the sender of the latest "Spree" message.
        dialog.setOnActListener(new RedBagActListener(listener, dialog));
        dialog.setRedBag(baseBean);
    }

    public final RedBagContainerDialog createContainerDialog(Context context) {
        RedBagContainerDialog containerDialog = new RedBagContainerDialog(context);
        // The dialog cannot be cancelled by back or by an outside touch. It closes through the act
        // listener's dismiss or through an "AwardList" message.
        containerDialog.setCanceledOnTouchOutside(false);
        containerDialog.setCancelable(false);
        return containerDialog;
    }

    public final void dismissAwardListDialog() {
        if (awardListDialog != null && awardListDialog.isShowing()) {
            awardListDialog.dismiss();
        }
    }

    public final void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    public final void showCountDown(Context context, CountDownBean countDown) {
        String name = countDown.getName();
        // Five frames are handed to the countdown view for its animation.
        int[] resIds = {R.drawable.room_start_1, R.drawable.room_start_2, R.drawable.room_start_3, R.drawable.room_start_4, R.drawable.room_start_5};
        switch (name) {
            case "CaiShenJiangLin":
                break;
        }
        // A new view is made on each call, so several countdowns can be running at once.
        TimeCountDownView view = new TimeCountDownView(context);
        countDownViews.add(view);
        view.startCountDown(countDown, resIds, new CountDownAnimationUtils.ViewGoneListener() {
            @Override
            public void onViewGone() {
                view.hide();
                countDownViews.remove(view);
            }
        });
    }

    public final void showSpreeRedBag(Context context, IRedBagContainer.OnRobListener listener, RedBagBaseBean redBagBean) {
        showContainerDialog(context, redBagBean, listener);
    }

    /**
     * The layout and the two colours are applied only when a dialog is first made for a name.
     * Later calls with that name reuse it with its first look and only show the new data.
     */
    public final void showResultDialog(Context context, String name, String dataModel, int layoutRes, int winnerTxtColor, int loserTxtColor) {
        RedBagResultDialog view = resultDialogs.get(name);
        if (view == null) {
            view = new RedBagResultDialog(context, layoutRes);
            view.setHighlightTextColor(winnerTxtColor);
            view.setNormalTextColor(loserTxtColor);
            resultDialogs.put(name, view);
        }
        RedBagResultBean resultBean = JsonUtils.jsonToObject(dataModel, RedBagResultBean.class);
        view.showResult(resultBean);
    }
}
