/*
 * Builds JSON argument maps for event reports by chaining string entries. A JSONException from put
 * is printed, and the map is still returned.
 */
package com.rensano.picker.ann;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnMsg extends JSONObject {

    public static AnnMsg withEntry(String name, String value) {
        AnnMsg argMap = new AnnMsg();
        argMap.putEntry(name, value);
        return argMap;
    }

    public AnnMsg putEntry(String name, String value) {
        try {
            this.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AnnMsg.this;
    }

}
