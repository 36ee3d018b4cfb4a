/* Stand-in for RxHttp's rxhttp.wrapper.parse.Parser, which no registry serves: turns a response into T. */
package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

public interface Parser<T> {

    T onParse(Response response) throws IOException;
}
