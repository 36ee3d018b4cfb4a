/* Stand-in for RxHttp's rxhttp.wrapper.param.Param, which no registry serves: the url, query
   and method of one request, turned into an OkHttp Request. */
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class Param<P extends Param<P>> {

    /** One query pair; encoded values are put into the url as they are. */
    static final class KeyValuePair {
        final String key;
        final String value;
        final boolean encoded;

        KeyValuePair(String key, String value, boolean encoded) {
            this.key = key;
            this.value = value;
            this.encoded = encoded;
        }
    }

    private final String url;
    private final Method method;
    private final List<KeyValuePair> queries = new ArrayList<>();

    public Param(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public P addQuery(String key, Object value) {
        queries.add(new KeyValuePair(key, value == null ? null : String.valueOf(value), false));
        return self();
    }

    public P addEncodedQuery(String key, Object value) {
        queries.add(new KeyValuePair(key, value == null ? null : String.valueOf(value), true));
        return self();
    }

    public P addAllQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            addQuery(e.getKey(), e.getValue());
        }
        return self();
    }

    public P addAllEncodedQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            addEncodedQuery(e.getKey(), e.getValue());
        }
        return self();
    }

    public P setQuery(String key, Object value) {
        removeAllQuery(key);
        return addQuery(key, value);
    }

    public P setEncodedQuery(String key, Object value) {
        removeAllQuery(key);
        return addEncodedQuery(key, value);
    }

    public P removeAllQuery(String key) {
        Iterator<KeyValuePair> it = queries.iterator();
        while (it.hasNext()) {
            if (it.next().key.equals(key)) it.remove();
        }
        return self();
    }

    /** The url with every query pair appended. */
    public HttpUrl getHttpUrl() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (KeyValuePair pair : queries) {
            if (pair.encoded) {
                builder.addEncodedQueryParameter(pair.key, pair.value);
            } else {
                builder.addQueryParameter(pair.key, pair.value);
            }
        }
        return builder.build();
    }

    /** The body of the request, or null for methods without one. */
    public abstract RequestBody getRequestBody();

    public Request buildRequest() {
        return new Request.Builder()
                .url(getHttpUrl())
                .method(method.name(), getRequestBody())
                .build();
    }

    @SuppressWarnings("unchecked")
    protected final P self() {
        return (P) this;
    }
}
