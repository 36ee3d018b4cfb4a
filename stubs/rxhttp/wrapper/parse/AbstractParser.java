/* Stand-in for RxHttp's rxhttp.wrapper.parse.AbstractParser, which no registry serves: a parser
   that knows its target type and converts the body with Gson. */
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.utils.GsonUtil;

public abstract class AbstractParser<T> implements Parser<T> {

    protected Type mType;

    /** Takes T from the subclass's generic superclass, e.g. new AbstractParser<List<User>>() {}. */
    public AbstractParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            mType = Object.class;
        }
    }

    public AbstractParser(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    /** Reads the whole body and converts it to type; a non-2xx status or an empty body is an error. */
    public <R> R convert(Response response, Type type) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message()
                    + " for " + response.request().url());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response body is null");
        }
        String text = body.string();
        R result;
        try {
            result = GsonUtil.fromJson(text, type);
        } catch (RuntimeException e) {
            throw new IOException("can not parse " + type + ": " + e.getMessage(), e);
        }
        if (result == null) {
            throw new IOException("empty response for " + type);
        }
        return result;
    }
}
