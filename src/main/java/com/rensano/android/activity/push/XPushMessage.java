package com.rensano.android.activity.push;

import com.cq.business.loginbasic.UserModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.lib.xpush.PLog;
import com.cq.lib.xpush.XPushReceiver;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.StringExKt;
import com.cq2.user.lib.FUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public class XPushMessage extends XPushReceiver {
    // 注册消息
    @Override
    public void onRegister(String token) {
        // The token argument is not passed on; registerPush fetches the token from XPushHelper and
        // applies its own login, guest and switch checks.
        PushInit.registerPush();

    }

    // 通知消息点击
    @Override
    public void onNotificationClick(String data) {
        PLog.debug("TPushMessage", "onNotificationClick: " + data);
        String fc  = JsonUtils.getString(data, "fc");
        JSONObject result = JsonUtils.getJSONObject(JsonUtils.getString(data, "result"));
        // The event is posted before navigation, and for every click whose fc is non-blank,
        // whatever the action.
        postPushEvent(fc, data);
        dispatchAction(fc,result);

    }

    // 自定义消息
    @Override
    public void onTextMessage(String data) {
        String fc = JsonUtils.getString(data, "fc");
        JSONObject result = JsonUtils.getJSONObject(JsonUtils.getString(data, "result"));
        postPushEvent(fc, data);

        // Other fc values only produce the bus event; nothing is opened for text messages.
        if (MONEY_BALANCE.equals(fc)) {
            updateMoneyBalance(result);
        }
    }

    public final void postPushEvent(String fc, String data) {
        // A null or blank fc posts nothing, so subscribers see only payloads that name an action.
        if (!StringExKt.isNullOrBlank(fc)) {
            RxBusExKt.post("0x00009f", data);
        }
    }

    // 推送跳转地址
    private static final String ULR_SCHEME = "JHSS";
    private static final String ULR_HOST_MHT = "MHT";
    private static final String ULR_PATH_WEB = "Web";
    private static final String ULR_PATH_ROOM = "Room";
    private static final String ULR_PATH_RECOMMEND_ROOM = "RecommendRoom";
    private static final String ULR_PATH_DISCOVER = "Discover";
    private static final String ULR_PATH_STORY_DETAIL = "StoryDetail";
    private static final String ULR_PATH_COMMENT_DETAIL = "CommentDetail";

    /**
     * Action names compared against the payload's fc value in dispatchAction.
     */
    private static final String ACTION_SHORT_LINK = "ShortLink";            //短链接
    private static final String ACTION_LIVE_START = "LiveStart";            //直播开始
    private static final String ACTION_OPERATE_MSG = "OperateMsg";    //自定义消息：1-网页，2-房间
    private static final String ACTION_LOCAL_APP_MSG = "LocalAppPushMsg";            //应用内跳转
    private static final String ACTION_NEWBIES_MSG ="NewbiesPushMsg"; //新手通知

    //更新余额
    public static final String MONEY_BALANCE = "MoneyBalance";

    public void dispatchAction(String action, JSONObject jsonObject) {
        if (ACTION_SHORT_LINK.equals(action)) {
            String url = JsonUtils.getString(jsonObject, "url");
            launchAction(url);
        } else if (ACTION_LIVE_START.equals(action)) {
            long roomId = JsonUtils.getLong(jsonObject, "roomId");
            int roomType = JsonUtils.getInt(jsonObject, "roomType");
            String uri = String.format(Locale.CHINA, "%s%s?roomId=%d&roomType=%d",
                    ULR_SCHEME + "://" + ULR_HOST_MHT + "/", ULR_PATH_ROOM, roomId, roomType);
            launchAction(uri);
        } else if (ACTION_OPERATE_MSG.equals(action)) {
            int type = JsonUtils.getInt(jsonObject, "type");
            if (type == 1) {
                String param = encodeUrl(JsonUtils.getString(jsonObject, "param"));

                String uri = String.format(Locale.CHINA, "%s%s?url=%s", ULR_SCHEME + "://" + ULR_HOST_MHT + "/",
                        ULR_PATH_WEB, param);
                launchAction(uri);
            } else if (type == 2) {
                // For type 2 the room id is read from "param", not from "roomId" as in the
                // LiveStart branch.
                long roomId = JsonUtils.getLong(jsonObject, "param");
                int roomType = JsonUtils.getInt(jsonObject, "roomType");
                String uri = String.format(Locale.CHINA, "%s%s?roomId=%d&roomType=%d",
                        ULR_SCHEME + "://" + ULR_HOST_MHT + "/", ULR_PATH_ROOM, roomId, roomType);
                launchAction(uri);
            }
        } else if (ACTION_LOCAL_APP_MSG.equals(action)) {
            String url = JsonUtils.getString(jsonObject, "url");
            JSONObject params = JsonUtils.getJSONObject(jsonObject, "params");
            // The "url" field is compared as an exact class-name string; a value matching none of
            // the four branches opens nothing.
            if ("com.galnotec.live.web.WebActivity".equals(url)) {
                String param = encodeUrl(JsonUtils.getString(params, "url"));
                String uri = String.format(Locale.CHINA, "%s%s?url=%s", ULR_SCHEME + "://" + ULR_HOST_MHT + "/",
                        ULR_PATH_WEB, param);
                launchAction(uri);
            } else if ("com.galnotec.social.story.info.StoryInfoActivity".equals(url)) {
                String storyUrl = JsonUtils.getString(params, "storyUrl");
                String storyId = JsonUtils.getString(params, "storyId");
                String uri = String.format(Locale.CHINA,
                        "%s%s?storyUrl=%s&storyId=%s",
                        ULR_SCHEME + "://" + ULR_HOST_MHT + "/",
                        ULR_PATH_STORY_DETAIL,
                        encodeUrl(storyUrl), storyId);
                launchAction(uri);
            } else if ("com.galnotec.social.story.reply.StoryReplyActivity".equals(url)) {
                String storyId = JsonUtils.getString(params, "storyId");
                String commentId = JsonUtils.getString(params, "commentId");
                String authorId = JsonUtils.getString(params, "authorId");
                String uri = String.format(Locale.CHINA,
                        "%s%s?storyId=%s&commentId=%s&authorId=%s",
                        ULR_SCHEME + "://" + ULR_HOST_MHT + "/",
                        ULR_PATH_COMMENT_DETAIL,
                        storyId, commentId, authorId);
                launchAction(uri);
            }else if ("com.galnotec.live.main.HomeActivity".equals(url)) {
                String openTab = JsonUtils.getString(params, "openTab");
                // Only the "FindAttention" tab opens anything, as Discover with index 1; any other
                // openTab value does nothing.
                if ("FindAttention".equals(openTab)) {
                    String uri = String.format(Locale.CHINA,
                            "%s%s?index=%d", ULR_SCHEME + "://" + ULR_HOST_MHT + "/",
                            ULR_PATH_DISCOVER, 1);
                    launchAction(uri);
                }
            }
        } else if (ACTION_NEWBIES_MSG.equals(action)) {
            String uri = String.format(Locale.CHINA,
                    "%s%s?type=%d",
                    ULR_SCHEME + "://" + ULR_HOST_MHT + "/",
                    ULR_PATH_RECOMMEND_ROOM,
                    11);
            launchAction(uri);
        } else {
            // Unknown or null actions still call launchAction, with an empty URL.
            launchAction("");
        }

    }

    public final void launchAction(String url) {
        // A new PushActionInfo is built for each call, and opening it is left to that class.
        new PushActionInfo(url).open();
    }

    public final void updateMoneyBalance(JSONObject jsonObject) {
        UserModel instance = UserModel.instance;
        LoginUser selfData = instance.getCachedUser();

        long userId = JsonUtils.getLong(jsonObject, "userId");
        long moneyBalance = JsonUtils.getLong(jsonObject, "moneyBalance");
        // The update is ignored when there is no cached user or when FUser says the payload's
        // userId is not the target user.
        if (selfData == null || !FUser.INSTANCE.isTargetUser(userId)) {
            return;
        }
        // Writing the modified object back through setCachedUser is what updates the cached
        // amount.
        selfData.setAmount(moneyBalance);
        instance.setCachedUser(selfData);
    }

    public final String encodeUrl(String url) {
        try {
            // Form-style encoding turns spaces into "+", e.g. "a b" becomes "a+b"; if the encoding
            // name is rejected, the raw url is returned instead.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
