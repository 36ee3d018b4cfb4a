/* Stand-in for RxHttp's rxhttp.wrapper.param.Method, which no registry serves. */
package rxhttp.wrapper.param;

public enum Method {
    GET, POST
}
