/*
 * Holds the reward returned when a task is claimed: image URL, reward text, optional description,
 * a button label and the URL that the button opens. Apart from the button label, every getter
 * returns its field as stored.
 */
package com.cq.game.natives.gdt2.task;

import android.text.TextUtils;

import com.galnotec.live.app.IKeeper;

public class GdfdTaskAwardBean implements IKeeper {

    private String imgUrl;

    /** 显示文案*/
    private String colorPromptContent;
    private int promptType;
    private String award;

    private String en;
    private String clickContent;
    private String clickUrl;

    public String getAward() {
        return award;
    }

    /**
     * A null or empty label falls back to a fixed default, so callers always get some text to show
     * on the button.
     */
    public String getClickContent() {

        if (TextUtils.isEmpty(clickContent)) {

            return "确定";
        }

        return clickContent;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getColorPromptContent() {
        return colorPromptContent;
    }

    public String getEn() {
        return en;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPromptType() {
        return promptType;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setClickContent(String clickContent) {
        this.clickContent = clickContent;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setColorPromptContent(String colorPromptContent) {
        this.colorPromptContent = colorPromptContent;
    }

    public void setEn(String en) {
        this.en = en;
    }


    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public void setPromptType(int prompt_type) {
        promptType = prompt_type;
    }

}
