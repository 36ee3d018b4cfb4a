/*
 * Wraps a list of strings that is only read through getList, with no setter.
 */
package com.rensano.dynamic.module.info;

import java.util.List;

public class StoryLaudListBean {
    List<String> list;

    public List<String> getList() {
        return list;
    }
}
