/*
 * Pairs a story bean with a list of strings in public mutable fields, first set through the
 * constructor.
 */
package com.rensano.dynamic.module.info;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StoryTmpInfoBean {
    public StoryInfoBean infoBean;
    public List<String> list;

    public StoryTmpInfoBean(StoryInfoBean infoBean, List<String> list) {
        this.infoBean = infoBean;
        this.list = list;
    }
}
