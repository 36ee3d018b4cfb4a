/*
 * Holds the addresses the app talks to for one environment: H5 pages, the API proxy, static
 * images, several socket endpoints, the avatar host and a feed key. The static block picks one set
 * from AppEnvironment.getEnvText when the class first initializes. It then passes every address
 * field except KEY_STORY through AppEnvironment.pointAtStandIn. The values are therefore fixed for
 * the life of the process, and a changed environment only shows after restart. The
 * DomainPathConfig builders read these fields, so calling any of them first triggers this
 * initialization.
 */
package com.cq.lib.env.constants;

import com.cq.lib.env.view.AppEnvironment;

public class UrlDomainConstants extends DomainPathConfig {
    /**
     * All fields are public, static and non-final, so code elsewhere can reassign them after the
     * static block, and readers see whatever was set last.
     */
    public static String H5; //        H5页面地址
    public static String REPORT;
    public static String REPORT_POST;
    public static String API_DOMAIN;                                   // 全局接口域名
    /**
     * Has no trailing slash: getImgApi adds one, while ImageUrlConstants and
     * UrlStaticResourceConstants append paths that start with a slash.
     */
    public static String STATIC_RESOURCE_DOMAIN;                       // 全局静态资源访问地址
    public static String ROOM_CHATSOCKET_IP_PORT;                      // 房间SOCKET地址
    public static String ROOM_AUDIO_SOCKET_IP_PORT;                    // 房间AUDIO的SOCKET地址
    public static String LegionChatSocket;                             // 军团聊天SOCKET
    public static String HTML_DOMAIN;                                  // HTML资源地址
    public static String HORSE_GAME_SOCKET;                            // 游戏大厅socket
    public static String FRUIT_NINJA_SOCKET;
    public static String IM_SOCKET;                                   // im鉴权socket地址

    /**
     * The avatar builders in ImageUrlConstants append /img/avatar/... paths to this host.
     */
    public static String STATIC_HEAD;                                   // 静态头像

    /**
     * Not a host but a path segment that getFeedUrl places between the feed host and the path. It
     * is left out of the pointAtStandIn pass below.
     */
    public static String KEY_STORY;                                   // 朋友圈动态
    public static String FIXED_ACT;

    public static String Y_URL;// y跳转地址

    static {
        // Read only here, once per process. A switch on a String calls equals on it, so a null env
        // text would throw and fail the class initialization.
        switch (AppEnvironment.getEnvText()) {
            case "dev":
                H5 = "https://devxm.service.example";
                REPORT = "https://devxann.service.example/nreport.png";
                REPORT_POST = "http://devxpann.service.example/report";
                API_DOMAIN = "https://devxproxy.service.example";
                STATIC_RESOURCE_DOMAIN = "https://devximg.service.example";
                ROOM_CHATSOCKET_IP_PORT = "https://devxsocket.service.example:91/chat";
                ROOM_AUDIO_SOCKET_IP_PORT = "https://devxvoicesocket.service.example:85/voice";
                LegionChatSocket = "https://devxlegionsocket.service.example:86/legion";
                HTML_DOMAIN = "https://dev.service.example";
                HORSE_GAME_SOCKET = "https://devxgamesocket.service.example:88";
                FRUIT_NINJA_SOCKET = "https://devxfruit.service.example:90";
                IM_SOCKET = "https://devximsocket.service.example:82/im";
                // The dev set shares its avatar host with the debug set rather than having its
                // own.
                STATIC_HEAD = "https://xdebugxavatar.service.example";
                KEY_STORY = "story_dev";
                FIXED_ACT = "https://devxs2.service.example/dist";
                Y_URL = "https://devy.service.example";
                break;

            case "debug":
                H5 = "https://debugxm.service.example";
                REPORT = "https://debugxann.service.example/nreport.png";
                REPORT_POST = "http://debugxpann.service.example/report";
                API_DOMAIN = "https://debugxproxy.service.example";
                STATIC_RESOURCE_DOMAIN = "https://debugximg.service.example";
                ROOM_CHATSOCKET_IP_PORT = "https://debugxsocket.service.example:91/chat";
                ROOM_AUDIO_SOCKET_IP_PORT = "https://debugxvoicesocket.service.example:85/voice";
                LegionChatSocket = "https://debugxlegionsocket.service.example:86/legion";
                HTML_DOMAIN = "https://debug.service.example";
                HORSE_GAME_SOCKET = "https://debugxgamesocket.service.example:88";
                FRUIT_NINJA_SOCKET = "https://debugxfruit.service.example:90";
                IM_SOCKET = "https://debugximsocket.service.example:82/im";
                STATIC_HEAD = "https://xdebugxavatar.service.example";
                KEY_STORY = "story_debug";
                FIXED_ACT = "https://debugxs2.service.example/dist";
                Y_URL = "https://debugy.service.example";
                break;

            // release and default share one body, so any name other than dev or debug gets these
            // addresses.
            case "release":
            default:
                H5 = "https://xm.service.example";
                REPORT = "https://xann.service.example/nreport.png";
                REPORT_POST = "http://xpann.service.example/report";
                API_DOMAIN = "https://xproxy.service.example";
                STATIC_RESOURCE_DOMAIN = "https://nimg.service.example";
                ROOM_CHATSOCKET_IP_PORT = "https://xsocket.service.example:91/chat";
                ROOM_AUDIO_SOCKET_IP_PORT = "https://xvoicesocket.service.example:85/voice";
                LegionChatSocket = "https://xlegionsocket.service.example:86/legion";
                HTML_DOMAIN = "https://www.service.example";
                HORSE_GAME_SOCKET = "https://xgamesocket.service.example:88";
                FRUIT_NINJA_SOCKET = "https://xfruit.service.example:90";
                IM_SOCKET = "https://ximsocket.service.example:82/im";
                STATIC_HEAD = "https://xavatar.service.example";
                KEY_STORY = "story";
                FIXED_ACT = "https://xs2.service.example/dist";
                Y_URL = "https://y.service.example";
                break;
        }
        // With a stand-in server set (AppEnvironment.standInHost), every host above points at it;
        // paths stay as written.
        H5 = AppEnvironment.pointAtStandIn(H5);
        REPORT = AppEnvironment.pointAtStandIn(REPORT);
        REPORT_POST = AppEnvironment.pointAtStandIn(REPORT_POST);
        API_DOMAIN = AppEnvironment.pointAtStandIn(API_DOMAIN);
        STATIC_RESOURCE_DOMAIN = AppEnvironment.pointAtStandIn(STATIC_RESOURCE_DOMAIN);
        ROOM_CHATSOCKET_IP_PORT = AppEnvironment.pointAtStandIn(ROOM_CHATSOCKET_IP_PORT);
        ROOM_AUDIO_SOCKET_IP_PORT = AppEnvironment.pointAtStandIn(ROOM_AUDIO_SOCKET_IP_PORT);
        LegionChatSocket = AppEnvironment.pointAtStandIn(LegionChatSocket);
        HTML_DOMAIN = AppEnvironment.pointAtStandIn(HTML_DOMAIN);
        HORSE_GAME_SOCKET = AppEnvironment.pointAtStandIn(HORSE_GAME_SOCKET);
        FRUIT_NINJA_SOCKET = AppEnvironment.pointAtStandIn(FRUIT_NINJA_SOCKET);
        IM_SOCKET = AppEnvironment.pointAtStandIn(IM_SOCKET);
        STATIC_HEAD = AppEnvironment.pointAtStandIn(STATIC_HEAD);
        FIXED_ACT = AppEnvironment.pointAtStandIn(FIXED_ACT);
        Y_URL = AppEnvironment.pointAtStandIn(Y_URL);
    }

    /**
     * Static methods are hidden rather than overridden, so each of these wrappers forwards to the
     * DomainPathConfig builder of the same name and returns the same string.
     */
    public static String getApi(String path) {
        return DomainPathConfig.getApi(path);
    }

    public static String getFeedUrl(String path) {
        return DomainPathConfig.getFeedUrl(path);
    }

    public static String getH5UrlApi(String path) {
        return DomainPathConfig.getH5UrlApi(path);
    }

    public static String getHtmlApi(String path) {
        return DomainPathConfig.getHtmlApi(path);
    }

    public static String getImgApi(String path) {
        return DomainPathConfig.getImgApi(path);
    }
}
