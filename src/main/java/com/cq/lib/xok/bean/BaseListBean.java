/*
 * Generic holder for a single list. @Keep stops code shrinkers from removing or renaming it.
 */
package com.cq.lib.xok.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BaseListBean<T> {

    private List<T> list;

    /**
     * Starts with an empty ArrayList rather than null.
     */
    public static <R> BaseListBean<R> createEmpty() {
        BaseListBean<R> obj = new BaseListBean<>();
        obj.setList(new ArrayList<>());
        return obj;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * Returns null both for a null bean and for a bean whose list was never set.
     */
    public static <T> List<T> getList(BaseListBean<T> baseBean) {
        List<T> objList = null;
        if (baseBean != null) {
            objList = baseBean.getList();
        }
        return objList;
    }

}
