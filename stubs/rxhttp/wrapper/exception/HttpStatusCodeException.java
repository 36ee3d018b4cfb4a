/* Stand-in for RxHttp's HttpStatusCodeException (rxhttp.wrapper.exception), which no registry
 * serves: an HTTP answer whose status is not 2xx. The status code is kept as text. */
package rxhttp.wrapper.exception;

import java.io.IOException;

public class HttpStatusCodeException extends IOException {
    private final String statusCode;

    public HttpStatusCodeException(int statusCode, String message) {
        super(message);
        this.statusCode = String.valueOf(statusCode);
    }

    public String getStatusCode() {
        return statusCode;
    }
}
