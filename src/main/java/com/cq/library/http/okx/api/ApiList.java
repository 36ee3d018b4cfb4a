/*
 * ApiResultListParser deserializes result envelopes into this holder and reads getList from it.
 */
package com.cq.library.http.okx.api;

import java.util.List;

public class ApiList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
