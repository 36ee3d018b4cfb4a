/*
 * Holds one page of stories with a count, the id of its last entry and an end flag; isLast is true
 * only when the flag equals 1, and setList lets the stories be replaced.
 */
package com.rensano.dynamic.module.info;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StoryPageBean {
    private int count;
    private int isLast;
    private String lastId;
    private List<StoryInfoBean> list;


    public int getCount() {
        return count;
    }

    public String getLastId() {
        return lastId;
    }

    public List<StoryInfoBean> getList() {
        return list;
    }

    public boolean isLast() {
        return isLast == 1;
    }

    public void setList(List<StoryInfoBean> list) {
        this.list = list;
    }
}
