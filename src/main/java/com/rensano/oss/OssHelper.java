/*
 * Uploads local files to a bucket with signed HTTP PUTs and emits their public URLs. putStory
 * first gets the upload config (endpoint, bucket, folders, domains), which stays in ossBean until
 * clearOssBean. It then fetches fresh temporary credentials for each upload, builds a random
 * object key under the folder for that kind and calls put. putCustomObject skips both fetches and
 * uses the caller's bean. put checks the file, signs and sends the request synchronously and
 * builds the public URL; both public methods run it on the io scheduler.
 */
package com.rensano.oss;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the object storage (an OSS-style bucket): story media under the folders that
 * "system/ali/config" gives, with the temporary credentials of "system/ali/token", or any object
 * with credentials the caller has. Each upload is a signed HTTP PUT.
 */
public final class OssHelper {

    /** putStory kinds. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_VOICE = 3;

    private static final OssHelper INSTANCE = new OssHelper();
    private static Context appContext;

    private final OssModel model = new OssModel();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Read and written only through the synchronized methods below, since uploads run on io
     * threads.
     */
    private OssBean ossBean;

    private OssHelper() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static OssHelper getInstance() {
        return INSTANCE;
    }

    /** Forgets the cached upload config, e.g. when the account changes. */
    public synchronized void clearOssBean() {
        ossBean = null;
    }

    private synchronized OssBean cachedBean() {
        return ossBean;
    }

    private synchronized void cacheBean(OssBean bean) {
        ossBean = bean;
    }

    private Observable<OssBean> uploadConfig() {
        OssBean cached = cachedBean();
        if (cached != null) {
            return Observable.just(cached);
        }
        // Only a fetched result is cached. Two calls made before the first fetch returns each
        // fetch, and the later result stays. An error is not cached, so the next call tries again.
        return model.getUploadConfig().doOnNext(this::cacheBean);
    }

    /** Uploads a story file of the given kind and emits its public URL. */
    public Observable<String> putStory(int type, String path) {
        // Unlike the config, credentials are fetched for every upload. put blocks inside map on
        // the io thread that subscribeOn picks, and its exceptions reach the subscriber as
        // onError.
        return uploadConfig().flatMap(bean -> model.getOssTS().map(ts -> {
            String key = joinKey(storyFolder(bean, type), newObjectName(path));
            CustomBean custom = CustomBean.create(bean.getEndpoint(), bean.getBucketName(),
                    ts.getAccessKeyId(), ts.getAccessKeySecret(), ts.getSecurityToken(),
                    storyDomain(bean, type));
            return put(custom, key, path);
        })).subscribeOn(Schedulers.io());
    }

    /**
     * Uploads a file under the key with the caller's credentials and emits
     * {"content": public URL}.
     */
    public Observable<String> putCustomObject(CustomBean bean, String key, String path) {
        return Observable.fromCallable(() -> {
            String url = put(bean, key, path);
            JSONObject result = new JSONObject();
            result.put("content", url);
            return result.toString();
        }).subscribeOn(Schedulers.io());
    }

    private String put(CustomBean bean, String key, String path) throws Exception {
        File file = new File(path);
        // A missing path or a directory fails before any request is sent.
        if (!file.isFile()) {
            throw new IllegalArgumentException("no such file: " + path);
        }
        String contentType = contentType(path);
        String date = httpDate();
        String resource = "/" + bean.getBucketName() + "/" + key;
        // The signed text is the verb, an empty Content-MD5, the content type, the date, the
        // security-token header when there is one, then /bucket/key. Each part must match what is
        // actually sent, so contentType and date are computed once and reused for the body and
        // headers.
        StringBuilder toSign = new StringBuilder("PUT\n\n").append(contentType).append('\n').append(date).append('\n');
        if (bean.getSecurityToken() != null && !bean.getSecurityToken().isEmpty()) {
            toSign.append("x-oss-security-token:").append(bean.getSecurityToken()).append('\n');
        }
        toSign.append(resource);
        String signature = hmacSha1(bean.getAccessKeySecret(), toSign.toString());

        Request.Builder request = new Request.Builder()
                .url(objectUrl(bean, key))
                .put(RequestBody.create(MediaType.parse(contentType), file))
                .header("Date", date)
                .header("Authorization", "OSS " + bean.getAccessKeyId() + ":" + signature);
        if (bean.getSecurityToken() != null && !bean.getSecurityToken().isEmpty()) {
            request.header("x-oss-security-token", bean.getSecurityToken());
        }
        // execute blocks. try-with-resources closes the response, and any unsuccessful code
        // becomes an exception, so a failed upload returns no URL.
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("upload failed: " + response.code());
            }
        }
        return publicUrl(bean, key);
    }

    private static String objectUrl(CustomBean bean, String key) {
        String endpoint = bean.getEndpoint() == null ? "" : bean.getEndpoint();
        String scheme = "https://";
        if (endpoint.startsWith("http://") || endpoint.startsWith("https://")) {
            scheme = endpoint.substring(0, endpoint.indexOf("://") + 3);
            endpoint = endpoint.substring(scheme.length());
        }
        // A bucket can't be a sub-domain of an IP address endpoint: path style there.
        if (endpoint.matches("^[0-9.]+(:[0-9]+)?(/.*)?$")) {
            return scheme + endpoint + "/" + bean.getBucketName() + "/" + key;
        }
        return scheme + bean.getBucketName() + "." + endpoint + "/" + key;
    }

    private static String publicUrl(CustomBean bean, String key) {
        String domain = bean.getDomainImg();
        // Without a public domain, the upload URL of the object is returned; with one, exactly one
        // slash joins the domain to the key.
        if (domain == null || domain.isEmpty()) {
            return objectUrl(bean, key);
        }
        return domain.endsWith("/") ? domain + key : domain + "/" + key;
    }

    private static String storyFolder(OssBean bean, int type) {
        OssType story = bean.getDirs() == null ? null : bean.getDirs().getStory();
        // Missing folder config puts the object at the bucket root. Any type other than video or
        // voice, including TYPE_IMAGE, uses the image folder.
        if (story == null) {
            return "";
        }
        switch (type) {
            case TYPE_VIDEO:
                return story.getVideo();
            case TYPE_VOICE:
                return story.getVoice();
            default:
                return story.getImg();
        }
    }

    private static String storyDomain(OssBean bean, int type) {
        Domains domains = bean.getDomains();
        if (domains == null) {
            return null;
        }
        // Video uploads get the video domain, and every other kind gets the image domain.
        return type == TYPE_VIDEO ? domains.getVideo() : domains.getImg();
    }

    private static String joinKey(String folder, String name) {
        if (folder == null || folder.isEmpty()) {
            return name;
        }
        return folder.endsWith("/") ? folder + name : folder + "/" + name;
    }

    private static String newObjectName(String path) {
        int dot = path.lastIndexOf('.');
        // A dot counts only if it comes after the last slash: "/x/clip.MP4" keeps ".MP4", while
        // "/a.b/file" gets no extension. The random hex name keeps keys from colliding.
        String ext = dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        return UUID.randomUUID().toString().replace("-", "") + ext;
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".gif")) return "image/gif";
        // Matching is done on the lowercased path, so ".JPG" is sent as image/jpeg; unknown
        // extensions are sent as application/octet-stream.
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".aac") || lower.endsWith(".m4a")) return "audio/aac";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static String httpDate() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The result
        // is an RFC 1123 date in GMT, the form the Date header takes.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String hmacSha1(String secret, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // NO_WRAP keeps line breaks out of the Authorization header.
        return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
