/*
 * Wraps an RxHttp NoBodyParam so callers can use generic add and set names, each of which hands
 * off to the matching query method inherited from XOk.
 */
package com.cq.library.http.okx;

import java.util.Map;

import rxhttp.wrapper.annotations.NonNull;
import rxhttp.wrapper.param.NoBodyParam;

public class XOkNoBodyParam extends XOk<NoBodyParam,XOkNoBodyParam> {
    public XOkNoBodyParam(NoBodyParam param) {
        super(param);
    }

    public XOkNoBodyParam add(String key, Object value) {
        return addQuery(key, value);
    }

    public XOkNoBodyParam addAll(Map<String, ?> maps) {
        return addAllQuery(maps);
    }

    public XOkNoBodyParam addAllEncoded(@NonNull Map<String, ?> maps) {
        return addAllEncodedQuery(maps);
    }

    public XOkNoBodyParam addEncoded(String key, Object value) {
        return addEncodedQuery(key, value);
    }

    public XOkNoBodyParam set(String key, Object value) {
        return setQuery(key, value);
    }

    public XOkNoBodyParam setEncoded(String key, Object value) {
        return setEncodedQuery(key, value);
    }

    /**
     * Conditional form for optional parameters: with addTo false the pair is dropped, and this is
     * returned either way, so a call chain continues unchanged.
     */
    public XOkNoBodyParam add(String key, Object value, boolean addTo) {
        if (addTo) {
            addQuery(key, value);
        }
        return this;
    }
}
