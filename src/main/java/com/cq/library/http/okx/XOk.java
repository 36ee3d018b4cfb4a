package com.cq.library.http.okx;

import com.cq.library.http.okx.api.ApiResultListParser;
import com.cq.library.http.okx.api.ApiResultParser;
import com.cq.library.http.okx.api.CusListParser;
import com.cq.library.http.okx.api.CusResultParser;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.api.NoResultParser;
import com.cq.library.http.okx.encrypt.XiuMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.param.FormParam;
import rxhttp.wrapper.param.Method;
import rxhttp.wrapper.param.NoBodyParam;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.AbstractParser;
import rxhttp.wrapper.parse.Parser;

/**
 * Request builder on OkHttp: collects the url, query or form values and an XiuMap, and runs the
 * call with a parser. The XiuMap is signed by SecurityUtils when the request is built, on the
 * thread that runs the call, because reading the token may refresh it. The as... methods run on
 * the io scheduler.
 */
@SuppressWarnings("unchecked")
public class XOk<P extends Param<P>, R extends XOk<P, R>> {

    /** Key that SecurityUtils adds beside the signed values; it is not sent. */
    private static final String OUT_TOKEN_KEY = "AndroidOutToken";

    protected final P param;
    private XiuMap xiuMap;

    protected XOk(P param) {
        this.param = param;
    }

    public static XOkNoBodyParam get(String url) {
        return new XOkNoBodyParam(new NoBodyParam(url, Method.GET));
    }

    public static XOkFormParam postForm(String url) {
        return new XOkFormParam(new FormParam(url, Method.POST));
    }

    /** Values, auth flags and signing of this request; a later call replaces an earlier one. */
    public R addXiu(XiuMap map) {
        this.xiuMap = map;
        return (R) this;
    }

    public R addQuery(String key, Object value) {
        param.addQuery(key, value);
        return (R) this;
    }

    public R addEncodedQuery(String key, Object value) {
        param.addEncodedQuery(key, value);
        return (R) this;
    }

    public R addAllQuery(Map<String, ?> map) {
        param.addAllQuery(map);
        return (R) this;
    }

    public R addAllEncodedQuery(Map<String, ?> map) {
        param.addAllEncodedQuery(map);
        return (R) this;
    }

    public R setQuery(String key, Object value) {
        param.setQuery(key, value);
        return (R) this;
    }

    public R setEncodedQuery(String key, Object value) {
        param.setEncodedQuery(key, value);
        return (R) this;
    }

    /**
     * The OkHttp request: the param's url, headers and body, plus the signed XiuMap values (in the
     * query for a request without body, in the form otherwise). SecurityUtils has url-encoded them
     * already. Built anew on each call, so a retried Observable signs again with a fresh ts.
     */
    public Request buildRequest() {
        Request request = param.buildRequest();
        if (xiuMap != null) {
            Map<String, String> signed = new LinkedHashMap<>(xiuMap.getEncrypt());
            signed.remove(OUT_TOKEN_KEY);
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                FormBody.Builder builder = new FormBody.Builder();
                for (int i = 0; i < form.size(); i++) {
                    builder.addEncoded(form.encodedName(i), form.encodedValue(i));
                }
                for (Map.Entry<String, String> e : signed.entrySet()) {
                    builder.addEncoded(e.getKey(), e.getValue());
                }
                request = request.newBuilder().method(request.method(), builder.build()).build();
            } else if (body instanceof MultipartBody) {
                MultipartBody multipart = (MultipartBody) body;
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> e : signed.entrySet()) {
                    builder.addFormDataPart(e.getKey(), decode(e.getValue()));
                }
                for (MultipartBody.Part part : multipart.parts()) {
                    builder.addPart(part);
                }
                request = request.newBuilder().method(request.method(), builder.build()).build();
            } else {
                HttpUrl.Builder url = request.url().newBuilder();
                for (Map.Entry<String, String> e : signed.entrySet()) {
                    url.addEncodedQueryParameter(e.getKey(), e.getValue());
                }
                request = request.newBuilder().url(url.build()).build();
            }
        }
        return XOKPlugins.newBuildRequest(request);
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** Runs the call on the calling thread and parses the response. */
    public <T> T execute(Parser<T> parser) throws IOException {
        Response response = RxHttpPlugins.getOkHttpClient().newCall(buildRequest()).execute();
        try {
            return parser.onParse(response);
        } finally {
            response.close();
        }
    }

    /**
     * Runs the call on the io scheduler. Disposing interrupts a call on the wire; its failure then
     * has no subscriber and is dropped (tryOnError), not handed to RxJava's global error handler,
     * which would end the app.
     */
    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.<T>create(emitter -> {
            T value;
            try {
                value = execute(parser);
            } catch (Throwable e) {
                emitter.tryOnError(e);
                return;
            }
            emitter.onNext(value);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /** The result of an {status, errorCode, errorMsg, result} reply. */
    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new ApiResultParser<>(type));
    }

    /** The result.list of an {status, errorCode, errorMsg, result} reply. */
    public <T> Observable<List<T>> asResponseList(Class<T> type) {
        return asParser(new ApiResultListParser<>(type));
    }

    public Observable<NoResult> asNoResultParser() {
        return asParser(new NoResultParser());
    }

    /** The list under key inside the result. */
    public <T> Observable<List<T>> asCusListParser(Class<T> type, String key) {
        return asParser(new CusListParser<>(type, key));
    }

    /** The value under key inside the result. */
    public <T> Observable<T> asCusResultParser(Class<T> type, String key) {
        return asParser(new CusResultParser<>(type, key));
    }

    /** The whole body as text. */
    public Observable<String> asString() {
        return asParser(new AbstractParser<String>(String.class) {
            @Override
            public String onParse(Response response) throws IOException {
                ResponseBody body = checkBody(response);
                return body.string();
            }
        });
    }

    /** The whole body read by Gson as type. */
    public <T> Observable<T> asObject(Class<T> type) {
        return asParser(new AbstractParser<T>(type) {
            @Override
            public T onParse(Response response) throws IOException {
                return convert(response, mType);
            }
        });
    }

    /** The whole body read by Gson as a map. */
    public <K, V> Observable<Map<K, V>> asMap(Class<K> kType, Class<V> vType) {
        Type type = ParameterizedTypeImpl.get(Map.class, kType, vType);
        return asParser(new AbstractParser<Map<K, V>>(type) {
            @Override
            public Map<K, V> onParse(Response response) throws IOException {
                return convert(response, mType);
            }
        });
    }

    /** Saves the body to destPath and emits that path. */
    public Observable<String> asDownload(String destPath) {
        return asDownload(destPath, null, null);
    }

    /**
     * Saves the body to destPath and emits that path; progress (whole percents) goes to
     * progressConsumer on the given scheduler, or on the download thread when it is null.
     */
    public Observable<String> asDownload(String destPath, Scheduler scheduler, Consumer<Progress> progressConsumer) {
        return Observable.<String>create(emitter -> {
            String path;
            try {
                path = download(destPath, scheduler, progressConsumer);
            } catch (Throwable e) {
                emitter.tryOnError(e);
                return;
            }
            emitter.onNext(path);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    private String download(String destPath, Scheduler scheduler, Consumer<Progress> progressConsumer) throws Exception {
        Response response = RxHttpPlugins.getOkHttpClient().newCall(buildRequest()).execute();
        try {
            ResponseBody body = checkBody(response);
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long total = body.contentLength();
            long current = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (progressConsumer != null && total > 0) {
                        int percent = (int) (current * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(scheduler, progressConsumer, new Progress(percent, current, total));
                        }
                    }
                }
            }
            if (progressConsumer != null && lastPercent != 100) {
                postProgress(scheduler, progressConsumer, new Progress(100, current, total > 0 ? total : current));
            }
            return destPath;
        } finally {
            response.close();
        }
    }

    private static void postProgress(Scheduler scheduler, Consumer<Progress> consumer, Progress progress) throws Exception {
        if (scheduler == null) {
            consumer.accept(progress);
            return;
        }
        scheduler.scheduleDirect(() -> {
            try {
                consumer.accept(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static ResponseBody checkBody(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message()
                    + " for " + response.request().url());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response body is null");
        }
        return body;
    }
}
