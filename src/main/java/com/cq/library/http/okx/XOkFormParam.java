package com.cq.library.http.okx;

import java.io.File;

import rxhttp.wrapper.param.FormParam;

/**
 * Builder for a form POST; add writes to the form body, and an added file makes the body
 * multipart.
 */
public class XOkFormParam extends XOk<FormParam, XOkFormParam> {
    public XOkFormParam(FormParam param) {
        super(param);
    }

    public XOkFormParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    public XOkFormParam addFile(String key, File file) {
        param.addFile(key, file);
        return this;
    }
}
