/* Stand-in for RxHttp's rxhttp.wrapper.param.NoBodyParam, which no registry serves: a request whose
   parameters all go into the url query (GET, HEAD). */
package rxhttp.wrapper.param;

import okhttp3.RequestBody;

public class NoBodyParam extends Param<NoBodyParam> {

    public NoBodyParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public RequestBody getRequestBody() {
        return null;
    }
}
