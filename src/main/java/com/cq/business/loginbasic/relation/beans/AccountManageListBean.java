/*
 * A serializable account entry for a management list that adds a remark, grey-release values and
 * list-state flags to the user fields it inherits.
 */
package com.cq.business.loginbasic.relation.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AccountManageListBean extends AccountUserBean implements Serializable {
    private String remark;
    private int isGrey;//是否命中灰度，1：命中
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isEnd = false;
    private boolean isLogin = false;
    private boolean needGrey;//是否需要灰度，true：需要，false：不需要
    public String getRemark() {
        return remark;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Reads isGrey: true only when it is 1, so 0 or 2 give false.
     */
    public boolean isNeedGrey(){
        return isGrey == 1;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setIsGrey(int isGrey) {
        this.isGrey = isGrey;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
