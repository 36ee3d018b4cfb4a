package com.galnotec.socket.action.parser;

import com.galnotec.socket.action.DefaultEmptyAct;
import com.galnotec.socket.action.IBaseMsgAction;

import java.util.HashMap;

/**
 * Resolves action codes to IBaseMsgAction instances by class name and caches them.
 */
public final class ActionParser {

    /**
     * Unsynchronized HashMap, so concurrent getAction calls may create an action twice.
     */
    public static final HashMap<String, IBaseMsgAction> actionCache = new HashMap<>();

    /**
     * 创建Act，失败时返回空Act
     * 
     * @param fc
     *            ACT代号
     */
    public static IBaseMsgAction createAction(String fc) {
        // Any failure to load, cast or instantiate falls back to the shared empty action instead
        // of throwing.
        try {
            // The class name is built as "Act" plus the code, so code "12" loads
            // com.galnotec.socket.action.Act12.
            Class<?> clazz = Class.forName("com.galnotec.socket.action.Act" + fc);
            return (IBaseMsgAction) clazz.newInstance();
        } catch (Exception e) {
            return DefaultEmptyAct.INSTANCE;
        }
    }

    /**
     * 获取缓存的Act，不存在时创建并缓存
     * 
     * @param fc
     *            ACT代号
     */
    public static IBaseMsgAction getAction(String fc) {
        IBaseMsgAction msgAction = actionCache.get(fc);
        if (msgAction == null) {
            // A failed lookup is cached as DefaultEmptyAct too, so a later load is never retried
            // for that code.
            msgAction = createAction(fc);
            actionCache.put(fc, msgAction);
        }
        return msgAction;
    }
}
