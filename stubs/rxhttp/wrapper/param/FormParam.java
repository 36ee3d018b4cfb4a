/* Stand-in for RxHttp's rxhttp.wrapper.param.FormParam, which no registry serves: a request whose
   parameters go into a form body, sent as multipart when files are added. */
package rxhttp.wrapper.param;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FormParam extends Param<FormParam> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final List<KeyValuePair> fields = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();

    public FormParam(String url, Method method) {
        super(url, method);
    }

    public FormParam add(String key, Object value) {
        fields.add(new KeyValuePair(key, value == null ? "" : String.valueOf(value), false));
        return this;
    }

    public FormParam addFile(String key, File file) {
        files.add(new String[]{key, file.getAbsolutePath()});
        return this;
    }

    public boolean isMultipart() {
        return !files.isEmpty();
    }

    @Override
    public RequestBody getRequestBody() {
        if (isMultipart()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (KeyValuePair pair : fields) {
                builder.addFormDataPart(pair.key, pair.value);
            }
            for (String[] f : files) {
                File file = new File(f[1]);
                builder.addFormDataPart(f[0], file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (KeyValuePair pair : fields) {
            builder.add(pair.key, pair.value);
        }
        return builder.build();
    }
}
