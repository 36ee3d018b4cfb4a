/*
 * Holds a role code and a first-time flag, exposing them as boolean checks.
 */
package com.cq.game.beans;

import androidx.annotation.Keep;

@Keep
public class CanPlayBean {
    private int fruitRole;

    private int isFirst;

    public int getFruitRole() {
        return fruitRole;
    }

    /**
     * Only the value 1 counts as first; 0 or any other number gives false.
     */
    public boolean isFirst() {
        return this.isFirst == 1;
    }

    /**
     * 角色为 1 或 4 时为测试用户
     */
    public boolean isTestUser() {
        return fruitRole == 1 || fruitRole == 4;
    }

    /**
     * Role 2 marks a try user, while roles 1 and 4 are test users, so the two checks never both
     * hold.
     */
    public boolean isTryUser() {
        return fruitRole == 2;
    }

}
