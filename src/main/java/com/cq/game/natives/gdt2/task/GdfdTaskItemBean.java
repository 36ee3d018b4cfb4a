/*
 * Task row data with an id, name, progress, limit, reward text and claim state, plus helpers that
 * turn these into display strings and a button image path. Equality and hashing use the task id
 * alone, so rows are identified by id.
 */
package com.cq.game.natives.gdt2.task;

import androidx.annotation.Keep;

import java.util.Locale;

/**
 * 任务信息
 */
@Keep
public class GdfdTaskItemBean {

    /** 任务id*/
    private int taskId;

    /** 名称*/
    private String name;

    /** 进度*/
    private int speed;

    /** 上限 */
    private int limit;

    /**
     * 奖励信息
     */
    private String award;

    /**
     * 任务状态, 0未完成, 1完成未领取, 2已领取
     */
    private int states;

    public int getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public int getSpeed() {
        return speed;
    }

    public int getLimit() {
        return limit;
    }

    public String getAward() {
        return award;
    }

    public int getStates() {
        return states;
    }

    /**
     * Two beans with the same task id are equal even if their name, progress or state differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {

            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {

            return false;
        }

        GdfdTaskItemBean that = (GdfdTaskItemBean) obj;

        return taskId == that.taskId;
    }

    @Override
    public int hashCode() {

        // Returning the id keeps hashing consistent with equals.
        return taskId;
    }

    public boolean canGet() {

        // Only state 1 counts as claimable; 0, 2 and any other value do not.
        return getStates() == 1;
    }

    public String getStateImagePath() {

        int states = getStates();

        // State 1 maps to the receive button and 2 to the received one. 0 or any unknown value
        // maps to the unfinished one.
        switch (states) {
            case 1:
                return "images/dialog/gdfd_btn_task_receive.png";
            case 2:
                return "images/dialog/gdfd_btn_task_received.png";
            default:
                return "images/dialog/gdfd_btn_task_un_complete.png";
        }
    }

    /** 格式化奖励信息*/
    public String getAwardContent() {
        // A null reward is written as the text null after the prefix.
        return String.format(Locale.CHINA, "奖励: %s", getAward());
    }

    /** 格式化进度信息*/
    public String getSpeedContent() {

        // A name of "Sign in" with speed 3 and limit 5 gives "Sign in (3/5)".
        return String.format(Locale.CHINA, "%s (%d/%d)", getName(), getSpeed(), getLimit());
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
