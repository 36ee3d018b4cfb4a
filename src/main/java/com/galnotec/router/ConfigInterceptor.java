/*
 * Maps a route key plus a Bundle of string parameters to one of three outcomes. It either points
 * the supplied Intent at an activity class and returns false, or does the work directly (a dialog,
 * toast, room start or bus post) and returns true. Room-panel requests are published through
 * VOpen. Many cases first rewrite the bundle, turning strings into longs, ints or booleans or
 * renaming entries. Several panel keys stamp hd_typeId and hd_businessCode and re-enter process
 * with Key_RoomHd, which ends in vOpen. Unknown keys return false, and any exception is swallowed
 * and reported as handled.
 */
package com.galnotec.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.cq.business.loginauth.LoginAuth;
import com.cq.business.prop.hc.GdfdHcDialog;
import com.cq.business.superpig2025.SuperDialogHelper;
import com.cq.im.app.IMActivity;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.StringExKt;
import com.cq.router.IInterceptor;
import com.cq2.app.FApp;
import com.cq2.room.lib.FRoom;
import com.cq2.user.lib.FUser;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.activities.ActivityModel;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.router.open.OpenBundle;
import com.galnotec.router.open.VOpen;
import com.galnotec.social.story.talk.details.StoryTalkDetailsActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

@Keep
public class ConfigInterceptor implements IInterceptor {

    /**
     * Fully qualified activity names passed to Intent.setClassName, so each target class is
     * resolved only when the intent is launched.
     */
    private static final String Home = "com.galnotec.live.main.HomeActivity";

    private static final String Web = "com.galnotec.live.web.WebActivity";

    private static final String StoryDetail = "com.galnotec.social.story.info.StoryInfoActivity";

    private static final String Rank = "com.cq.rank.homerank.view.HomeRankActivity";

    private static final String Recharge = "com.galnotec.live.charge.view.ChargeActivity";

    private static final String RelationManger = "com.galnotec.maccount.relation.view.RelationManageActivity";

    private static final String UserPage = "com.galnotec.live.user.userpage.view.UserPageActivity";

    private static final String LegionList = "com.galnotec.social.legion.view.official.view.LegionListActivity";

    private static final String LegionPage = "com.galnotec.social.legion.view.info.LegionInfoActivity";

    private static final String VipCenter = "com.galnotec.live.market.vip2.view.VipActivityV2";

    private static final String NewDiscover = "com.galnotec.dynamic.DynamicWrapperActivity";

    /**
     * 评论详情
     */
    private static final String CommentDetail = "com.galnotec.social.story.reply.StoryReplyActivity";

    private static final String StoryTalk = "com.galnotec.social.story.talk.details.StoryTalkDetailsActivity";

    private static final String StoryPublish = "com.galnotec.social.story.publish.PublishActivity";

    private static final String Report = "com.galnotec.live.room.reprot.view.ReportActivity";

    private static final String TalkList = "com.galnotec.social.story.talk.search.TalkListActivity";

    private static final String TicketRank = "com.galnotec.social.story.talk.ticket.TicketActivity";

    private static final String ConferenceSheet = "com.cq.conference.center.sheet.SheetActivity";
    private static final String AchievePage = "com.galnotec.social.achieve.v2.AchieveActivity";
    private static final String ContributeCarUpFull = "com.cq.business.workshop.WorkPActivity";
    private static final String PersonalStoreFull = "com.cq.business.treasure2.Tre2Activity";
    private static final String ContributeCarV3Full = "com.cq.business.car2.full.Car2Activity";

    // region Key常量

    public static final String KEY_HOME_LIVE = "Live";

    public static final String KEY_HOME_SITE = "Site";

    public static final String KEY_HOME_DISCOVER = "Discover";

    public static final String KEY_HOME_MINE = "Mine";

    /**
     * Not a route key: vOpen stores the original route key in the bundle under this name before
     * publishing.
     */
    public static final String KEY_OPEN = "XOpen_Key_Open";

    public static final String KEY_NEW_DISCOVER = "NewDiscover";

    public static final String KEY_STORY_DETAIL = "StoryDetail";

    public static final String KEY_COMMENT_DETAIL = "CommentDetail";

    public static final String KEY_STORY_TALK = "TalkPage";

    public static final String KEY_STORY_PUBLISH = "StoryPublishPage";

    public static final String KEY_RECHARGE = "Recharge";

    public static final String KEY_BIND_MOBILE = "BindMobile";

    public static final String KEY_ACCOUNT_MANGER = "AccountManger";

    public static final String KEY_BUY_GUARD_GIFT = "buyGuardGift";

    public static final String KEY_USE_NOBLE_CARD = "UseNobleCard";

    public static final String KEY_NOBLE_CENTER = "NobleCenter";

    /**
     * These three non-full keys become room-panel requests with hd_typeId "4" and the key itself
     * as hd_businessCode, while their *_FULL variants open standalone activities.
     */
    public static final String KEY_CONTRIBUTE_CAR_UP = "ContributeCarUp";

    public static final String KEY_CONTRIBUTE_CAR_V3 = "ContributeCarV3";

    public static final String KEY_CONTRIBUTE_CAR_V3_FULL = "ContributeCarV3Full";

    public static final String KEY_PERSONALSTORE = "PersonalStore";

    public static final String KEY_PERSONALSTORE_FULL = "PersonalStoreFull";

    public static final String KEY_RANK = "Rank";

    public static final String KEY_ROOM = "Room";

    public static final String KEY_USER_PAGE = "UserPage";

    public static final String KEY_REPORT_PAGE = "ReportPage";

    public static final String KEY_OPEN_USER_CARD = "UserCard";

    public static final String KEY_OPEN_BAG = "openBag";

    public static final String KEY_TASK_HALF = "TaskHalf";

    public static final String KEY_TICKET_RANK = "TicketRank";

    public static final String KEY_TALK_LIST = "TalkList";

    public static final String KEY_RECOMMEND_ROOM = "RecommendRoom";

    public static final String KEY_TASKV2 = "TaskV2";

    public static final String KEY_GEMSTONE = "Gemstone";

    public static final String KEY_ConferenceSheet = "ConferenceSheet";

    public static final String KEY_LEGION_PAGE = "LegionPage";

    public static final String KEY_LEGION_LIST = "LegionList";

    public static final String KEY_WEB = "Web";

    public static final String Key_AchievePage = "AchievePage";

    public static final String Key_ContributeCarUpFull = "ContributeCarUpFull";

    /**
     * 房间礼物面板
     */
    public static final String KEY_OPEN_GIFT = "OpenGift";

    /**
     * 盲盒
     */
    public static final String KEY_OPEN_BLIND_BOX = "BlindBox";

    /**
     * 房间我的守护弹窗
     */
    public static final String KEY_OPEN_GUARD_HALF = "OpenGuardHalf";

    /**
     * 主播守护弹窗
     */
    public static final String KEY_OPEN_LIVE_GUARD = "LiveGuard";

    /**
     * 公屏消息
     */
    public static final String KEY_OPEN_PUBLIC_CHAT = "PublicChat";

    /**
     * 世界消息
     */
    public static final String KEY_OPEN_WORLD = "World";

    /**
     * 弹幕消息
     */
    public static final String KEY_OPEN_BARRAGE = "Barrage";


    /**
     * 新版盲盒
     */
    public static final String KEY_OPEN_BLIND_BOX_V2 = "BlindBoxV2";

    /**
     * 新建房间内webview打开方式
     */
    public static final String KEY_OPEN_ROOM_WEB_VIEW = "openRoomWebView";

    /**
     * 房间刷新
     */
    public static final String Key_RoomRefresh = "RoomRefresh";

    /**
     * 聊天选项卡
     */
    public static final String KEY_OPEN_CHAT_OPTION = "RoomChatOption";

    public static final String KEY_OPEN_JOY_EGG = "openJoyEgg";

    public static final String KEY_OPEN_CHARGE = "OpenCharge";

    public static final String Key_BrawlingWest = "BrawlingWest";

    public static final String Key_GodDemon = "GodDemon";

    public static final String Key_GodDemon_V2 = "GodDemonV2";

    public static final String KEY_OPEN_DOUBLE = "openDouble";

    public static final String Key_LuckyTreasure = "LuckyTreasure";

    public static final String Key_IM = "IM";

    public static final String Key_MineMsg = "MineMsg";

    public static final String Key_RoomHd = "RoomHd";


    public static final String Key_RoomFChargeDraw = "RoomFChargeDraw";

    public static final String Key_RoomHdX = "RoomHdX";

    public static final String Key_Toast = "Toast";

    public static final String Key_TaskCarNumber = "TaskCarNumber";

    /**
     * 充值弹窗
     */
    public static final String GP_Recharge_Dialog = "RechargeDialog";

    /**
     * 进度奖励弹窗
     */
    public static final String GP_Progress_Award_Dialog = "ProgressAwardDialog";

    /**
     * 结束结算弹窗
     */
    public static final String GP_End_Award_Dialog = "EndAwardDialog";

    public static final String Hc_Dialog="HcDialog";

    // endregion

    @Override
    public boolean process(Context context, String key, Bundle param, Intent intent) {
        // Every failure below ends in the catch and returns true. Examples are a
        // NumberFormatException from parsing a missing id, a JSONException, or a null key reaching
        // the switch.
        try {
            switch (key) {
                case GP_Recharge_Dialog:
                {
                    // money, orderType, from and extra are all pulled from one JSON string stored
                    // under data, which is empty when absent.
                    String json = param.getString("data", "");
                    double money = JsonUtils.getDouble(json, "money");
                    String orderType = JsonUtils.getString(json, "orderType");
                    String from = JsonUtils.getString(json, "from");
                    String extra = JsonUtils.getString(json, "extra");
                    FApp.INSTANCE.showChargeTpDialog(context, money, orderType, from, extra,null,null);
                    return true;
                }
                case GP_Progress_Award_Dialog: {
                    String data = param.getString("data", "");
                    SuperDialogHelper.showAwardDialog(context, data);
                    return true;
                }
                case GP_End_Award_Dialog: {
                    String data = param.getString("data", "");
                    String actName = JsonUtils.getString(data, "actName");
                    // Builds {fc: "Activity", status: 1, result: {name: actName, msgType:
                    // "FinalShow", message: data}} for FRoom. Only actName is extracted, and the
                    // raw data string travels unparsed as message.
                    JSONObject json = new JSONObject();
                    JsonUtils.putValue(json, "fc", "Activity");
                    JsonUtils.putValue(json, "status", 1);
                    JSONObject jsonResult = new JSONObject();
                    JsonUtils.putValue(jsonResult, "name", actName);
                    JsonUtils.putValue(jsonResult, "msgType", "FinalShow");
                    JsonUtils.putValue(jsonResult, "message", data);
                    JsonUtils.putValue(json, "result", jsonResult);
                    FRoom.INSTANCE.updateFromJson(json);
                    return true;
                }
                case Key_Toast: {
                    String msg = param.getString("msg", "");
                    ToastUtils.showIgnoringTokenError(msg);
                    return true;
                }
                case KEY_ROOM: {
                    // 房间
                    String roomIdStr = param.getString("roomId");
                    // A roomId that converts to 0 starts nothing, yet the key still counts as
                    // handled.
                    long roomId = StringExKt.toLongOrDefault(roomIdStr, 0L);
                    if (roomId != 0) {
                        StartRoomPresenter.startRoom(context, roomId);
                    }
                    return true;
                }
                case KEY_WEB:
                    // 网页
                    String url = param.getString("url");
                    // 白名单域名
                    String host = url == null ? null : Uri.parse(url).getHost();
                    // getHost is null for a null url or one without an authority. Only the exact
                    // host or a subdomain matches, because the suffix check includes the leading
                    // dot. A non-matching url leaves the intent without a target, and the case
                    // still returns false.
                    if (host != null && (host.equals("webhost.example") || host.endsWith(".webhost.example"))) {
                        intent.setClassName(context, Web);
                    }
                    break;

                case Key_IM: {
                    FRoomActivity roomActivity = FRoomManager.getTopActivity();
                    // Only a resumed room activity gets its end-side drawer opened. A paused or
                    // stopped room, or no room at all, opens IMActivity instead.
                    if (roomActivity != null && roomActivity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        roomActivity.dismissDialogs();
                        roomActivity.getDrawerLayout().openDrawer(Gravity.END);
                    } else {
                        IMActivity.start(context);
                    }
                    return true;
                }

                case KEY_HOME_LIVE:
                    intent.setClassName(context, Home);
                    // Tab values pick the home tab: "0" live, "2" site, "4" mine, while discover
                    // builds "3." plus a sub-index.
                    param.putString("Tab", "0");
                    break;

                case KEY_HOME_SITE:
                    intent.setClassName(context, Home);
                    param.putString("Tab", "2");
                    break;

                case KEY_HOME_DISCOVER:
                    intent.setClassName(context, Home);
                    // The index is folded into Tab and then dropped from the bundle, so an index
                    // of "2" becomes Tab "3.2".
                    String index = param.getString("index");
                    param.remove("index");
                    param.putString("Tab", "3." + index);
                    break;

                case KEY_HOME_MINE:
                    intent.setClassName(context, Home);
                    param.putString("Tab", "4");
                    break;

                case KEY_RANK:
                    // 主页榜单
                    intent.setClassName(context, Rank);
                    break;

                case KEY_RECHARGE:
                    // 充值页面
                    intent.setClassName(context, Recharge);
                    // The amount stays a string extra named defMoney, and it is null when the
                    // bundle has no money entry.
                    intent.putExtra("defMoney", param.getString("money"));
                    break;

                case KEY_TASKV2:
                    intent.setClassName(context, "com.cq.business.task.v8.TaskV8CenterActivity");
                    break;
                case Key_TaskCarNumber:
                    intent.setClassName(context, "com.cq.business.task.v8.car.TaskV8CarActivity");
                    break;

                case KEY_USER_PAGE:
                    // 个人资料
                    intent.setClassName(context, UserPage);
                    String userId = param.getString("userId");
                    param.remove("userId");
                    // Renames userId to target_userId as a long. A missing or non-numeric id
                    // throws, and the catch returns true without opening the page.
                    param.putLong("target_userId", Long.parseLong(userId));
                    break;

                case KEY_LEGION_LIST:
                    intent.setClassName(context, LegionList);
                    break;

                case KEY_LEGION_PAGE:
                    intent.setClassName(context, LegionPage);
                    String legionId = param.getString("legionId");
                    param.remove("legionId");
                    // legionId keeps its name but changes from string to long, under the same
                    // parse rule as userId.
                    param.putLong("legionId", Long.parseLong(legionId));
                    break;

                case Key_MineMsg:
                    intent.setClassName(context, "com.galnotec.live.msg.mine.MineMsgActivity");
                    break;

                case KEY_NOBLE_CENTER:
                    // 会员中心
                    intent.setClassName(context, VipCenter);
                    break;

                case KEY_ACCOUNT_MANGER:
                    // 关系管理
                    intent.setClassName(context, RelationManger);
                    break;

                case KEY_BIND_MOBILE: {
                    Activity activity = ViewUtil.getActivity(context);
                    if (activity != null) {
                        // source defaults to "15" when absent. Without an Activity behind the
                        // context nothing is shown, but true is still returned.
                        LoginAuth.bindPhone(activity, param.getString("source", "15"), null);
                    }
                    return true;
                }

                case KEY_NEW_DISCOVER:
                    // 新动态页面
                    if (FApp.INSTANCE.isAbroad()) return true;
                    intent.setClassName(context, NewDiscover);
                    break;

                case KEY_STORY_DETAIL:
                    // 动态详情
                    if (FApp.INSTANCE.isAbroad()) return true;
                    intent.setClassName(context, StoryDetail);
                    // Both values are read from the intent's extras and written back into the
                    // bundle with types. isShowKeyBoard is true only for the exact string "1", and
                    // readCount falls back to 0.
                    String isShowKeyBoard = intent.getStringExtra("isShowKeyBoard");
                    String readCount = intent.getStringExtra("readCount");
                    param.remove("isShowKeyBoard");
                    param.remove("readCount");
                    param.putBoolean("isShowKeyBoard", "1".equals(isShowKeyBoard));
                    param.putLong("readCount", StringExKt.toLongOrDefault(readCount, 0L));
                    break;
                case KEY_COMMENT_DETAIL:
                    // 评论详情
                    if (FApp.INSTANCE.isAbroad()) return true;
                    intent.setClassName(context, CommentDetail);
                    // authorId is parsed straight from the bundle, so a missing value throws into
                    // the catch.
                    intent.putExtra("authorId", Long.parseLong(param.getString("authorId")));
                    break;

                case KEY_OPEN_DOUBLE:
                    // 倍数卡
                    String activityName = param.getString("activityName");
                    String successRemarks = param.getString("successRemark");
                    ActivityModel.showActivityTip(context, activityName, successRemarks);
                    return true;
                case KEY_BUY_GUARD_GIFT:
                    activityName = param.getString("activityName");
                    ActivityModel.reportActivity(activityName);
                    return true;
                case KEY_STORY_TALK:
                    // 话题
                    if (FApp.INSTANCE.isAbroad()) return true;
                    // Opening a topic from inside a topic screen is refused with a toast and
                    // reported as handled.
                    if (ViewUtil.getActivity(context) instanceof StoryTalkDetailsActivity) {
                        ToastUtils.showIgnoringTokenError("你已经在当前话题里了");
                        return true;
                    } else {
                        intent.setClassName(context, StoryTalk);
                    }
                    break;

                case KEY_REPORT_PAGE:
                    //举报页面
                    String uId = param.getString("userId");
                    String roomId = param.getString("roomId");
                    // Both ids become longs with 0 as the fallback, then replace the string
                    // entries under the same names.
                    long reportedUid = StringExKt.toLongOrDefault(uId, 0L);
                    long reportedRoomId = StringExKt.toLongOrDefault(roomId, 0L);
                    param.remove("userId");
                    param.remove("roomId");
                    param.putLong("userId", reportedUid);
                    param.putLong("roomId", reportedRoomId);
                    intent.setClassName(context, Report);
                    break;

                case KEY_STORY_PUBLISH:
                    // 发布动态
                    if (FApp.INSTANCE.isAbroad()) return true;
                    // A user who cannot publish gets no page, and the key is still treated as
                    // handled.
                    if (!FUser.INSTANCE.canPublish()) return true;
                    intent.setClassName(context, StoryPublish);
                    break;

                case KEY_TALK_LIST:
                    // 话题列表
                    if (FApp.INSTANCE.isAbroad()) return true;
                    intent.setClassName(context, TalkList);
                    break;

                case KEY_TICKET_RANK:
                    // 话题贡献榜
                    if (FApp.INSTANCE.isAbroad()) return true;
                    intent.setClassName(context, TicketRank);
                    break;

                case KEY_ConferenceSheet:
                    intent.setClassName(context, ConferenceSheet);
                    break;

                case KEY_OPEN_ROOM_WEB_VIEW:
                    String openUrl = param.getString("url");
                    String activityNameTemp = param.getString("activityName");

                    JSONObject dataJson = new JSONObject();
                    // A null or empty url leaves webUrl out, and a present one is URL-encoded as
                    // UTF-8, so a space becomes "+". The JSON {fc: "openRoomWebView", result:
                    // {webUrl, activityName}} is then posted on the bus as a string.
                    if (!TextUtils.isEmpty(openUrl)) {
                        dataJson.put("webUrl", URLEncoder.encode(openUrl, "utf-8"));
                    }
                    dataJson.put("activityName", activityNameTemp);

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("fc", KEY_OPEN_ROOM_WEB_VIEW);
                    resultJson.put("result", dataJson);

                    //发送房间webview消息
                    RxBusExKt.post("0x000101", resultJson.toString());
                    return true;

                case KEY_RECOMMEND_ROOM:
                    // 推荐房间
                    int operate = Integer.parseInt(param.getString("type", "0"));
                    StartRoomPresenter.startRecommendRoom(
                            context,
                            param.getString("operate", ""),
                            operate
                    );
                    return true;
                case Key_GodDemon:
                case Key_GodDemon_V2:
                    // Blocked silently when live business is off, and with a toast while the top
                    // room is live. Otherwise the top room id is passed as the source string.
                    if (FApp.INSTANCE.isLiveBusinessOff()) return true;
                    if (FRoomManager.isTopLive()) {
                        ToastUtils.showIgnoringTokenError("开播状态不能参与活动");
                        return true;
                    }
                    intent.setClassName(context, "com.cq.game.gdt.v2.GdfdActivity");
                    intent.putExtra("source", String.valueOf(FRoomManager.getTopRoomId()));
                    break;
                case Key_AchievePage:
                    intent.setClassName(context, AchievePage);
                    break;
                case Key_ContributeCarUpFull:
                    intent.setClassName(context, ContributeCarUpFull);
                    break;
                case KEY_PERSONALSTORE_FULL:
                    intent.setClassName(context, PersonalStoreFull);
                    break;
                case KEY_CONTRIBUTE_CAR_V3_FULL:
                    intent.setClassName(context, ContributeCarV3Full);
                    break;
                case KEY_CONTRIBUTE_CAR_V3:
                case KEY_CONTRIBUTE_CAR_UP:
                case KEY_PERSONALSTORE:
                    // Stamps the panel fields and re-enters process with Key_RoomHd, which ends in
                    // vOpen. The call is virtual, so a subclass override sees Key_RoomHd as well.
                    // Its result is ignored and true is returned.
                    param.putString("hd_typeId", "4");
                    param.putString("hd_businessCode", key);
                    process(context, Key_RoomHd, param, intent);
                    return true;
                case KEY_USE_NOBLE_CARD:
                case Key_RoomRefresh:
                case Key_RoomHd:
                case KEY_OPEN_JOY_EGG:
                case KEY_OPEN_PUBLIC_CHAT:
                case KEY_OPEN_WORLD:
                case KEY_OPEN_BARRAGE:
                case KEY_OPEN_CHAT_OPTION:
                case KEY_OPEN_CHARGE:
                    // Published through vOpen with the bundle as is, and the key is recorded under
                    // KEY_OPEN.
                    return vOpen(param, key);
                case KEY_OPEN_GUARD_HALF:
                    //我的守护弹窗
                    param.putString("hd_typeId", "4");
                    param.putString("hd_businessCode", "Guard");
                    process(context, Key_RoomHd, param, intent);
                    return true;
                case KEY_OPEN_LIVE_GUARD:
                    // Unlike the guard-half case, no hd_typeId is written here, so whatever the
                    // bundle already holds under that name is published.
                    param.putString("hd_businessCode", "Guard");
                    process(context, Key_RoomHd, param, intent);
                    return true;
                case KEY_OPEN_BLIND_BOX:
                    param.putString("hd_typeId", "1");
                    param.putString("hd_businessCode", "BlindBox");
                    process(context, Key_RoomHd, param, intent);
                    return true;
                case KEY_OPEN_BLIND_BOX_V2:
                case Key_LuckyTreasure:
                case Key_BrawlingWest:
                    // Uses type "3" with the route key as the business code, so BlindBoxV2
                    // publishes hd_businessCode "BlindBoxV2".
                    param.putString("hd_typeId", "3");
                    param.putString("hd_businessCode", key);
                    process(context, Key_RoomHd, param, intent);
                    return true;
                case KEY_OPEN_USER_CARD:
                    String cardUserId = param.getString("userId");
                    param.remove("userId");
                    // userId must parse as a long, otherwise the catch returns true and nothing is
                    // published.
                    param.putLong("userId", Long.parseLong(cardUserId));
                    return vOpen(param, key);
                case KEY_OPEN_BAG:
                case KEY_OPEN_GIFT:
                    // goodsId and isNew are replaced by int values, with 0 as the default
                    // argument, before publishing.
                    int goodsId = StringExKt.toIntOrDefault(param.getString("goodsId"), 0);
                    param.remove("goodsId");
                    param.putInt("goodsId", goodsId);
                    int isNew = StringExKt.toIntOrDefault(param.getString("isNew"), 0);
                    param.remove("isNew");
                    param.putInt("isNew", isNew);
                    return vOpen(param, key);

                case Key_RoomFChargeDraw: {
                    return vOpen(param, key);
                }
                case KEY_TASK_HALF:
                    // 任务
                    param.putString("hd_typeId", "4");
                    param.putString("hd_businessCode", "RoomTask");
                    process(context, Key_RoomHd, param, intent);
                    return true;
                case KEY_GEMSTONE:
                    // 宝石
                    int gmIndex = StringExKt.toIntOrDefault(param.getString("index"), -1);
                    param.remove("index");
                    param.putInt("index", gmIndex);
                    return vOpen(param, key);
                case Key_RoomHdX: {
                    return vOpen(param, key);
                }
                case Hc_Dialog: {
                    FragmentActivity activity = AppExtKt.getFActivity(context);
                    if (activity != null) {
                        // The dismiss callback posts an empty bus event. Nothing happens when no
                        // FragmentActivity backs the context.
                        GdfdHcDialog.Companion.showGuide(activity, true, dialog -> {
                            RxBusExKt.postEmpty("HcToRefresh20250725");
                        });
                    }
                    return true;
                }
                default:
                    // Keys not listed here are left unhandled and return false.
                    return false;
            }
            // Reached only by cases that break, which usually have set a class name on the intent.
            // The intent itself is not started here.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception: the key is reported as handled even though its work
        // stopped part way.
        return true;//异常拦截
    }

    public static final String SHORT_LINK_HOST = "JHSS://MHT/";

    /**
     * Mutates the caller's bundle by adding KEY_OPEN, then publishes it wrapped with the key, and
     * it always returns true.
     */
    private boolean vOpen(Bundle param, String key) {

        param.putString(KEY_OPEN, key);
        VOpen.publish(new OpenBundle(param, key));
        return true;
    }
}
