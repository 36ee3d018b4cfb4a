package zhibo.common.tools.base;

import java.util.Map;
import java.util.TreeMap;

/**
 * Map helpers for request signing.
 */
public class MapHandler {

    /**
     * The entries sorted by key as "k1=v1&k2=v2", leaving out excludeKey and null values; this is
     * the text that is signed.
     */
    public static String map2String(Map map, String excludeKey) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            String key = String.valueOf(entry.getKey());
            if (key.equals(excludeKey)) {
                continue;
            }
            sorted.put(key, String.valueOf(entry.getValue()));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
