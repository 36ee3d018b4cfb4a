/*
 * Builds a Gson JSON object through chained calls; build returns the same object the builder
 * keeps, so later calls still change it.
 */
package com.galnotec.live.room.optimization.config.rich;

import com.cq.library.json.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TextInfoBuilder {
    public JsonObject json = new JsonObject();

    public JsonObject build() {
        return this.json;
    }

    /**
     * Serializes attr to a JSON tree and stores it under the key type. If the tree is an object,
     * its "type" property is set to element, replacing any earlier one; other values are stored
     * unchanged.
     */
    public TextInfoBuilder addElement(String type, String element, Object attr) {
        JsonElement jsonElement = JsonUtils.getGson().toJsonTree(attr);
        if (jsonElement.isJsonObject()) {
            jsonElement.getAsJsonObject().addProperty("type", element);
        }
        this.json.add(type, jsonElement);
        return this;
    }

    public TextInfoBuilder addText(String text) {
        this.json.addProperty("text", text);
        return this;
    }

    public TextInfoBuilder addTextType(String textType) {
        this.json.addProperty("textType", textType);
        return this;
    }
}
