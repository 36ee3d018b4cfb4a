/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: one
 * received API call with the parameters read out of the app's wire format (see Wire) and the
 * user its token belongs to. */
package com.rensano.backend;

import java.util.Collections;
import java.util.Map;

public final class Call {

    /** Returned by an Api to answer without a "result" field. */
    public static final Object NO_RESULT = new Object();
    /** Returned by a socket Api that answers nobody but the users it told (tellUser): nothing goes to the room or the sender. */
    public static final Object TOLD_ONLY = new Object();

    public final String path;
    public final String method;
    public final Map<String, String> params;
    public final Map<String, byte[]> files;
    public final Store store;
    /** Session of the token sent (token, or AndroidOutToken outside the wrap); null if none. */
    public final Store.Session session;
    /** The request came RC4-wrapped / AES+RSA-encrypted and was read. */
    public final boolean wrapped;
    public final boolean encrypted;
    /** A socket Api may set this to send its answer as another kind of message (a room push such as "Activity"); null keeps the request's fc. */
    public String answerFc;
    /** Messages a socket Api sends after its answer to the sender's link alone, as {fc, result} (a balance after a bet). */
    final java.util.List<Object[]> toSender = new java.util.ArrayList<>();
    /** Messages a socket Api sends to one user's links, as {userId, fc, result} (a ban to its target). */
    final java.util.List<Object[]> toUsers = new java.util.ArrayList<>();

    Call(String path, String method, Map<String, String> params, Map<String, byte[]> files, Store store,
         boolean wrapped, boolean encrypted) {
        this.path = path;
        this.method = method;
        this.params = Collections.unmodifiableMap(params);
        this.files = files;
        this.store = store;
        this.wrapped = wrapped;
        this.encrypted = encrypted;
        Store.Session s = store.session(params.get("token"));
        if (s == null) s = store.session(params.get("AndroidOutToken"));
        this.session = s;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** The first of the names that was sent. */
    public String anyParam(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    public String required(String name) throws ApiError {
        String v = params.get(name);
        if (v == null || v.isEmpty() || "null".equals(v)) throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 " + name);
        return v;
    }

    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Sends a message after the answer to the sender's socket link alone. */
    public void tellSender(String fc, Object result) {
        toSender.add(new Object[]{fc, result});
    }

    /** Sends a message to one user's links of the request's namespace (not the sender's, unless it is that user). */
    public void tellUser(long userId, String fc, Object result) {
        toUsers.add(new Object[]{userId, fc, result});
    }

    /** The signed-in user, or null. */
    public Store.User user() {
        return session == null ? null : store.user(session.userId);
    }

    public Store.User requireUser() throws ApiError {
        Store.User user = user();
        if (user == null) throw new ApiError(ApiError.LOGIN_EXPIRED, "登录已过期，请重新登录");
        return user;
    }
}
