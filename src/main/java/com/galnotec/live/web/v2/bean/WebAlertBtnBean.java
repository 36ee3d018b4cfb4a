/*
 * Describes one alert button by its text and a color status. It is built either as a fixed default
 * or by deserialising one element of a JSON array, and a status of 1 marks it enabled.
 */
package com.galnotec.live.web.v2.bean;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.app.WboBean;

import org.json.JSONArray;

public class WebAlertBtnBean extends WboBean {

    private String text;
    private int colorStatus;

    public static WebAlertBtnBean defaultBtn() {
        WebAlertBtnBean bean = new WebAlertBtnBean();
        bean.text = "确定";
        bean.colorStatus = 1;
        return bean;
    }

    public static WebAlertBtnBean json2Btn(JSONArray value, int index) {
        try {
            return JsonUtils.jsonToObject(JsonUtils.getJSONObject(value, index).toString(),
                    WebAlertBtnBean.class);
        } catch (Exception e) {
            // Any failure while reading or converting the element returns null, so callers must
            // allow for a missing button.
            return null;
        }
    }

    public boolean enable() {
        return colorStatus == 1;
    }

    public String getText() {
        return text;
    }
}
