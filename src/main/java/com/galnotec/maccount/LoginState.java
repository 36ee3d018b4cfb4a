/*
 * Keeps a static table of one-shot flags keyed by page name. tryConsume reads a flag and switches
 * it off in one step. resetStates turns five flags on, while the static block starts four of them
 * off.
 */
package com.galnotec.maccount;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转状态记录
 */
public class LoginState {

    public static final Map pageStates = new HashMap<>();

    static {
        LoginState.disable("HomeLive");
        LoginState.disable("HomeStory");
        LoginState.disable("HomePersonal");
        LoginState.disable("Room");
    }

    /**
     * 读取状态，若状态开启则同时将其关闭
     * @param statePageName 状态标识
     * @return 该跳转是否有效
     */
    public static boolean tryConsume(String statePageName) {
        boolean isEnabled = isEnabled(statePageName);
        if (isEnabled) disable(statePageName);
        return isEnabled;
    }

    public static void resetStates() {
        pageStates.put("HomeLive", true);
        pageStates.put("HomeStory", true);
        pageStates.put("HomePersonal", true);
        pageStates.put("Room", true);
        pageStates.put("RoomToHome", true);
    }

    public static boolean isEnabled(String pageName) {
        Boolean enable = (Boolean) pageStates.get(pageName);
        // A name with no entry counts as disabled, so "RoomToHome" reads false until resetStates
        // runs.
        return enable == null ? false : enable;
    }

    public static void disable(String pageName) {
        pageStates.put(pageName, false);
    }

}
