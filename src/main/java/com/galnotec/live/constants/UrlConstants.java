/*
 * Collects the app's server endpoint URLs as public static Strings, nearly all made by passing a
 * relative path such as room/room/info to buildApiUrl, which only forwards it to
 * UrlDomainConstants.getApi. Java runs these initializers once, top to bottom, when the class is
 * first used, so each field keeps whatever getApi returned at that moment. Final fields can never
 * be reassigned, while the many non-final ones can be changed by any code. Some paths appear under
 * two field names, and a few fields skip buildApiUrl and use getHtmlApi, getApi directly or an
 * absolute literal.
 */
package com.galnotec.live.constants;

import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.lib.env.view.AppEnvironment;

/**
 * Every member is static and no field is per-instance. Reading any of these fields triggers class
 * initialization, because none is a compile-time constant, and that runs every getApi call in the
 * class before the first value is returned.
 */
public class UrlConstants {
    /**
     * If the setting that decides the API domain is applied only after UrlConstants is first
     * touched, this field and every later final one keep what getApi gave before that change. Only
     * the non-final fields could be reassigned afterwards.
     */
    public static final String purifyNetworkLogin =  buildApiUrl("login/purify/network");


    //===========直播间-begin===============
    public static String roomInfoBase =  buildApiUrl("room/room/info/base");
    /**
     * This field is final, while roomInfoBase just above and liveInfo below are not. A non-final
     * field can be reassigned at runtime, so a copy cached elsewhere can drift from it.
     * roomInfoBase's path only adds a base segment to this one, so the two are separate paths.
     */
    public static final String roomInfo =  buildApiUrl("room/room/info");
    public static String liveInfo =  buildApiUrl("room/live/info");
    public static final String roomNoviceGuide =  buildApiUrl("room/roomUser/noviceGuide");
    public static String giftGoodsVersion =  buildApiUrl("fee/gift/goods/version");
    public static final String activityGuideQuery =  buildApiUrl("activity/guide/query");
    public static final String roomMobileUsers =  buildApiUrl("room/room/mobileRoomUsers");
    public static final String chatQuickV2 =  buildApiUrl("room/chat/quick/v2");
    public static final String shequMyHomeInfo =  buildApiUrl("shequ/user/myHomeInfo");
    /**
     * legionUser2 in the LEGION group is built from this same legion/user path. The two fields are
     * independent, so assigning a new value to legionUser2, which is non-final, leaves this final
     * field unchanged.
     */
    public static final String legionUser =  buildApiUrl("legion/user");
    public static final String medalUserListPage =  buildApiUrl("medal/user/list/page");
    public static final String carUserHomeList =  buildApiUrl("fee/car/user/home/list");
    public static final String giftReListThirty =  buildApiUrl("money/user/gift/reList/thirty");
    /**
     * This path ends in homeInfo, while shequMyHomeInfo a few lines up uses myHomeInfo, so the two
     * are distinct paths despite the similar names.
     */
    public static final String shequHomeInfo =  buildApiUrl("shequ/user/homeInfo");
    public static String noticeDetail =  buildApiUrl("system/notice/detail");
    public static final String userAvatar =  buildApiUrl("user/user/info/avatar");
    public static final String guardBroadList =  buildApiUrl("fee/guard/user/broadGuardList");
    /**
     * relationSummaryList further down is built from the identical path user/relation/list, so the
     * same endpoint is reachable under either name.
     */
    public static final String relationList =  buildApiUrl("user/relation/list");
    public static final String userInfoSearch =  buildApiUrl("user/user/info/search");
    public static final String rankRoomConsume =  buildApiUrl("money/rank/roomConsume");
    public static final String contributionList =  buildApiUrl("fee/contribution/List");
    public static final String bannerList =  buildApiUrl("system/banner/list");
    /**
     * This path starts at noble/ rather than the fee/noble/ root of the 贵族 group further down.
     * Even where the remaining segments look alike, the two roots give different paths.
     */
    public static String nobleBeanBuy =  buildApiUrl("noble/user/bean/buy");
    public static final String pkHomepage =  buildApiUrl("play/pk/homepage");
    /**
     * The version sits in the middle of this path (fee/gift/v2/list) rather than at the end as in
     * most versioned paths here. Appending v2 to fee/gift/list would not reproduce it.
     */
    public static final String giftListV2 =  buildApiUrl("fee/gift/v2/list");
    public static final String rechargePayTypeList =  buildApiUrl("money/recharge/payTypeList");
    public static final String rechargeOrder =  buildApiUrl("money/recharge/order");
    public static final String createPreOrder =  buildApiUrl("money/order/createPreOrder");
    public static final String orderCheckAttach =  buildApiUrl("money/order/check/attach");
    public static final String rechargeInit =  buildApiUrl("activity/recharge/init");
    public static final String rechargeBag =  buildApiUrl("play/recharge/bag");
    public static final String rechargeGiftBag =  buildApiUrl("play/recharge/gift/bag");
    public static final String userEdit =  buildApiUrl("user/user/edit");
    public static final String authTime =  buildApiUrl("auth/time");
    public static final String loginToken =  buildApiUrl("auth/login/token");
    public static final String tokenRefresh =  buildApiUrl("auth/token/refresh");
    /**
     * loginUserV2 on the next line is not a versioned form of this path. It drops the auth/ root
     * and puts v2 last (login/user/v2), so editing one path never affects the other.
     */
    public static final String loginUser =  buildApiUrl("auth/login/user");
    public static final String loginUserV2 =  buildApiUrl("login/user/v2");
    public static final String smsByUsername =  buildApiUrl("login/get/sms/byUsername");
    public static final String smsByPhone =  buildApiUrl("login/get/sms/byPhone");
    public static final String loginUserVcode =  buildApiUrl("login/user/vcode");
    public static final String loginAlone =  buildApiUrl("login/alone");
    /**
     * This path is auth/cancel/remove. cancelUserRemove in the 注销 group uses user/cancel/remove
     * instead, so the two fields are not interchangeable.
     */
    public static final String cancelRemove =  buildApiUrl("auth/cancel/remove");
    public static final String roomSetAttentionPush =  buildApiUrl("room/roomList/setAttentionPush");
    //================sdk直播=================
    public static final String liveStateInfo =  buildApiUrl("room/live/state/info");
    public static final String liveCanLive =  buildApiUrl("room/live/canLive");
    /**
     * Start, pause, recover and stop all share room/live/ and differ only in the final segment
     * (startLive, pauseLive, recoverLive, stopLive). A slip in that segment produces a sibling
     * path rather than an obviously invalid one.
     */
    public static final String liveStart =  buildApiUrl("room/live/startLive");
    public static final String livePause =  buildApiUrl("room/live/pauseLive");
    public static final String liveRecover =  buildApiUrl("room/live/recoverLive");
    public static final String liveStop =  buildApiUrl("room/live/stopLive");
    public static final String liveReport =  buildApiUrl("room/live/report");
    public static final String origamiUserAdd =  buildApiUrl("fee/origami/user/add");
    public static final String feeBagList =  buildApiUrl("fee/bag/list");
    public static final String certifyInfo =  buildApiUrl("userExt/certify/info");
    public static final String loginVcode =  buildApiUrl("login/vcode");
    public static final String cashEarningsGet =  buildApiUrl("money/cash/earnings/get");
    public static final String bankAccountGet =  buildApiUrl("userExt/bankAccount/get");
    public static final String bankInfoAdd =  buildApiUrl("userExt/bankInfo/add");
    public static final String cashPushApply =  buildApiUrl("money/cash/pushApply");
    public static final String cashWithdrawDetail =  buildApiUrl("money/cash/withdrawDetail");
    public static final String versionQuery =  buildApiUrl("system/version/query");
    /**
     * The path is spelled vCode with a capital C, unlike the lower-case vcode in paths such as
     * login/vcode. Keep the spelling as written when editing.
     */
    public static final String usernameVcode =  buildApiUrl("auth/username/vCode");
    public static final String userFeedback =  buildApiUrl("user/user/feedback");
    public static final String roomShare =  buildApiUrl("room/share");
    public static final String activityMedalList =  buildApiUrl("activity/medal/list");
    public static final String rechargeRebate =  buildApiUrl("activity/recharge/rebate");
    public static final String tipsUnRead =  buildApiUrl("user/tips/unRead");
    public static final String tipsQuery =  buildApiUrl("user/tips/query");
    public static final String tipsUpdateStatus =  buildApiUrl("user/tips/updateStatus");
    public static final String exchangeBeansNew =  buildApiUrl("money/exchange/beans/new");
    public static final String lableList =  buildApiUrl("fee/lable/list");
    public static final String roomRecommendList =  buildApiUrl("room/roomList/recommendList");
    public static final String liveNextTime =  buildApiUrl("room/live/nextLiveTime");
    //车
    public static final String carListV2 =  buildApiUrl("fee/car/list/v2");
    /**
     * carBuy further down is built from this same fee/car/buy/v2 path. Likewise, carInfo and
     * carUserEnable reuse the exact paths of carInfoV2 and carUserEnableV2, so those unsuffixed
     * names still resolve from v2 paths.
     */
    public static final String carBuyV2 =  buildApiUrl("fee/car/buy/v2");
    /**
     * This is the v2 list path. carUserListV3 further down uses fee/car/user/list/v3, a different
     * path, so switching between them means choosing the other field.
     */
    public static final String carUserListV2 =  buildApiUrl("fee/car/user/list/v2");
    public static final String carUserExpireList =  buildApiUrl("fee/car/user/expire/list");
    public static final String carInfoV2 =  buildApiUrl("fee/car/info/v2");
    public static final String carUserEnableV2 =  buildApiUrl("fee/car/user/enable/v2");
    public static final String phoneNumInfo =  buildApiUrl("userExt/phoneNum/info");
    public static final String mobileVcodeFirst =  buildApiUrl("auth/mobile/vcode/first");
    public static final String mobileVcodeUser =  buildApiUrl("auth/mobile/vcode/user");
    public static final String mobileBindFirst =  buildApiUrl("auth/mobile/bind/first");
    public static final String mobileBindReplace =  buildApiUrl("auth/mobile/bind/replace");
    //独立短信登录
    public static final String vcodeLoginSmsGet =  buildApiUrl("auth/vcode/login/sms/get");
    public static final String loginSms =  buildApiUrl("auth/login/sms");
    public static final String loginMobile =  buildApiUrl("auth/login/mobile");
    public static final String userMobileVcode =  buildApiUrl("user/mobile/vcode");
    public static final String userMobileBind =  buildApiUrl("user/mobile/bind");
    //直播赚钱
    public static final String shequWalletAward =  buildApiUrl("shequ/user/wallet/award");
    public static final String giftSendList =  buildApiUrl("money/user/gift/sendList");
    public static final String shequBroadIncome =  buildApiUrl("shequ/user/broad/income");
    public static final String shequClanIncome =  buildApiUrl("shequ/user/clan/income");
    public static final String mudList =  buildApiUrl("activity/mud/list");
    //官方房
    public static final String officialMicList =  buildApiUrl("room/room/official/micList");
    public static final String liveOffMic =  buildApiUrl("room/live/offMic");
    public static final String liveOnMic =  buildApiUrl("room/live/onMic");
    public static final String officialPullMic =  buildApiUrl("room/live/official/pullMic");
    public static final String officialRankList =  buildApiUrl("room/room/official/rankList");
    public static final String managerList =  buildApiUrl("room/manager/list");
    public static final String consumeServerList =  buildApiUrl("user/consume/server/list");
    //贵族
    public static final String nobleDetail =  buildApiUrl("fee/noble/detail");
    public static final String nobleRoomList =  buildApiUrl("fee/noble/room/list");
    public static final String nobleIsGet =  buildApiUrl("fee/noble/isGet");
    public static final String nobleGet =  buildApiUrl("fee/noble/get");
    public static final String nobleListRight =  buildApiUrl("fee/noble/list/right");
    public static final String nobleBuyInfo =  buildApiUrl("fee/noble/buy/info");
    //================消息推送=================
    public static final String tokenChange =  buildApiUrl("auth/token/change");
    public static final String channelRegister =  buildApiUrl("message/channel/register");
    //靓号
    public static final String coolNumUserInfo =  buildApiUrl("fee/coolNum/user/info");
    public static final String coolNumUserChange =  buildApiUrl("fee/coolNum/user/change");
    public static final String coolNumSearch =  buildApiUrl("fee/coolNum/search");
    public static final String coolNumRecommendList =  buildApiUrl("fee/coolNum/recommend/list");
    public static final String coolNumBuyInfo =  buildApiUrl("fee/coolNum/user/buy/info");
    public static final String coolNumBuy =  buildApiUrl("fee/coolNum/user/buy");
    public static final String coolNumAuctionList =  buildApiUrl("fee/coolNum/auction/list");
    public static final String coolNumAuctionInfo =  buildApiUrl("fee/coolNum/user/auction/info");
    public static final String coolNumAuctionBuy =  buildApiUrl("fee/coolNum/user/auction/buy");
    //===========邀请码相关=========
    public static final String friendsInviteCode =  buildApiUrl("user/friends/inviteCode");
    //===========用户主页三个私信==========
    public static final String shequDialogInfo =  buildApiUrl("shequ/message/dialogInfo");
    public static final String rongCloudToken =  buildApiUrl("shequ/message/rongCloudToken");
    public static final String shequMessageValidate =  buildApiUrl("shequ/message/validate");
    public static final String relationAttention =  buildApiUrl("user/relation/attention");
    public static final String relationBlack =  buildApiUrl("user/relation/black");
    public static final String relationMessageSet =  buildApiUrl("user/relation/messageSet");
    public static final String relationMessageSetState =  buildApiUrl("user/relation/messageSetState");
    public static final String roomCardInfo =  buildApiUrl("room/room/cardInfo");
    /**
     * room/live/micOut is a different path from the room/live/offMic held by liveOffMic, despite
     * the similar names.
     */
    public static final String liveMicOut =  buildApiUrl("room/live/micOut");
    public static final String micList =  buildApiUrl("room/mic/micList");
    public static final String micMove =  buildApiUrl("room/mic/move");
    public static final String roomSetChat =  buildApiUrl("room/room/setChat");
    public static final String roomVoiceInfo =  buildApiUrl("room/room/voiceInfo");
    public static final String relationState =  buildApiUrl("user/relation/state");
    public static final String liveVoiceOnMicReport =  buildApiUrl("room/live/voiceOnMicReport");
    public static final String cashInfo =  buildApiUrl("money/cash/info");
    /**
     * The path keeps an upper-case WX (bindWX, and unBindWX on the next line), while the field
     * names use Wx. Only the path strings are handed to getApi.
     */
    public static final String cashBindWx =  buildApiUrl("money/cash/bindWX");
    public static final String cashUnbindWx =  buildApiUrl("money/cash/unBindWX");
    /**
     * This path is money/cash/get, without the earnings segment that cashEarningsGet carries, so
     * the two fields name different paths.
     */
    public static final String cashGet =  buildApiUrl("money/cash/get");
    public static final String cashIncome =  buildApiUrl("money/cash/income");
    public static final String cashLog =  buildApiUrl("money/cash/log");
    public static final String clanIncomeLog =  buildApiUrl("shequ/user/clan/incomeLog");
    public static final String onlineReport =  buildApiUrl("user/online/report");
    public static final String loginOnline =  buildApiUrl("auth/login/online");
    public static final String mobileRoomVcode =  buildApiUrl("user/mobile/room/vcode");
    public static final String mobileRoomBind =  buildApiUrl("user/mobile/room/bind");
    //shequ abtest
    public static final String shequAbTestConfig =  buildApiUrl("shequ/abTest/showConfig");
    public static final String livePushStreamUrl =  buildApiUrl("room/live/getStreamUrl/push");
    public static final String headInfo =  buildApiUrl("system/getHeadInfo");
    public static final String googleTrans =  buildApiUrl("user/system/ios/google/trans");
    public static final String gdtReturn =  buildApiUrl("user/system/gdt/return");
    //等级礼包
    public static final String upgradeGiftbagInfo =  buildApiUrl("activity/upgradeGiftbag/info");
    public static final String upgradeGiftbagGet =  buildApiUrl("activity/upgradeGiftbag/get");
    public static final String relationFriendsIgnore =  buildApiUrl("user/relation/friends/ignore");
    public static final String officialShowList =  buildApiUrl("room/room/official/showList");
    public static final String shequCardInfo =  buildApiUrl("shequ/user/cardInfo");
    public static final String recallIcon =  buildApiUrl("activity/recall/icon");
    public static final String recallAward =  buildApiUrl("activity/recall/award");
    public static final String secondPassQuery =  buildApiUrl("user/second/pass/query");
    public static final String secondPassVcode =  buildApiUrl("user/second/pass/getvcode");
    public static final String secondPassSave =  buildApiUrl("user/second/pass/save");
    public static final String secondPassUpdate =  buildApiUrl("user/second/pass/update");
    public static final String xiukaInfo =  buildApiUrl("fee/xiuka/info");
    public static final String xiukaBuyJudge =  buildApiUrl("fee/xiuka/buyJudge");
    /**
     * The path ends in release/v2 even though the field name carries no version suffix.
     */
    public static final String xiukaRelease =  buildApiUrl("fee/xiuka/release/v2");
    public static final String xiukaMyDel =  buildApiUrl("fee/xiuka/myXiukaDel");
    public static final String mallLotsList =  buildApiUrl("fee/mall/lotsList");
    public static final String mallMyAuctionList =  buildApiUrl("fee/mall/myAuctionList");
    public static final String xiukaAuctionBuy =  buildApiUrl("fee/xiuka/auction/buy");
    public static final String xiukaBuy =  buildApiUrl("fee/xiuka/buy");
    public static final String xiukaCardEdit =  buildApiUrl("fee/xiuka/card/edit");
    public static final String xiukaMine =  buildApiUrl("fee/xiuka/myXiuKa");
    public static final String mallMyObtainList =  buildApiUrl("fee/mall/myObtainList");
    public static final String xiukaInfoTrade =  buildApiUrl("fee/xiuka/info/trade");
    public static final String startPageInfoV3 =  buildApiUrl("system/startPage/info/v3");
    public static final String liveAttentionCount =  buildApiUrl("live/list/attentionCount");
    public static final String liveAttentionList =  buildApiUrl("live/list/attention");
    public static final String liveMobileHot =  buildApiUrl("live/list/mobileHot");
    public static final String pkMvpOperate =  buildApiUrl("play/pk/mvp/operate");
    // 成就
    public static String achieveLevelInfo =  buildApiUrl("achieve/level/info");
    /**
     * From this field down to googlePayNotify, every field is non-final, so any of them can be
     * replaced at runtime by an assignment elsewhere. The final fields above and below keep their
     * class-initialization values.
     */
    public static String achieveLevelRewardNumber =  buildApiUrl("achieve/level/reward/number");
    public static String achieveRewardGet =  buildApiUrl("achieve/reward/get");
    public static String achieveRewardList =  buildApiUrl("achieve/reward/list");
    public static String achieveInfo =  buildApiUrl("achieve/info");
    public static String achieveList =  buildApiUrl("achieve/list");
    public static String storyCountAttention =  buildApiUrl("story/count/attention");


    // 红包
    public static String rechargeRedbagV2 =  buildApiUrl("play/recharge/redbag/v2");
    /*新人红包礼*/
    public static String newbiesBagHome =  buildApiUrl("play/newbies/bag/home");
    public static String newbiesBagOpen =  buildApiUrl("play/newbies/bag/open");

    public static String spring2019Award =  buildApiUrl("activity/spring2019/award");

    // LEGION
    public static String legionApplyList =  buildApiUrl("legion/apply/list");
    public static String legionApplyRefuse =  buildApiUrl("legion/apply/refuse");
    public static String legionApplyAgree =  buildApiUrl("legion/apply/agree");
    public static String legionRank =  buildApiUrl("legion/rank");
    public static String legionSignin =  buildApiUrl("legion/signin");
    public static String legionSigninState =  buildApiUrl("legion/signin/state");
    public static String legionUserOut =  buildApiUrl("legion/user/out");
    public static String legionApply =  buildApiUrl("legion/apply");
    public static String legionInfo =  buildApiUrl("legion/info");
    public static String legionUser2 =  buildApiUrl("legion/user");
    public static String legionUserList =  buildApiUrl("legion/user/list");
    public static String legionRewardDistri =  buildApiUrl("legion/reward/distri");
    public static String legionRewardInfo =  buildApiUrl("legion/reward/info");
    public static String legionRankAward =  buildApiUrl("legion/rank/award");
    public static String legionUpdateAutograph =  buildApiUrl("legion/update/autograph");
    public static String legionUpdateName =  buildApiUrl("legion/update/name");
    public static String legionUpdateCover =  buildApiUrl("legion/update/cover");
    public static String legionCreate =  buildApiUrl("legion/create");
    public static String legionList =  buildApiUrl("legion/list");
    public static String legionMine =  buildApiUrl("legion/my");
    public static String legionCreateVerify =  buildApiUrl("legion/create/verify");
    public static String legionRecruitList =  buildApiUrl("legion/recruit/list");


    public static String legionRecruitPublish =  buildApiUrl("legion/recruit/publish");
    public static String niandu2018ShowPage =  buildApiUrl("activity/niandu2018/show/page");
    public static String newbiesMobileBindPrizes =  buildApiUrl("play/newbies/mobile/bind/prizes");
    /*邮箱绑定*/
    public static String emailInfo =  buildApiUrl("user/email/info");
    public static String emailBindVcode =  buildApiUrl("user/email/bind/vcode");
    public static String emailBind =  buildApiUrl("user/email/bind");
    public static String emailUnbindVcode =  buildApiUrl("user/email/unbind/vcode");
    public static String emailUnbind =  buildApiUrl("user/email/unbind");
    public static String relationInfoSearch =  buildApiUrl("user/relation/info/search");
    public static String mobileTopRoom =  buildApiUrl("room/roomList/mobile/topRoom");
    public static String rechargeTicket =  buildApiUrl("play/recharge/ticket");
    /* 聊天背景 */
    public static String chatBackgroundList =  buildApiUrl("room/chat/background/list");
    public static String chatBackgroundWear =  buildApiUrl("room/chat/background/wear");
    /* 任务 */
    public static String taskListHalfV2 =  buildApiUrl("play/task/list/half/v2");
    /* 渠道红包 */
    public static String rechargeChannelRedbag =  buildApiUrl("play/recharge/channel/redbag");
    /**
     * This path begins at recharge/ without a service root. The other recharge paths in this class
     * sit under money/, play/ or activity/.
     */
    public static String deductionInfo =  buildApiUrl("recharge/deduction/info");
    /* 房间操作 */
    public static String micBroadList =  buildApiUrl("room/mic/broadList");
    /* PK房间 */
    public static String pkHistoryRoom =  buildApiUrl("play/pk/history/room");
    public static String pkBroadSearch =  buildApiUrl("play/pk/broad/search");

    /**
     * This is a fixed absolute URL that does not go through the domain helpers. It stays the same
     * whatever environment domain is configured; a stand-in server (AppEnvironment.standInHost) takes its host.
     */
    public static String userJsonUrl = AppEnvironment.pointAtStandIn("http://img.live-app.example/system/user/8785154b85330cbec7a41c4576317ffa.json");
    /**
     * Unlike userJsonUrl just above, this literal is wrapped by no helper, so its host is fixed in
     * the code whatever API or HTML domain is configured.
     */
    public static String interactiveConfigUrl = "http://cover.live-app.example/system/config/play/interactive.json";


    public static String spreadStreamOpen =  buildApiUrl("system/spread/stream/open");
    public static String spreadStreamAuth =  buildApiUrl("system/spread/stream/auth");
    public static String spreadAndroidOpen =  buildApiUrl("system/spread/android/open");

    /**
     * This path has no play/ root, unlike the other newbies paths here (play/newbies,
     * play/newbiesv2, play/newbiesv3).
     */
    public static String newbiesPushRoomInfo =  buildApiUrl("newbies/push/roomInfo");
        /**
         * 公告列表接口
         */
    public static String noticeList =  buildApiUrl("system/noticeList");
    /**
     * 公告获取最新公告接口
     */
    public static String noticeTime =  buildApiUrl("system/notice/time");
    /**
     * 充值提醒接口
     */
    public static String orderTips =  buildApiUrl("money/order/tips");
    /**
     * 获取用户充值返利信息
     */
    public static String rechargeReturnCount =  buildApiUrl("play/recharge/return/count");
    public static String horseUpdateResource =  buildApiUrl("game/horse/update/resource");
    public static String horseGoldUpdateResource =  buildApiUrl("game/horse/gold/update/resource");

    public static String imMessageUnread =  buildApiUrl("im/user/message/unread");
    public static String imMessageList =  buildApiUrl("im/user/message/list");
    public static String imMessageDetail =  buildApiUrl("im/user/message/detail");
    public static String niandu2019Index =  buildApiUrl("activity/niandu2019/index");
    public static String niandu2019Invitation =  buildApiUrl("activity/niandu2019/invitation");
    public static String niandu2019PkList =  buildApiUrl("activity/niandu2019/pk/list");
    public static String starlightPkList =  buildApiUrl("activity/starlight/pk/list");

    /**
     * The gold counterpart, horseGoldUserBet, inserts gold/ after horse/
     * (game/horse/gold/user/bet). The two bet paths are separate and not interchangeable.
     */
    public static String horseUserBet =  buildApiUrl("game/horse/user/bet");
    public static String liveHotBroadList =  buildApiUrl("live/recommend/hotBroadList");

    //注销相关接口
    public static String cancelStates =  buildApiUrl("user/cancel/states");
    public static String cancelApply =  buildApiUrl("user/cancel/apply");
    public static String cancelAck =  buildApiUrl("user/cancel/ack");
    public static String cancelUserRemove =  buildApiUrl("user/cancel/remove");
    public static String cancelVcode =  buildApiUrl("user/cancel/vcode");
    public static String cancelCheck =  buildApiUrl("user/cancel/check");
    public static String cancelVcodeCheck =  buildApiUrl("user/cancel/vcode/check");

    /**
     * 城市
     */
    public static String cityGameList =  buildApiUrl("activity/game/city/list/game/m");
    public static String cityRewardGet =  buildApiUrl("activity/game/city/reward/get");

    /**
     * 门票
     */
    public static String ticketShareInfo =  buildApiUrl("game/ticket/share/info");
    public static String ticketInfo =  buildApiUrl("game/ticket/info");
    public static String ticketBuy =  buildApiUrl("game/ticket/buy");

    public static String horseGoldRank =  buildApiUrl("game/horse/gold/rank");
    public static String horseGoldRankUser =  buildApiUrl("game/horse/gold/rank/user");
    public static String horseGoldUserBet =  buildApiUrl("game/horse/gold/user/bet");
    public static String horseGold =  buildApiUrl("game/horse/gold");
    public static String love2020DoubleOpen =  buildApiUrl("activity/love52020/double/open");
    public static String freeDoubleOpen =  buildApiUrl("activity/free/double/open");
    public static String guardBagBuy =  buildApiUrl("activity/guard/bag/buy");
    public static String popupsList =  buildApiUrl("activity/popups/list");
    public static String freeRemainingGet =  buildApiUrl("activity/free/remaining/get");
    public static String foolsDay2020DoubleOpen =  buildApiUrl("activity/foolsDay2020/double/open");
    public static String mobileQuickInfo =  buildApiUrl("login/mobile/quick/info");
    public static String mobileQuick =  buildApiUrl("login/mobile/quick");
    public static String mobileBindQuick =  buildApiUrl("user/mobile/bind/quick");
    //水果机
    public static String fruitTaskListV2 =  buildApiUrl("activity2/fruitgame/task/list/v2");
    /**
     * The paths in this 水果机 block sit under three roots. activity2/fruitgame covers tasks, pool
     * and rank; fruit/ covers player info, the play check and version info; demons/exchange covers
     * the exchange calls. The demons ones, and demonsExchangePrice further down, carry no v2
     * suffix.
     */
    public static String fruitTaskGetV2 =  buildApiUrl("activity2/fruitgame/task/get/v2");
    public static String fruitPoolInfoV2 =  buildApiUrl("activity2/fruitgame/pool/info/v2");
    public static String fruitRankYesterdayV2 =  buildApiUrl("activity2/fruitgame/rank/yesterday/v2");
    public static String fruitTestPlayerInfoV2 =  buildApiUrl("fruit/test/player/info/v2");
    public static String fruitExperPlayerInfoV2 =  buildApiUrl("fruit/exper/player/info/v2");
    public static String demonsExchangeDetail =  buildApiUrl("demons/exchange/detail");
    public static String demonsExchangeAutoInfo =  buildApiUrl("demons/exchange/auto/info");
    public static String demonsExchangeBuy =  buildApiUrl("demons/exchange/buy");
    public static String fruitCanPlayV2 =  buildApiUrl("fruit/canPlay/v2");
    public static String fruitVerInfoV2 =  buildApiUrl("fruit/verinfo/v2");
    public static String gameUpdateResource =  buildApiUrl("system/game/update/resource");
    /**
     * This field is final amid a long run of non-final fields, so it keeps the URL computed at
     * class initialization.
     */
    public static final String googlePayNotify =  buildApiUrl("money/recharge/googlePayNotify");
    public static String callShareSuc =  buildApiUrl("activity/call/share/suc");

    public static String activityHomePage =  buildApiUrl("activity/home/page");
    public static String niandu2020Page =  buildApiUrl("activity/niandu2020/page");
    public static String gameCanPlay =  buildApiUrl("system/game/canplay");


    public static String xbAndBeanInfo =  buildApiUrl("money/xbAndBean/info");
    /**
     * Every relevance path shares user/relevance. The mobile ones come as change and auth pairs,
     * each with a vcode path and a matching verify path, plus a separate quick path.
     */
    public static String relevanceAccountAdd =  buildApiUrl("user/relevance/account/add");
    public static String relevanceMobileChangeVcode =  buildApiUrl("user/relevance/mobile/change/vcode");
    public static String relevanceMobileChangeVerify =  buildApiUrl("user/relevance/mobile/change/verify");
    public static String relevanceMobileAuthVcode =  buildApiUrl("user/relevance/mobile/auth/vcode");
    public static String relevanceMobileAuthVerify =  buildApiUrl("user/relevance/mobile/auth/verify");
    public static String relevanceMobileQuick =  buildApiUrl("user/relevance/mobile/quick");
    public static String relevanceAccountList =  buildApiUrl("user/relevance/account/list");
    public static String relevanceAccountCut =  buildApiUrl("user/relevance/account/cut");
    public static String relevanceAccountRemove =  buildApiUrl("user/relevance/account/remove");
    public static String relevanceAccountRemoveVerify =  buildApiUrl("user/relevance/account/remove/verify");

    public static String recommendSlide =  buildApiUrl("room/roomList/recommend/slide");
    /**
     * The v2 and v3 gift-bag paths differ only in the version segment inside play/recharge/first.
     * firstRechargeIsNewbie further down also lives under the v3 segment.
     */
    public static String firstRechargeGiftBagV2 =  buildApiUrl("play/recharge/first/v2/gift/bag");
    public static String firstRechargeAutoPanelV2 =  buildApiUrl("play/recharge/first/v2/auto/panel");
    public static String businessOrderState =  buildApiUrl("money/recharge/business/orderState");
    public static String firstRechargeGiftBagV3 =  buildApiUrl("play/recharge/first/v3/gift/bag");
    public static String rechargeReturnUserInfo =  buildApiUrl("play/rechargeReturn/user/info");
    public static String rechargePriceList =  buildApiUrl("money/recharge/price/list");
    public static String adBannerListV2 =  buildApiUrl("system/ad/banner/list/v2");
    public static String newbiesGuideReport =  buildApiUrl("play/newbiesv2/guide/report");
    public static String recommendStateSet =  buildApiUrl("userExt/recommendstate/set");
    public static String nobleRightUpdate =  buildApiUrl("noble/right/update");
    public static String nobleRightInfo =  buildApiUrl("noble/right/info");
    public static String nobleSaleInfo =  buildApiUrl("noble/sale/info");
    public static String nobleSaleBuyMoney =  buildApiUrl("noble/sale/buy/money");

    public static String emptyUrl =  buildApiUrl("");

    public static String carUserListV3 =  buildApiUrl("fee/car/user/list/v3");
    public static String carUserEnable =  buildApiUrl("fee/car/user/enable/v2");
    public static String carInfo =  buildApiUrl("fee/car/info/v2");
    public static String carBuy =  buildApiUrl("fee/car/buy/v2");
    public static String carRecommendListV4 =  buildApiUrl("fee/car/recommendList/v4");
    public static String carNobleList =  buildApiUrl("fee/car/nobleList");
    public static String carGuardList =  buildApiUrl("fee/car/guardList");


    public static String licenseUser =  buildApiUrl("noble/license/user");
    public static String licenseList =  buildApiUrl("noble/license/list");
    public static String licenseWear =  buildApiUrl("noble/license/wear");
    public static String licenseChoice =  buildApiUrl("noble/license/choice");

    public static String duanwu2021Use =  buildApiUrl("activity/duanwu2021/use");

    /**
     * The final modifier returns here after the non-final run. This
     * activity/recharge/return/isFirst path differs from rechargeReturnCount's
     * play/recharge/return/count in both its root and its last segment.
     */
    public static final String rechargeReturnIsFirst =  buildApiUrl("activity/recharge/return/isFirst");
    public static final String demonsExchangePrice =  buildApiUrl("demons/exchange/price");

    public static String visitorLogin =  buildApiUrl("login/visitor");			//游客模式登陆
    /**
     * The path appends /visitor to the play/newbies/bag/home path used by newbiesBagHome, making
     * it a distinct path.
     */
    public static String newbiesBagHomeVisitor =  buildApiUrl("play/newbies/bag/home/visitor");
    public static String mobileHomePageInfo =  buildApiUrl("mobile/home/page/info");

    public static String mobileHomePageClick =  buildApiUrl("mobile/home/page/click");

    /**
     * These exchange paths sit under play/system/exchange, not under the system/ root that the
     * other system paths use.
     */
    public static String systemExchangeHome =  buildApiUrl("play/system/exchange/home");
    public static String systemExchangeOpt =  buildApiUrl("play/system/exchange/opt");
    public static String systemExchangeDetails =  buildApiUrl("play/system/exchange/details");
    public static String constellationShiningStar =  buildApiUrl("activity/constellation/shining/star");
    public static String firstRechargeIsNewbie =  buildApiUrl("play/recharge/first/v3/isNewbie");//判断是否是新用户
    /**
     * This field repeats relationBlack's user/relation/black path. The two are separate fields,
     * and only this one is non-final and can be reassigned.
     */
    public static String blackListRelation =  buildApiUrl("user/relation/black");
    public static String relationSummaryList =  buildApiUrl("user/relation/list");
    public static String rechargeUplimitConfig =  buildApiUrl("money/recharge/config/uplimit");

    public static final String newbiesLoginGreet =  buildApiUrl("play/newbiesv3/login/greet");	//获取默认问候语
    public static final String configRank =  buildApiUrl("system/config/rank");	//获取配置列表

    /**
     * This is the only field built with getHtmlApi instead of getApi, so its base comes from the
     * HTML-side helper rather than the API domain used everywhere else.
     */
    public static final String proxyVarConfigQuery =  UrlDomainConstants.getHtmlApi("proxy/system/var/config/queryByVersion");


    /**
     * This calls getApi directly. Because buildApiUrl only forwards its argument to getApi, the
     * result matches what buildApiUrl would give for the same path.
     */
    public static final String accountBagInfo =  UrlDomainConstants.getApi("fee/account/bagInfo");
    public static final String businessType =  buildApiUrl("system/business/type");


    /**
     * Static initializers above can call this method even though it is declared after them,
     * because Java orders only field initializers, not method declarations. Being public, it also
     * lets other code build further paths, and those calls consult getApi at call time rather than
     * at class initialization.
     */
    public static String buildApiUrl(String url){
        return UrlDomainConstants.getApi(url);
    }
}
