/*
 * Builds the JSON string returned to page callbacks. Callers chain success or error and put values
 * into the result object; toJsonString then wraps the status with either the error fields or the
 * result.
 */
package com.galnotec.live.web.bridge;

import com.cq.library.json.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class JsResultWrapper implements Serializable {

	public JSONObject result = new JSONObject();
	/**
	 * Starts as success (1); error sets it to 0.
	 */
	public int status = 1;
	public int errorCode;
	public String errorMsg;

	public JsResultWrapper success() {
		this.status = 1;
		return this;
	}

	public JsResultWrapper error(int code, String msg) {
		this.status = 0;
		this.errorCode = code;
		this.errorMsg = msg;
		return this;
	}

	public JsResultWrapper put(String key, Object value) {
		JsonUtils.putValue(result, key, value);
		return this;
	}

	public String toJsonString() {
		JSONObject query = new JSONObject();
		JsonUtils.putValue(query, "status", status);
		// The error fields are written only for a nonzero code. error(0, msg) therefore yields
		// status 0 with the possibly empty result object and no errorMsg.
		if (errorCode != 0) {
			JsonUtils.putValue(query, "error", errorCode);
			JsonUtils.putValue(query, "errorMsg", errorMsg);
		} else {
			JsonUtils.toJsonOrDefault(result, "{}");
			JsonUtils.putValue(query, "result", result);
		}
		return query.toString();
	}
}
