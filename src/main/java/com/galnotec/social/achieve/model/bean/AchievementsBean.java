/*
 * Full achievement record that adds a reward remark, reward time, reached stage count and stage
 * list to the base fields.
 */
package com.galnotec.social.achieve.model.bean;

import java.util.List;

public class AchievementsBean extends AchievementBaseBean {

    private String achieveRemark;//领奖说明
    private String achieveTime;//领奖时间
    private int currStage;//当前荣誉达到的阶段数
    /**
     * The inherited writeToParcel writes only the base three fields, so these four fields are lost
     * when the bean is parcelled.
     */
    private List<AchievementStageBean> list;

    /**
     * True once at least one stage is reached; zero or a negative count gives false.
     */
    public boolean canGetAchievement() {
        return currStage > 0;
    }

    public String getAchieveRemark() {
        return achieveRemark;
    }

    public String getAchieveTime() {
        return achieveTime;
    }

    public int getCurrStage() {
        return currStage;
    }

    public List<AchievementStageBean> getList() {
        return list;
    }

    public void setAchieveRemark(String achieveRemark) {
        this.achieveRemark = achieveRemark;
    }

    public void setAchieveTime(String achieveTime) {
        this.achieveTime = achieveTime;
    }

    public void setCurrStage(int currStage) {
        this.currStage = currStage;
    }

    public void setList(List<AchievementStageBean> list) {
        this.list = list;
    }

}
