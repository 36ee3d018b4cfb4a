/* Stand-in for RxHttp's rxhttp.wrapper.utils.GsonUtil, which no registry serves: one shared Gson,
 * which reads an object or array into a String field as its JSON text. */
package rxhttp.wrapper.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.lang.reflect.Type;

public class GsonUtil {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(String.class, (JsonDeserializer<String>) (json, typeOfT, context) ->
                    json.isJsonPrimitive() ? json.getAsString() : json.toString())
            .create();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
