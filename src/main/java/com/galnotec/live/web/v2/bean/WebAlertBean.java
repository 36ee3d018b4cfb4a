/*
 * Holds an alert read from a JSON string: a title, the "msg" text and up to two buttons from the
 * "btns" array, all fixed at construction.
 */
package com.galnotec.live.web.v2.bean;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.app.WboBean;

import org.json.JSONArray;

public class WebAlertBean extends WboBean {

    private final String title;
    private final String message;
    private final WebAlertBtnBean left;
    private final WebAlertBtnBean right;
    private final boolean isNeedCallback;

    public WebAlertBean(String json) {
        title = JsonUtils.getString(json, "title");
        message = JsonUtils.getString(json, "msg");
        JSONArray array = JsonUtils.getJSONArray(json, "btns");
        // An empty "btns" array gives a default confirm button, a blank right button and no
        // callback. Otherwise entries 0 and 1 are parsed, and an entry that fails to parse leaves
        // that button null.
        if (array.length() <= 0) {
            left = WebAlertBtnBean.defaultBtn();
            right = new WebAlertBtnBean();
            isNeedCallback = false;
        } else {
            left = WebAlertBtnBean.json2Btn(array, 0);
            right = WebAlertBtnBean.json2Btn(array, 1);
            isNeedCallback = true;
        }
    }

    public WebAlertBtnBean getLeft() {
        return left;
    }

    public String getMessage() {
        return message;
    }

    public WebAlertBtnBean getRight() {
        return right;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedCallback() {
        return isNeedCallback;
    }
}
