/*
 * Receives JSON messages from page JavaScript through one JavascriptInterface method and routes
 * each by its "fc" field to a handler. Each message also carries "callId", "callName" and
 * "params". Handlers that reply build a JsResultWrapper and return it, with the call name, id and
 * fc, through the abstract funCallback. Subclasses supply host behaviour such as opening pages and
 * windows, sharing, token exchange, socket traffic and container control through the abstract
 * methods. Toasts, signing, user and room info and a key-value cache are handled here directly,
 * the cache through a WebCache instance fetched when each object is created.
 */
package com.galnotec.live.web.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.live.web.bridge.JsResultWrapper;
import com.galnotec.live.web.utils.Utils;
import com.galnotec.live.web.v2.bean.WebAlertBean;
import com.galnotec.live.web.v2.bean.WebShareBean;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 事件分发
 */

public abstract class WebJsV2 {

    /**
     * Backing store for mergeData, deleteData and queryData; assigned from WebCache.getInstance()
     * in the instance initializer, before any constructor body runs.
     */
    private WebCache mCache;

    {
        mCache = WebCache.getInstance();
    }

    /**
     * Called by the WebView on behalf of page JavaScript with the whole message as a JSON string.
     * The four fields are read from that string before dispatch. fc must be non-null, since a
     * switch on a null String throws NullPointerException.
     */
    @JavascriptInterface
    public void subClientMsg(String result) {
        String fc = JsonUtils.getString(result, "fc");
        String callbackId = JsonUtils.getString(result, "callId");
        String callFuction = JsonUtils.getString(result, "callName");
        String params = JsonUtils.getString(result, "params");

        Log.d("chromium-WebJsV2", "fc:" + fc + ",callId:" + callbackId + ",funCall:" + callFuction + ",params:" + params);
        // Only the cases that call funCallback reply to the page. Socket, navigation, window and
        // toast actions return nothing to JavaScript.
        switch (fc) {
            case "openNative": //打开原生页面
                openNativePage(params);
                break;
            case "openWebview": //打开网页
                openWebWindow(params);
                break;
            case "alert": //alert
                // The alert bean is built from the raw params string, not from a parsed object.
                WebAlertBean alertBean = new WebAlertBean(params);
                nativeAlert(fc, callFuction, callbackId, alertBean);
                break;
            case "showShare": //分享
                dispatchShare(fc, callFuction, callbackId, params);
                break;
            case "resizeWebview": //缩放webview
                int width = JsonUtils.getInt(params, "width");
                int height = JsonUtils.getInt(params, "height");
                // Gravity arrives as text and is converted by Utils.parseGravity before
                // resizeWindow receives the integer width, height and gravity.
                int gravity = Utils.parseGravity(JsonUtils.getString(params, "gravity"));
                resizeWindow(width, height, gravity);
                break;
            case "getSwopToken":
                swapToken(fc, callFuction, callbackId);
                break;
            case "insertImage": //插入图片
                insertImage(fc, callFuction, callbackId, JsonUtils.getString(params, "img"));
                break;
            case "jsReadyComplete": //js加载完成
                htmlReady();
                break;
            case "closeWebview":
                closeWebView();
                break;
            case "reloadWebview":
                reloadWebView();
                break;
            case "setViewTitle":
                setTitle(JsonUtils.getString(params, "title"));
                break;
            case "xiubaSecurity":
                // The signed result is a JSON string that is parsed back into an object and nested
                // under "security", so the page receives an object rather than an escaped string.
                String security = WebFun.signParams(params);
                JsResultWrapper resultSecurity = (new JsResultWrapper()).success().put("security", JsonUtils.getJSONObject(security));
                funCallback(callFuction, callbackId, resultSecurity.toJsonString(), fc);
                break;
            case "socketMsg": //socket消息
                sendMsg2Socket(params);
                break;
            case "toast":
                String msgToast = JsonUtils.getString(params, "message");
                // An empty or missing message shows no toast.
                if (!TextUtils.isEmpty(msgToast)) {
                    ToastUtils.showIgnoringTokenError(msgToast);
                }
                break;
            case "openWebviewContainer":
                openContainer(JsonUtils.getString(params, "activityName"));
                break;
            case "closeWebviewContainer":
                closeContainer(JsonUtils.getString(params, "activityName"));
                break;
            case "getUserInfo":
                // The logged-in user is serialised to JSON with "" as the fallback, parsed into a
                // JSONObject and returned under "userInfo".
                String userinfo = JsonUtils.toJsonOrDefault(UserModel.getInstance().getLoginUser(), "");
                JSONObject jsonUserinfo = JsonUtils.getJSONObject(userinfo);
                JsResultWrapper resultUserInfo = (new JsResultWrapper()).success().put("userInfo", jsonUserinfo);
                funCallback(callFuction, callbackId, resultUserInfo.toJsonString(), fc);
                break;
            case "getRoomInfo":
                // Room info comes from WebFun as a JSON string and is returned parsed, under
                // "roomInfo".
                JsResultWrapper resultRoomInfo = (new JsResultWrapper()).success().put("roomInfo", JsonUtils.getJSONObject(WebFun.getRoomInfoJson()));
                funCallback(callFuction, callbackId, resultRoomInfo.toJsonString(), fc);
                break;
            case "privateSocketMsg": //私有socket消息
                funPrivateSocketMsg(params);
                break;
            case "mergeData": //合并缓存
                // Stores the "obj" string under "key". Any exception during the store still
                // produces exactly one reply, an error with code 0, so the page callback always
                // fires.
                try {
                    String key = JsonUtils.getString(params, "key");
                    String val = JsonUtils.getString(params, "obj");
                    mCache.put(key, val);
                    JsResultWrapper resultMergeData = (new JsResultWrapper()).success();
                    funCallback(callFuction, callbackId, resultMergeData.toJsonString(), fc);
                } catch (Exception e) {
                    JsResultWrapper resultMergeData = (new JsResultWrapper()).error(0, "存储失败");
                    funCallback(callFuction, callbackId, resultMergeData.toJsonString(), fc);
                }
                break;
            case "deleteData": //删除缓存
                try {
                    // Same pattern as mergeData: success reply after removal, or one error reply
                    // with code 0 if any exception is thrown.
                    mCache.remove(JsonUtils.getString(params, "key"));
                    JsResultWrapper resultDeleteData = (new JsResultWrapper()).success();
                    funCallback(callFuction, callbackId, resultDeleteData.toJsonString(), fc);
                } catch (Exception e) {
                    e.printStackTrace();
                    JsResultWrapper resultDeleteData = (new JsResultWrapper()).error(0, "删除失败");
                    funCallback(callFuction, callbackId, resultDeleteData.toJsonString(), fc);
                }
                break;
            case "queryData": //查询缓存
                String qKey = JsonUtils.getString(params, "key");
                // A null result from the cache means the key is absent and gives an error reply.
                // Otherwise the stored string is parsed and returned under "cacheData".
                String cachedJson = mCache.get(qKey);
                if (cachedJson != null) {
                    JSONObject jsonCache = JsonUtils.getJSONObject(cachedJson);
                    JsResultWrapper resultCacheData = (new JsResultWrapper()).success().put("cacheData", jsonCache);
                    funCallback(callFuction, callbackId, resultCacheData.toJsonString(), fc);
                } else {
                    JsResultWrapper resultQueryData = (new JsResultWrapper()).error(0, "未找到此数据");
                    funCallback(callFuction, callbackId, resultQueryData.toJsonString(), fc);
                }
                break;
            // Accepted but does nothing and sends no reply.
            case "snapScreenV2":
                break;
            case "pushClientPayStatus":
                pushClientPayStatus(params);
                break;
            // Any unrecognised fc shows an upgrade toast and sends no callback, so the page's
            // callback for that call never runs.
            default:
                ToastUtils.showIgnoringTokenError("该版本暂不支持该功能，请升级版本");
                break;
        }
    }

    /**
     * 关闭webview容器
     */
    public abstract void closeContainer(String activityName);

    /**
     * Overridable hook for "setViewTitle"; does nothing unless a subclass overrides it.
     */
    public void setTitle(String title) {

    }

    /**
     * Overridable hook for "pushClientPayStatus", given the raw params string; does nothing by
     * default.
     */
    public void pushClientPayStatus(String params) {

    }

    /**
     * 打开webview容器
     */
    public abstract void openContainer(String activityName);

    /**
     * 关闭webview回调
     */
    public abstract void closeWebView();

    /**
     * 重新加载webview回调
     */
    public abstract void reloadWebView();

    /**
     * 客户端加载完成入口
     */
    public abstract void htmlReady();

    /**
     * 调用客户端回调
     */
    public abstract void funCallback(String callFuction, String callId, String param, String fc);

    /**
     * 插入图片
     */
    public abstract void insertImage(String fc, String callFuction, String callId, String image);

    /**
     * 打开原生页面
     */
    public abstract void startNativePage(String url, Bundle bundle);

    /**
     * 打开webView
     */
    public abstract void startWebActivity(String url, boolean isFull);

    /**
     * 调整webView窗口
     */
    public abstract void resizeWindow(int w, int h, int gravity);

    /**
     * 分享
     */
    public abstract void share(String fc, String callFuction, String callId, WebShareBean params);

    /**
     * 展示分享View
     */
    public abstract void showShareView(String fc, String callFuction, String callId, WebShareBean params);

    /**
     * 打开原生页面
     */
    public final void openNativePage(String params) {
        // Each key of the nested "params" object is copied into the Bundle as a string. For
        // example, a nested object with keys "id" and "from" yields a Bundle with two string
        // entries under those keys. A null nested object gives an empty Bundle.
        String url = JsonUtils.getString(params, "url");
        String pageParams = JsonUtils.getString(params, "params");
        JSONObject pageParamsJson = JsonUtils.getJSONObject(pageParams);
        try {
            Bundle bundle = new Bundle();
            if (pageParamsJson != null) {
                Iterator<String> iter = pageParamsJson.keys();
                String key;
                while (iter.hasNext()) {
                    key = iter.next();
                    String val = JsonUtils.getString(pageParamsJson, key);
                    bundle.putString(key, val);
                }
            }
            startNativePage(url, bundle);
        } catch (Exception e) {
            Log.e("chromium-WebJsV2", "openNativePage failed, url:" + url, e);
        }
    }

    /**
     * 打开webView
     */
    public final void openWebWindow(String params) {
        JSONObject json = JsonUtils.getJSONObject(params);
        String url = JsonUtils.getString(json, "url");
        // Only windowSizetype 1 opens a full window. A value of 0, 2 or any other integer gives
        // isFull false.
        int windowSizeType = JsonUtils.getInt(json, "windowSizetype");
        startWebActivity(url, (windowSizeType == 1));
    }

    /**
     * Forwards the raw params string on the RxBus under the event key "0x000101". Subclasses may
     * override this to route it elsewhere.
     */
    public void funPrivateSocketMsg(String params) {
        RxBusExKt.post("0x000101", params);
    }

    /**
     * 交互socket消息
     */
    public abstract void sendMsg2Socket(String params);

    /**
     * alert
     */
    public abstract void nativeAlert(String fc, String callFuction, String callId, WebAlertBean bean);

    /**
     * 调用分享
     */
    public final void dispatchShare(String fc, String callFuction, String callId, String params) {
        JSONObject object = JsonUtils.getJSONObject(params);
        // showType "1" opens the share dialog and "2" shares directly. Any other value does
        // nothing and sends no reply. showType must be non-null here because equals is called on
        // it.
        String showType = JsonUtils.getString(object, "showType");
        if (showType.equals("1")) {
            WebShareBean share = JsonUtils.jsonToObject(params, WebShareBean.class);
            showShareView(fc, callFuction, callId, share);
        } else if (showType.equals("2")) {
            WebShareBean share = JsonUtils.jsonToObject(params, WebShareBean.class);
            share(fc, callFuction, callId, share);
        }
    }

    /**
     * 交换token
     */
    public abstract void swapToken(String fc, String callFuction, String callId);
}
