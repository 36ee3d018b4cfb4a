/*
 * A keep-annotated holder for a check type and a list of strings; getContentList returns the
 * stored list itself, and both fields stay 0 and null until set.
 */
package com.cq.business.loginbasic.relation.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AccountRemoveVerifyBean {
    private int checkType;
    private List<String> contentList;

    public int getCheckType() {
        return checkType;
    }

    public List<String> getContentList() {
        return contentList;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }
}
