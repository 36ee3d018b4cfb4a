/*
 * Checks JsonUtils' lenient parsing and lookups. Type mismatches are coerced or replaced by
 * defaults, and malformed JSON gives null or an empty map instead of throwing. Missing or wrongly
 * typed keys return fallback values.
 */
package com.cq.library.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    public static class Bean {
        String name;
        Integer count;
    }

    @Test
    public void parsesAndLooksUpWithDefaults() {
        // A number for a String field becomes "12", and an empty string for an Integer field
        // becomes 0 rather than causing a failure.
        Bean bean = (Bean) JsonUtils.jsonToObject("{\"name\":12,\"count\":\"\"}", Bean.class);
        assertEquals("12", bean.name);
        assertEquals(Integer.valueOf(0), bean.count);
        assertNull(JsonUtils.jsonToObject("{broken", Bean.class));

        // Every value comes back as a string; the nested object is kept as its JSON text.
        Map map = JsonUtils.jsonToStringMap("{\"a\":1,\"b\":{\"c\":true}}");
        assertEquals("1", map.get("a"));
        assertEquals("{\"c\":true}", map.get("b"));
        assertTrue(JsonUtils.jsonToStringMap("not json").isEmpty());

        assertEquals(7, JsonUtils.getInt("{\"n\":7}", "n"));
        // A non-numeric value gives -1, and a missing double gives 0.0.
        assertEquals(-1, JsonUtils.getInt("{\"n\":\"x\"}", "n"));
        assertEquals(0.0, JsonUtils.getDouble("{}", "d"), 0.0);
        JSONObject object = new JSONObject();
        JsonUtils.putValue(object, "k", "v");
        assertEquals("v", JsonUtils.getString(object, "k"));
        // An empty key is reported as absent.
        assertEquals(false, JsonUtils.hasKey(object, ""));
    }
}
